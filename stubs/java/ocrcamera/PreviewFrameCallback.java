/*
 * Stand-in for the OCR camera module's preview callback (not served by a registry): hands each
 * preview frame to app.ui.ScreenTask kind 13 for checking.
 */
package ocrcamera;

import android.hardware.Camera;

import app.ui.ScreenTask;

public class PreviewFrameCallback implements Camera.PreviewCallback {
    public final Camera1Control control;

    public PreviewFrameCallback(Camera1Control control) {
        this.control = control;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        new ScreenTask(13, this, data).run();
    }
}
