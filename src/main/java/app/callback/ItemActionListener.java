package app.callback;

import android.os.Bundle;
import android.os.Message;

import app.webmap.VehicleListener;
import app.webmap.VehicleMapBridge;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;

/**
 * What the monitor screen hears from its web map: a tapped vehicle marker goes to the screen's
 * handler as message 14 (vehicle IDNO under "onClickVehiIdno"), which selects that vehicle and
 * shows its panel; once the map has loaded it starts at the centre and zoom last left and shows
 * the vehicles.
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

    /**
     * The page takes commands now (trafficOn): the saved map display is applied, every vehicle
     * with a position is placed (up to app.mapDevCount, cached as onResume's reload does not),
     * and from then on the markers are drawn (satelliteOn), so the selected vehicle is shown.
     */
    @Override
    public void onMapReady() {
        GViewerApp app = activity.app;
        VehicleMapBridge bridge = activity.mapBridge;
        if (app.zoomLevel > 0) {
            bridge.setCenter2(app.centerLng, app.centerLat, app.zoomLevel);
        }
        activity.trafficOn = true;
        bridge.setSatelliteActive(app.menuView);
        bridge.setRoadActive(app.menuPopup);
        bridge.set3DMap(app.menuShown);
        if (app.backIcon) {
            bridge.openMarkClusterEx(app.markerClusterLevel);
        }
        activity.updateVehicleIconSize();
        int count = 0;
        for (VehicleInfo vehicle : activity.vehicleList) {
            if (count < app.mapDevCount && vehicle.isGpsValid()) {
                activity.addVehicleMarker(vehicle, true);
                count++;
            }
        }
        bridge.batchInsertVehicle2();
        activity.satelliteOn = true;
        activity.updateDeviceCounts(true);
        if (activity.selectedIndex != -1) {
            activity.onDeviceChanged();
        }
    }
}
