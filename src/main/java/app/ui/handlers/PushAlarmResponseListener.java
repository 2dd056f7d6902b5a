/*
 * Receives the JSON reply to a request made from the settings screen and logs it at INFO level,
 * but only while the activity is not finishing. A failure produces no log and no visible change.
 */
package app.ui.handlers;

import com.google.code.microlog4android.Level;

import http.JsonCallback;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

import org.json.JSONObject;

public final class PushAlarmResponseListener extends JsonCallback {
    public final SettingActivity activity;
    public PushAlarmResponseListener(SettingActivity settingActivity){
        super();
        this.activity = settingActivity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        SettingActivity activity = this.activity;
        if (!activity.isFinishing()) {
            SettingActivity.logger.log(Level.INFO, "PushAlarmResponseListener " + response.toString());
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
    }
}
