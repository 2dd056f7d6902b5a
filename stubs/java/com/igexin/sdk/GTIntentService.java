/*
 * Stand-in for the GeTui SDK's GTIntentService (not served by a registry). The app's subclass
 * is declared in the manifest with an intent filter for ACTION; the vendor's service (and
 * PushManager.initialize) start it with extra "type":
 *   "cid"      clientId                                  -> onReceiveClientId
 *   "online"   online (boolean)                          -> onReceiveOnlineState
 *   "data"     appid, taskId, messageId, payload (byte[]), payloadId, clientId
 *                                                        -> onReceiveMessageData
 *   "arrived" / "clicked"  taskId, messageId, title, content
 *                                   -> onNotificationMessageArrived / onNotificationMessageClicked
 *   "command"  action (10006 feedback, 10009 set tag, 10010 bind alias, 10011 unbind alias),
 *              sn, code, appid, taskId, actionId, result, timeStamp (long), clientId
 *                                                        -> onReceiveCommandResult
 * Data and notifications are dropped while push is turned off; notifications also in the
 * silent hours.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

public abstract class GTIntentService extends Service {
    public static final String ACTION = "com.igexin.sdk.action.service.message";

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
        PushManager manager = PushManager.getInstance();
        if (type.equals("cid")) {
            // The pid given here is the app's own process, the one running this service, whereas
            // GeTui's SDK reports the pid of its separate push service process.
            onReceiveServicePid(context, Process.myPid());
            onReceiveClientId(context, intent.getStringExtra("clientId"));
        } else if (type.equals("online")) {
            onReceiveOnlineState(context, intent.getBooleanExtra("online", false));
        } else if (type.equals("command")) {
            onReceiveCommandResult(context, command(intent));
        } else if (!manager.isPushTurnedOn(context)) {
            return;
        } else if (type.equals("data")) {
            onReceiveMessageData(context, new GTTransmitMessage(intent.getStringExtra("appid"),
                    intent.getStringExtra("taskId"), intent.getStringExtra("messageId"),
                    intent.getByteArrayExtra("payload"), context.getPackageName(),
                    intent.getStringExtra("clientId"), intent.getStringExtra("payloadId")));
        } else if (!manager.isSilentNow()) {
            GTNotificationMessage message = new GTNotificationMessage(intent.getStringExtra("taskId"),
                    intent.getStringExtra("messageId"), intent.getStringExtra("title"),
                    intent.getStringExtra("content"));
            if (type.equals("arrived")) {
                onNotificationMessageArrived(context, message);
            } else if (type.equals("clicked")) {
                onNotificationMessageClicked(context, message);
            }
        }
    }

    private static GTCmdMessage command(Intent intent) {
        int action = intent.getIntExtra("action", 0);
        String sn = intent.getStringExtra("sn");
        String code = intent.getStringExtra("code");
        if (action == 10009) {
            return new SetTagCmdMessage(action, sn, code);
        } else if (action == 10010) {
            return new BindAliasCmdMessage(action, sn, code);
        } else if (action == 10011) {
            return new UnBindAliasCmdMessage(action, sn, code);
        } else if (action == 10006) {
            return new FeedbackCmdMessage(action, intent.getStringExtra("appid"),
                    intent.getStringExtra("taskId"), intent.getStringExtra("actionId"),
                    intent.getStringExtra("result"), intent.getLongExtra("timeStamp", 0L),
                    intent.getStringExtra("clientId"));
        }
        return new GTCmdMessage(action);
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
