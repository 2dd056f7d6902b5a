package net.renvonia.cmsv7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.monitor.ui.DeferredAction;

/**
 * A frame whose first child is its content; once laid out it keeps the content's full height
 * (expandedHeight) so the frame can be opened to it again.
 */
public class UMExpandLayout extends FrameLayout {
    public View contentView;
    public int expandedHeight;

    public UMExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        post(new DeferredAction(this, 8));
    }
}
