package pages;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.ScreenClickListener;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.listing.AlarmAdapter;
import listener.ItemActionListener;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.PushAlarmVehicleInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Alarm.AlarmOneDetailActivity;
import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;
import res.R;
import util.ToastUtils;

/**
 * A list of the stored alarms (alarm_log). Without the argument "vehiIdno" it shows one row per
 * vehicle: its latest alarm and how many of its alarms are unread. With it, the alarms of that
 * vehicle, which count as read once shown. A row's first button opens the vehicle's alarms, or the
 * alarm's detail page; the second its live video, the third its track. The delete-all button
 * (ScreenClickListener kind 9) deletes the listed alarms; on the per-vehicle list the tab's own
 * button does.
 */
public class PushAlarmFragment extends Fragment {
    public GViewerApp app;
    public String vehiIdno;
    public View deleteAllButton;
    public AlarmAdapter adapter;
    /** The rows, PushAlarmVehicleInfo. */
    public final ArrayList alarms = new ArrayList();
    /** Each row's alarm as the pushed JSON text (the alarm_log columns carry the same names). */
    public final ArrayList<String> messages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.push_alarm_fragment, container, false);
        app = (GViewerApp) getActivity().getApplication();
        vehiIdno = getArguments() == null ? null : getArguments().getString("vehiIdno");
        deleteAllButton = view.findViewById(R.id.btn_push_alarm_delete_all);
        deleteAllButton.setVisibility(vehiIdno == null ? View.GONE : View.VISIBLE);
        deleteAllButton.setOnClickListener(new ScreenClickListener(this, 9));
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_push_alarm);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AlarmAdapter(getActivity(), alarms, app);
        adapter.hideFooter = true;
        adapter.setOnItemClickListener(new ItemActionListener(this, 30));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAlarms();
        if (vehiIdno != null && app.database != null) {
            app.database.execSQL("UPDATE alarm_log SET isRead = 1 WHERE VehiIDNO = ?", new Object[]{vehiIdno});
            updateBadge();
        }
    }

    /** Reads the rows from alarm_log, newest first. */
    public final void loadAlarms() {
        alarms.clear();
        messages.clear();
        SQLiteDatabase db = app.database;
        if (db != null) {
            Cursor cursor = vehiIdno == null ? db.rawQuery("SELECT * FROM alarm_log ORDER BY id DESC", null)
                    : db.rawQuery("SELECT * FROM alarm_log WHERE VehiIDNO = ? ORDER BY id DESC", new String[]{vehiIdno});
            HashMap<String, PushAlarmVehicleInfo> byVehicle = new HashMap<>();
            while (cursor.moveToNext()) {
                boolean unread = cursor.getInt(cursor.getColumnIndex("isRead")) == 0;
                String vehicle = cursor.getString(cursor.getColumnIndex("VehiIDNO"));
                PushAlarmVehicleInfo info = vehiIdno == null ? byVehicle.get(vehicle) : null;
                if (info != null) {
                    // An older alarm of a vehicle already listed only adds to its unread count.
                    if (unread) {
                        info.setReadArmNum(info.getReadArmNum() + 1);
                        info.setbIsRead(false);
                    }
                    continue;
                }
                info = new PushAlarmVehicleInfo();
                info.setVehiIDNO(vehicle);
                int driverId = cursor.getInt(cursor.getColumnIndex("DriverId"));
                info.setDirverId(driverId == 0 ? null : driverId);
                info.setAlarmTypeStr(cursor.getString(cursor.getColumnIndex("ArmTypeStr")));
                info.setAlarmStatus(cursor.getString(cursor.getColumnIndex("ArmStatus")));
                info.setArmPostion(cursor.getString(cursor.getColumnIndex("ArmPos")));
                info.setTime(cursor.getString(cursor.getColumnIndex("ArmTime")));
                info.setSpecialType(cursor.getInt(cursor.getColumnIndex("specialType")));
                info.setbIsRead(!unread);
                info.setReadArmNum(unread ? 1 : 0);
                byVehicle.put(vehicle, info);
                alarms.add(info);
                messages.add(rowJson(cursor));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    static String rowJson(Cursor cursor) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                    json.put(cursor.getColumnName(i), cursor.getLong(i));
                } else {
                    json.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Deletes the listed alarms (every alarm on the per-vehicle list). */
    public final void deleteAlarms() {
        if (app.database == null) {
            return;
        }
        if (vehiIdno == null) {
            app.database.delete("alarm_log", null, null);
        } else {
            app.database.delete("alarm_log", "VehiIDNO = ?", new String[]{vehiIdno});
        }
        loadAlarms();
        updateBadge();
    }

    /** The tab's badge shows the alarms still unread. */
    public final void updateBadge() {
        Cursor cursor = app.database.rawQuery("SELECT COUNT(*) FROM alarm_log WHERE isRead = 0", null);
        app.unreadAlarmCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_READ");
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("push_alarm_num", app.unreadAlarmCount);
        getActivity().sendBroadcast(intent);
    }

    /** One of a row's three buttons (AlarmAdapter, through ItemActionListener kind 30). */
    public final void onAlarmAction(View view, int index) {
        PushAlarmVehicleInfo info = (PushAlarmVehicleInfo) alarms.get(index);
        if (view.getId() == R.id.iv_alarm_item_action1) {
            if (vehiIdno == null) {
                Intent intent = new Intent(getActivity(), AlarmOneDetailActivity.class);
                intent.putExtra("vehiIdno", info.getVehiIDNO());
                startActivity(intent);
            } else {
                // The main screen opens the alarm's detail page.
                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW");
                intent.setPackage(getActivity().getPackageName());
                intent.putExtra("push_alarm_key_message", messages.get(index));
                getActivity().sendBroadcast(intent);
            }
            return;
        }
        VehicleInfo vehicle = app.findVehicle(info.getVehiIDNO());
        if (vehicle == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("velIdno", vehicle.getVehiIDNO());
        if (view.getId() == R.id.iv_alarm_item_action2) {
            if (vehicle.getVideoDevIdno().isEmpty()) {
                ToastUtils.show(getActivity(), getString(R.string.no_video_dev));
                return;
            }
            intent.setClass(getActivity(), PreviewActivityBase.class);
            intent.putExtra("devIdno", vehicle.getVideoDevIdno());
        } else {
            intent.setClass(getActivity(), TrackPlayMPActivity.class);
        }
        startActivity(intent);
    }
}
