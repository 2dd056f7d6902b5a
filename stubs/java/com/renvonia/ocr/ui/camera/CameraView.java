/*
 * Stand-in for the OCR camera module's camera view (not served by a registry): the camera
 * preview with the mask over it. takePicture crops the picture to the mask frame into a file
 * (app.ui.ScreenTask kinds 12 and 16). detectFrame stands in for the module's
 * native frame check: a frame passes (0) when it decodes to a picture.
 */
package com.renvonia.ocr.ui.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import ocrcamera.Camera1Control;
import ocrcamera.CameraViewFrameListener;
import ocrcamera.CaptureCallback;
import ocrcamera.CropTask;

import java.io.File;

public class CameraView extends FrameLayout {
    public final Camera1Control cameraControl = new Camera1Control();
    public final MaskView maskView;
    private final SurfaceView preview;

    public CameraView(Context context, int maskType) {
        super(context);
        preview = new SurfaceView(context);
        maskView = new MaskView(context, maskType);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cameraControl.previewListener = new CameraViewFrameListener(this, 0);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                cameraControl.stop();
                start();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraControl.stop();
            }
        });
    }

    public Camera1Control getCameraControl() {
        return cameraControl;
    }

    public void start() {
        SurfaceHolder holder = preview.getHolder();
        cameraControl.start(holder.getSurface() != null && holder.getSurface().isValid() ? holder : null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cameraControl.previewFrame.set(0, 0, w, h);
    }

    public void stop() {
        cameraControl.stop();
    }

    public void takePicture(File outputFile, CaptureCallback callback) {
        cameraControl.takePicture(new CropTask(this, outputFile, callback));
    }

    public static int detectFrame(CameraView view, byte[] jpeg, int rotation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        return options.outWidth > 0 && options.outHeight > 0 ? 0 : -1;
    }
}
