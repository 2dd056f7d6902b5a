package responses;

import app.ui.ScreenTask;

import com.alibaba.fastjson.JSONObject;

import loader.UserDataLoader;
import http.JsonResponseListener;

/**
 * Reply with the user's custom map layers (points, lines, surfaces); it is read into the user data loader's lists on its own thread, which then hands them to app.listData.
 */
public final class CustomMapResponseListener extends JsonResponseListener {
    public final UserDataLoader handler;

    public CustomMapResponseListener(UserDataLoader handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject json) {
        new Thread(() -> {
            new ScreenTask(24, this, json).run();
            handler.publishAreas();
        }).start();
    }

    @Override
    public void onFailure(Throwable t) {
        DeviceResponseListener.logger.info("CustomMapResponseListener onFailure " + t);
    }
}
