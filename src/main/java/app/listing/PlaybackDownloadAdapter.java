/*
 * ListView adapter for DownLoadLite entries that shows date, time, type and schedule text in each
 * row. Recycled rows keep a PlaybackDownloadHolder in their tag, so the child lookups happen once.
 * Every bind attaches a fresh row click listener that carries the position, the code 2 and this
 * adapter.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import res.IdRes;
import res.LayoutIds;
import net.renvonia.cmsv7.model.DownLoadLite;

public final class PlaybackDownloadAdapter extends BaseAdapter {
    public final Context context;
    public final List items;
    /**
     * Replaced by each setOnItemClickListener call, and null until one is made.
     */
    public DownloadItemClickListener itemClickListener;


    public PlaybackDownloadAdapter(Context context, ArrayList<DownLoadLite> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        PlaybackDownloadHolder holder;
        // First use of a row: inflate the layout, find its widgets and store the holder as the tag
        // for later recycling.
        if (view == null) {
            holder = new PlaybackDownloadHolder();
            view = LayoutInflater.from(this.context).inflate(LayoutIds.playback_download_item, null);
            holder.itemLayout = (RelativeLayout) view.findViewById(IdRes.lyPlaybackDownLoadItem_lyitem);
            holder.dateText = (TextView) view.findViewById(IdRes.lyPlaybackDownLoadItem_tvTimeDate);
            holder.timeText = (TextView) view.findViewById(IdRes.lyPlaybackDownLoadItem_tvTime);
            holder.typeText = (TextView) view.findViewById(IdRes.lyPlaybackDownLoadItem_tvType);
            holder.scheduleText = (TextView) view.findViewById(IdRes.lyPlaybackDownLoadItem_tvSchedule);
            holder.itemLayout.getWidth();
            view.setTag(holder);
        } else {
            holder = (PlaybackDownloadHolder) view.getTag();
        }
        // Texts are set only when the list has entries, and each field is read from entry i
        // through a cast to DownLoadLite.
        if (this.items.size() > 0) {
            holder.dateText.setText(((DownLoadLite) this.items.get(i)).getDate());
            holder.timeText.setText(((DownLoadLite) this.items.get(i)).getTime());
            holder.typeText.setText(((DownLoadLite) this.items.get(i)).getType());
            holder.scheduleText.setText(((DownLoadLite) this.items.get(i)).getSchedule());
        }
        // A new listener on each bind keeps a recycled row tied to its current position.
        holder.itemLayout.setOnClickListener(new ItemClickListener2(i, 2, this));
        return view;
    }

    public final void setOnItemClickListener(DownloadItemClickListener onItemClickListener) {
        this.itemClickListener =onItemClickListener;
    }

}
