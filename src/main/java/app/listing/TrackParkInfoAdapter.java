/*
 * RecyclerView adapter that shows one TrackPlayParkInfo per row. Each bind shows a 1-based index,
 * the formatted start and end GPS times, a park duration and an address. The duration and address
 * are worked out in onBindViewHolder. Taps on the address and on the row are handed to click
 * objects built with this adapter.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.TrackOptionClickListener;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import res.LayoutIds;
import res.StringIds;
import util.BlankChecks;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.TrackPlayParkInfo;
import common.BitmapLoader;

public final class TrackParkInfoAdapter extends RecyclerView.Adapter<TrackParkInfoHolder> {
    public final Context context;
    public final List items;
    public final GViewerApp app;
    public final LayoutInflater inflater;
    /**
     * Replaced by each setOnItemClickListener call, and null until then.
     */
    public TrackParkClickListener itemClickListener;

    public TrackParkInfoAdapter(Context context, ArrayList<TrackPlayParkInfo> items, GViewerApp app) {
        this.context = context;
        this.items = items;
        this.app = app;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final long getItemId(int i) {
        // Uses RecyclerView's default, which reports no stable id.
        return super.getItemId(i);
    }

    public final void onBindViewHolder(TrackParkInfoHolder parkInfoHolder, int i) {
        TrackParkInfoHolder holder = parkInfoHolder;
        int position = i;
        if (this.items.size() > 0) {
           TrackPlayParkInfo playParkInfo = (TrackPlayParkInfo) this.items.get(position);
            holder.indexText.setText(String.valueOf(position + 1));
            String s1 = BitmapLoader.formatTime(playParkInfo.getFirst().getGpsTime());
            holder.beginText.setText(s1);
            String s2 = BitmapLoader.formatTime(playParkInfo.getEnd().getGpsTime());
            holder.endText.setText(s2);
            BitmapLoader.diffTime(playParkInfo.getEnd().getGpsTime(), playParkInfo.getFirst().getGpsTime());
            long lTrackParkTime = 0;

            if(playParkInfo.getFirst().getParkTime()>0) {
                playParkInfo.getFirst().getParkTime();
            }
            // When the first and end points are the same object, that point's own park time is the
            // duration. Otherwise the duration is the gap in seconds between the two GPS times,
            // plus the first point's park time if that is positive. For example, 10:00:00 to
            // 10:05:00 with a first park time of 120 gives 300 + 120 = 420.
            if (playParkInfo.getFirst() == playParkInfo.getEnd()) {
                lTrackParkTime = playParkInfo.getEnd().getParkTime();
            } else {
                long begin = BitmapLoader.parseTimeMillis(playParkInfo.getFirst().getGpsTime()) / 1000;
                long end = BitmapLoader.parseTimeMillis(playParkInfo.getEnd().getGpsTime()) / 1000;
                lTrackParkTime = end - begin;
                if (playParkInfo.getFirst().getParkTime() > 0)
                    lTrackParkTime += playParkInfo.getFirst().getParkTime();
            }

            // Narrowed to int for the formatter, which also takes localized day, hour, minute and
            // second labels.
            String sParkText = BitmapLoader.formatDuration((int)lTrackParkTime,
                    this.context.getString(StringIds.short_day_ex)
                    , this.context.getString(StringIds.short_hour_ex)
                    , this.context.getString(StringIds.short_minute_ex)
                    , this.context.getString(StringIds.second));
           holder.parkTimeText.setText(sParkText);
            // Only the stored position string is passed to the address lookup, along with zero
            // coordinates. A blank result falls back to that raw string.
            String address = this.app.getAddress(0.0d, 0.0d, ((TrackPlayParkInfo) this.items.get(position)).getStrPosition());
            if (BlankChecks.isBlank(address)) {
                address = ((TrackPlayParkInfo) this.items.get(position)).getStrPosition();
            }
            TextView textView = holder.addressText;
            textView.setText(address);
            // The address view gets a listener with code 3 and the shown address, and the row gets
            // a listener with the position and code 7.
            textView.setOnClickListener(new TrackOptionClickListener(3, this, address));
            holder.itemLayout.setOnClickListener(new ItemClickListener2(position, 7, this));       }
    }

    public final TrackParkInfoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = this.inflater.inflate(LayoutIds.track_park_info_item, viewGroup, false);
        return new TrackParkInfoHolder(inflate);
    }

    public final void setOnItemClickListener(TrackParkClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

}
