/*
 * Stand-in for the OCR camera module's mask view (not served by a registry): the frame the
 * picture is cropped to. Type 0 (no mask) frames the whole view; a card type (1) frames a
 * centred card shape (85.6 x 54) 80% of the view wide.
 */
package com.renvonia.ocr.ui.camera;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class MaskView extends View {
    private final int maskType;

    public MaskView(Context context, int maskType) {
        super(context);
        this.maskType = maskType;
    }

    public int getMaskType() {
        return maskType;
    }

    public Rect getFrameRect() {
        if (maskType == 0) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        int width = getWidth() * 8 / 10;
        int height = width * 540 / 856;
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
