/*
 * Stand-in for the Honor push SDK's HonorMessageService (not served by a registry). The app's
 * subclass is declared in the manifest with an intent filter for ACTION; the vendor's service
 * starts it with extra "type":
 *   "data"   msgId (long), msgType (int), version (int), data  -> onMessageReceived
 *   "token"  token                                              -> onNewToken
 */
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HonorMessageService extends Service {
    public static final String ACTION = "com.hihonor.push.action.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String type = intent == null ? null : intent.getStringExtra("type");
        if ("data".equals(type)) {
            onMessageReceived(new HonorPushDataMsg(intent.getLongExtra("msgId", 0L),
                    intent.getIntExtra("msgType", 0), intent.getIntExtra("version", 0),
                    intent.getStringExtra("data")));
        } else if ("token".equals(type)) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public abstract void onMessageReceived(HonorPushDataMsg message);

    public abstract void onNewToken(String token);
}
