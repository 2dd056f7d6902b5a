/*
 * Saves the access_token from a token response on the certificate activity, where later requests
 * can read it, and logs that it arrived. A response without the key is caught and printed, and
 * accessToken keeps its previous value. Failures only query isFinishing.
 */
package app.monitor.ui;

import com.google.code.microlog4android.Level;

import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;

import http.JsonCallback;

import org.json.JSONObject;

public final class AccessTokenCallback  extends JsonCallback {
    public final CertificateEnterActivity activity;

    public AccessTokenCallback(CertificateEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(final Throwable error){
    }

    @Override
    public final void onSuccess(final JSONObject obj){
        CertificateEnterActivity activity = this.activity;
        if(!activity.isFinishing()){
            if (obj != null) {
                try {
                    activity.accessToken = obj.getString("access_token");
                    // The refresh_token value is discarded. If the key is absent the call throws
                    // into the catch, but accessToken has already been assigned by then.
                    obj.getString("refresh_token");
                    CertificateEnterActivity.logger.log(Level.INFO, "GetCerInfoResponseExListener access_token received");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
