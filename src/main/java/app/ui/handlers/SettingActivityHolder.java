/*
 * Handles a JSON reply for the settings screen by passing it to an ActivityUiRunnable with code 3
 * that runs on the UI thread, so that code can touch views. Nothing is posted once the activity is
 * finishing. A failure is only logged at INFO level together with the throwable.
 */
package app.ui.handlers;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;

import http.JsonCallback;
import util.LogUtils;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

import org.json.JSONObject;

public final class SettingActivityHolder extends JsonCallback {
    public final SettingActivity activity;
    public SettingActivityHolder(SettingActivity settingActivity) {
        super();
        this.activity = settingActivity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        SettingActivity activity = this.activity;
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new ActivityUiRunnable(3, this, response));
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        Logger logger = SettingActivity.logger;
        Level level = Level.INFO;
        LogUtils.logThrowable(throwable, new StringBuilder("CharDataResponseListener onFailure "), logger, level);
    }
}
