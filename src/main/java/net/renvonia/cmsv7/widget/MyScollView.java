package net.renvonia.cmsv7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling vehicle panel. It lets its function tiles (scrolled sideways) keep the touches
 * they take, and only scrolls up and down itself.
 */
public class MyScollView extends ScrollView {
    private float downX;
    private float downY;

    public MyScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == android.view.MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
