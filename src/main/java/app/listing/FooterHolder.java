/*
 * Keeps the footer layout view of an adapter_item_recycler_foot row, so its adapter can reach it
 * without looking it up again.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import res.R;

/** The footer row under a list (adapter_item_recycler_foot). */
public final class FooterHolder extends RecyclerView.ViewHolder {
    public final View footerView;

    public FooterHolder(View view) {
        super(view);
        this.footerView = view.findViewById(R.id.llayout_item_recycler_foot);
    }
}
