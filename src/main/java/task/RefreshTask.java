/*
 * A timer task of the main screen: each run requests the status of the user's devices, converts
 * each entry, stores it in the app's cache and broadcasts that new status has arrived.
 */
package task;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.TimerTask;

import app.json.JsonUtils;
import http.HttpRequest;
import http.JsonResponseListener;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.DeviceStatusLite;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.view.Login.SplashActivity;
import net.renvonia.cmsv7.view.Main.MainActivity;

/**
 * Timer task of the main screen (every refreshInterval): asks for the status of all the user's
 * devices, keeps each on its vehicle, and tells the open screens with MESSAGE_RECEIVED_ALL_DEV_GPS_INFO.
 */
public final class RefreshTask extends TimerTask {
    public final MainActivity activity;

    public RefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final GViewerApp app = activity.app;
        // The server address and jsession are read from the app at each run, so a changed session
        // or server takes effect on the next tick.
        HttpRequest.request(app.serverUrl + "StandardPositionAction_statusEx.action?toMap=" + app.getToMap()
                + "&loadAll=1&hasDriver=1&jsession=" + app.jsession, null, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // A result of 0 is the only one accepted. Any other result, or a screen that is
                // already finishing, drops the whole reply without touching the cache or
                // broadcasting.
                if (json.getIntValue("result") != 0 || activity.isFinishing()) {
                    return;
                }
                JSONArray status = json.getJSONArray("status");
                // A missing status array counts as empty: nothing is cached, but the broadcast
                // below is still sent.
                for (int i = 0; status != null && i < status.size(); i++) {
                    DeviceStatusInfo info = SplashActivity.toDeviceStatusInfo(
                            JsonUtils.parseObject(status.getJSONObject(i), DeviceStatusLite.class));
                    // GPS time is formatted before caching, so readers of the cache always see the
                    // formatted form.
                    info.formatGpsTime();
                    app.updateCache(info);
                }
                activity.sendBroadcast(new Intent("net.renvonia.MESSAGE_RECEIVED_ALL_DEV_GPS_INFO"));
            }

            @Override
            public void onFailure(Throwable t) {
                MainActivity.logger.info("MainActivity status refresh failed: " + t);
            }
        });
    }
}
