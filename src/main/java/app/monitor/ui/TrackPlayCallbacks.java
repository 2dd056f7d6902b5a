/*
 * Routes track-playback UI events into the shared TrackPlayMPActivity, writing straight into its
 * public fields: date-dialog buttons, tab taps, mile-type list clicks and restoring the map view.
 * Only onDatePicked looks at kind; every other callback behaves the same for every instance.
 */
package app.monitor.ui;

import android.util.Log;
import android.view.View;

import java.util.Date;

import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;

import app.event.ListChangeListener;
import app.listing.OnItemClickListener;
import app.listing.TrackParkClickListener;
import app.picker.DateSetListener;
import app.util.FormatUtils;
import app.webmap.VehicleListener;

public final class TrackPlayCallbacks implements DateSetListener, ListChangeListener, TrackParkClickListener, VehicleListener, OnItemClickListener {
    // selects which date dialog button this instance serves
    public final int kind;
    public final TrackPlayMPActivity activity;

    public TrackPlayCallbacks(TrackPlayMPActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onDatePicked(Date date) {
        // Kinds 0 and 2 are the positive buttons of the start and end dialogs and copy the picked
        // date into the calendar and its label. Kind 1 and any other value (5 is passed for the
        // start dialog) only dismiss the end or start dialog.
        switch (kind) {
            case 0 -> {
                activity.startCalendar.setTime(date);
                activity.startText.setText(FormatUtils.formatDateTime(date));
            }
            case 1 -> activity.endDatePicker.dismiss();
            case 2 -> {
                // 添加选中的时间
                activity.endCalendar.setTime(date);
                activity.endText.setText(FormatUtils.formatDateTime(date));
            }
            default -> activity.startDatePicker.dismiss();
        }
    }

    @Override
    public void onTextReceived(String text) {

    }

    @Override
    public void onTabReselected(int position) {
        Log.d("TrackPlayActivity11", "onTabReselect: " + position);
        // Reselecting the current tab toggles the track bar, so a second tap hides it and a third
        // shows it again.
        if (activity.trackBar.isShown()) {
            activity.trackBar.setVisibility(View.GONE);
        } else {
            activity.trackBar.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onItemClick(int position, View v) {
        // Ignores kind; position indexes activity.mileTypes, so it must lie within that list, and
        // the popup closes after each pick.
        activity.mileTypeIndex = position;
        activity.mileTypeText.setText(activity.mileTypes.get(position).getName());
        activity.sortPopup.dismiss();
    }

    @Override
    public void onTimeValuesPicked(Integer year, Integer month, Integer day) {
    }

    @Override
    public void applyTrackSettings() {

        activity.trackPlayer.reset();
        // 默认不自动居中
        activity.trackPlayer.setAutoCenter(false);


        // 恢复上次地图中心位置和缩放级别
        activity.trackPlayer.setMapType(activity.app.mapType);
        activity.trackPlayer.setRotation(activity.app.mapRotation);
        // A saved zoom of zero or less means no view to restore, so the player keeps the state it
        // had after reset.
        if (activity.app.zoomLevel > 0) {
            activity.trackPlayer.moveTo(
                    activity.app.centerLat,
                    activity.app.centerLng,
                    activity.app.zoomLevel
            );
        }
    }

    @Override
    public void onTabSelected(int position) {
        if (!activity.trackBar.isShown()) {
            activity.trackBar.setVisibility(View.VISIBLE);
        }
    }
}
