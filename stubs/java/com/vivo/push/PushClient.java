/*
 * Stand-in for the vivo push SDK's PushClient (not served by a registry): tells whether the
 * device offers vivo push, which only vivo devices do. Turning push on gives the app a
 * registration id and hands it back through the SDK's own callback path, a broadcast to the
 * app's OpenClientPushMessageReceiver (found by its intent filter
 * OpenClientPushMessageReceiver.ACTION), as onReceiveRegId; the listener hears state 0 (success).
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.List;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;

    private final Context context;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        Intent intent = new Intent(OpenClientPushMessageReceiver.ACTION);
        intent.putExtra("type", "regId");
        intent.putExtra("regId", regId);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers.isEmpty()) {
            Log.w("VivoPush", "no receiver for " + OpenClientPushMessageReceiver.ACTION);
        } else {
            intent.setClassName(context.getPackageName(), receivers.get(0).activityInfo.name);
            context.sendBroadcast(intent);
        }
        listener.onStateChanged(0);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return regId;
    }
}
