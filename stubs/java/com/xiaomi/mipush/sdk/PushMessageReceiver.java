/*
 * Stand-in for the Xiaomi push SDK's receiver base (not served by a registry). The app's
 * subclass is declared in the manifest with an intent filter for ACTION; the vendor's service
 * broadcasts to it with extra "type":
 *   "register" / "command"  command, arguments (String ArrayList), resultCode (long)
 *                           -> onReceiveRegisterResult / onCommandResult
 *   "arrived" / "clicked"   content, topic, alias, userAccount
 *                           -> onNotificationMessageArrived / onNotificationMessageClicked
 * Messages are dropped while push is disabled (MiPushClient.disablePush).
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("register".equals(type) || "command".equals(type)) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra("command"),
                    intent.getStringArrayListExtra("arguments"), intent.getLongExtra("resultCode", -1L));
            if ("register".equals(type)) {
                onReceiveRegisterResult(context, message);
            } else {
                onCommandResult(context, message);
            }
        } else if (("arrived".equals(type) || "clicked".equals(type)) && !MiPushClient.disabled) {
            MiPushMessage message = new MiPushMessage(intent.getStringExtra("content"),
                    intent.getStringExtra("topic"), intent.getStringExtra("alias"),
                    intent.getStringExtra("userAccount"));
            if ("arrived".equals(type)) {
                onNotificationMessageArrived(context, message);
            } else {
                onNotificationMessageClicked(context, message);
            }
        }
    }

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);
}
