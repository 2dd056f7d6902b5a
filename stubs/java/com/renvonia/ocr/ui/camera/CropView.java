/*
 * Stand-in for the OCR camera module's crop view (not served by a registry): shows the picture
 * at a file path; crop gives the picture back (it was already cut to the mask frame).
 */
package com.renvonia.ocr.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class CropView extends ImageView {
    private Bitmap bitmap;

    public CropView(Context context) {
        super(context);
    }

    public void setFilePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
    }

    public Bitmap crop() {
        return bitmap;
    }
}
