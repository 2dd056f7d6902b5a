package app.listing;

import android.view.View;

/**
 * Callback receiving the clicked row position and the view that was clicked.
 */
public interface OnItemClickListener {

    public void onItemClick(int position, View view);
}
