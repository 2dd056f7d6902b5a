package http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's requests to the web server off the main thread. The callback (an
 * http.JsonCallback or http.JsonResponseListener) reads the reply and hands it to the main thread.
 * requestMap holds the requests still in flight; clearing it (at sign-out) drops their replies.
 * The session cookie the server sets at login goes with the later requests that name no session.
 */
public final class HttpRequest {
    public static final Map<Call, Callback> requestMap = new ConcurrentHashMap<>();
    static final Map<String, List<Cookie>> cookies = new ConcurrentHashMap<>();
    static final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            String key = url.host() + ":" + url.port();
            List<Cookie> merged = new ArrayList<>();
            for (Cookie old : cookies.getOrDefault(key, new ArrayList<>())) {
                boolean replaced = false;
                for (Cookie c : list) {
                    if (c.name().equals(old.name()) && c.domain().equals(old.domain())
                            && c.path().equals(old.path())) {
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) {
                    merged.add(old);
                }
            }
            merged.addAll(list);
            cookies.put(key, merged);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return cookies.getOrDefault(url.host() + ":" + url.port(), new ArrayList<>());
        }
    }).build();
    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** GET url, or a form POST of params when there are any. */
    public static void request(String url, Map<String, String> params, Callback callback) {
        RequestBody body = null;
        if (params != null && !params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        enqueue(url, body, callback);
    }

    public static void get(String url, Map<String, String> params, Callback callback) {
        request(url, params, callback);
    }

    public static void get(String url, Callback callback) {
        request(url, null, callback);
    }

    public static void doGet(String url, Map<String, String> params, Callback callback) {
        request(url, params, callback);
    }

    public static void send(String url, Map<String, String> params, Callback callback) {
        request(url, params, callback);
    }

    public static void sendRequest(String url, Map<String, String> params, Callback callback) {
        request(url, params, callback);
    }

    /** POSTs the form of builder, or body as JSON when builder is null. */
    public static void post(String url, Callback callback, String body, FormBody.Builder builder) {
        enqueue(url, builder != null ? builder.build() : RequestBody.create(JSON, body), callback);
    }

    /** GET when body is null, else POST; a malformed url goes to the callback as a failure. */
    static void enqueue(String url, RequestBody body, Callback callback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (body != null) {
                builder.post(body);
            }
            request = builder.build();
        } catch (RuntimeException e) {
            callback.onFailure(null, new IOException("bad url " + url, e));
            return;
        }
        Call call = client.newCall(request);
        requestMap.put(call, callback);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                Callback target = requestMap.remove(c);
                if (target != null) {
                    target.onFailure(c, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                Callback target = requestMap.remove(c);
                if (target != null) {
                    target.onResponse(c, response);
                } else {
                    response.close();
                }
            }
        });
    }
}
