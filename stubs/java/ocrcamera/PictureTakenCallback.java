/*
 * Stand-in for the OCR camera module's picture callback (not served by a registry): hands the
 * JPEG the camera took, with the pending CropTask, to androidx.appcompat.widget.j_2 kind 16 on
 * a worker thread.
 */
package ocrcamera;

import android.hardware.Camera;

import androidx.appcompat.widget.j_2;

public class PictureTakenCallback implements Camera.PictureCallback {
    private final j_2 task;

    public PictureTakenCallback(j_2 task) {
        this.task = task;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Camera1Control control = (Camera1Control) task.c;
        new Thread(new j_2(16, control.pending, data)).start();
    }
}
