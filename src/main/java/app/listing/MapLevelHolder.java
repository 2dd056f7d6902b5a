/*
 * Finds the label and container of a map level row, choosing between two id sets by the adapter's
 * shapeType.
 */
package app.listing;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.IdRes;

public final class MapLevelHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout layout;
    public final TextView label;

    public MapLevelHolder(MapLevelAdapter adapter, View view) {
        super(view);
        if (adapter.shapeType == 0) {
            this.layout = (RelativeLayout) view.findViewById(IdRes.rllayout_map_levle_item);
            this.label = (TextView) view.findViewById(IdRes.tv_map_level_item);
        } else {
            this.layout = (RelativeLayout) view.findViewById(IdRes.rllayout_vehi_icon_levle_item);
            this.label = (TextView) view.findViewById(IdRes.tv_vehi_icon_level_item);
        }
        // Only the container matching shapeType is made visible here; the other keeps the
        // visibility the inflated layout gives it.
        this.layout.setVisibility(View.VISIBLE);
    }
}
