/*
 * Finds the check box and name views of a dev_list_item row once, for ComListAdapter to toggle and
 * fill on each bind.
 */
package app.listing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.R;

/**
 * Views of a company or driver row of ComListAdapter.
 */
public final class ComListHolder extends RecyclerView.ViewHolder {

    public final View checkBox;

    public final TextView name;

    public ComListHolder(View view) {
        super(view);
        checkBox = view.findViewById(R.id.dev_list_item_check);
        name = (TextView) view.findViewById(R.id.dev_list_item_name);
    }
}
