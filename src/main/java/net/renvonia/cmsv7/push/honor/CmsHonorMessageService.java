/*
 * Receives Honor push callbacks and forwards them into the app. Incoming data messages are
 * broadcast as alarms when the app's alarm receiver is registered, and otherwise queued in
 * GViewerApp.pendingAlarmMessages. New tokens are handed to the active HonorPushMeg and broadcast
 * with push type 3, the Honor id in PushMegBase's channel table. The static helpers build and post
 * a system notification on a fixed channel.
 */
package net.renvonia.cmsv7.push.honor;

import res.DrawableIds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.PushMegBase;

public class CmsHonorMessageService  extends HonorMessageService {
    protected static final Logger logger = LoggerFactory.getLogger();
    private static String TAG = "CmsHonorMessageService";
    /**
     * Last message handled by this service instance. It is used only to drop an immediate repeat,
     * so a message that comes back after a different one is delivered again.
     */
    private String mMessage = "";

    public static Notification createNotification(Context context, int notifyId, String title, String message) {
        String channelid = "my_channel_id";
        String channelname = "CMSV7";
        String theme = "";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Registering a channel whose id already exists updates it rather than adding another, so
        // calling this for each notification is harmless; the builder must use the same id.
        NotificationChannel notificationChannel =  new NotificationChannel(channelid, channelname, importance);
        notificationChannel.setDescription(theme);
        ((NotificationManager) getNotificationManager(context)).createNotificationChannel(notificationChannel);

        Notification.Builder builder = new Notification.Builder(context, channelid);

        builder.setContentTitle(title);
        // The id is prefixed to the text, e.g. id 7 and message "hi" show "notifyId : 7 hi".
        builder.setContentText("notifyId : " + notifyId + " " + message);
        builder.setSmallIcon(DrawableIds.logo144);

        // -1 sets every default bit, so sound, vibration and lights all use system defaults.
        builder.setDefaults(-1);
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);

        return builder.build();
    }

    public static void postNotify(Context context, int id, Notification notification) {
        // Does nothing for a null notification, or when no manager can be obtained, e.g. for a
        // null context.
        if (notification == null) {
            return;
        }
        NotificationManager notificationManager = getNotificationManager(context);
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
            Log.d(TAG, "postNotify--notifyId:" + id + ",notification:" + notification);
        }
    }

    public static NotificationManager getNotificationManager(Context context) {
        NotificationManager notificationManager = null;
        // Any failure looking up the service is swallowed and reported as null.
        try {
            if (context != null) {
                notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            }
        } catch (Throwable ignored) {
        }
        return notificationManager;
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg message) {
        logger.debug(TAG+" Version:"+message.getVersion()+" Type:"+message.getType()+" \nMsgId:"+message.getMsgId()
        + " \nData:" + message.getData());

        final String meg = message.getData();
        // Skip a repeat of the last delivered message
        if(meg.equals(mMessage)){
            return;
        }

        GViewerApp copy = (GViewerApp)getApplication();
        if(GViewerApp.isAlarmReceiverRegistered){
            Intent alarmIntent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO");
            alarmIntent.putExtra("push_alarm_key_message", meg);
            copy.broadcastManager.sendBroadcast(alarmIntent);
        }else {
            // Queued instead of broadcast while no receiver is registered.
            GViewerApp.pendingAlarmMessages.add(meg);
        }
        // Recorded only after dispatch, so the repeat check compares against the last message
        // actually handled.
        mMessage = meg;
    }

    @Override
    public void onNewToken(String pushToken) {
        logger.debug(TAG+" have received refresh token. "+pushToken);
        Log.i(TAG, "have received refresh token.");

        if (!TextUtils.isEmpty(pushToken)) {
            PushMegBase base = PushMegBase.getInstance();
            // Only forwarded when the shared instance is the Honor implementation. With another
            // active channel, the token is not forwarded but is still broadcast below.
            if(base instanceof HonorPushMeg){
                HonorPushMeg push = (HonorPushMeg)base;
                push.onNewToken(pushToken);
            }

            GViewerApp copy = (GViewerApp)getApplication();
            if (!TextUtils.isEmpty(pushToken)) {
                Intent alarmIntent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
                alarmIntent.putExtra("extra_push_id", pushToken);
                alarmIntent.putExtra("extra_push_type", 3);
                copy.broadcastManager.sendBroadcast(alarmIntent);
            }
        }
    }
}
