/*
 * View holder for one park row. It finds the index, begin, end, park time and address text views
 * and the row layout once, so TrackParkInfoAdapter can rebind them.
 */
package app.listing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.IdRes;

public final class TrackParkInfoHolder extends RecyclerView.ViewHolder {
    public final TextView indexText;
    public final TextView beginText;
    public final TextView endText;
    public final TextView parkTimeText;
    public final TextView addressText;
    public final LinearLayout itemLayout;

    /**
     * The view must be inflated from the track park info item layout, because each lookup is cast
     * to that layout's widget type.
     */
    public TrackParkInfoHolder(View v) {
        super(v);
        indexText = (TextView) v.findViewById(IdRes.tv_track_park_info_item_index);
        beginText = (TextView) v.findViewById(IdRes.tv_track_park_info_item_Beg);
        endText = (TextView) v.findViewById(IdRes.tv_track_park_info_item_End);
        parkTimeText = (TextView) v.findViewById(IdRes.tv_track_park_info_item_ParkTime);
        addressText = (TextView) v.findViewById(IdRes.tv_track_park_info_item_Address);
        itemLayout = (LinearLayout) v.findViewById(IdRes.llay_track_park_info_item);
    }
}
