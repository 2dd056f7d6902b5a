/*
 * Stand-in for Firebase's FirebaseMessagingService (not served by a registry). The app's
 * subclass is declared in the manifest with an intent filter for ACTION; the vendor's service
 * starts it with extra "type":
 *   "message"  from, data (Bundle of strings), title and body (a notification part when either
 *              is set)                               -> onMessageReceived
 *   "deleted"                                        -> onDeletedMessages
 *   "token"                                          -> onNewToken(FirebaseInstanceId token)
 * Each start intent first passes through getStartCommandIntent.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent command = intent == null ? null : getStartCommandIntent(intent);
        String type = command == null ? null : command.getStringExtra("type");
        if ("message".equals(type)) {
            Map<String, String> data = new HashMap<>();
            Bundle bundle = command.getBundleExtra("data");
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    data.put(key, bundle.getString(key));
                }
            }
            String title = command.getStringExtra("title");
            String body = command.getStringExtra("body");
            RemoteMessage.Notification notification = title == null && body == null ? null
                    : new RemoteMessage.Notification(title, body);
            onMessageReceived(new RemoteMessage(command.getStringExtra("from"), data, notification));
        } else if ("deleted".equals(type)) {
            onDeletedMessages();
        } else if ("token".equals(type)) {
            onNewToken(FirebaseInstanceId.getInstance().getToken());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** The intent a start command is handled as; the intent itself unless the app overrides it. */
    public Intent getStartCommandIntent(Intent intent) {
        return intent;
    }

    /** Does nothing unless the app overrides it. */
    public void onDeletedMessages() {
    }

    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    public abstract void onNewToken(String token);
}
