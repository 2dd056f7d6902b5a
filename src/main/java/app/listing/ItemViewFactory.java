/*
 * Builds and binds list rows in one of two layouts, chosen by which constructor is used: kind 0
 * shows device search results and kind 1 shows playback files in a Gallery. newView inflates the
 * layout and stores a holder in the view's tag. bindView reads that holder back and fills it for
 * the item at the given position, so a view must come from newView of the same instance before it
 * is bound. getItem, inflater and appContext are inherited from RowViewFactory.
 */
package app.listing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.DeviceSearch;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;

import res.IdRes;
import res.LayoutIds;
import res.TextColorIds;
import common.BitmapLoader;

public final class ItemViewFactory extends RowViewFactory {

    /**
     * 0 for device search rows and 1 for playback files, fixed by the constructor.
     */
    public final int kind;
    /**
     * For kind 0, a DeviceSearchListener that is cast to the search activity on click. For kind 1,
     * the Activity itself, used to reach the application's vehicle lookup.
     */
    public final Object context;

    public ItemViewFactory(Context context, DeviceSearchListener context2) {

        super(context);

        this.kind = 0;

        this.context = context2;
    }

    public ItemViewFactory(Activity context) {

        super(context);

        this.kind = 1;

        this.context = context;
    }

    @Override
    public final View newView() {

        switch (kind) {

            case 0:

                // Inflated without a parent, so layout params on the XML root are not applied.
                View convertView = inflater.inflate(LayoutIds.devsearch_list_item, null);

                DeviceSearchHolder holder = new DeviceSearchHolder();

                holder.channelLabel = (TextView) convertView.findViewById(IdRes.lySearchItem_tvLabelIdno);

                holder.deviceId = (TextView) convertView.findViewById(IdRes.lySearchItem_tvIdno);

                holder.netName = (TextView) convertView.findViewById(IdRes.lySearchItem_tvNetName);

                holder.addBtn = (ImageButton) convertView.findViewById(IdRes.lySearchItem_add);

                ImageView imgThumbnail = (ImageView) convertView.findViewById(IdRes.lySearchItem_imgSnapshot);

                // The holder travels with the view, so bindView skips findViewById when the view
                // is reused.
                convertView.setTag(holder);

                return convertView;

            default:

                View view = inflater.inflate(LayoutIds.playback_gallery_item, null);

                ThreeTextHolder playbackGalleryHolder = new ThreeTextHolder();

                playbackGalleryHolder.firstText = (TextView) view.findViewById(IdRes.lyFileItem_name1);

                playbackGalleryHolder.secondText = (TextView) view.findViewById(IdRes.lyFileItem_name2);

                playbackGalleryHolder.thirdText = (TextView) view.findViewById(IdRes.lyFileItem_name3);

                view.setTag(playbackGalleryHolder);

                // Gallery children need Gallery.LayoutParams. This one gives each item a fixed
                // size of 180 by 200 pixels.
                view.setLayoutParams(new Gallery.LayoutParams(180, 200));

                return view;
        }
    }

    @Override
    public final View bindView(final int position, View convertView) {

        switch (kind) {

            case 0:

                // The tag must be the DeviceSearchHolder that newView set for kind 0.
                DeviceSearchHolder holder = (DeviceSearchHolder) convertView.getTag();

                DeviceSearch device = (DeviceSearch) getItem(position);

                holder.channelLabel.setVisibility(View.VISIBLE);

                holder.deviceId.setText(device.getDevIdno());

                if (device.getNetType() == 0) {

                    holder.netName.setText("3G");
                }
                else if (device.getNetType() == 1) {

                    holder.netName.setText("Wifi(" + device.getNetName() + ")  " + device.getIpAddr());
                }
                else {

                    holder.netName.setText(device.getIpAddr());
                }

                holder.addBtn.setVisibility(View.VISIBLE);

                // A new listener is created on each bind and carries the current position, so a
                // recycled row opens the device it now shows.
                holder.addBtn.setOnClickListener(new ItemClickListener2(position, 1, this));

                break;

            default:

                ThreeTextHolder playBackHolder = (ThreeTextHolder) convertView.getTag();

                SearchFile searchFile = (SearchFile) getItem(position);

                // Finds the vehicle that owns the file through the application object, so context
                // must be an Activity whose application is GViewerApp.
                VehicleInfo cmd = ((GViewerApp) ((Activity) context).getApplication()).findVehicle(searchFile.getDevIdno());

                playBackHolder.firstText.setText(cmd.getChannelName(searchFile.getDevIdno(), searchFile.getChn()));

                playBackHolder.secondText.setText(BitmapLoader.formatTime(searchFile.getBeginTime()));

                playBackHolder.thirdText.setText(BitmapLoader.formatTime(searchFile.getEndTime()));

                // The playing state wins over file type: a playing file is blue whatever its type.
                // Otherwise type 1 is red and every other type is black. Each branch sets all
                // three colors because recycled views keep their earlier colors.
                if (searchFile.getIsPlaying()) {

                    playBackHolder.firstText.setTextColor(appContext.getResources().getColor(android.R.color.holo_blue_dark));

                    playBackHolder.secondText.setTextColor(appContext.getResources().getColor(android.R.color.holo_blue_dark));

                    playBackHolder.thirdText.setTextColor(appContext.getResources().getColor(android.R.color.holo_blue_dark));
                }
                else if (searchFile.getFileType() == 1) {

                    playBackHolder.firstText.setTextColor(appContext.getResources().getColor(TextColorIds.red));

                    playBackHolder.secondText.setTextColor(appContext.getResources().getColor(TextColorIds.red));

                    playBackHolder.thirdText.setTextColor(appContext.getResources().getColor(TextColorIds.red));
                }
                else {

                    playBackHolder.firstText.setTextColor(appContext.getResources().getColor(android.R.color.black));

                    playBackHolder.secondText.setTextColor(appContext.getResources().getColor(android.R.color.black));

                    playBackHolder.thirdText.setTextColor(appContext.getResources().getColor(android.R.color.black));
                }

                break;
        }

        return convertView;
    }
}
