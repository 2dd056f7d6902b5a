package app.callback;

import android.os.Bundle;
import android.os.Message;

import app.webmap.VehicleListener;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;

/**
 * What the monitor screen hears from its web map: a tapped vehicle marker goes to the screen's
 * handler as message 14 (vehicle IDNO under "onClickVehiIdno"), which selects that vehicle and
 * shows its panel; once the map has loaded it starts at the centre and zoom last left.
 */
public final class ItemActionListener implements VehicleListener {
    public final MonitorActivityBaseWeb activity;

    public ItemActionListener(MonitorActivityBaseWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onVehicleUpdate(String vehiIdno) {
        Message msg = new Message();
        msg.what = 14;
        Bundle data = new Bundle();
        data.putString("onClickVehiIdno", vehiIdno);
        msg.setData(data);
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onProgress(Integer curLen, Integer totalLen, Integer clientSeq) {
    }

    @Override
    public void onMapReady() {
        GViewerApp app = activity.app;
        if (app.zoomLevel > 0) {
            activity.mapBridge.setCenter2(app.centerLng, app.centerLat, app.zoomLevel);
        }
    }
}
