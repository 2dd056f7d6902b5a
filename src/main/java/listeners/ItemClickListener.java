package listeners;

import android.view.View;

import app.listing.ItemClickCallback;

/** Told which row of a list was tapped, and the tapped view. */
public interface ItemClickListener extends ItemClickCallback {
    void onItemClick(int position, View view);
}
