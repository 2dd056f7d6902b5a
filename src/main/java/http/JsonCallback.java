package http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Reply of an HttpRequest read as an org.json object. The reply is read on OkHttp's thread and
 * handed to onSuccess on the main thread; an IO error, a non-2xx status or a body that is not a
 * JSON object goes to onFailure, also on the main thread.
 */
public abstract class JsonCallback implements Callback {
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onSuccess(JSONObject json) {
    }

    public void onFailure(Throwable t) {
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        mainHandler.post(() -> onFailure((Throwable) e));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + call.request().url());
            }
            final JSONObject json = new JSONObject(body.string());
            mainHandler.post(() -> onSuccess(json));
        } catch (Exception e) {
            mainHandler.post(() -> onFailure((Throwable) e));
        }
    }
}
