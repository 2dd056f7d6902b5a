package net.renvonia.cmsv7.view.Monitor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Locale;

import app.ui.ScreenClickListener;
import app.monitor.ui.AddressResponseListener;
import http.HttpRequest;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.StandardDeviceInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import res.R;

/**
 * A vehicle's details from what the app already holds (extra "velIdno"): company, devices,
 * driver, last GPS time and position, and the address of that position from the reverse
 * geocoder of the chosen map (AddressResponseListener): Baidu for Baidu maps, else Bing. The
 * geocoder's address is a setting ("baidu_geocode_url", "bing_geocode_url"), by default the
 * geocode/ path of the app's server.
 */
public class VehiDetailActivityNew extends Activity {
    public static int tabIndex = 0;

    public GViewerApp app;
    public VehicleInfo vehicle;
    public TextView addressText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehi_detail_new);
        app = (GViewerApp) getApplication();
        findViewById(R.id.vehi_new_back).setOnClickListener(new ScreenClickListener(this, 20));
        addressText = (TextView) findViewById(R.id.vehi_new_address);
        vehicle = app.findVehicle(getIntent().getStringExtra("velIdno"));
        if (vehicle == null) {
            return;
        }
        ((TextView) findViewById(R.id.vehi_new_title)).setText(vehicle.getVehiName(app.openAbbr));
        ((TextView) findViewById(R.id.vehi_new_company)).setText(vehicle.getPname());
        StringBuilder devices = new StringBuilder();
        for (StandardDeviceInfo device : vehicle.getLstDevice()) {
            devices.append(devices.length() > 0 ? "\n" : "").append(device.getDevIDNO());
        }
        ((TextView) findViewById(R.id.vehi_new_devices)).setText(devices);
        ((TextView) findViewById(R.id.vehi_new_driver)).setText(vehicle.getDriverNameEx());
        ((TextView) findViewById(R.id.vehi_new_driver_phone)).setText(vehicle.getDriverPhone());
        DeviceStatusInfo status = vehicle.getStatus();
        if (status == null || !vehicle.isGpsValid()) {
            return;
        }
        double lat = status.getWeiDu() / 1000000.0;
        double lng = status.getJingDu() / 1000000.0;
        ((TextView) findViewById(R.id.vehi_new_gps_time)).setText(status.getGpsTime());
        ((TextView) findViewById(R.id.vehi_new_position)).setText(String.format(Locale.ENGLISH, "%.6f,%.6f", lat, lng));
        requestAddress(lat, lng);
    }

    /** Asks the map's reverse geocoder for the address of lat/lng. */
    void requestAddress(double lat, double lng) {
        SharedPreferences prefs = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        String point = String.format(Locale.ENGLISH, "%.6f,%.6f", lat, lng);
        String url;
        if (app.isBaiduMap()) {
            url = prefs.getString("baidu_geocode_url", app.serverUrl + "geocode/")
                    + "?output=json&coordtype=wgs84ll&ak=" + app.baiduKey + "&location=" + point;
        } else {
            url = prefs.getString("bing_geocode_url", app.serverUrl + "geocode/") + point + "?key=" + app.bingKey;
        }
        HttpRequest.request(url, null, new AddressResponseListener(this));
    }

    public void showAddress(String address) {
        addressText.setText(address);
    }
}
