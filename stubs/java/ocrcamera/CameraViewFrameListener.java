/*
 * Stand-in for the OCR camera module's frame listener (not served by a registry): names the
 * CameraView whose preview frames are checked (app.ui.ScreenTask kind 13).
 */
package ocrcamera;

import com.renvonia.ocr.ui.camera.CameraView;

public class CameraViewFrameListener {
    public final CameraView cameraView;
    public final int kind;

    public CameraViewFrameListener(CameraView cameraView, int kind) {
        this.cameraView = cameraView;
        this.kind = kind;
    }
}
