/*
 * Reply of the logout request sent before an update is installed (SettingTaskRunnable): the
 * session ends either way, so the reply is only logged.
 */
package app.ui.handlers;

import com.google.code.microlog4android.Level;

import http.JsonCallback;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

import org.json.JSONObject;

public final class LogoutCallback extends JsonCallback {
    @Override
    public final void onSuccess(JSONObject response) {
        SettingActivity.logger.log(Level.INFO, "LogoutCallback " + response.toString());
    }

    @Override
    public final void onFailure(Throwable throwable) {
        SettingActivity.logger.log(Level.INFO, "LogoutCallback onFailure " + throwable.getMessage());
    }
}
