package net.renvonia.cmsv7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.monitor.ui.DeferredAction;

/**
 * A panel whose first child is its content; once laid out it keeps the content's full height
 * (expandedHeight) so the panel can be opened to it again.
 */
public class UMExpandLLayout extends LinearLayout {
    public View contentView;
    public int expandedHeight;

    public UMExpandLLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        post(new DeferredAction(this, 7));
    }
}
