/*
 * Handles taps and a long press on the playback list screen. With action 0, the tapped view is
 * compared in turn against the activity's filter rows, search menu buttons and download controls.
 * Each filter row opens a dialog preselected from the activity's current value, and that dialog's
 * listener writes the choice back. The menu confirm copies every filter onto the shared app object
 * and starts the search. The download confirm queues a file and makes sure a polling thread runs.
 * Any other action starts a search on every tap.
 */
package app.monitor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.util.Date;

import dialog.ChannelSelectionDialog;
import net.renvonia.cmsv7.model.DownLoadLite;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.Monitor.PlaybackSearchActivity;
import res.StringIds;
import util.ToastUtils;

public final class PlaybackClickListener implements View.OnClickListener, View.OnLongClickListener {
    /**
     * 0 routes each click by which view was tapped; any other value skips the routing and calls
     * startSearch.
     */
    private final int action;
    /**
     * All state is read from and written to this activity; the listener keeps none of its own.
     */
    private final PlaybackListActivity activity;

    public PlaybackClickListener(PlaybackListActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    /**
     * A long press on the Search button, signed in, opens the search form (PlaybackSearchActivity,
     * privilege 641 as tile 2) for this device; its result runs the search in onActivityResult.
     * Direct mode has no privileges and keeps only the menu.
     */
    @Override
    public final boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so in device mode the ordinary tap
        // handling can still run.
        if (this.activity.app.deviceMode) {
            return false;
        }
        // The started activity gets no extras, so the device id is handed over through the shared
        // app object and must be set before the launch.
        this.activity.app.selectedDevIdno = this.activity.devIdno;
        this.activity.startActivityForResult(new Intent(this.activity, PlaybackSearchActivity.class), 1);
        // Returning true consumes the long press, so no ordinary click fires for the same touch.
        return true;
    }

    @Override
    public final void onClick(View view) {
        int i;
        PlaybackListActivity playbackListActivity;
        int i2;
        switch (this.action) {
            // Each branch below returns, so at most one view is handled per tap, checked in the
            // order written.
            case 0:
                if (view.equals(this.activity.locationLayout)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(StringIds.playback_location);
                    // Maps locationType to the checked row: 2 gives row 1 (server), 4 gives row 2
                    // (down server), and any other value gives row 0 (device). For example,
                    // locationType 4 checks the third label.
                    if (this.activity.locationType == 2) {
                        i2 = 1;
                    } else {
                        i2 = this.activity.locationType == 4 ? 2 : 0;
                    }
                    builder.setSingleChoiceItems(new String[]{this.activity.getString(StringIds.playback_loc_device), this.activity.getString(StringIds.playback_loc_server), this.activity.getString(StringIds.playback_loc_down_server)}, i2, new PlaybackOptionClickListener(this.activity, 0));
                    // Each tap builds a fresh dialog and overwrites the activity's reference to
                    // the previous one.
                    this.activity.locationDialog = builder.create();
                    this.activity.locationDialog.show();
                    return;
                }
                if (view.equals(this.activity.channelLayout)) {
                    // The channel list comes from vehicleInfo, so without a chosen terminal only a
                    // hint is shown.
                    if (this.activity.vehicleInfo == null) {
                        ToastUtils.show(StringIds.select_terminal_tip, this.activity);
                        return;
                    }
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this.activity);
                    builder2.setTitle(StringIds.playback_channel);
                    // Row 0 is the all-channels entry and row k+1 is channel k, so the array needs
                    // one slot more than the channel count.
                    String[] strArr = new String[this.activity.vehicleInfo.getChnCount().intValue() + 1];
                    int i3 = this.activity.channelNumber;
                    // 99 stands for all channels
                    if (i3 == 99 || i3 >= this.activity.vehicleInfo.getChnCount().intValue()) {
                        // A channelNumber of 99, or one at or beyond the channel count, checks row
                        // 0; otherwise the row is shifted by one. For example, with 4 channels,
                        // channelNumber 2 checks row 3 and 7 checks row 0.
                        i = 0;
                    } else {
                        i = this.activity.channelNumber + 1;
                    }
                    // Row 0 reuses the same all label as the file, stream and memory type dialogs.
                    strArr[0] = this.activity.getString(StringIds.playback_file_all);
                    int i4 = 0;
                    while (i4 < this.activity.vehicleInfo.getChnCount().intValue()) {
                        int i5 = i4 + 1;
                        strArr[i5] = this.activity.vehicleInfo.getChannelName(i4);
                        i4 = i5;
                    }
                    builder2.setSingleChoiceItems(strArr, i, new PlaybackOptionClickListener(this.activity, 2));
                    this.activity.channelDialog = builder2.create();
                    this.activity.channelDialog.show();
                    return;
                }
                if (view.equals(this.activity.fileTypeLayout)) {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(this.activity);
                    builder3.setTitle(StringIds.playback_file_type);
                    // Row order is all, normal, alarm: fileType 0 checks row 1, 1 checks row 2,
                    // and anything else checks row 0.
                    if (this.activity.fileType == 0) {
                        i2 = 1;
                    } else {
                        i2 = this.activity.fileType == 1 ? 2 : 0;
                    }
                    builder3.setSingleChoiceItems(new String[]{this.activity.getString(StringIds.playback_file_all), this.activity.getString(StringIds.playback_file_normal), this.activity.getString(StringIds.playback_file_alarm)}, i2, new PlaybackOptionClickListener(this.activity, 1));
                    this.activity.fileTypeDialog = builder3.create();
                    this.activity.fileTypeDialog.show();
                    return;
                }
                if (view.equals(this.activity.alarm1Layout)) {
                    ChannelSelectionDialog multiChoiceBuilder = new ChannelSelectionDialog(this.activity);
                    multiChoiceBuilder.title = this.activity.getString(StringIds.playback_select_all);
                    // The labels are rebuilt on every tap, several with the adapter_alarm text
                    // appended, and passed together with the activity's current alarm1Flags.
                    multiChoiceBuilder.setItems(new String[]{this.activity.getString(StringIds.status4AlarmUrgent), this.activity.getString(StringIds.alarm_push_alarm_type_11), this.activity.getString(StringIds.status4TiredDriving), this.activity.getString(StringIds.alarm_push_alarm_type_201), this.activity.getString(StringIds.alarm_push_alarm_type_202), this.activity.getString(StringIds.alarm_push_alarm_type_203), this.activity.getString(StringIds.alarm_push_alarm_type_204), this.activity.getString(StringIds.alarm_push_alarm_type_205), this.activity.getString(StringIds.alarm_push_alarm_type_206), this.activity.getString(StringIds.alarm_push_alarm_type_207) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.alarm_push_alarm_type_208) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.alarm_push_alarm_type_209) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.alarm_push_alarm_type_712) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.alarm_push_alarm_type_428), this.activity.getString(StringIds.alarm_push_alarm_type_429), this.activity.getString(StringIds.alarm_push_alarm_type_713) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.alarm_push_alarm_type_432), this.activity.getString(StringIds.alarm_push_alarm_type_714), this.activity.getString(StringIds.alarm_push_alarm_type_210), this.activity.getString(StringIds.alarm_push_alarm_type_14), this.activity.getString(StringIds.alarm_push_alarm_type_211) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.alarm_push_alarm_type_212), this.activity.getString(StringIds.alarm_push_alarm_type_213) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.alarm_push_alarm_type_214), this.activity.getString(StringIds.alarm_push_alarm_type_215), this.activity.getString(StringIds.alarm_push_alarm_type_216), this.activity.getString(StringIds.alarm_push_alarm_type_217) + this.activity.getString(StringIds.alarm_push_alarm_type_217_ex), this.activity.getString(StringIds.alarm_push_alarm_type_8), this.activity.getString(StringIds.alarm_push_alarm_type_218), this.activity.getString(StringIds.alarm_push_alarm_type_219), this.activity.getString(StringIds.alarm_push_alarm_type_433)}, this.activity.alarm1Flags, true);
                    // The confirm listener is set before prepare and build, and it receives the
                    // builder itself with selector 1; the second alarm row below passes 0.
                    multiChoiceBuilder.setConfirmListener(new PlaybackFilterClickListener(this.activity, multiChoiceBuilder, 1));
                    multiChoiceBuilder.prepare();
                    this.activity.alarm1Options = multiChoiceBuilder.build();
                    this.activity.alarm1Options.show();
                    return;
                }
                if (view.equals(this.activity.alarm2Layout)) {
                    ChannelSelectionDialog multiChoiceBuilder2 = new ChannelSelectionDialog(this.activity);
                    multiChoiceBuilder2.title = this.activity.getString(StringIds.playback_select_all);
                    // Same build sequence as the first alarm row, with seven labels and
                    // alarm2Flags.
                    multiChoiceBuilder2.setItems(new String[]{this.activity.getString(StringIds.status2VidioLost) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.status2VidioShelter) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.status2StorageFault) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.status2OtherDevFault) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.bus_OverLoad) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.status2AbnormalDrivingBehavior) + this.activity.getString(StringIds.adapter_alarm), this.activity.getString(StringIds.status2AlarmRecordStorage) + this.activity.getString(StringIds.adapter_alarm)}, this.activity.alarm2Flags, true);
                    multiChoiceBuilder2.setConfirmListener(new PlaybackFilterClickListener(this.activity, multiChoiceBuilder2, 0));
                    multiChoiceBuilder2.prepare();
                    this.activity.alarm2Options = multiChoiceBuilder2.build();
                    this.activity.alarm2Options.show();
                    return;
                }
                if (view.equals(this.activity.mediaTypeLayout)) {
                    AlertDialog.Builder builder4 = new AlertDialog.Builder(this.activity);
                    builder4.setTitle(StringIds.playback_media_type);
                    // mediaType 1 and 2 check rows 1 and 2, 3 checks row 3 through the ternary in
                    // the call below, and any other value checks row 0.
                    if (this.activity.mediaType == 1) {
                        i2 = 1;
                    } else {
                        i2 = this.activity.mediaType == 2 ? 2 : 0;
                    }
                    builder4.setSingleChoiceItems(new String[]{this.activity.getString(StringIds.playback_media_type_content_1), this.activity.getString(StringIds.playback_media_type_content_2), this.activity.getString(StringIds.playback_media_type_content_3), this.activity.getString(StringIds.playback_media_type_content_4)}, this.activity.mediaType == 3 ? 3 : i2, new PlaybackOptionClickListener(this.activity, 3));
                    this.activity.mediaTypeDialog = builder4.create();
                    this.activity.mediaTypeDialog.show();
                    return;
                }
                if (view.equals(this.activity.streamTypeLayout)) {
                    AlertDialog.Builder builder5 = new AlertDialog.Builder(this.activity);
                    builder5.setTitle(StringIds.playback_stream_type);
                    // streamType is shifted by one because row 0 is all: 0 checks row 1, 1 checks
                    // row 2, and anything else checks row 0.
                    if (this.activity.streamType == 0) {
                        i2 = 1;
                    } else {
                        i2 = this.activity.streamType == 1 ? 2 : 0;
                    }
                    builder5.setSingleChoiceItems(new String[]{this.activity.getString(StringIds.playback_file_all), this.activity.getString(StringIds.playback_stream_type_content_1), this.activity.getString(StringIds.playback_stream_type_content_2)}, i2, new PlaybackOptionClickListener(this.activity, 4));
                    this.activity.streamTypeDialog = builder5.create();
                    this.activity.streamTypeDialog.show();
                    return;
                }
                if (view.equals(this.activity.memoryTypeLayout)) {
                    AlertDialog.Builder builder6 = new AlertDialog.Builder(this.activity);
                    builder6.setTitle(StringIds.playback_memory_type);
                    // Unlike the stream type, memoryType values match their rows directly: 1 and 2
                    // check rows 1 and 2, and anything else checks row 0 (all).
                    if (this.activity.memoryType == 1) {
                        i2 = 1;
                    } else {
                        i2 = this.activity.memoryType == 2 ? 2 : 0;
                    }
                    builder6.setSingleChoiceItems(new String[]{this.activity.getString(StringIds.playback_file_all), this.activity.getString(StringIds.playback_memory_type_content_1), this.activity.getString(StringIds.playback_memory_type_content_2)}, i2, new PlaybackOptionClickListener(this.activity, 5));
                    this.activity.memoryTypeDialog = builder6.create();
                    this.activity.memoryTypeDialog.show();
                    return;
                }
                if (view.equals(this.activity.beginTimeLayout)) {
                    // The picker is created once, from beginCalendar and its year (Calendar field
                    // 1 is YEAR). Later taps reuse it, show it and reset its date from
                    // beginCalendar, so it always opens at the stored begin time.
                    if (this.activity.beginTimePicker == null) {
                        playbackListActivity = this.activity;
                        playbackListActivity.beginTimePicker = playbackListActivity.createTimePicker(this.activity.beginCalendar.getTime(), 8, this.activity.beginCalendar.get(1));
                    } else {
                        this.activity.beginTimePicker.show();
                        this.activity.beginTimePicker.setDate(this.activity.beginCalendar.getTime());
                    }
                    // Both buttons get new listeners on every tap. Selectors 2 and 3 belong to the
                    // begin time, 4 and 5 to the end time, 0 and 1 to the date, and 7 to 10 to the
                    // two download range pickers.
                    this.activity.beginTimePicker.setNegativeButton(this.activity.context.getString(StringIds.cancel), new PlaybackListListener(this.activity, 2));
                    this.activity.beginTimePicker.setPositiveButton(this.activity.context.getString(StringIds.adapter_sure), new PlaybackListListener(this.activity, 3));
                    return;
                }
                if (view.equals(this.activity.endTimeLayout)) {
                    // The end picker follows the same create-once pattern, from endCalendar.
                    if (this.activity.endTimePicker == null) {
                        playbackListActivity = this.activity;
                        playbackListActivity.endTimePicker = playbackListActivity.createTimePicker(this.activity.endCalendar.getTime(), 8, this.activity.endCalendar.get(1));
                    } else {
                        this.activity.endTimePicker.show();
                        this.activity.endTimePicker.setDate(this.activity.endCalendar.getTime());
                    }
                    this.activity.endTimePicker.setNegativeButton(this.activity.context.getString(StringIds.cancel), new PlaybackListListener(this.activity, 4));
                    this.activity.endTimePicker.setPositiveButton(this.activity.context.getString(StringIds.adapter_sure), new PlaybackListListener(this.activity, 5));
                    return;
                }
                if (view.equals(this.activity.dateLayout)) {
                    // The date picker follows that pattern too, from dateCalendar and with 2 as
                    // its second argument instead of 8.
                    if (this.activity.datePicker == null) {
                        playbackListActivity = this.activity;
                        playbackListActivity.datePicker = playbackListActivity.createTimePicker(this.activity.dateCalendar.getTime(), 2, this.activity.dateCalendar.get(1));
                    } else {
                        this.activity.datePicker.show();
                        this.activity.datePicker.setDate(this.activity.dateCalendar.getTime());
                    }
                    this.activity.datePicker.setNegativeButton(this.activity.context.getString(StringIds.cancel), new PlaybackListListener(this.activity, 0));
                    this.activity.datePicker.setPositiveButton(this.activity.context.getString(StringIds.adapter_sure), new PlaybackListListener(this.activity, 1));
                    return;
                }
                if (view.equals(this.activity.searchLayout)) {
                    // The Search row only opens the filter menu; the search itself runs from the
                    // menu's confirm button.
                    this.activity.initMenu();
                    return;
                }
                if (view.equals(this.activity.playbackCancelButton)) {
                    // The cancel buttons do nothing if the popup was never created.
                    if (this.activity.menuPopup != null) {
                        this.activity.menuPopup.dismiss();
                        return;
                    }
                    return;
                }
                if (view.equals(this.activity.playbackConfirmButton)) {
                    // The range must strictly increase, so equal begin and end times are rejected
                    // too.
                    if (this.activity.beginCalendar.getTimeInMillis() >= this.activity.endCalendar.getTimeInMillis()) {
                        ToastUtils.show(StringIds.select_time_tip, this.activity);
                        return;
                    }
                    // Filters are copied into the shared app object before startSearch runs. The
                    // three Calendars are shared by reference, not copied, so later edits to the
                    // activity's calendars also change the app's values.
                    this.activity.app.playbackVehiIdno = this.activity.vehiIdno;
                    this.activity.app.playbackLocation = this.activity.locationType;
                    this.activity.app.playbackDate = this.activity.dateCalendar;
                    this.activity.app.playbackBeginTime = this.activity.beginCalendar;
                    this.activity.app.playbackEndTime = this.activity.endCalendar;
                    this.activity.app.playbackChannel = this.activity.channelNumber;
                    this.activity.app.playbackFileType = this.activity.fileType;
                    this.activity.app.playbackStreamType = this.activity.streamType;
                    this.activity.app.playbackMemoryType = this.activity.memoryType;
                    this.activity.app.playbackMediaType = this.activity.mediaType;
                    this.activity.app.playbackAlarm1 = this.activity.alarm1Setting;
                    this.activity.app.playbackAlarm2 = this.activity.alarm2Setting;
                    this.activity.menuPopup.dismiss();
                    this.activity.startSearch();
                    return;
                }
                if (view.equals(this.activity.downloadIcon)) {
                    // locationPoint receives the icon's screen x and y. The popup is placed at
                    // screenWidth horizontally and just below the icon's bottom edge.
                    view.getLocationOnScreen(this.activity.locationPoint);
                    // pendingFlag is set when a download is queued below, so the list is rebuilt
                    // only after something was added.
                    if (this.activity.pendingFlag) {
                        this.activity.initDownloadList();
                    }
                    this.activity.titlePopup.showAtLocation(view, 0, this.activity.screenWidth, this.activity.locationPoint[1] + view.getHeight());
                    return;
                }
                if (view.equals(this.activity.cancelButton)) {
                    if (this.activity.downloadPopup != null) {
                        this.activity.downloadPopup.dismiss();
                        return;
                    }
                    return;
                }
                if (view.equals(this.activity.confirmButton)) {
                    if (this.activity.downloadPopup != null) {
                        // nChoiseChn is read once and used both for the label and for
                        // setPBDownLoad.
                        Integer nChoiseChn = this.activity.app.downloadFile.getnChoiseChn();
                        // Offsets are milliseconds from beginDate narrowed to int. For example, a
                        // range starting 90 s after beginDate gives 90000. The int holds
                        // differences up to about 24.8 days.
                        this.activity.app.downloadFile.setnDownLoadBeg((int) (this.activity.searchBeginDate.getTime() - this.activity.beginDate.getTime()));
                        this.activity.app.downloadFile.setnDownLoadEnd((int) (this.activity.searchEndDate.getTime() - this.activity.beginDate.getTime()));
                        StringBuilder sb = new StringBuilder();
                        // The entry label is CH, the one-based channel, three spaces and the file
                        // type text. For example, channel index 0 gives CH1 followed by that text.
                        sb.append("CH");
                        sb.append(nChoiseChn.intValue() + 1);
                        sb.append("   ");
                        sb.append(this.activity.getString(SearchFile.sGetFileTypeRsID(this.activity.app.downloadFile.getFileType().intValue()).intValue()));
                        String sb2 = sb.toString();
                        this.activity.app.downloadLite.setType(sb2);
                        // The time set here is one of the three values the duplicate check below
                        // compares.
                        this.activity.app.downloadLite.setTime(this.activity.app.downloadFile.getDownLoadFileTime());
                        // skip the file if the same download is already in the list
                        boolean z = true;
                        // A match needs equal date, time and type. The loop keeps scanning after a
                        // match, which only clears the flag again.
                        for (int i6 = 0; i6 < this.activity.downloadList.size(); i6++) {
                            if (((DownLoadLite) this.activity.downloadList.get(i6)).getDate().equals(this.activity.app.downloadLite.getDate()) && ((DownLoadLite) this.activity.downloadList.get(i6)).getTime().equals(this.activity.app.downloadLite.getTime()) && ((DownLoadLite) this.activity.downloadList.get(i6)).getType().equals(this.activity.app.downloadLite.getType())) {
                                z = false;
                            }
                        }
                        if (z) {
                            // downloadLite is configured first, then read back and null-checked
                            // before it joins the list with the file adapter attached.
                            this.activity.app.downloadLite.setPBDownLoad(this.activity, this.activity.devIdno, this.activity.vehiIdno, this.activity.app.downloadFile, nChoiseChn.intValue(), this.activity.vehicleInfo, this.activity.vehicleInfo, this.activity.app.downloadFile.getnDownLoadBeg(), this.activity.app.downloadFile.getnDownLoadEnd());
                            DownLoadLite downLoadLite = this.activity.app.downloadLite;
                            if (downLoadLite != null) {
                                downLoadLite.setmDownLoadAdapter(this.activity.fileAdapter);
                                this.activity.downloadList.add(downLoadLite);
                                // Marks the list for rebuilding on the next download icon tap, and
                                // refreshes the display through SearchRunnable on the UI thread.
                                this.activity.pendingFlag = true;
                                this.activity.runOnUiThread(new SearchRunnable(this.activity, 0));
                            }
                        }
                        // One polling thread is kept on the activity and started at the first
                        // confirm, even when the file was a duplicate; later confirms reuse it.
                        if (this.activity.downloadThread == null) {
                            this.activity.downloadThread = new PlaybackPollThread(this.activity);
                            this.activity.downloadThread.start();
                        }
                        // The popup closes whether or not a file was added.
                        this.activity.downloadPopup.dismiss();
                        return;
                    }
                    return;
                }
                if (view.equals(this.activity.beginValueLayout)) {
                    if (this.activity.beginPicker == null) {
                        Date date = this.activity.searchBeginDate;
                        // Date.getYear counts from 1900, so 1900 is added to pass the calendar
                        // year. This picker and the end picker edit searchBeginDate and
                        // searchEndDate, which feed the download offsets.
                        this.activity.beginPicker = this.activity.createTimePicker(date, 5, date.getYear() + 1900);
                    } else {
                        this.activity.beginPicker.show();
                        this.activity.beginPicker.setDate(this.activity.searchBeginDate);
                    }
                    this.activity.beginPicker.setNegativeButton(this.activity.context.getString(StringIds.cancel), new PlaybackListListener(this.activity, 7));
                    this.activity.beginPicker.setPositiveButton(this.activity.context.getString(StringIds.adapter_sure), new PlaybackListListener(this.activity, 8));
                    return;
                }
                if (view.equals(this.activity.endValueLayout)) {
                    if (this.activity.endPicker == null) {
                        Date date2 = this.activity.searchEndDate;
                        this.activity.endPicker = this.activity.createTimePicker(date2, 5, date2.getYear() + 1900);
                    } else {
                        this.activity.endPicker.show();
                        this.activity.endPicker.setDate(this.activity.searchEndDate);
                    }
                    this.activity.endPicker.setNegativeButton(this.activity.context.getString(StringIds.cancel), new PlaybackListListener(this.activity, 9));
                    this.activity.endPicker.setPositiveButton(this.activity.context.getString(StringIds.adapter_sure), new PlaybackListListener(this.activity, 10));
                    return;
                }
                // A view matching none of the fields is ignored.
                return;
            default:
                this.activity.startSearch();
                return;
        }
    }
}
