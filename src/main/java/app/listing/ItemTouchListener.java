/*
 * Watches touches on a RecyclerView. When the gesture detector reports a single tap over a row, it
 * calls performClick on that row, which fires the row's own click listener.
 */
package app.listing;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Turns a tap on a list row into a click on that row. */
public final class ItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public final GestureDetector detector;

    public ItemTouchListener(Context context) {
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only a completed single tap returns true, so detector.onTouchEvent is true just
                // for the finger-up event of a tap.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (row != null && detector.onTouchEvent(event)) {
            row.performClick();
        }
        // Always false, so the list never takes over the gesture; scrolling and the children's own
        // touch handling carry on.
        return false;
    }
}
