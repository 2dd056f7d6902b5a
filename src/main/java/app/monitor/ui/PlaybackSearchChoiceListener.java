/*
 * Applies the user's pick from one of PlaybackSearchActivity's single-choice dialogs to that
 * activity's search fields and labels, then dismisses the dialog; kind picks which dialog, and
 * which is the tapped row. For the location dialog it also toggles which option rows are visible,
 * so the rows shown depend on the location type and the device record. Every branch writes
 * straight into the activity's public fields, so the activity must have built its views and
 * dialogs before any list is shown.
 */
package app.monitor.ui;

import android.content.DialogInterface;
import android.view.View;

import res.StringIds;

import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.PlaybackSearchActivity;

/**
 * Handles the single-choice dialogs of PlaybackSearchActivity; {@code kind} selects the dialog.
 */
public final class PlaybackSearchChoiceListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final PlaybackSearchActivity activity;

	public PlaybackSearchChoiceListener(PlaybackSearchActivity a, int k) {
		this.kind = k;
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (kind) {
		case 0: {
				// Row 0 gives locationType 1 (device, label playback_loc_device); every other row
				// gives 2 (server).
				if (which == 0) {
					activity.locationType = 1;
				} else {
					activity.locationType = 2;
				}
				
				if (activity.locationType == 2) {
					activity.locationValue.setText(StringIds.playback_loc_server);
				} else {
					activity.locationValue.setText(StringIds.playback_loc_device);
				}
				
				
				// The server location hides the media, stream, memory and alarm rows and shows
				// only the file type row.
				if (activity.locationType == 2) {
					activity.mediaTypeLayout.setVisibility(View.GONE);
					activity.streamTypeLayout.setVisibility(View.GONE);
					activity.memoryTypeLayout.setVisibility(View.GONE);
					
					activity.alarm1Layout.setVisibility(View.GONE);
					activity.alarm2Layout.setVisibility(View.GONE);
					
					activity.fileTypeLayout.setVisibility(View.VISIBLE);
				} else {
					// The device record is fetched by devIdno; only factory type 3 gets the
					// device-side rows, and any other type leaves visibility as it was.
					VehicleInfo devInfo = activity.app.findVehicle(activity.devIdno);
					if (devInfo != null) {
						if (devInfo.getFactoryDevType() != null && devInfo.getFactoryDevType().intValue() == 3) {
							activity.mediaTypeLayout.setVisibility(View.VISIBLE);
							activity.streamTypeLayout.setVisibility(View.VISIBLE);
							activity.memoryTypeLayout.setVisibility(View.VISIBLE);
							
							activity.alarm1Layout.setVisibility(View.VISIBLE);
							activity.alarm2Layout.setVisibility(View.VISIBLE);
							
							activity.fileTypeLayout.setVisibility(View.GONE);
						}
					} else {
						// With no record found, the app's currentDevIdno is set to an empty
						// string.
						activity.app.selectedDevIdno = "";
					}
				}
				activity.locationDialog.dismiss();
			}
			break;
		
		case 1: {
				// Rows 0, 1 and any later row become file types -1, 0 and 1;
				// SearchFile.sGetFileTypeRsID then picks the label for that value.
				if (which == 0) {
					activity.fileType = -1;
				} else if (1 == which) {
					activity.fileType = 0;
				} else {
					activity.fileType = 1;
				}
				activity.fileTypeValue.setText(SearchFile.sGetFileTypeRsID(activity.fileType));
				activity.fileTypeDialog.dismiss();
			}
			break;
		
		case 2: {
				// Row 0 stores channel 99; every other row is shifted down by one, so row 3
				// selects channel 2.
				if (which == 0) {
					activity.channelIndex = 99;
				} else {
					activity.channelIndex = which - 1;
				}
				activity.updateChannelText();
				activity.channelDialog.dismiss();
			}
			break;
		
		case 3: {
				// Rows 0 to 2 map to the same value, and any row from 3 up is stored as 3.
				if (which == 0) {
					activity.mediaType = 0;
				} else if (1 == which) {
					activity.mediaType = 1;
				} else if (2 == which) {
					activity.mediaType = 2;
				} else {
					activity.mediaType = 3;
				}
				activity.updateMediaTypeText();
				activity.mediaTypeDialog.dismiss();
			}

			break;
			
		case 4: {
				// Rows 0, 1 and any later row become stream types -1, 0 and 1.
				if (which == 0) {
					activity.streamType = -1;
				} else if (1 == which) {
					activity.streamType = 0;
				} else {
					activity.streamType = 1;
				}
				activity.updateStreamTypeText();
				activity.streamTypeDialog.dismiss();
			}
			break;
			
		default: {
				// Any kind above 4 is handled here as the memory type dialog: rows 0, 1 and any
				// later row become 0, 1 and 2.
				if (which == 0) {
					activity.memoryType = 0;
				} else if (1 == which) {
					activity.memoryType = 1;
				} else {
					activity.memoryType = 2;
				}
				activity.updateMemoryTypeText();
				activity.memoryTypeDialog.dismiss();
			}
			break;
		}
	}
}
