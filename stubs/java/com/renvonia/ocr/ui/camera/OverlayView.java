/*
 * Stand-in for the OCR camera module's overlay view (not served by a registry): a layer over
 * the picture; mode 1 marks it as showing the confirmed picture.
 */
package com.renvonia.ocr.ui.camera;

import android.content.Context;
import android.view.View;

public class OverlayView extends View {
    public int mode;

    public OverlayView(Context context) {
        super(context);
    }
}
