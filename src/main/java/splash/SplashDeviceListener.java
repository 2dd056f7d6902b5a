package splash;

import com.alibaba.fastjson.JSONObject;

import app.ui.ScreenTask;
import http.JsonResponseListener;
import net.renvonia.cmsv7.view.Login.SplashActivity;
import res.StringIds;

/**
 * Reply of the vehicle list asked for after login. The reply is kept as the vehicle information and
 * parsed on its own thread (ScreenTask kind 28), which goes on with
 * SplashActivity.onVehiclesLoaded.
 */
public final class SplashDeviceListener extends JsonResponseListener {
    public final SplashActivity activity;

    public SplashDeviceListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (activity.isFinishing()) {
            return;
        }
        activity.vehicleInfoJson = json;
        new Thread(new ScreenTask(28, this, json)).start();
    }

    @Override
    public void onFailure(Throwable t) {
        SplashActivity.logger.info("SplashDeviceListener onFailure " + t);
        activity.showLoginFailed(activity.resources.getString(StringIds.splash_login_failed),
                activity.resources.getString(StringIds.splash_loading_failed), true);
    }
}
