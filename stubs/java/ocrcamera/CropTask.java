/*
 * Stand-in for the OCR camera module's crop task (not served by a registry): what a taken
 * picture is cropped against, where it is written and whom to tell
 * (app.ui.ScreenTask kind 16).
 */
package ocrcamera;

import com.renvonia.ocr.ui.camera.CameraView;

import java.io.File;

public class CropTask {
    public final CameraView cameraView;
    public final File outputFile;
    public final Object callback;

    public CropTask(CameraView cameraView, File outputFile, Object callback) {
        this.cameraView = cameraView;
        this.outputFile = outputFile;
        this.callback = callback;
    }
}
