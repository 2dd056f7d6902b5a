package responses;

import app.ui.ScreenTask;

import com.alibaba.fastjson.JSONObject;

import loader.UserDataLoader;
import http.JsonResponseListener;

/**
 * Reply with which kinds of due reminder the user's vehicles have; it is read into the user data loader's lists on its own thread.
 */
public final class DueReminderResponseListener extends JsonResponseListener {
    public final UserDataLoader handler;

    public DueReminderResponseListener(UserDataLoader handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject json) {
        new Thread(new ScreenTask(25, this, json)).start();
    }

    @Override
    public void onFailure(Throwable t) {
        DeviceResponseListener.logger.info("DueReminderResponseListener onFailure " + t);
    }
}
