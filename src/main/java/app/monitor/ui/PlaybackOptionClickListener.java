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
                context.locationType = 1;
            } else if(1 == which) {
                context.locationType = 2;
            } else {
                context.locationType = 4;
            }

            context.updateLocationText();
            // Locations 2 and 4 hide the device-side options and the channel selector, and show
            // the single search-channel row instead.
            if(context.locationType == 2 || context.locationType == 4) {
            	context.memoryTypeLayout.setVisibility(View.GONE);
                context.mediaTypeLayout.setVisibility(View.GONE);
                context.alarm1Layout.setVisibility(View.GONE);
                context.streamTypeLayout.setVisibility(View.GONE);
                context.alarm2Layout.setVisibility(View.GONE);
                context.fileTypeLayout.setVisibility(View.VISIBLE);
            } else if(context.vehicleInfo != null) {
                Integer devType = context.vehicleInfo.getFactoryDevType();
                if(devType != null && context.vehicleInfo.getFactoryDevType().intValue() == 3) {
                	 context.memoryTypeLayout.setVisibility(View.VISIBLE);
                	 context.mediaTypeLayout.setVisibility(View.VISIBLE);
                     context.alarm1Layout.setVisibility(View.VISIBLE);
                     context.streamTypeLayout.setVisibility(View.VISIBLE);
                     context.alarm2Layout.setVisibility(View.VISIBLE);
                     context.fileTypeLayout.setVisibility(View.GONE);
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
                context.channelNumber = 99;
            } else {
                context.channelNumber = which - 1;
            }

            context.updateChannelText();

            context.channelDialog.dismiss();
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
            // Stream type codes mirror the file type codes: -1, 0, then 1 for any later item.
            if(which == 0) {
                context.streamType = -1;
            } else if(1 == which) {
                context.streamType = 0;
            } else {
                context.streamType = 1;
            }

            context.updateStreamTypeText();
            context.streamTypeDialog.dismiss();
            break;
        default:
            // Action 5 and any other unlisted value set the memory type: 0, 1, or 2 for any later
            // item.
            if(which == 0) {
                context.memoryType = 0;
            } else if(1 == which) {
                context.memoryType = 1;
            } else {
                context.memoryType = 2;
            }

            context.updateMemoryTypeText();
            context.memoryTypeDialog.dismiss();
        }

    }
}
