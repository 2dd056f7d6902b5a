/*
 * Legacy Firebase instance-ID service for refreshed push tokens. On refresh it reads the current
 * token, stores it under "push_id" and broadcasts it inside the app with the same action and
 * extras as onNewToken in GoogleFirebaseMessagingService. Its other overrides only log and defer
 * to the superclass.
 */
package net.renvonia.cmsv7.service.java;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import net.renvonia.cmsv7.app.GViewerApp;

public class GoogleTokenService extends FirebaseInstanceIdService {

    public static final Logger logger = LoggerFactory.getLogger();

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("GViewerApp", "Bildirim servisi başlatıldı");
    }

    @Override
    public final void onDestroy() {
        Log.d("GViewerApp", "Bildirim servisi durduruldu");
        super.onDestroy();
    }

    @Override
    public final void onRebind(Intent intent) {
        Log.d("GViewerApp", "onRebind bildirim servisi");
        super.onRebind(intent);
    }

    @Override
    public final void onStart(Intent intent, int i) {
        Log.d("GViewerApp", "onStart bildirim servisi");
        super.onStart(intent, i);
    }

    @Override
    public final void onTokenRefresh() {
        // The token is read from the FirebaseInstanceId singleton at refresh time, because this
        // callback receives no token argument.
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger appLogger = GViewerApp.logger;
        SharedPreferences.Editor edit = getSharedPreferences("com.navistarmobil.app", 0).edit();
        edit.putString("push_id", token);
        // The write is synchronous, so receivers of the broadcast can read the new value from
        // preferences.
        edit.commit();
        // An empty token is stored but not announced.
        if (!token.isEmpty()) {
            Context applicationContext2 = getApplicationContext();
            Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
            intent.setPackage(applicationContext2.getPackageName());
            intent.putExtra("extra_push_id", token);
            intent.putExtra("extra_push_type", 2);
            applicationContext2.sendBroadcast(intent);
        }
        // Logging and the call to super happen only after the token has been stored and broadcast.
        logger.log(Level.INFO, "googlePushAlarmApi onTokenRefresh:" + token);
        super.onTokenRefresh();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Log.d("GViewerApp", "onUnbind bildirim servisi");
        return super.onUnbind(intent);
    }
}
