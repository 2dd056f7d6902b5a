/*
 * Collects the criteria for a playback file search on one device. onCreate fills every value from
 * GViewerApp's stored playback settings, supplies defaults where the app holds none, and writes
 * each value's label into its row. A single PlaybackClickListener2 instance serves all the rows
 * and the search button. onResume shows either the file type row or the media, stream, memory and
 * two alarm rows, depending on the device's factory type and the location setting. A new devIdno
 * returned by a started activity arrives through onActivityResult. validateChannel then resets the
 * channel if the new device lacks it, and the update methods turn stored codes into labels.
 */
package net.renvonia.cmsv7.view.Monitor;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import dialog.SelectOptions;

import app.monitor.ui.PlaybackClickListener2;

import java.util.Calendar;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.BaseActivity;

import touch.TrackBackTouchListener;

import common.BitmapLoader;

public class PlaybackSearchActivity extends BaseActivity {

    public static final Logger logger = LoggerFactory.getLogger();

    public GViewerApp app;

    public String devIdno;//搜索的设备

    public LinearLayout channelLayout;
    public TextView channelValue;
    /**
     * Zero-based channel on the device, or 99 for all channels. validateChannel turns any index at
     * or beyond the device's channel count into 99.
     */
    public int channelIndex;

    public ImageView backButton;

    public LinearLayout locationLayout;//位置
    public TextView locationValue;
    /**
     * A value of 2 labels the row as server; any other value labels it as device. Only a value of
     * 1 lets onResume show the extra rows.
     */
    public int locationType;

    public LinearLayout fileTypeLayout;//搜索类型
    public TextView fileTypeValue;
    public int fileType;

    public LinearLayout alarm1Layout;//报警类型1
    public TextView alarm1Value;
    public int alarm1Setting;
    public boolean[] alarm1Flags = new boolean[]{false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false};

    public LinearLayout alarm2Layout;//报警类型2
    public TextView alarm2Value;
    public int alarm2Setting;
    public boolean[] alarm2Flags = new boolean[]{false, false, false,
            false, false, false, false};

    /**
     * 0, 1 or 2 for none, some or all selected; updateAlarm1Text chooses its label from this
     * value. alarm2Type uses the same codes.
     */
    public int alarm1Type;
    public SelectOptions alarm1Options;
    public int alarm2Type;
    public SelectOptions alarm2Options;

    public LinearLayout streamTypeLayout;//码流类型
    public TextView streamTypeValue;
    public int streamType;
    public AlertDialog streamTypeDialog;

    public LinearLayout memoryTypeLayout;//存储类型
    public TextView memoryTypeValue;
    public int memoryType;
    public AlertDialog memoryTypeDialog;


    public LinearLayout mediaTypeLayout;//媒体类型
    public TextView mediaTypeValue;
    public int mediaType;
    public AlertDialog mediaTypeDialog;

    public LinearLayout dateLayout;
    public TextView dateValue;
    public Calendar date;
    public LinearLayout beginTimeLayout;
    public TextView beginTimeValue;
    public Calendar beginTime;
    public LinearLayout endTimeLayout;
    public TextView endTimeValue;
    public Calendar endTime;

    public RelativeLayout searchLayout;//搜索

    public AlertDialog channelDialog;
    public AlertDialog locationDialog;

    public AlertDialog fileTypeDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.playback_search);

        app = (GViewerApp) this.getApplication();

        PlaybackClickListener2 clickListener;
        // This listener, built with 1, is attached to every row and to the search layout. The back
        // button gets its own instance built with 0.
        clickListener = new PlaybackClickListener2(this, 1);

        // The device and channel start from the app's current selection.
        devIdno = app.selectedDevIdno;
        channelIndex = app.playbackChannel;

        channelLayout = findViewById(IdRes.playback_layout_channel);
        channelLayout.setOnClickListener(clickListener);

        channelValue = findViewById(IdRes.playback_file_chn_value);

        // channelValue must already be looked up here, because validateChannel ends by writing the
        // channel label into it.
        validateChannel();

        backButton = findViewById(IdRes.playback_back);
        backButton.setOnTouchListener(
                new TrackBackTouchListener(PlaybackSearchActivity.this, 21));

        backButton.setOnClickListener(new PlaybackClickListener2(this, 0));

        //位置控制
        locationLayout = findViewById(IdRes.playback_layout_location);
        locationLayout.setOnClickListener(clickListener);

        locationValue = findViewById(IdRes.playback_loc_value);

        locationType = app.playbackLocation;

        if (locationType == 2) {//从服务器
            locationValue.setText(StringIds.playback_loc_server);
        } else {
            locationValue.setText(StringIds.playback_loc_device);
        }

        fileTypeLayout = findViewById(IdRes.playback_layout_file_type);
        fileTypeLayout.setOnClickListener(clickListener);

        fileTypeValue = findViewById(IdRes.playback_file_type_value);

        fileType = app.playbackFileType;

        fileTypeValue.setText(SearchFile.sGetFileTypeRsID(fileType));

        alarm1Layout = findViewById(IdRes.playback_layout_Alarm1_type);
        alarm1Layout.setOnClickListener(clickListener);

        alarm1Value = findViewById(IdRes.playback_alarm1_type_value);
        alarm1Setting = app.playbackAlarm1;
        // Classifies the stored bit mask by how many bits are set. 0 gives 0 (none); 0b111 has 3
        // bits and gives 1 (part); a mask with 25 or more bits set gives 2 (all).
        alarm1Type = alarm1Setting == 0 ? 0 : Integer.bitCount(alarm1Setting) < 25 ? 1 : 2;
        updateAlarm1Text();

        alarm2Layout = findViewById(IdRes.playback_layout_Alarm2_type);
        alarm2Layout.setOnClickListener(clickListener);

        alarm2Value = findViewById(IdRes.playback_alarm2_type_value);
        alarm2Setting = app.playbackAlarm2;
        // Same scheme with a limit of 7: 0 gives none, 0b101 has 2 bits and gives part, and 127
        // has 7 bits and gives all.
        alarm2Type = alarm2Setting == 0 ? 0 : Integer.bitCount(alarm2Setting) < 7 ? 1 : 2;
        updateAlarm2Text();

        mediaTypeLayout = (LinearLayout) findViewById(IdRes.playback_layout_media_type);
        mediaTypeLayout.setOnClickListener(clickListener);

        mediaTypeValue = findViewById(IdRes.playback_media_type_value);
        mediaType = app.playbackMediaType;
        updateMediaTypeText();

        streamTypeLayout = (LinearLayout) findViewById(IdRes.playback_layout_stream_type);
        streamTypeLayout.setOnClickListener(clickListener);

        streamTypeValue = findViewById(IdRes.playback_stream_type_value);
        streamType = app.playbackStreamType;
        updateStreamTypeText();

        memoryTypeLayout = findViewById(IdRes.playback_layout_memory_type);
        memoryTypeLayout.setOnClickListener(clickListener);

        memoryTypeValue = findViewById(IdRes.playback_memory_type_value);
        memoryType = app.playbackMemoryType;

        updateMemoryTypeText();

        dateLayout = findViewById(IdRes.playback_layout_date);
        dateLayout.setOnClickListener(clickListener);

        dateValue = findViewById(IdRes.playback_date_value);

        // In onCreate the date row is set to today's date. Unlike the begin and end times, it is
        // not read from the app's stored settings.
        date = null;
        app.getClass();
        date = Calendar.getInstance();
        dateValue.setText(BitmapLoader.formatDate(date.getTime()));

        beginTimeLayout = findViewById(IdRes.playback_layout_begin_time);
        beginTimeLayout.setOnClickListener(clickListener);

        beginTimeValue = findViewById(IdRes.playback_begin_time_value);
        // When the app holds a value, beginTime is the app's own Calendar object, so changing it
        // here also changes app.playbackBeginTime. The default built below is not stored back into
        // the app.
        beginTime = app.playbackBeginTime;
        if (beginTime == null) {
            // The default begin time is today at 00:00:00.
            beginTime = Calendar.getInstance();
            beginTime.set(Calendar.HOUR_OF_DAY, 0);
            beginTime.set(Calendar.MINUTE, 0);
            beginTime.set(Calendar.SECOND, 0);
        }
        beginTimeValue.setText(BitmapLoader.formatTime(beginTime.getTime()));

        endTimeLayout = findViewById(IdRes.playback_layout_end_time);
        endTimeLayout.setOnClickListener(clickListener);

        endTimeValue = findViewById(IdRes.playback_end_time_value);

        endTime = app.playbackEndTime;
        if (endTime == null) {
            // The default end time is today at 23:59:59, so with no stored times the range covers
            // the whole current day.
            endTime = Calendar.getInstance();
            endTime.set(Calendar.HOUR_OF_DAY, 23);
            endTime.set(Calendar.MINUTE, 59);
            endTime.set(Calendar.SECOND, 59);
        }
        endTimeValue.setText(BitmapLoader.formatTime(endTime.getTime()));

        searchLayout = findViewById(IdRes.playback_lySearch);
        searchLayout.setOnClickListener(clickListener);
    }

    @Override
    public final void onResume() {

        // Visibility is decided here, not in onCreate, so it is recomputed each time the screen
        // returns. If devIdno is null or no vehicle matches, the rows keep whatever visibility
        // they already had.
        if (devIdno != null) {
            VehicleInfo vehicleInfo = app.findVehicle(devIdno);

            if (vehicleInfo != null) {
                // The null check comes first because comparing with 3 unboxes the value. Only
                // factory type 3 together with locationType 1 shows the media, stream, memory and
                // alarm rows; every other combination shows just the file type row.
                if (vehicleInfo.getFactoryDevType() != null && vehicleInfo.getFactoryDevType() == 3 && locationType == 1) {
                    mediaTypeLayout.setVisibility(View.VISIBLE);
                    streamTypeLayout.setVisibility(View.VISIBLE);
                    memoryTypeLayout.setVisibility(View.VISIBLE);
                    alarm1Layout.setVisibility(View.VISIBLE);
                    alarm2Layout.setVisibility(View.VISIBLE);
                    fileTypeLayout.setVisibility(View.GONE);
                } else {
                    mediaTypeLayout.setVisibility(View.GONE);
                    streamTypeLayout.setVisibility(View.GONE);
                    memoryTypeLayout.setVisibility(View.GONE);
                    alarm1Layout.setVisibility(View.GONE);
                    alarm2Layout.setVisibility(View.GONE);
                    fileTypeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onResume();
    }

    @Override
    public final void onActivityResult(int i, int j, Intent intent) {

        // Only RESULT_OK is handled, and the request code is ignored. The new devIdno is read from
        // the extras, so they must be present; the stored search key is emptied and the channel is
        // checked again. The platform calls onResume after this method, so row visibility follows
        // the new device.
        switch (j) {
            case Activity.RESULT_OK:
                devIdno = intent.getExtras().getString("devIdno");
                app.playbackSearchKey = "";
                validateChannel();
                break;
        }
    }

    /**
     * Any alarm1Type other than 0 or 1 shows the select-all label.
     */
    public final void updateAlarm1Text() {

        if (alarm1Type == 0) {
            alarm1Value.setText(getString(StringIds.playback_alarm_no_select));
        } else if (alarm1Type == 1) {
            alarm1Value
                    .setText(getString(StringIds.playback_alarm_select_part));
        } else {
            alarm1Value.setText(getString(StringIds.playback_alarm_select_all));
        }
    }

    public final void updateAlarm2Text() {

        if (alarm2Type == 0) {
            alarm2Value.setText(getString(StringIds.playback_alarm_no_select));
        } else if (alarm2Type == 1) {
            alarm2Value
                    .setText(getString(StringIds.playback_alarm_select_part));
        } else {
            alarm2Value.setText(getString(StringIds.playback_alarm_select_all));
        }
    }

    /**
     * A value of 99 shows the all-channels label. Otherwise the vehicle supplies the channel's
     * name, and with no matching vehicle the label is left empty.
     */
    public final void updateChannelText() {

        if (channelIndex == 99) {
            channelValue.setText(StringIds.playback_channel_all);

        } else {

            VehicleInfo vehicleInfo = app.findVehicle(devIdno);

            if (vehicleInfo != null) {
                channelValue.setText(vehicleInfo.getChannelName(channelIndex));
            } else {
                channelValue.setText("");
            }
        }
    }

    /**
     * 0, 1 and 2 map to the first three media labels; any other value, including a negative one,
     * falls through to the fourth.
     */
    public final void updateMediaTypeText() {
        if (mediaType == 0) {
            mediaTypeValue.setText(StringIds.playback_media_type_content_1);
        } else if (mediaType == 1) {
            mediaTypeValue.setText(StringIds.playback_media_type_content_2);
        } else if (mediaType == 2) {
            mediaTypeValue.setText(StringIds.playback_media_type_content_3);
        } else {
            mediaTypeValue.setText(StringIds.playback_media_type_content_4);
        }
    }

    /**
     * The order is reversed: 1 gives the second stream label and 0 the first. Any other value
     * shows the all-files label.
     */
    public final void updateStreamTypeText() {
        if (streamType == 1) {
            streamTypeValue.setText(StringIds.playback_stream_type_content_2);
        } else if (streamType == 0) {
            streamTypeValue.setText(StringIds.playback_stream_type_content_1);
        } else {
            streamTypeValue.setText(StringIds.playback_file_all);
        }
    }

    /**
     * 1 and 2 choose the two memory labels; 0 or any other value shows the all-files label.
     */
    public final void updateMemoryTypeText() {
        if (memoryType == 1) {
            memoryTypeValue.setText(StringIds.playback_memory_type_content_1);
        } else if (memoryType == 2) {
            memoryTypeValue.setText(StringIds.playback_memory_type_content_2);
        } else {
            memoryTypeValue.setText(StringIds.playback_file_all);
        }
    }

    /**
     * Keeps channelIndex valid for the current device, then refreshes its label. For example,
     * index 3 stays on a 4-channel device but becomes 99 on a 2-channel one. With no matching
     * vehicle the index is forced to 99.
     */
    public final void validateChannel() {

        VehicleInfo vehicle = app.findVehicle(devIdno);

        if (vehicle != null) {
            if (channelIndex != 99 && channelIndex >= vehicle.getChnCount()) {
                channelIndex = 99;
            }
        } else {
            channelIndex = 99;
        }
        updateChannelText();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
