/*
 * Stand-in for the OCR camera module's CameraActivity (not served by a registry). Started with
 * extras "outputFilePath" and "contentType" ("general": no mask, the picture is kept as taken;
 * "IDCardFront": cut to a card frame and shown for confirming). It takes the picture with the
 * device camera, writes it to outputFilePath and returns RESULT_OK with "contentType"
 * (app.ui.ScreenTask kinds 14-16); back gives RESULT_CANCELED. When no picture
 * came out, the take button shows again.
 */
package com.renvonia.ocr.ui.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.ScreenTask;

import ocrcamera.CaptureCallback;

import java.io.File;

public class CameraActivity extends Activity {
    public CameraView cameraView;
    public MaskView maskView;
    public OverlayView overlayView;
    public CropView cropView;
    public ImageView displayImage;
    public View captureLayout;
    public View confirmLayout;
    public View cropLayout;
    public File outputFile;
    public String contentType;
    private final CaptureCallback captureCallback = new CaptureCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFile = new File(getIntent().getStringExtra("outputFilePath"));
        contentType = getIntent().getStringExtra("contentType");
        FrameLayout root = new FrameLayout(this);
        cameraView = new CameraView(this, "IDCardFront".equals(contentType) ? 1 : 0);
        maskView = cameraView.maskView;
        root.addView(cameraView);

        ImageButton takeButton = new ImageButton(this);
        takeButton.setImageResource(android.R.drawable.ic_menu_camera);
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.takePicture(outputFile, captureCallback);
            }
        });
        captureLayout = takeButton;
        root.addView(takeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        cropView = new CropView(this);
        cropLayout = cropView;
        cropView.setVisibility(View.INVISIBLE);
        root.addView(cropView);

        LinearLayout confirm = new LinearLayout(this);
        confirm.setOrientation(LinearLayout.VERTICAL);
        displayImage = new ImageView(this);
        confirm.addView(displayImage, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button retake = new Button(this);
        retake.setText(android.R.string.cancel);
        retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLayout.setVisibility(View.INVISIBLE);
                captureLayout.setVisibility(View.VISIBLE);
                cameraView.stop();
                cameraView.start();
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmResult();
            }
        });
        buttons.addView(retake);
        buttons.addView(ok);
        confirm.addView(buttons);
        confirmLayout = confirm;
        confirm.setVisibility(View.INVISIBLE);
        root.addView(confirm);

        overlayView = new OverlayView(this);
        overlayView.setVisibility(View.INVISIBLE);
        root.addView(overlayView);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.start();
    }

    @Override
    protected void onPause() {
        cameraView.stop();
        super.onPause();
    }

    /** Puts the picture just written to outputFile into the crop view. */
    public void showCrop() {
        cropView.setFilePath(outputFile.getAbsolutePath());
    }

    /** Saves the picture in the crop view to outputFile and returns it (ScreenTask kind 14). */
    public void confirmResult() {
        Bitmap bitmap = cropView.crop();
        if (bitmap != null) {
            new Thread(new ScreenTask(14, captureCallback, bitmap)).start();
        } else {
            captureLayout.setVisibility(View.VISIBLE);
        }
    }
}
