/*
 * Binds each DevListBean in deviceList to a dev_list_item row. The row's icon comes from the
 * bean's status through statusIcon. Its name comes from the app's VehicleInfo when one is found,
 * else from the raw vehicle id. An info line is assembled by append from whichever extras
 * DevListParamActivity.isShown enables in the preferences. Durations go through duration, which
 * hands localized unit labels to BitmapLoader.formatDuration. Row taps go to itemClickListener,
 * set by setOnItemClickListener, with the holder's position at tap time.
 */
package adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.listing.OnItemClickListener;
import common.BitmapLoader;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.DeviceListActivity;
import net.renvonia.cmsv7.view.Monitor.DevListParamActivity;
import res.DrawableIds;
import res.R;
import res.StringIds;
import vehicle.VehicleIcons;

/**
 * Vehicle rows of DeviceListActivity: status icon, name, and the extra values chosen on
 * DevListParamActivity (2 speed, 3 parking or offline time, 4 company, 5 device numbers).
 */
public final class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {

    public final DeviceListActivity activity;
    public final GViewerApp app;
    /**
     * The rows shown, in order. getItemCount treats a null list as zero rows.
     */
    public List<DevListBean> deviceList = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public DeviceListAdapter(DeviceListActivity activity, GViewerApp app) {
        this.activity = activity;
        this.app = app;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.dev_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        DevListBean bean = deviceList.get(position);
        // vehicle is null when the app holds no VehicleInfo for this id. The name then falls back
        // to the id, and the company and device-number extras are skipped.
        VehicleInfo vehicle = app.findVehicle(bean.getVelId());
        holder.icon.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(statusIcon(bean.getStatus()));
        holder.name.setText(vehicle == null ? bean.getVelId() : vehicle.getVehiName(app.openAbbr));

        // Read on every bind, so a choice saved on DevListParamActivity takes effect the next time
        // a row is bound.
        SharedPreferences prefs = activity.getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        StringBuilder info = new StringBuilder();
        // Speed is shown only for online vehicles; an offline one gets no speed even when option 2
        // is on.
        if (DevListParamActivity.isShown(prefs, 2) && bean.isOnline()) {
            append(info, VehicleIcons.formatSpeed(app, bean.getnSpeed()));
        }
        if (DevListParamActivity.isShown(prefs, 3)) {
            // An offline vehicle with a positive offline time shows that. Otherwise a positive
            // parking time is shown. For example, an online bean with mParkTime 120 gets the
            // parking label followed by duration(120), and an offline bean with offline time 0
            // also falls through to the parking branch.
            if (!bean.isOnline() && bean.getnOfflineTime() > 0) {
                append(info, activity.getString(R.string.devlist_offline_time) + duration(bean.getnOfflineTime()));
            } else if (bean.getmParkTime() > 0) {
                append(info, activity.getString(StringIds.parking_duration) + duration(bean.getmParkTime()));
            }
        }
        // A null company name is skipped so that no empty part is added.
        if (vehicle != null && DevListParamActivity.isShown(prefs, 4) && vehicle.getPname() != null) {
            append(info, vehicle.getPname());
        }
        if (vehicle != null && DevListParamActivity.isShown(prefs, 5)) {
            append(info, vehicle.getDevIdnos());
        }
        holder.info.setText(info);
        // With no extras enabled or applicable, the info view is GONE and the row collapses to the
        // icon and name.
        holder.info.setVisibility(info.length() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the index follows moves since the
                    // bind. During removal it can be RecyclerView.NO_POSITION.
                    itemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList == null ? 0 : deviceList.size();
    }

    /** Status types of VehicleIcons: 0 offline, 2 parked, 5 alarm, the others online. */
    static int statusIcon(int status) {
        switch (status) {
            case 0:
                return DrawableIds.vehicle_offline;
            case 2:
                return DrawableIds.vehicle_parking;
            case 5:
                return DrawableIds.vehicle_alarm;
            // Any status other than 0, 2 or 5 lands here; for example, status 1 or 3 shows the
            // online icon.
            default:
                return DrawableIds.vehicle_online;
        }
    }

    /**
     * Turns seconds into text using the short day, hour and minute labels and the second label.
     * How the units are split is decided by BitmapLoader.formatDuration.
     */
    String duration(int seconds) {
        return BitmapLoader.formatDuration(seconds, activity.getString(StringIds.short_day_ex),
                activity.getString(StringIds.short_hour_ex), activity.getString(StringIds.short_minute_ex),
                activity.getString(StringIds.second));
    }

    /**
     * Joins parts with two spaces and puts none before the first, so appending "a" then "b" gives
     * "a  b".
     */
    static void append(StringBuilder text, String part) {
        if (text.length() > 0) {
            text.append("  ");
        }
        text.append(part);
    }

    /**
     * Looks up the row's three views once per inflated row, so each bind only fills them.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView info;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.dev_list_item_icon);
            name = (TextView) view.findViewById(R.id.dev_list_item_name);
            info = (TextView) view.findViewById(R.id.dev_list_item_info);
        }
    }
}
