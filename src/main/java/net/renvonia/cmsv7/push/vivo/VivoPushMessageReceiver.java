/*
 * Receives vivo push SDK callbacks. Foreground and pass-through messages are only logged. A new
 * registration ID is broadcast on the shared push-ID action with type 7, restricted to the app's
 * own package, and null or empty IDs are skipped.
 */
package net.renvonia.cmsv7.push.vivo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    protected static final Logger logger = LoggerFactory.getLogger();

    @Override
    public void onForegroundMessageArrived(UPSNotificationMessage message) {
        // Only logs here; nothing is shown or forwarded for a message that arrives while the app
        // is in the foreground.
        Log.d("OpenClientPushMessageReceiverImpl", " Ön planda bildirim gösterilmedi" + " onForegroundMessageArrived= " + message);
        logger.debug("OpenClientPushMessageReceiverImpl ön planda bildirim gösterilmedi" + " onForegroundMessageArrived= " + message);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        Log.d("OpenClientPushMessageReceiverImpl", " onTransmissionMessage= " + message.getMessage());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.d("PushMessageReceiverImpl", " onReceiveRegId= " + regId);
        // An empty ID produces no broadcast, matching the Oppo handler's rule.
        if (!TextUtils.isEmpty(regId)) {
            Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
            intent.putExtra("extra_push_id", regId);
            intent.putExtra("extra_push_type", 7);
            // setPackage limits delivery to this app's own receivers.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
