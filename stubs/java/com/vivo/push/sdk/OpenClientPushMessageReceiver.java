/*
 * Stand-in for the vivo push SDK's receiver base (not served by a registry). The app's
 * subclass is declared in the manifest with an intent filter for ACTION; the vendor's service
 * broadcasts to it with extra "type":
 *   "regId"        regId           -> onReceiveRegId
 *   "transmission" message         -> onTransmissionMessage
 *   "foreground"   title, content  -> onForegroundMessageArrived
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("regId".equals(type)) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
        } else if ("transmission".equals(type)) {
            onTransmissionMessage(context, new UnvarnishedMessage(intent.getStringExtra("message")));
        } else if ("foreground".equals(type)) {
            onForegroundMessageArrived(new UPSNotificationMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content")));
        }
    }

    public abstract void onForegroundMessageArrived(UPSNotificationMessage message);

    public abstract void onTransmissionMessage(Context context, UnvarnishedMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
