/*
 * Forwards the outcome of a monitor status request to MonitorActivityBase. While the activity is
 * open, a reply goes to onStatusResultEx; a PreviewRunnable is then posted to the UI thread, with
 * kind 0 after a reply and kind 1 after a failure.
 */
package app.monitor.ui;

import com.alibaba.fastjson.JSONObject;

import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;

import http.JsonResponseListener;

public final class MonitorRequestCallback extends JsonResponseListener {
    public final MonitorActivityBase activity;

    public MonitorRequestCallback(MonitorActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t) {
        MonitorActivityBase a = activity;
        if (!a.isFinishing()) {
            a.runOnUiThread(new PreviewRunnable(this, 1));
        }
    }

    @Override
    public void onSuccess(JSONObject r) {
        MonitorActivityBase a = activity;
        if (!a.isFinishing()) {
            a.onStatusResultEx(r);
        }
        // Posted even when the activity is finishing, unlike the failure path.
        a.runOnUiThread(new PreviewRunnable(this, 0));
    }
}
