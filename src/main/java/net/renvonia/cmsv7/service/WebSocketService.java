package net.renvonia.cmsv7.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import net.renvonia.cmsv7.app.GViewerApp;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Bound by the main screen for its session: keeps a WebSocket to the server's alarm feed
 * (serverUrl + "websocket" with the session id) and hands each alarm the server sends (the same
 * JSON as a pushed alarm) to the app like the push receivers do: broadcast while the main
 * receiver is registered, queued otherwise.
 */
public class WebSocketService extends Service {
    public static final Logger logger = LoggerFactory.getLogger();
    public final IBinder binder = new Binder();
    public WebSocket webSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        GViewerApp app = (GViewerApp) getApplication();
        // "http://host:port/" becomes "ws://host:port/", "https://..." "wss://...".
        String url = "ws" + app.serverUrl.substring(4) + "websocket?jsession=" + app.jsession;
        webSocket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                logger.debug("WebSocketService onMessage:" + text);
                if (GViewerApp.isAlarmReceiverRegistered) {
                    Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO");
                    intent.setPackage(getPackageName());
                    intent.putExtra("push_alarm_key_message", text);
                    sendBroadcast(intent);
                } else {
                    GViewerApp.pendingAlarmMessages.add(text);
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                logger.info("WebSocketService onFailure:" + t);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        webSocket.close(1000, null);
        super.onDestroy();
    }
}
