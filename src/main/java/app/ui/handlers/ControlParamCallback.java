/*
 * Reply of the control-parameter request the settings screen sends
 * (StandardUserAction_setParamInfo.action): the parameters are already saved on the phone, so the
 * reply is only logged.
 */
package app.ui.handlers;

import com.google.code.microlog4android.Level;

import http.JsonCallback;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

import org.json.JSONObject;

public final class ControlParamCallback extends JsonCallback {
    @Override
    public final void onSuccess(JSONObject response) {
        SettingActivity.logger.log(Level.INFO, "ControlParamCallback " + response.toString());
    }

    @Override
    public final void onFailure(Throwable throwable) {
        SettingActivity.logger.log(Level.INFO, "ControlParamCallback onFailure " + throwable.getMessage());
    }
}
