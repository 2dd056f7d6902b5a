/*
 * Forwards toolbar refresh and map-ready events to the preview activity; vehicle updates and
 * progress reports are ignored.
 */
package app.listeners;

import app.monitor.ui.VoidCallback;
import app.webmap.VehicleListener;

import net.renvonia.cmsv7.view.PreviewActivityBefore;

public final class PreviewCallbacks implements VehicleListener, VoidCallback {

    public final PreviewActivityBefore activity;

    public PreviewCallbacks(PreviewActivityBefore activity) {
        this.activity = activity;
    }

    @Override
    public void perform() {
        activity.updateToolbarIcons();
    }

    @Override
    public void onVehicleUpdate(String vehiIdno){ }

    @Override
    public void onProgress(Integer curLen, Integer totalLen, Integer clientSeq){ }

    @Override
    public void onMapReady() {
        // Restores the app's saved map center and zoom only once a zoom level above 0 has been
        // stored.
        if (activity.app.zoomLevel > 0) {
            activity.webViewController.setCenter2(activity.app.centerLng, activity.app.centerLat, activity.app.zoomLevel);
        }

        if(activity.vehicle.isOnline()&&activity.vehicle.isGpsValid()){//位置在地图上显示
            activity.updateVehicleOnMap(activity.vehicle, false);
        }
        // The device status refresh runs even when the vehicle is not drawn on the map.
        activity.updateDeviceStatus(false, true);
    }
}
