/*
 * Turns the share/insert response into a share link stored in the activity's mapKeyA, then queues
 * DeferredAction mode 1 on the UI thread. The link depends on serverVersion. Version 10 and up
 * appends only the token. Version 9 packs session, token, vehicle, host, unit and language into
 * JSON, encrypts it with EncryptUtils, and appends it as data with encry=1. Older versions append
 * the same parameters as a plain query string. Only a result of 0 with a data object goes on.
 */
package app.monitor.ui;

import com.alibaba.fastjson.JSONObject;
import com.google.code.microlog4android.Level;

import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;

import http.JsonResponseListener;

import crypto.EncryptUtils;

public final class ShareTimeCallback extends JsonResponseListener {
    public final MonitorActivityBase activity;

    public ShareTimeCallback(MonitorActivityBase activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable e){
        MonitorActivityBase.logger.log(Level.ERROR,"LiChengShareTimeResponseListener onFailure "+e);
    }

    @Override
    public final void onSuccess(JSONObject json) {
        MonitorActivityBase context = this.activity;
        if(!context.isFinishing()){
            MonitorActivityBase.logger.log(Level.INFO,"LiChengShareTimeResponseListener "+json.toString());
            // fastjson's getIntValue returns 0 for a missing key, so a response without result is
            // handled like a success.
            int ret = json.getIntValue("result");
            if(ret == 0){
                JSONObject data = json.getJSONObject("data");
                if(data != null){
                    String mapKeyE = data.getString("token");
                    int vehid = data.getIntValue("vehid");

                    context.mapKeyA = context.app.serverUrl+"mobile/monitor/index.html?";
                    if(context.app.serverVersion >= 10){
                        context.mapKeyA += "token="+mapKeyE;
                    }else{
                        // vehicleNo comes from the activity's mapKeyC, which must already hold the
                        // vehicle number when the response arrives.
                        String mapKeyF = "jsessionid="+context.app.jsession+"&token="+mapKeyE+
                                "&vehicleId="+vehid+"&vehicleNo="+context.mapKeyC+"&share=1&host="+context.app.serverAddr+
                                "&unit="+context.app.speedUnit+"&lang="+context.app.getLanguage();
                        if(context.app.serverVersion >= 9){
                            JSONObject params = new JSONObject();
                            // split the query string into key/value pairs
                            String[] keys = mapKeyF.split("&");
                            if(keys != null && keys.length > 0){
                                for (String key : keys) {
                                    if (key.isEmpty()) {
                                        continue;
                                    }
                                    String[] kv = key.split("=");
                                    if(kv.length > 1){
                                        params.put(kv[0],kv[1]);
                                    }
                                }
                            }
                            mapKeyF = EncryptUtils.encrypt(params.toString());
                            context.mapKeyA += "encry=1&data=" + mapKeyF;
                        }else{
                            context.mapKeyA += mapKeyF;
                        }
                    }
                    // mapKeyA is fully built before DeferredAction is queued, so the UI step
                    // always sees the finished link.
                    context.runOnUiThread(new DeferredAction(this,1));

                }
            }
        }
    }
}
