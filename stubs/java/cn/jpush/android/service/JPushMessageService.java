/*
 * Stand-in for the JPush SDK's JPushMessageService (not served by a registry). The app's
 * subclass is declared in the manifest with an intent filter for ACTION; the vendor's service
 * (and JPushInterface.init) start it with extra "type":
 *   "register"     rid                  -> onRegister, then onCommandResult(2005, 0, rid)
 *   "notification" title, content, extras, id -> onNotifyMessageArrived
 *   "opened"       (same)               -> onNotifyMessageOpened
 *   "dismissed"    (same)               -> onNotifyMessageDismiss
 *   "message"      message, extras      -> onMessage
 *   "connected"    connected (boolean)  -> onConnected
 *   "action"       cn.jpush.android.NOTIFIACATION_ACTION_EXTRA -> onMultiActionClicked
 * While push is stopped (JPushInterface.stopPush) messages are dropped.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageService extends Service {
    public static final String ACTION = "cn.jpush.android.intent.SERVICE_MESSAGE";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("type") != null) {
            dispatch(getApplicationContext(), intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void dispatch(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if (type.equals("register")) {
            String rid = intent.getStringExtra("rid");
            onRegister(context, rid);
            onCommandResult(context, new CmdMessage(2005, 0, rid));
            return;
        }
        if (type.equals("connected")) {
            onConnected(context, intent.getBooleanExtra("connected", false));
            return;
        }
        if (JPushInterface.isPushStopped(context)) {
            return;
        }
        if (type.equals("action")) {
            onMultiActionClicked(context, intent);
            return;
        }
        if (type.equals("message")) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra("message");
            message.extra = intent.getStringExtra("extras");
            onMessage(context, message);
            return;
        }
        NotificationMessage message = new NotificationMessage();
        message.notificationId = intent.getIntExtra("id", 0);
        message.notificationTitle = intent.getStringExtra("title");
        message.notificationContent = intent.getStringExtra("content");
        message.notificationExtras = intent.getStringExtra("extras");
        if (type.equals("notification")) {
            onNotifyMessageArrived(context, message);
        } else if (type.equals("opened")) {
            onNotifyMessageOpened(context, message);
        } else if (type.equals("dismissed")) {
            onNotifyMessageDismiss(context, message);
        }
    }

    // The callbacks below do nothing unless the app overrides them.

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
