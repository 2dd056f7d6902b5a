/*
 * Stand-in for the OCR camera module's picture callback (not served by a registry): hands the
 * JPEG the camera took, with the pending CropTask, to app.ui.ScreenTask kind 16 on
 * a worker thread.
 */
package ocrcamera;

import android.hardware.Camera;

import app.ui.ScreenTask;

public class PictureTakenCallback implements Camera.PictureCallback {
    private final ScreenTask task;

    public PictureTakenCallback(ScreenTask task) {
        this.task = task;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Camera1Control control = (Camera1Control) task.c;
        new Thread(new ScreenTask(16, control.pending, data)).start();
    }
}
