/*
 * Handles Xiaomi push SDK callbacks. A successful registration hands the ID to the MiPushMeg
 * singleton and broadcasts it inside the app. Command results record alias, topic and
 * accepted-time arguments. Notification events forward the message content. Fields keep the last
 * values seen on the same instance; mMessage lets onNotificationMessageArrived drop content that
 * repeats the last handled message. Arrived content is broadcast when GViewerApp.isAlarmReceiverRegistered is true and
 * otherwise added to GViewerApp.pendingAlarmMessages, while a click is only broadcast under isAlarmReceiverRegistered.
 */
package net.renvonia.cmsv7.push.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.PushMegBase;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushMessageReceiver";

    protected static final Logger logger = LoggerFactory.getLogger();

    private String mRegId;
    private String mAlias;
    private String mTopic;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage = "";

    @Override
    public void onReceiveRegisterResult(final Context context, final MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists yield null instead of throwing; for register, the first
        // argument is the ID.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a zero result code counts as success; on failure no ID is stored, forwarded or
            // broadcast.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                ((MiPushMeg)PushMegBase.getInstance()).onNewToken(mRegId);
                logger.debug(TAG + " onReceiveRegisterResult register:" + mRegId);
            }
        }

        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;

                // The same ID is also broadcast on the shared push-ID action with type 8,
                // restricted to this app's package.
                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
                intent.putExtra("extra_push_id", mRegId);
                intent.putExtra("extra_push_type", 8);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // When a register result is delivered here, the ID goes to MiPushMeg as in
                // onReceiveRegisterResult, but no broadcast is sent from this path.
                mRegId = cmdArg1;
                ((MiPushMeg)PushMegBase.getInstance()).onNewToken(mRegId);
                logger.debug(TAG + " onCommandResult register:" + mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, start then end; if the second is missing,
            // mEndTime becomes null.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Recording the clicked content here means a later arrival callback with the same content
        // is treated as a repeat and skipped.
        mMessage = message.getContent();
        // Only the first non-empty value among topic, alias and user account is recorded; the
        // others keep their earlier values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // The click is forwarded only when GViewerApp.isAlarmReceiverRegistered is true; otherwise it is dropped, whereas
        // arrived content is added to GViewerApp.pendingAlarmMessages.
        if (GViewerApp.isAlarmReceiverRegistered) {
            String msg = message.getContent();
            Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW");
            intent.putExtra("push_alarm_key_message", msg);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        String content = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // Content is compared only with the last one handled, so the sequence A, A, B forwards A
        // and B, and A, B, A forwards all three; TextUtils.equals also treats null after null as a
        // repeat.
        if (!TextUtils.equals(content, mMessage)){
            mMessage = content;

            if (GViewerApp.isAlarmReceiverRegistered) {
                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO");
                intent.putExtra("push_alarm_key_message", mMessage);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } else {
                // When isAlarmReceiverRegistered is false the content is added to GViewerApp.pendingAlarmMessages instead of being
                // broadcast.
                GViewerApp.pendingAlarmMessages.add(content);
            }

            logger.debug("onNotificationMessageArrived:" + mMessage);


        }
    }
}
