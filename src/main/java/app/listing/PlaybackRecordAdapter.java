/*
 * Row adapter for recorded playback files. newView inflates a row and caches its widgets in a
 * PlaybackItemHolder tag, and bindView fills that holder from the SearchFile at the position. The
 * type line lists the channels the file covers, using the vehicle that GViewerApp finds by device
 * id, and is followed by the file type label. Body and snapshot taps go to a listener with code 3,
 * and the download icon gets a listener that carries the file itself.
 */
package app.listing;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;

import res.ColorIds;
import res.IdRes;
import res.LayoutIds;
import listener.ItemActionListener;

public final class PlaybackRecordAdapter extends RowViewFactory {
    public final Activity activity;
    public final ItemActionListener listener;

    public PlaybackRecordAdapter(FragmentActivity fragmentActivity, ItemActionListener iteml) {
        super(fragmentActivity);
        listener =iteml;
        this.activity = fragmentActivity;
    }

    @Override
    public final View newView() {
        View view = inflater.inflate(LayoutIds.playback_list_item, null);
        PlaybackItemHolder holder = new PlaybackItemHolder();
        holder.timeText = (TextView) view.findViewById(IdRes.lyPlaybackItem_tvTime);
        holder.typeText = (TextView) view.findViewById(IdRes.lyPlaybackItem_tvType);
        holder.snapshotImage = (ImageView) view.findViewById(IdRes.lyPlaybackItem_imgSnapshot);
        holder.bodyLayout = (RelativeLayout) view.findViewById(IdRes.lyPlaybackItem_lyBodyEx);
        holder.downloadIcon = (ImageView) view.findViewById(IdRes.lyPlaybackItem_imgDownLoad);
        view.setTag(holder);
        return view;
    }

    @Override
    public final View bindView(int i, View view) {
        // The view must come from newView, because the holder is read back from its tag.
        PlaybackItemHolder holder = (PlaybackItemHolder) view.getTag();
        SearchFile item = (SearchFile) getItem(i);
        VehicleInfo vic = ((GViewerApp) activity.getApplication()).findVehicle(item.getDevIdno());
        holder.timeText.setText(item.getFileTime());
        String typeString;
        // With a positive mask, each set bit below the vehicle's channel count names one channel.
        // For example, mask 5 with four channels sets bits 0 and 2, which gives the names of
        // channels 0 and 2 joined by a comma.
        if (item.getChnMask() > 0) {
            int count = vic.getChnCount();
            int mask = item.getChnMask();
            StringBuilder chnNames = new StringBuilder();
            Boolean first = true;
            for (int i2 = 0; i2 < count; i2++) {
                if (((mask >> i2) & 1) > 0) {
                    if (!first) chnNames.append(",");
                    String chnName = vic.getChannelName(item.getDevIdno(), i2);
                    chnNames.append(chnName);
                    first = false;
                }
            }
            // If no set bit fell below the channel count, for example mask 16 with four channels,
            // the single channel number from getChn is used instead.
            if (first) chnNames.append(vic.getChannelName(item.getDevIdno(), item.getChn().intValue()));
            chnNames.append("   " + activity.getString(SearchFile.sGetFileTypeRsID(item.getFileType().intValue())));
            typeString = chnNames.toString();
        } else {
            typeString = vic.getChannelName(item.getDevIdno(), item.getChn().intValue()) + "   " + activity.getString(SearchFile.sGetFileTypeRsID(item.getFileType()));
        }
        holder.typeText.setText(typeString);
        // File type 1 gets opaque red time and type text, and every other type gets opaque black.
        // Both colours are set on every bind so that a recycled row does not keep the previous
        // colour.
        if (item.getFileType() == 1) {
            holder.typeText.setTextColor(0xFFFF0000);
            holder.timeText.setTextColor(0xFFFF0000);
        } else {
            holder.typeText.setTextColor(0xFF000000);
            holder.timeText.setTextColor(0xFF000000);
        }
        holder.bodyLayout.setOnClickListener(new ItemClickListener2(i, 3, this) );
        holder.snapshotImage.setOnClickListener(new ItemClickListener2(i, 3, this) );
        holder.downloadIcon.setOnClickListener(new SelectClickListener(this, item, i) );
        view.setBackgroundResource(ColorIds.list_item_selector);
        return view;
    }
}
