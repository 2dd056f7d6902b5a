/*
 * Applies the choice made in one of PlaybackListActivity's search option dialogs. The
 * constructor's action picks the dialog, and the clicked item index is mapped to a stored code.
 * Each branch refreshes the matching label and dismisses its dialog, and the location choice also
 * toggles which search option rows are visible.
 */
package app.monitor.ui;

import android.content.DialogInterface;
import android.view.View;

import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;

public final class PlaybackOptionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PlaybackListActivity activity;

    public PlaybackOptionClickListener(PlaybackListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlaybackListActivity context = this.activity;
        switch(this.action) {
        case 0:
            // Item indexes 0, 1 and 2 map to fileLocation 1, 2 and 4, and any higher index also
            // gives 4.
            if(which == 0) {
                context.fileLocation = 1;
            } else if(1 == which) {
                context.fileLocation = 2;
            } else {
                context.fileLocation = 4;
            }

            context.updateLocationText();
            // Locations 2 and 4 hide the device-side options and the channel selector, and show
            // the single search-channel row instead.
            if(context.fileLocation == 2 || context.fileLocation == 4) {
            	context.deviceOptionLayout.setVisibility(View.GONE);
                context.mediaTypeRow.setVisibility(View.GONE);
                context.alarmTypeRow.setVisibility(View.GONE);
                context.streamTypeRow.setVisibility(View.GONE);
                context.channelSelectRow.setVisibility(View.GONE);
                context.searchChannelRow.setVisibility(View.VISIBLE);
            } else if(context.vehicle != null) {
                Integer devType = context.vehicle.getFactoryDevType();
                if(devType != null && context.vehicle.getFactoryDevType().intValue() == 3) {
                	 context.deviceOptionLayout.setVisibility(View.VISIBLE);
                	 context.mediaTypeRow.setVisibility(View.VISIBLE);
                     context.alarmTypeRow.setVisibility(View.VISIBLE);
                     context.streamTypeRow.setVisibility(View.VISIBLE);
                     context.channelSelectRow.setVisibility(View.VISIBLE);
                     context.searchChannelRow.setVisibility(View.GONE);
                }
            } else {
                // With no vehicle loaded, the app's playback device id is cleared.
                context.app.selectedDevIdno = "";
            }

            context.locationDialog.dismiss();
            break;
        case 1:
            // File type codes: item 0 gives -1, item 1 gives 0, and anything else gives 1. The
            // label text comes from SearchFile.sGetFileTypeRsID.
            if(which == 0) {
                context.fileType = -1;
            } else if(1 == which) {
                context.fileType = 0;
            } else {
                context.fileType = 1;
            }

            context.fileTypeText.setText(SearchFile.sGetFileTypeRsID(context.fileType).intValue());
            context.fileTypeDialog.dismiss();
            break;
        case 2:
            // Item 0 stores 99; otherwise item n stores channel n - 1, so the second item selects
            // channel 0.
            if(which == 0) {
                context.searchChannel = 99;
            } else {
                context.searchChannel = which - 1;
            }

            context.updateSearchChannelText();

            context.searchChannelDialog.dismiss();
            break;
        case 3:
            // Items 0 to 2 keep their index as mediaType, and any later item gives 3.
            if(which == 0) {
                context.mediaType = 0;
            } else if(1 == which) {
                context.mediaType = 1;
            } else if(2 == which) {
                context.mediaType = 2;
            } else {
                context.mediaType = 3;
            }

            context.updateMediaTypeText();
            context.mediaTypeDialog.dismiss();
            break;
        case 4:
            // Alarm type codes mirror the file type codes: -1, 0, then 1 for any later item.
            if(which == 0) {
                context.alarmType = -1;
            } else if(1 == which) {
                context.alarmType = 0;
            } else {
                context.alarmType = 1;
            }

            context.updateAlarmTypeText();
            context.alarmTypeDialog.dismiss();
            break;
        default:
            // Action 5 and any other unlisted value set the stream type: 0, 1, or 2 for any later
            // item.
            if(which == 0) {
                context.streamType = 0;
            } else if(1 == which) {
                context.streamType = 1;
            } else {
                context.streamType = 2;
            }

            context.updateStreamTypeText();
            context.streamTypeDialog.dismiss();
        }

    }
}
