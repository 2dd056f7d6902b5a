package http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reply of an HttpRequest read as a fastjson object. The reply is read on OkHttp's thread and
 * handed to onSuccess on the main thread; an IO error, a non-2xx status or a body that is not a
 * JSON object goes to onFailure, also on the main thread.
 */
public abstract class JsonResponseListener implements Callback {

    public void onSuccess(JSONObject json) {
    }

    public void onFailure(Throwable t) {
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        JsonCallback.mainHandler.post(() -> onFailure((Throwable) e));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + call.request().url());
            }
            final JSONObject json = JSON.parseObject(body.string());
            if (json == null) {
                throw new IOException("empty reply " + call.request().url());
            }
            JsonCallback.mainHandler.post(() -> onSuccess(json));
        } catch (Exception e) {
            JsonCallback.mainHandler.post(() -> onFailure((Throwable) e));
        }
    }
}
