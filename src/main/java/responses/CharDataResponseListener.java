package responses;

import app.ui.ScreenTask;

import com.alibaba.fastjson.JSONObject;

import loader.UserDataLoader;
import http.JsonResponseListener;

/**
 * Reply with the home charts (alarm trend, alarm and mileage tops, alarm distribution); it is read into the user data loader's lists on its own thread.
 */
public final class CharDataResponseListener extends JsonResponseListener {
    public final UserDataLoader handler;

    public CharDataResponseListener(UserDataLoader handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject json) {
        new Thread(new ScreenTask(23, this, json)).start();
    }

    @Override
    public void onFailure(Throwable t) {
        DeviceResponseListener.logger.info("CharDataResponseListener onFailure " + t);
    }
}
