/*
 * Stand-in for the OCR camera module's capture callback (not served by a registry): brings a
 * cropped picture back to the CameraActivity on its main thread
 * (app.ui.ScreenTask kind 15), and is the target of the final save (kind 14).
 */
package ocrcamera;

import android.graphics.Bitmap;

import app.ui.ScreenTask;

import com.renvonia.ocr.ui.camera.CameraActivity;

public class CaptureCallback {
    public final CameraActivity activity;

    public CaptureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    public void onPictureReady(Bitmap bitmap) {
        activity.runOnUiThread(new ScreenTask(15, this, bitmap));
    }
}
