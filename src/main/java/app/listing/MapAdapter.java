/*
 * Shows UserPriviInfo tiles, each with a title and image taken from the application's
 * priviInfoMap. mode chooses whether rows come from firstList or secondList. count, set by the
 * caller, alone decides how many rows exist, so it must not exceed the size of the chosen list.
 * Tile clicks go through ItemClickListener2 kind 6 to mapClickListener.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.UserPriviInfo;

import res.LayoutIds;

public final class MapAdapter extends RecyclerView.Adapter<MapViewHolder> {

    /**
     * Row count reported to RecyclerView. It is not derived from either list.
     */
    public int count = 0;

    /**
     * 0 reads rows from firstList. Any other value reads from secondList.
     */
    public int mode = 0;

    public OnMapClickListener mapClickListener;

    public ArrayList firstList;
    public ArrayList secondList;

    public Map titles;

    public GViewerApp app;

    @Override
    public int getItemCount() {

        return count;
    }

    @Override
    public void onBindViewHolder(MapViewHolder holder, int position) {

        String name;
        int resId;
        final int ids;

        // Refreshed from app on every bind, so app must be set before the first row is bound.
        titles = app.priviInfoMap;

        if (mode == 0) {

            // The list entry supplies only an id. Title and image come from the map entry for that
            // id, which must exist or the lookup fails with a NullPointerException.
            ids = ((UserPriviInfo)firstList.get(position)).getId();
            name = ((UserPriviInfo)titles.get(ids)).getTitleName();
            resId = ((UserPriviInfo)titles.get(((UserPriviInfo)firstList.get(position)).getId())).getPriviImageId();
        }
        else {

            ids= ((UserPriviInfo)secondList.get(position)).getId();
            name = ((UserPriviInfo)titles.get(ids)).getTitleName();
            resId = ((UserPriviInfo)titles.get(((UserPriviInfo)secondList.get(position)).getId())).getPriviImageId();
        }

        holder.title.setText(name);
        holder.image.setImageResource(resId);

        // Passes the entry's id rather than the row index as the position, so onMapClick receives
        // the id.
        ItemClickListener2 itemClickListener2 = new ItemClickListener2(ids, 6, this);
        holder.layout.setOnClickListener(itemClickListener2);
    }

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.page_layout_map_item, parent, false);

        MapViewHolder holder = new MapViewHolder(view);

        return holder;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {

        this.mapClickListener = listener;
    }
}
