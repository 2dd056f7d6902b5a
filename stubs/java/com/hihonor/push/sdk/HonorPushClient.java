/*
 * Stand-in for the Honor push SDK's HonorPushClient (not served by a registry): tells whether
 * the device offers Honor push, which only Honor devices do. init gives the app a push token and
 * hands it back through the SDK's own callback path, the app's HonorMessageService (found by its
 * intent filter HonorMessageService.ACTION), as onNewToken. The notification-centre switch only
 * answers the callback.
 */
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class HonorPushClient {
    private static final HonorPushClient instance = new HonorPushClient();

    private String token;

    public static HonorPushClient getInstance() {
        return instance;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.BRAND) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean isAutoInitEnabled) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        if (!isAutoInitEnabled) {
            return;
        }
        Intent intent = new Intent(HonorMessageService.ACTION);
        intent.putExtra("type", "token");
        intent.putExtra("token", token);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            Log.w("HonorPush", "no service for " + HonorMessageService.ACTION);
            return;
        }
        intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        context.startService(intent);
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        callback.onSuccess(null);
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        callback.onSuccess(null);
    }
}
