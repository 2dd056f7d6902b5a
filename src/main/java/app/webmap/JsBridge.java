package app.webmap;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.monitor.ui.CenterResponseCallback;
import http.HttpRequest;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;

/**
 * Takes the answer of the map page's getCenter() ({"lng","lat","zoom"}) on the monitor screen:
 * the centre and zoom become the app's saved map view and are stored on the server as the
 * user's map centre; CenterResponseCallback reports the outcome.
 */
public final class JsBridge implements ValueCallback<String> {
    public final VehicleMapBridge bridge;

    public JsBridge(VehicleMapBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onReceiveValue(String value) {
        MonitorActivityBaseWeb activity = (MonitorActivityBaseWeb) bridge.activity;
        CenterResponseCallback callback = new CenterResponseCallback(activity);
        JSONObject center;
        try {
            center = JSON.parseObject(value);
        } catch (Exception e) {
            center = null;
        }
        if (center == null || center.getString("lng") == null || center.getString("lat") == null) {
            callback.onFailure(new IllegalStateException("no map centre: " + value));
            return;
        }
        bridge.app.centerLng = center.getString("lng");
        bridge.app.centerLat = center.getString("lat");
        bridge.app.zoomLevel = center.getIntValue("zoom");
        String url = bridge.app.serverUrl + "StandardUserAction_setParamInfo.action?type=4&p1=" + bridge.app.centerLng
                + "&p2=" + bridge.app.centerLat + "&p3=" + bridge.app.zoomLevel + "&jsession=" + bridge.app.jsession;
        HttpRequest.request(url, null, callback);
    }
}
