/*
 * Stand-in for Firebase's FirebaseInstanceIdService (not served by a registry). The app's
 * subclass is declared in the manifest with an intent filter for ACTION; the vendor's service
 * starts it when the token changes, and it calls onTokenRefresh (the app then reads the token
 * from FirebaseInstanceId).
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Does nothing unless the app overrides it. */
    public void onTokenRefresh() {
    }
}
