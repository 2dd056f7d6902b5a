package callback;

import com.alibaba.fastjson.JSONObject;

import http.JsonResponseListener;
import net.renvonia.cmsv7.view.Main.MainActivity;

/** Reply of the logout request sent on sign-out; the screen has already gone, so it is only logged. */
public final class LogoutResultCallback extends JsonResponseListener {
    @Override
    public void onSuccess(JSONObject json) {
        MainActivity.logger.info("logout result " + json.getIntValue("result"));
    }

    @Override
    public void onFailure(Throwable t) {
        MainActivity.logger.info("logout failed: " + t);
    }
}
