/*
 * A reply with result 0 and a JSESSIONID stores the new session in the app as both jsession and
 * urlSuffix, then hands it to NetClient. Any other reply signs the user out. A network failure is
 * only logged, so the old session stays in use.
 */
package callback;

import com.alibaba.fastjson.JSONObject;
import com.renvonia.gviewer.NetClient;

import http.JsonResponseListener;
import net.renvonia.cmsv7.view.Main.MainActivity;
import res.StringIds;

/**
 * Reply of MainActivity's silent re-login: the new session replaces the old one (also in the
 * native client); a refused login signs the user out.
 */
public final class LoginResultCallback extends JsonResponseListener {
    public final MainActivity activity;

    public LoginResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // A reply that arrives after the screen started finishing is dropped, so no sign-out runs
        // on a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        if (json.getIntValue("result") == 0 && json.getString("JSESSIONID") != null) {
            activity.app.jsession = json.getString("JSESSIONID");
            activity.app.urlSuffix = activity.app.jsession;
            NetClient.SetSession(activity.app.jsession);
            MainActivity.logger.info("MainActivity re-login done");
        } else {
            MainActivity.logger.info("MainActivity re-login refused: " + json);
            activity.signOut(activity.getString(StringIds.splash_login_failed));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        MainActivity.logger.info("MainActivity re-login failed: " + t);
    }
}
