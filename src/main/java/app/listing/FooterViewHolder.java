/*
 * Wraps the list's footer row and keeps its LinearLayout, whose visibility DueAdapter switches
 * according to allLoaded.
 */
package app.listing;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import res.IdRes;

public final class FooterViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout footer;

    public FooterViewHolder(View mRootView) {
        super(mRootView);
        footer = mRootView.findViewById(IdRes.llayout_item_recycler_foot);
    }
}
