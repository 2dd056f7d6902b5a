/*
 * ViewPager whose swipe paging can be switched off through setCanPageScroll. While it is off,
 * onInterceptTouchEvent never takes touches from child views. onTouchEvent records the touch-down
 * point and consumes any move that is mostly horizontal and past the paging slop. When paging is
 * on, both methods defer entirely to ViewPager.
 */
package net.renvonia.cmsv7.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    
    /**
     * False by default, so swiping between pages is off until it is enabled.
     */
    public boolean canPageScroll = false;
    /**
     * Minimum horizontal travel in pixels, from the system paging slop, before a drag counts as
     * horizontal.
     */
    public int touchSlop = 0;
    /**
     * Touch-down coordinates; they are reset to 0 on up or cancel.
     */
    public float initialX = 0.0f;
    public float initialY = 0.0f;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet set) {
        super(context, set);
        this.touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.canPageScroll) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            int i = 0;
            // The action codes are 0 down, 1 up, 2 move and 3 cancel.
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action != 1) {
                    if (action == 2) {
                        // For example, a touch-down at (100,100), a move to (130,110) and a slop
                        // of 16 give dx 30 > dy 10 and 30 >= 16, so the move is consumed.
                        if (Math.abs(y - this.initialY) < Math.abs(x - this.initialX) && Math.abs(x - this.initialX) >= ((float) this.touchSlop)) {
                            i = 1;
                        }
                    } else if (action == 3) {
                        this.initialX = 0.0f;
                        this.initialY = 0.0f;
                    }
                } else {
                    this.initialX = 0.0f;
                    this.initialY = 0.0f;
                }
            } else {
                this.initialX = x;
                this.initialY = y;
            }
            // A horizontal drag is consumed here so the pager does not switch pages
            if (i != 0) {
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!this.canPageScroll) {
            // Returning false lets child views receive every touch.
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setCanPageScroll(boolean canScroll) {
        this.canPageScroll = canScroll;
    }
}
