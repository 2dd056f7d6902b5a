/*
 * Receives JPush broadcasts plus boot and connectivity broadcasts, and dispatches on the intent
 * action. Most actions are only logged. A notification arrival goes through
 * PushAlarmNoticeMessage, which broadcasts the alarm payload inside the app or queues it in
 * GViewerApp.pendingAlarmMessages when no alarm receiver is registered. A notification tap
 * forwards the payload as an alarm-info-show broadcast. printBundle renders the extras for the
 * debug log line.
 */
package net.renvonia.cmsv7.push.jiGuang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.LoggerFactory;

import java.util.Iterator;

import net.renvonia.cmsv7.app.GViewerApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final com.google.code.microlog4android.Logger logger = LoggerFactory.getLogger();
    private static final String TAG = "JIGUANG-Example";

    /**
     * These are checked after every JPush action string, so their branches run only when no JPush
     * action matched.
     */
    static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    static final String CONNECT_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Any exception, including one from a broadcast without extras, ends in the catch, which logs
     * it and stops handling.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before any branch, so every broadcast pays for the extras dump,
            // including JSON parsing of the JPush extra.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            String action = intent.getAction();

            // Each JPush branch puts the constant on the left, so a null action falls through them
            // to action.equals at the boot check, which throws into the catch.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                logger.log(Level.INFO, "MyReceiver ACTION_REGISTRATION_ID:" + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] Özel push mesajı alındı: " + bundle.getString("cn.jpush.android.MESSAGE"));
                logger.log(Level.INFO, "MyReceiver ACTION_MESSAGE_RECEIVED" );
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                logger.debug("JIGUANG-Example" + "[MyReceiver] Push bildirimi alındı");
                // Only notification arrivals feed the alarm pipeline; custom messages in the
                // branch above are only logged.
                PushAlarmNoticeMessage(context,bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                logger.debug("JIGUANG-Example"+"[MyReceiver] Kullanıcı bildirime dokundu");
                String jpushAlarmcontent = bundle.getString("cn.jpush.android.EXTRA");
                // A tap sends the raw extra JSON on to the alarm-info-show broadcast without the
                // isPushAlarmOpen or title checks that arrivals go through.
                Intent jpushnoticeIntent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW");
                jpushnoticeIntent.setPackage(context.getPackageName());

                jpushnoticeIntent.putExtra("push_alarm_key_message",jpushAlarmcontent);
                context.sendBroadcast(jpushnoticeIntent );
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                //富媒体推送回调
                String jsonServer = bundle.getString("cn.jpush.android.EXTRA");
                logger.log(Level.INFO, "MyReceiver ACTION_RICHPUSH_CALLBACK:" + jsonServer);
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                //长连接状态
                boolean tcpConn = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                logger.log(Level.INFO, "MyReceiver ACTION_CONNECTION_CHANGE:" + tcpConn);
            } else if ("cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION".equals(intent.getAction())) {
                logger.log(Level.INFO, "MyReceiver ACTION_NOTIFICATION_CLICK_ACTION");
            } else if (action.equals(ACTION_BOOT_COMPLETED)) {
                logger.log(Level.INFO, "MyReceiver ACTION");
            } else if (action.equals(CONNECT_CHANGE)) {
                logger.log(Level.INFO, "MyReceiver CONNECT_CHANGE");
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] onReceive failed", e);
        }
    }

    /**
     * Applies three gates in order: a non-empty extra, the app-wide isPushAlarmOpen flag and a
     * title equal to CMSV7. Failing any of them drops the notification without logging. For
     * example, an alarm titled CMSV7 that arrives while no alarm receiver is registered is
     * appended to pendingAlarmMessages instead of broadcast.
     */
    private void PushAlarmNoticeMessage(Context context, Bundle bundle) {

        //bildirim ekstra verilerini al

        String Msgextra = bundle.getString("cn.jpush.android.EXTRA");
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String alert = bundle.getString("cn.jpush.android.ALERT");

        if (!ExampleUtil.isEmpty(Msgextra)) {
            if (!GViewerApp.isPushAlarmOpen) {
                return;
            }

            if (!title.equals("CMSV7")) {
                return;
            }

            if (GViewerApp.isAlarmReceiverRegistered) {
                // Receivers must register this exact action string, which differs from the
                // alarm-info-show action sent on taps.
                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO");
                intent.setPackage(context.getPackageName());
                intent.putExtra("push_alarm_key_message", Msgextra);
                context.sendBroadcast(intent);
            } else {
                GViewerApp.pendingAlarmMessages.add(Msgextra);
            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key. The notification ID and connection flag use typed getters, and
        // the JPush extra is expanded field by field; for example, extra {"a":1,"b":2} yields two
        // lines, both labelled with the extra key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    // An empty or missing extra adds no line at all.
                    continue;
                }

                // Extra text that is not a JSON object is left out of the dump without logging,
                // because the catch is empty.
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }

            } else {
                // All other keys go through Bundle.get and string concatenation, so null values
                // print as null.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();

    }

    private void startActivityForResult(Intent jpushnoticeIntent, int i) {

    }

}
