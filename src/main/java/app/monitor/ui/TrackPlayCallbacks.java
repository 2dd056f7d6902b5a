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

import com.flyco.tablayout.listener.OnTabSelectListener;
import app.listing.OnItemClickListener;
import app.listing.TrackParkClickListener;
import app.picker.DateSetListener;
import app.util.FormatUtils;
import app.webmap.VehicleListener;

public final class TrackPlayCallbacks implements DateSetListener, OnTabSelectListener, TrackParkClickListener, VehicleListener, OnItemClickListener {
    // selects which date dialog button this instance serves
    public final int kind;
    public final TrackPlayMPActivity activity;

    public TrackPlayCallbacks(TrackPlayMPActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onDateSet(Date date) {
        // Kinds 0 and 2 are the positive buttons of the start and end dialogs and copy the picked
        // date into the calendar and its label. Kind 1 and any other value (5 is passed for the
        // start dialog) only dismiss the end or start dialog.
        switch (kind) {
            case 0 -> {
                activity.beginCalendar.setTime(date);
                activity.beginTimeText.setText(FormatUtils.formatDateTime(date));
            }
            case 1 -> activity.endTimePicker.dismiss();
            case 2 -> {
                // 添加选中的时间
                activity.endCalendar.setTime(date);
                activity.endTimeText.setText(FormatUtils.formatDateTime(date));
            }
            default -> activity.beginTimePicker.dismiss();
        }
    }

    @Override
    public void onVehicleUpdate(String text) {

    }

    @Override
    public void onTabReselect(int position) {
        Log.d("TrackPlayActivity11", "onTabReselect: " + position);
        // Reselecting the current tab toggles the track bar, so a second tap hides it and a third
        // shows it again.
        if (activity.controlLayout.isShown()) {
            activity.controlLayout.setVisibility(View.GONE);
        } else {
            activity.controlLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onItemClick(int position, View v) {
        // Ignores kind; position indexes activity.mileTypes, so it must lie within that list, and
        // the popup closes after each pick.
        activity.mileType = position;
        activity.lineSettingText.setText(activity.mileTypes.get(position).getName());
        activity.mileTypePopup.dismiss();
    }

    @Override
    public void onProgress(Integer year, Integer month, Integer day) {
    }

    @Override
    public void onMapReady() {

        // 恢复上次地图中心位置和缩放级别
        // A saved zoom of zero or less means no view to restore, so the player keeps the state it
        // had after reset.
        if (activity.app.zoomLevel > 0) {
            activity.mapBridge.setCenter2(
                    activity.app.centerLng,
                    activity.app.centerLat,
                    activity.app.zoomLevel
            );
        }
    }

    @Override
    public void onTabSelect(int position) {
        if (!activity.controlLayout.isShown()) {
            activity.controlLayout.setVisibility(View.VISIBLE);
        }
    }
}
