/*
 * Receives Firebase Cloud Messaging callbacks and turns them into in-app broadcasts and system
 * notifications. A data payload is serialized to JSON and broadcast inside the app, unless it is
 * identical to the last one this instance sent. A notification payload becomes a system
 * notification that opens MainActivity. Both message paths are skipped while the app's
 * pushAlarmLevel is below 2. A new token is written to shared preferences under "push_id" and, if
 * non-empty, broadcast with the same action that GoogleTokenService uses.
 */
package net.renvonia.cmsv7.service.java;

import res.ColorIds;
import res.StringIds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import text.StringConcat;
import android.util.Log;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import json.JsonMapWriter;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.json.JSONStringer;

import notification.NotificationBuilder;

public class GoogleFirebaseMessagingService extends FirebaseMessagingService {

    public static final Logger logger = LoggerFactory.getLogger();
    /**
     * Holds the JSON of the last data payload that was broadcast, so an exact repeat can be
     * dropped; a new service instance starts again from the empty string.
     */
    public String lastPayload = "";

    public GoogleFirebaseMessagingService() {

    }

    @Override
    public final Intent getStartCommandIntent(Intent intent) {
        Log.d("GViewerApp", "getStartCommandIntent bildirim servisi");
        return super.getStartCommandIntent(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("GViewerApp", "Bildirim servisi başlatıldı");
    }

    @Override
    public final void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public final void onDestroy() {
        Log.d("GViewerApp", "Bildirim servisi durduruldu");
        super.onDestroy();
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("GViewerApp", "From: " + remoteMessage.getFrom());
        // With a level of 0 or 1 the message is only logged; nothing is broadcast and no
        // notification is shown.
        if (((GViewerApp) getApplication()).pushAlarmLevel < 2) {
            return;
        }
        if (remoteMessage.getData().size() > 0) {
            Log.d("GViewerApp", "Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            JSONStringer jSONStringer = new JSONStringer();
            JsonMapWriter.writeMap(jSONStringer, data);
            String payload = jSONStringer.toString();
            // The comparison is exact string equality, so only a byte-for-byte repeat of the
            // previous payload is suppressed.
            if (!payload.equals(this.lastPayload)) {
                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO");
                // setPackage limits delivery to receivers inside this app.
                intent.setPackage(getPackageName());
                intent.putExtra("push_alarm_key_message", payload);
                getApplicationContext().sendBroadcast(intent);
                this.lastPayload = payload;
            }
        }
        if (remoteMessage.getNotification() != null) {
            Log.d("GViewerApp", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Level level = Level.INFO;
            logger.log(level, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            String body = remoteMessage.getNotification().getBody();
            String title = remoteMessage.getNotification().getTitle();
            Intent intent2 = new Intent(this, MainActivity.class);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing MainActivity is brought
            // forward and the activities above it are cleared.
            intent2.addFlags(67108864);
            // From API 31 a PendingIntent must declare its mutability; 167772160 is
            // FLAG_UPDATE_CURRENT|FLAG_MUTABLE and 1140850688 is FLAG_ONE_SHOT|FLAG_IMMUTABLE.
            PendingIntent activity = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(this, 0, intent2, 167772160) : PendingIntent.getActivity(this, 0, intent2, 1140850688);
            String string = getString(StringIds.default_notification_channel_id);
            // A missing or empty title falls back to the menu_settings string, so the notification
            // always has a title.
            if (title == null) {
                title = "";
            }
            if (title.isEmpty()) {
                title = getString(StringIds.menu_settings);
            }
            // Type 2 is RingtoneManager.TYPE_NOTIFICATION, the user's default notification sound.
            Uri defaultUri = RingtoneManager.getDefaultUri(2);
            NotificationBuilder builder = new NotificationBuilder(this, string);
            Notification notification = builder.notification;
            // The icon is set directly on the builder's underlying Notification object.
            notification.icon = ColorIds.logo;
            builder.contentTitle = NotificationBuilder.limitLength(title);
            builder.contentText = NotificationBuilder.limitLength(body);
            builder.setAutoCancel(true);
            builder.setSound(defaultUri);
            builder.contentIntent = activity;
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            // Importance 3 is IMPORTANCE_DEFAULT; creating a channel whose ID already exists does
            // not reset that channel's user settings.
            notificationManager.createNotificationChannel(new NotificationChannel(string, "Channel human readable title", 3));
            // A fixed id of 0 means each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(0, builder.build());
        }
    }

    @Override
    public final void onNewToken(String str) {
        Log.d("GViewerApp", "Refreshed token: " + str);
        Level level = Level.INFO;
        logger.log(level, StringConcat.concat("Google sendRegistrationToServer: ", str));
        Logger appLogger = GViewerApp.logger;
        // commit writes synchronously, so the stored token is in place before the broadcast below
        // reaches any receiver.
        SharedPreferences.Editor edit = getSharedPreferences("com.navistarmobil.app", 0).edit();
        edit.putString("push_id", str);
        edit.commit();
        // An empty token is still stored, but it is not broadcast.
        if (!str.isEmpty()) {
            Context applicationContext2 = getApplicationContext();
            Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
            intent.setPackage(applicationContext2.getPackageName());
            intent.putExtra("extra_push_id", str);
            intent.putExtra("extra_push_type", 2);
            applicationContext2.sendBroadcast(intent);
        }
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
    public final boolean onUnbind(Intent intent) {
        Log.d("GViewerApp", "onUnbind bildirim servisi");
        return super.onUnbind(intent);
    }
}
