/*
 * Drives the playback search form. A tap on one of the activity's option rows opens the matching
 * picker, seeded from the activity's current value, and a tap on the search row validates the
 * choices and hands them back to the caller. Single-choice dialogs report to
 * PlaybackSearchChoiceListener with a distinct mode number per dialog. The two alarm checklists
 * report to PlaybackChoiceListener, and the time and date rows use a wheel chooser with
 * PickerCallback. Each created dialog is stored on the activity, and type 0 turns the listener
 * into a cancel button.
 */
package app.monitor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.code.microlog4android.Level;

import java.util.Calendar;

import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.PlaybackSearchActivity;

import dialog.ChannelSelectionDialog;
import picker.PickerCallback;
import res.StringIds;
import util.ToastUtils;

public final class PlaybackClickListener2 implements View.OnClickListener {
    /**
     * 0 turns every click into a cancel. Any other value makes onClick dispatch on which row was
     * tapped.
     */
    public final int type;
    public final PlaybackSearchActivity activity;
    public PlaybackClickListener2(PlaybackSearchActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final PlaybackSearchActivity activity  = this.activity;

        switch (type) {
            case 0:
                // Cancels with no data and leaves the app's selected fields untouched.
                activity.finish();
                activity.setResult(Activity.RESULT_CANCELED,null);
                break;
            default: // Queries
                // Rows are matched by equals against the activity's view fields. A view that
                // matches none of them falls through to break and does nothing.
                if (v.equals(activity.locationLayout)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle(StringIds.playback_location);
                    // A locationType of 1 preselects the first entry. Any other value preselects
                    // the second.
                    builder.setSingleChoiceItems(new String[] {
                                    activity.getString(StringIds.playback_loc_device),
                                    activity.getString(StringIds.playback_loc_server)
                            }, activity.locationType == 1 ? 0 : 1,
                            new PlaybackSearchChoiceListener(activity, 0));

                    activity.locationDialog = builder.create();
                    activity.locationDialog.show();
                } else if (v.equals(activity.channelLayout)) {
                    // The vehicle supplies the channel count and channel names. Without a vehicle
                    // only a tip is shown and no dialog opens.
                    VehicleInfo info = activity.app.findVehicle(activity.devIdno);
                    if (info == null) {
                        ToastUtils.showRes(StringIds.select_terminal_tip, activity);
                        return;
                    } // end if

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(StringIds.playback_channel);
                    int location = 0;
                    // Entry 0 is the 'all' item, so channel n sits at entry n + 1. A channelIndex
                    // of 99, or one not below the channel count, preselects 'all'. For example,
                    // channelIndex 2 on a 4-channel vehicle preselects entry 3.
                    if (activity.channelIndex != 99 && activity.channelIndex < info.getChnCount()) {
                        location = activity.channelIndex + 1;
                    } // end if

                    // The array has one more entry than there are channels, to hold the leading
                    // 'all' item.
                    String[] items = new String[1 + info.getChnCount()];
                    items[0] = activity.getString(StringIds.playback_file_all);
                    for (int i = 0; i < info.getChnCount(); i++) {
                        items[1 + i] = info.getChannelName(i);
                    } // end for

                    builder.setSingleChoiceItems(items, location, new PlaybackSearchChoiceListener(activity, 2));
                    activity.channelDialog = builder.create();
                    activity.channelDialog.show();
                } else if (v.equals(activity.fileTypeLayout)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(StringIds.playback_file_type);
                    // fileType 1 maps to entry 2, fileType 0 to entry 1, and any other value to
                    // entry 0 ('all').
                    builder.setSingleChoiceItems(new String[] {
                            activity.getString(StringIds.playback_file_all),
                            activity.getString(StringIds.playback_file_normal),
                            activity.getString(StringIds.playback_file_alarm)
                            }, activity.fileType == 1 ? 2 : (activity.fileType == 0 ? 1 : 0),
                            new PlaybackSearchChoiceListener(activity, 1));
                    activity.fileTypeDialog = builder.create();
                    activity.fileTypeDialog.show();
                } else if (v.equals(activity.alarm1Layout)) { // Alarm 1
                    // This is a checklist rather than a single choice. The current alarm1Flags
                    // supply the initial checks, and on confirm PlaybackChoiceListener with mode 1
                    // replaces alarm1Flags with the dialog's checked array.
                    final ChannelSelectionDialog selector  = new ChannelSelectionDialog(activity);
                    selector.title = activity.getString(StringIds.playback_select_all);

                    // Order matters here: PlaybackChoiceListener turns item i into bit i of
                    // alarm1Setting. Reordering or inserting entries therefore changes which bit
                    // each alarm sets.
                    String[] items = new String[] {
                            activity.getString(StringIds.status4AlarmUrgent),
                            activity.getString(StringIds.overSpeed),
                            activity.getString(StringIds.status4TiredDriving),
                            activity.getString(StringIds.status4AlarmEarlyWarning),
                            activity.getString(StringIds.status4GNSSModuleFailure),
                            activity.getString(StringIds.status4GNSSAntennaCut),
                            activity.getString(StringIds.status4GNSSAntennaShortCircuit),
                            activity.getString(StringIds.alarm_info_power_undervoltage),
                            activity.getString(StringIds.alarm_info_power_failure),

                            activity.getString(StringIds.status4TerminalLCDFailure),
                            activity.getString(StringIds.status4TTSFailure),
                            activity.getString(StringIds.status4CameraFailure),
                            activity.getString(StringIds.status4TheDayDrivingOvertime),
                            activity.getString(StringIds.status4OvertimeParking),
                            activity.getString(StringIds.status4GoinFence),
                            activity.getString(StringIds.status4GoinLoad),
                            activity.getString(StringIds.status4TheLoadInsufficientOrLong),
                            activity.getString(StringIds.status4AlarmRouteDeviation),

                            activity.getString(StringIds.status4VehicleVSSFailure),
                            activity.getString(StringIds.status4VehicleAbnormalOil),
                            activity.getString(StringIds.status4VehicleStolen),
                            activity.getString(StringIds.status4IllegalIgnitionOfVehicles),
                            activity.getString(StringIds.status4IllegalDisplacementOfVehicles),
                            activity.getString(StringIds.status4CollisionRolloverAlarm)
                    };
                    
                    selector.setItems(items, activity.alarm1Flags, true);
                    selector.setConfirmListener(new PlaybackChoiceListener(activity, selector, 1));
                    selector.prepare();

                    // Stored on the activity because PlaybackChoiceListener dismisses
                    // alarm1Options after applying the choice. prepare runs before build.
                    activity.alarm1Options = selector.build();
                    activity.alarm1Options.show();
                } else if (v.equals(activity.alarm2Layout)) { // Alarm 2
                    final ChannelSelectionDialog selector  = new ChannelSelectionDialog(activity);
                    selector.title = activity.getString(StringIds.playback_select_all);

                    // Seven entries, which map in this order to bits 0 to 6 of alarm2Setting.
                    String[] items = new String[] {
                            activity.getString(StringIds.status2VidioLost),
                            activity.getString(StringIds.status2VidioShelter),
                            activity.getString(StringIds.status2StorageFault),
                            activity.getString(StringIds.status2OtherDevFault),
                            activity.getString(StringIds.status1OverLoad),
                            activity.getString(StringIds.status2AbnormalDrivingBehavior),
                            activity.getString(StringIds.status2AlarmRecordStorage)
                    }; 
                    
                    selector.setItems(items, activity.alarm2Flags, true);
                    // Mode 0 sends the confirmation to the alarm2 fields, and the stored
                    // alarm2Options is what that listener dismisses.
                    selector.setConfirmListener(new PlaybackChoiceListener(activity, selector, 0));
                    selector.prepare();

                    activity.alarm2Options = selector.build();
                    activity.alarm2Options.show();
                } else if (v.equals(activity.mediaTypeLayout)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(StringIds.playback_media_type);
                    // There are four entries, but only the first two can be preselected. A
                    // mediaType of 0 picks entry 0, and any other value picks entry 1.
                    builder.setSingleChoiceItems(new String[] {
                                    activity.getString(StringIds.playback_media_type_content_1),
                                    activity.getString(StringIds.playback_media_type_content_2),
                                    activity.getString(StringIds.playback_media_type_content_3),
                                    activity.getString(StringIds.playback_media_type_content_4)
                            }, activity.mediaType != 0 ? 1 : 0,
                            new PlaybackSearchChoiceListener(activity, 3));

                    activity.mediaTypeDialog = builder.create();
                    activity.mediaTypeDialog.show();
                } else if (v.equals(activity.streamTypeLayout)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(StringIds.playback_stream_type);
                    // A streamType of -1 preselects 'all'. Any other value preselects entry 1,
                    // whichever stream it holds.
                    builder.setSingleChoiceItems(new String[]{
                            activity.getString(StringIds.playback_file_all),
                            activity.getString(StringIds.playback_stream_type_content_1),
                            activity.getString(StringIds.playback_stream_type_content_2)
                    }, activity.streamType != -1 ? 1 : 0,
                            new PlaybackSearchChoiceListener(activity, 4));

                    activity.streamTypeDialog = builder.create();
                    activity.streamTypeDialog.show();
                } else if (v.equals(activity.memoryTypeLayout)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(StringIds.playback_memory_type);
                    // A memoryType of 0 preselects 'all'. Any other value preselects entry 1.
                    builder.setSingleChoiceItems(new String[]{
                            activity.getString(StringIds.playback_file_all),
                            activity.getString(StringIds.playback_memory_type_content_1),
                            activity.getString(StringIds.playback_memory_type_content_2)
                    }, activity.memoryType != 0 ? 1 : 0,
                            new PlaybackSearchChoiceListener(activity, 5));

                    activity.memoryTypeDialog = builder.create();
                    activity.memoryTypeDialog.show();
                } else if (v.equals(activity.beginTimeLayout)) {
                    // The chooser is built with a PickerCallback tied to beginTimeLayout. Its
                    // fields are filled from the hour, minute and second of beginTime before a()
                    // is called.
                    com.lee.wheel.widget.l_2 chooser = new com.lee.wheel.widget.l_2(activity, new PickerCallback(activity, activity.beginTimeLayout, 13), activity.getString(StringIds.select_time));
                    chooser.h = activity.beginTime.get(Calendar.HOUR_OF_DAY);
                    chooser.i = activity.beginTime.get(Calendar.MINUTE);
                    chooser.j = activity.beginTime.get(Calendar.SECOND);
                    chooser.a();
                } else if (v.equals(activity.endTimeLayout)) {
                    // Same as the begin row, but filled from endTime and tied to endTimeLayout.
                    com.lee.wheel.widget.l_2 chooser = new com.lee.wheel.widget.l_2(activity, new PickerCallback(activity, activity.endTimeLayout, 13), activity.getString(StringIds.select_time));
                    chooser.h = activity.endTime.get(Calendar.HOUR_OF_DAY);
                    chooser.i = activity.endTime.get(Calendar.MINUTE);
                    chooser.j = activity.endTime.get(Calendar.SECOND);
                    chooser.a();
                } else if (v.equals(activity.dateLayout)) {
                    // For the date row the three fields receive year, month and day instead.
                    // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
                    com.lee.wheel.widget.l_2 chooser = new com.lee.wheel.widget.l_2(activity, new PickerCallback(activity, activity.dateLayout, 13), activity.getString(StringIds.select_time));
                    chooser.d = true;
                    chooser.h = activity.date.get(Calendar.YEAR);  // years.
                    chooser.i = activity.date.get(Calendar.MONTH) + 1; // month.
                    chooser.j = activity.date.get(Calendar.DAY_OF_MONTH);
                    chooser.a();
                } else if (v.equals(activity.searchLayout)) {

                    // Checks run in a fixed order, and the first failure shows its toast and
                    // returns. The order is no device, unknown device, non-video device, missing
                    // privilege, and then the time order.
                    if (activity.devIdno == null) {
                        ToastUtils.showText(activity, activity.getString(StringIds.toast_please_select_dev));
                        return;
                    } // end if
                    
                    VehicleInfo vehicle = activity.app.findVehicle(activity.devIdno);
                    if (vehicle == null) {
                        // An unknown device clears the selected id on both the activity and the
                        // app, so the stale id is dropped everywhere.
                        activity.devIdno = "";
                        activity.app.selectedDevIdno = "";
                        ToastUtils.showText(activity, activity.getString(StringIds.toast_dev_not_exist));
                        return;
                    } // end if
                    if (!vehicle.isVideoDev()) {
                        ToastUtils.showText(activity, activity.getString(StringIds.no_video_dev));
                        return;
                    } // end if
                    
                    // The privilege is checked only after the device checks pass, and the outcome
                    // is logged below.
                    boolean hasPrivi = activity.app.hasPrivilege("641");
                    if (!hasPrivi) {
                        ToastUtils.showText(activity, activity.getString(StringIds.no_privi));
                        return;
                    }

                    PlaybackSearchActivity.logger.log(Level.INFO,"PlayackSearchActivity MyClickListener searchTrack hasPrivi:" + hasPrivi);
                    if ((activity.devIdno == null) || (activity.app.findVehicle(activity.devIdno) == null)) {
                        ToastUtils.showRes(StringIds.select_terminal_tip, activity);
                        return;
                    }

                    // Equal times are rejected as well. For example, a begin of 10:00:00 and an
                    // end of 10:00:00 shows the time tip, because the full millisecond values are
                    // compared.
                    if (activity.beginTime.getTimeInMillis() >= activity.endTime.getTimeInMillis()) {
                        ToastUtils.showRes(StringIds.select_time_tip, activity);
                    } else {
                        // The intent carries only the device and the three Calendar values. The
                        // other filters reach later screens only through the app fields set below.
                        Intent intent = new Intent();
                        intent.putExtra("devIdno", activity.devIdno);
                        intent.putExtra("date", activity.date);
                        intent.putExtra("begTime", activity.beginTime);
                        intent.putExtra("endTime", activity.endTime);
                        // These assignments copy references, so the app's date and time fields
                        // hold the same Calendar objects as the activity, and a later change to
                        // one shows in the other.
                        activity.app.selectedDevIdno = activity.devIdno;
                        activity.app.playbackLocation = activity.locationType;
                        activity.app.playbackDate = activity.date;
                        activity.app.playbackBeginTime = activity.beginTime;
                        activity.app.playbackEndTime = activity.endTime;
                        activity.app.playbackChannel = activity.channelIndex;
                        activity.app.playbackFileType = activity.fileType;
                        activity.app.playbackMediaType = activity.mediaType;
                        activity.app.playbackStreamType = activity.streamType;

                        activity.app.playbackMemoryType = activity.memoryType;
                        activity.app.playbackAlarm1 = activity.alarm1Setting;
                        activity.app.playbackAlarm2 = activity.alarm2Setting;

                        // RESULT_OK and the intent are set before finish, so the caller receives
                        // them.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                } // end v.equals
                break;
        } // end switch
    } // end onClick
}
