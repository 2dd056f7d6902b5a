/*
 * Receives JPush SDK callbacks as a JPushMessageService subclass. Notification arrivals go through
 * PushAlarmNoticeMessage, which applies the same gates as MyReceiver and either broadcasts the
 * alarm extras inside the app or queues them in GViewerApp.pendingAlarmMessages. Taps forward the
 * extras as an alarm-info-show broadcast. A command result of 2005 with no error is rebroadcast as
 * the push ID. Most other callbacks only log, and the tag, alias and mobile-number callbacks defer
 * to the base class.
 */
package net.renvonia.cmsv7.push.jiGuang;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.LoggerFactory;

import net.renvonia.cmsv7.app.GViewerApp;

public class PushMessageService extends JPushMessageService {
    private final static String TAG = "Jiguang_Meg";
    private final static com.google.code.microlog4android.Logger logger = LoggerFactory.getLogger();


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // Only the title and extras JSON are passed on; other NotificationMessage fields play no
        // part in alarm handling.
        PushAlarmNoticeMessage(context, message.notificationTitle, message.notificationExtras);
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        // Any Throwable from building or sending the broadcast is caught and ignored, with nothing
        // logged.
        try {
            // Unlike arrivals, taps are dropped rather than queued when no alarm receiver is
            // registered, and no isPushAlarmOpen or title check is made.
            if (GViewerApp.isAlarmReceiverRegistered) {
                String Msgextra = message.notificationExtras;
                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW");
                intent.setPackage(context.getPackageName());
                intent.putExtra("push_alarm_key_message", Msgextra);
                context.sendBroadcast(intent);
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] Kullanıcı bildirim çubuğundaki düğmeye bastı");
        // A missing key yields null, which the next check turns into an early return.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // The three known extras and the fallback only log which button was pressed; no other
        // action follows.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] Bildirim düğmesi 1");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] Bildirim düğmesi 2");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] Bildirim düğmesi 3");
        } else {
            Log.e(TAG, "[onMultiActionClicked] Tanımsız bildirim düğmesi");
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String s) {
        Log.e(TAG, "[onRegister] " + s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
        int cmd = cmdMessage.cmd;
        int errorCode = cmdMessage.errorCode;
        String msg = cmdMessage.msg;
        // Only command 2005 with error code 0 is acted on. Its msg is broadcast as the push ID
        // with type 0, on the same action the HMS path sends with type 4. Any other command, or a
        // non-zero error code, is only logged.
        if (cmd == 2005 && errorCode == 0) {
            Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_push_id", msg);
            intent.putExtra("extra_push_type", 0);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The base implementation runs first, then the check result is logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    /**
     * Applies the same three gates as MyReceiver's helper: non-empty extras, isPushAlarmOpen, and
     * a title of exactly CMSV7. equals is case-sensitive, so a notification titled cmsv7 is
     * dropped.
     */
    private void PushAlarmNoticeMessage(Context context, String title, String extras) {

        if (!ExampleUtil.isEmpty(extras)) {  //extras bildirim ekstraları
            if (!GViewerApp.isPushAlarmOpen) {
                return;
            }

            if (!title.equals("CMSV7")) {
                return;
            }

            if (GViewerApp.isAlarmReceiverRegistered) {
                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO");
                intent.setPackage(context.getPackageName());
                intent.putExtra("push_alarm_key_message", extras);
                context.sendBroadcast(intent);
            } else {
                // Queued extras are kept in the shared pendingAlarmMessages collection, and only
                // this queueing path also logs the payload.
                GViewerApp.pendingAlarmMessages.add(extras);
                logger.log(Level.INFO, "MyReceiver title:" + title + "unHandler-extras:" + extras);
            }
        }
    }
}
