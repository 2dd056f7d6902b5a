/*
 * Puts a gap above and below each function tile, and none at the sides.
 */
package pagergrid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A little space above and below each function tile. */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap is 4 dp in pixels, truncated: at density 2.0 it is 8 px.
        int space = (int) (4 * view.getResources().getDisplayMetrics().density);
        outRect.set(0, space, 0, space);
    }
}
