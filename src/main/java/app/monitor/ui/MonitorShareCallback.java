/*
 * Passes a JSON response to the monitor activity's onStatusResult while the activity is still
 * running. On failure it only queries isFinishing and shows nothing.
 */
package app.monitor.ui;

import com.alibaba.fastjson.JSONObject;

import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;

import http.JsonResponseListener;

public final class MonitorShareCallback extends JsonResponseListener {
    public final MonitorActivityBase activity;

    public MonitorShareCallback(MonitorActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable e){
    }

    @Override
    public final void onSuccess(JSONObject json){
        MonitorActivityBase context = this.activity;
        if(!context.isFinishing()){
            context.onStatusResult(json);
        }
    }
}
