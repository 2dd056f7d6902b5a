package callback;

import com.alibaba.fastjson.JSONObject;

import http.JsonResponseListener;
import net.renvonia.cmsv7.view.Main.MainActivity;

/** Reply of the request that registers the push token with the server: logged. */
public final class EnablePushCallback extends JsonResponseListener {
    @Override
    public void onSuccess(JSONObject json) {
        MainActivity.logger.info("enablePush result " + json.getIntValue("result"));
    }

    @Override
    public void onFailure(Throwable t) {
        MainActivity.logger.info("enablePush failed: " + t);
    }
}
