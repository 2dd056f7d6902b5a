/*
 * Receives GeTui SDK callbacks as a GTIntentService. Pass-through payloads are decoded to text,
 * then broadcast or stored. The client ID is broadcast on the shared push-ID action with type 1.
 * Notification clicks are forwarded as a task ID and title. Command results are sorted by action
 * code, and only feedback results have their fields logged. Every broadcast is limited to this
 * app's package. Whether data is broadcast or added to GViewerApp.pendingAlarmMessages depends on GViewerApp.isAlarmReceiverRegistered at
 * the moment each callback runs.
 */
package net.renvonia.cmsv7.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.google.code.microlog4android.LoggerFactory;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.jiGuang.ExampleUtil;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GeTuiIntentService extends GTIntentService {

    static {
        // Runs once when the class loads; the returned logger is not kept.
        LoggerFactory.getLogger();
    }

    @Override
    public final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Log.d("GetuiSdkDemo", "registerReceiver -> filter = " + filter.toString());
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flag) {
        Log.d("GetuiSdkDemo", "registerReceiver -> 11filter = " + filter.toString());
        return super.registerReceiver(receiver, filter, flag);
    }

    @Override
    public final void onReceiveServicePid(Context context, int pid) {
        Log.d("GetuiSdkDemo", "GeTuiIntentService onReceiveServicePid -> " + pid);
    }

    @Override
    public final void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String payloadid = msg.getPayloadId();

        if (payload != null) {
            // No charset is passed, so the bytes are decoded with the platform default charset.
            String data = new String(payload);

            // Text that ExampleUtil.isEmpty reports as empty is dropped, with neither broadcast
            // nor storage.
            if (!ExampleUtil.isEmpty(data)) {
                // Same routing as the Xiaomi arrival path, broadcast under e3 and otherwise added
                // to GViewerApp.pendingAlarmMessages, but repeated payloads are not filtered here.
                if (GViewerApp.isAlarmReceiverRegistered) {
                    Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO");
                    intent.putExtra("push_alarm_key_message", data);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                } else {
                    GViewerApp.pendingAlarmMessages.add(data);
                }
            }
        }
    }

    @Override
    public final void onReceiveClientId(Context context, String clientid) {
        // Unlike the other providers' handlers, the client ID is broadcast without an emptiness
        // check.
        Log.e("GetuiSdkDemo", "onReceiveClientId -> " + "clientid = " + clientid);
        Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
        intent.putExtra("extra_push_id", clientid);
        // Type 1 sets GeTui IDs apart from the 6, 7 and 8 that the other providers send on the
        // same action.
        intent.putExtra("extra_push_type", 1);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public final void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GetuiSdkDemo", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public final void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + cmdMessage);

        // The action code decides which message subclass the cast targets; an unlisted code falls
        // through with nothing done.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            SetTagCmdMessage setTagCmdMsg = (SetTagCmdMessage) cmdMessage;
            setTagCmdMsg.getSn();
            setTagCmdMsg.getCode();
        } else if (action == 10010) {
            BindAliasCmdMessage bindAliasCmdMessage = (BindAliasCmdMessage) cmdMessage;
            bindAliasCmdMessage.getSn();
            bindAliasCmdMessage.getCode();
        } else if (action == 10011) {
            UnBindAliasCmdMessage unBindAliasCmdMessage = (UnBindAliasCmdMessage) cmdMessage;
            unBindAliasCmdMessage.getSn();
            unBindAliasCmdMessage.getCode();
        } else if (action == 10006) {
            // Feedback results are the only command results whose fields reach the log.
            FeedbackCmdMessage feedbackCmdMsg = (FeedbackCmdMessage) cmdMessage;
            String appid = feedbackCmdMsg.getAppid();
            String taskid = feedbackCmdMsg.getTaskId();
            String actionid = feedbackCmdMsg.getActionId();
            String result = feedbackCmdMsg.getResult();
            long timestamp = feedbackCmdMsg.getTimeStamp();
            String cid = feedbackCmdMsg.getClientId();

            Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
        }
    }

    @Override
    public final void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d("", "");
    }

    @Override
    public final void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // Clicks are forwarded only under GViewerApp.isAlarmReceiverRegistered, and the notification title, not its body,
        // is sent as push_alarm_title_message together with the task ID.
        if (GViewerApp.isAlarmReceiverRegistered) {
            String taskId = msg.getTaskId();
            String content = msg.getTitle();
            Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW");
            intent.putExtra("push_alarm_taksId_message", taskId);
            intent.putExtra("push_alarm_title_message", content);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
