package responses;

import app.ui.ScreenTask;

import com.alibaba.fastjson.JSONObject;

import loader.UserDataLoader;
import http.JsonResponseListener;

/**
 * Reply with the bulletins (notices): new or changed ones are unread; the bulletin popup is asked for; it is read into the user data loader's lists on its own thread.
 */
public final class ProclamationResponseListener extends JsonResponseListener {
    public final UserDataLoader handler;

    public ProclamationResponseListener(UserDataLoader handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject json) {
        new Thread(new ScreenTask(22, this, json)).start();
    }

    @Override
    public void onFailure(Throwable t) {
        DeviceResponseListener.logger.info("ProclamationResponseListener onFailure " + t);
    }
}
