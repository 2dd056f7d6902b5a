package app.webmap;

import android.webkit.JavascriptInterface;

/**
 * The object the map page calls (window.androidMap): a tap on a vehicle marker and the map view
 * the user moved to. Calls come on the page's thread and are passed on on the main thread.
 */
public final class JsInterface {
    public final MapCallback owner;
    public final VehicleMapBridge bridge;

    public JsInterface(MapCallback owner, VehicleMapBridge bridge) {
        this.owner = owner;
        this.bridge = bridge;
    }

    @JavascriptInterface
    public String getInterface() {
        return "androidMap";
    }

    /** A vehicle marker was tapped. */
    @JavascriptInterface
    public void onClickVehicle(final String vehiIdno) {
        bridge.updateTask.post(() -> bridge.listener.onVehicleUpdate(vehiIdno));
    }

    /** The map now shows this centre and zoom; screens opened later start from it. */
    @JavascriptInterface
    public void onMapMoved(String jingDu, String weiDu, int zoom) {
        bridge.updateTask.post(() -> {
            bridge.app.centerLng = jingDu;
            bridge.app.centerLat = weiDu;
            bridge.app.zoomLevel = zoom;
        });
    }
}
