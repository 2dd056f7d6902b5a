/*
 * Reserves height pixels under every row through getItemOffsets. onDraw then fills that strip
 * under each visible child with light grey, across the list's width between its left and right
 * padding.
 */
package app.listing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A thin grey line under each list row. */
public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public final int height;
    public final Paint paint = new Paint();

    public ListDividerDecoration(Context context) {
        // Density is cut to an int but never goes below 1. For example, density 2.75 gives a 2 px
        // line and density 0.75 gives 1 px.
        this.height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        this.paint.setColor(0xFFDDDDDD);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
