/*
 * Checks that a CustomViewPager with page scrolling turned off still consumes a horizontal drag
 * and clears its stored start point when the finger lifts.
 */
package net.renvonia.cmsv7.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerTest {

    private static MotionEvent event(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter to
        // the pager.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void swipesOffConsumeHorizontalDragsAndResetOnUp() {
        CustomViewPager pager = new CustomViewPager(RuntimeEnvironment.getApplication());
        pager.setCanPageScroll(false);
        pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(10f, pager.initialX, 0f);
        // The move goes 20 past the touch slop to the right while y changes by only 2, so it
        // clearly counts as horizontal.
        float far = 10 + pager.touchSlop + 20;
        // With scrolling off, the pager is still expected to report the drag as consumed.
        assertTrue(pager.onTouchEvent(event(MotionEvent.ACTION_MOVE, far, 12)));
        pager.onTouchEvent(event(MotionEvent.ACTION_UP, far, 12));
        // After ACTION_UP both start coordinates are back to 0, ready for the next gesture.
        assertEquals(0f, pager.initialX, 0f);
        assertEquals(0f, pager.initialY, 0f);
    }
}
