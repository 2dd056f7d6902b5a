/*
 * Stand-in for the maker's OCR camera module's camera control (not served by a registry; the
 * app names it ocrcamera.Camera1Control), over android.hardware.Camera: opens the back camera,
 * runs its preview, switches the torch and takes a picture for a CropTask
 * (app.ui.ScreenTask kind 12 takes it, kind 13 checks preview frames when
 * detectMode is not 0).
 */
package ocrcamera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import app.ui.ScreenTask;

import java.io.IOException;
import java.util.List;

public class Camera1Control {
    public Camera camera;
    public Camera.Size previewSize;
    public Object previewListener;
    public int rotation = 90;
    public int detectMode;
    public final Rect previewFrame = new Rect();
    CropTask pending;

    /** Opens the camera and starts its preview on holder (if any). previewFrame is the view's
     * area, which the CameraView keeps up to date. */
    public void start(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        previewSize = camera.getParameters().getPreviewSize();
        camera.setDisplayOrientation(rotation);
        try {
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (detectMode != 0) {
            camera.setPreviewCallback(new PreviewFrameCallback(this));
        }
        camera.startPreview();
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 0 turns the torch off, anything else on, where the camera has one. */
    public void setFlashMode(int mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String flash = mode == 0 ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
        if (modes != null && modes.contains(flash)) {
            parameters.setFlashMode(flash);
            camera.setParameters(parameters);
        }
    }

    public void takePicture(CropTask task) {
        if (camera != null) {
            pending = task;
            new ScreenTask(12, this, null).run();
        }
    }
}
