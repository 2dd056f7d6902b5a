/*
 * Stand-in for the Xiaomi push SDK's MiPushClient (not served by a registry). registerPush gives
 * the app a registration id and hands it back through the SDK's own callback path, a broadcast
 * to the app's PushMessageReceiver (found by its intent filter PushMessageReceiver.ACTION), as
 * onReceiveRegisterResult. While push is disabled, messages are kept from that receiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    private static String regId;
    static boolean disabled;

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(regId);
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.putExtra("type", "register");
        intent.putExtra("command", "register");
        intent.putStringArrayListExtra("arguments", arguments);
        intent.putExtra("resultCode", 0L);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers.isEmpty()) {
            Log.w("MiPush", "no receiver for " + PushMessageReceiver.ACTION);
            return;
        }
        intent.setClassName(context.getPackageName(), receivers.get(0).activityInfo.name);
        context.sendBroadcast(intent);
    }

    public static void enablePush(Context context) {
        disabled = false;
    }

    public static void disablePush(Context context) {
        disabled = true;
    }
}
