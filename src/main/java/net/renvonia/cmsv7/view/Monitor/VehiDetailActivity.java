package net.renvonia.cmsv7.view.Monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.lee.wheel.widget.a_2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.monitor.ui.VehiDetailActivityHolder;
import app.monitor.ui.VehiDetailClickListener;
import http.HttpRequest;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.VehiDetailSaveBean;
import res.R;

/**
 * A vehicle's details (extra "velIdno"): plate colour, type, icon, service and install dates,
 * approved load, contacts, speed limit and its devices with serial and SIM numbers, asked from the
 * server (StandardApiAction_getVehicleInfo.action) and filled in by ActivityUiRunnable 8. The
 * values shown are kept (detailManager) for the edit screen, which the edit button opens. The
 * title opens the vehicle's state and address (VehiDetailActivityNew).
 */
public class VehiDetailActivity extends Activity {
    public static final Logger logger = LoggerFactory.getLogger();
    static final int[] PLATE_COLORS = {1, 2, 3, 4, 5, 9};
    static final int[] PLATE_COLOR_NAMES = {R.string.plate_color_blue, R.string.plate_color_yellow, R.string.plate_color_black,
            R.string.plate_color_white, R.string.plate_color_green, R.string.plate_color_other};
    static final int[] VEHICLE_TYPES = {1, 2, 3, 4, 5};
    static final int[] VEHICLE_TYPE_NAMES = {R.string.vehicle_type_car, R.string.vehicle_type_bus, R.string.vehicle_type_truck,
            R.string.vehicle_type_trailer, R.string.vehicle_type_special};
    static final int[] ICONS = {1, 2, 3, 4, 5};
    static final int[] ICON_NAMES = {R.string.vehicle_type_car, R.string.vehicle_type_bus, R.string.vehicle_type_truck,
            R.string.vehicle_icon_taxi, R.string.vehicle_icon_motorbike};

    public GViewerApp app;
    public String vehiIdno;
    public VehiDetailSaveBean detailSave = new VehiDetailSaveBean();
    public DetailManager detailManager;

    /** Keeps the details last shown for each vehicle, for the edit screen. */
    public static final class DetailManager {
        static final Map<String, VehiDetailSaveBean> details = new ConcurrentHashMap<String, VehiDetailSaveBean>();
        final String vehiIdno;

        DetailManager(String vehiIdno) {
            this.vehiIdno = vehiIdno;
        }

        public void saveVehiDetail(VehiDetailSaveBean bean) {
            details.put(vehiIdno, bean);
        }

        public static VehiDetailSaveBean getVehiDetail(String vehiIdno) {
            VehiDetailSaveBean bean = details.get(vehiIdno);
            return bean != null ? bean : new VehiDetailSaveBean();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehi_detail);
        app = (GViewerApp) getApplication();
        vehiIdno = getIntent().getStringExtra("velIdno");
        detailManager = new DetailManager(vehiIdno);
        ((TextView) findViewById(R.id.vehi_detail_title)).setText(vehiIdno);
        findViewById(R.id.vehi_detail_edit).setOnClickListener(new VehiDetailClickListener(this, 0));
        findViewById(R.id.vehi_detail_back).setOnClickListener(new VehiDetailClickListener(this, 1));
        findViewById(R.id.vehi_detail_title).setOnClickListener(v -> startActivity(new Intent(this, VehiDetailActivityNew.class).putExtra("velIdno", vehiIdno)));
        loadDetail();
    }

    /** Asks the server for the vehicle's details; the reply fills the screen. */
    public final void loadDetail() {
        detailSave = new VehiDetailSaveBean();
        HttpRequest.request(app.serverUrl + "StandardApiAction_getVehicleInfo.action?jsession=" + app.jsession + "&vehiIdno="
                + URLEncoder.encode(vehiIdno), null, new VehiDetailActivityHolder(this));
    }

    /** Back from the edit screen: the saved values are shown as the server now has them. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            app.vehicleEditing = false;
            loadDetail();
        }
    }

    public static DetailManager getDetailManager(VehiDetailActivity activity) {
        return activity.detailManager;
    }

    public static VehiDetailSaveBean getDetailSave(VehiDetailActivity activity) {
        return activity.detailSave;
    }

    public static String getPlateColorName(VehiDetailActivity activity, Integer plateColor) {
        return nameOf(activity, PLATE_COLORS, PLATE_COLOR_NAMES, plateColor);
    }

    public static String getVehicleTypeName(VehiDetailActivity activity, Integer vehicleType) {
        return nameOf(activity, VEHICLE_TYPES, VEHICLE_TYPE_NAMES, vehicleType);
    }

    public static void setVehicleIcon(VehiDetailActivity activity, int icon) {
        ((TextView) activity.findViewById(R.id.vehi_detail_icon_value)).setText(nameOf(activity, ICONS, ICON_NAMES, icon));
    }

    static String nameOf(Context context, int[] values, int[] names, Integer value) {
        for (int i = 0; i < values.length; i++) {
            if (value != null && values[i] == value) {
                return context.getString(names[i]);
            }
        }
        return "";
    }

    /** The wheel items (value, name) of plate colours, vehicle types or icons. */
    public static List<a_2> items(Context context, int[] values, int[] names) {
        List<a_2> items = new ArrayList<a_2>();
        for (int i = 0; i < values.length; i++) {
            a_2 item = new a_2();
            item.a = values[i];
            item.b = context.getString(names[i]);
            items.add(item);
        }
        return items;
    }
}
