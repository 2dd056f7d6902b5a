/*
 * Turns the chosen dialog item into a share duration and asks the server to create a share for the
 * vehicle. The chosen hours are stored in the activity's mapType and posted to share/insert, as a
 * JSON body or as a form depending on jsonMode. The response goes to ShareTimeCallback, which
 * builds the share link from it, and the dialog closes right after the request is queued.
 */
package app.monitor.ui;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;

import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;

import okhttp3.FormBody;

import http.HttpRequest;

public final class ShareHourClickListener implements DialogInterface.OnClickListener{
    public final MonitorActivityBase activity;
    public final int[] hourOptions;
    public final VehicleInfo vehicle;

    public ShareHourClickListener(MonitorActivityBase activity, int[] hourOptions, VehicleInfo vehicle) {
        this.activity = activity;
        this.hourOptions = hourOptions;
        this.vehicle = vehicle;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        MonitorActivityBase base = this.activity;
        // i is the item index, so hourOptions needs an entry for every dialog item; for example,
        // index 2 of {1, 6, 24} sends shour 24.
        base.mapType = hourOptions[i];
        FormBody.Builder builder = null;
        JSONObject json = null;
        String body = "";
        String fullUrl = base.app.serverUrl + "share/insert";
        if(base.app.jsonMode){
            json = new JSONObject();
            json.put("vehid",vehicle.getId());
            json.put("shour",base.mapType);
            json.put("jsessionId",base.app.jsession);
            // Servers at version 10.0 or above also receive longLink. It is the full monitor page
            // address with session, vehicle, host, unit and language, and both encodings build the
            // same string.
            if(base.app.serverVersion >= 10.0){
                String mapKeyF =  base.app.serverUrl+"mobile/monitor/index.html?jsessionid="+base.app.jsession+
                        "&vehicleId="+vehicle.getId()+"&vehicleNo="+vehicle.getVehiIDNO()+"&share=1&host="+base.app.serverAddr+
                        "&unit="+base.app.speedUnit+"&lang="+base.app.getLanguage();
                json.put("longLink",mapKeyF);
            }
            body = json.toJSONString();

        }else{
            builder = new FormBody.Builder();
            builder.add("vehid",String.valueOf(vehicle.getId()));
            builder.add("shour",String.valueOf(base.mapType));
            builder.add("jsessionId",base.app.jsession);
            if(base.app.serverVersion >= 10.0){
                String mapKeyF =  base.app.serverUrl+"mobile/monitor/index.html?jsessionid="+base.app.jsession+
                        "&vehicleId="+vehicle.getId()+"&vehicleNo="+vehicle.getVehiIDNO()+"&share=1&host="+base.app.serverAddr+
                        "&unit="+base.app.speedUnit+"&lang="+base.app.getLanguage();
                builder.add("longLink",mapKeyF);
            }
        }
        // builder is null in JSON mode and body is empty in form mode, so exactly one of them
        // carries the parameters.
        HttpRequest.post(fullUrl,new ShareTimeCallback(base), body, builder);
        base.trafficDialog.dismiss();
    }
}
