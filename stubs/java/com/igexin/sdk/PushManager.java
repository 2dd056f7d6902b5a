/*
 * Stand-in for the GeTui SDK's PushManager (not served by a registry). initialize gives the app
 * a client id and hands it back through the SDK's own callback path, the app's GTIntentService
 * (the class passed in, or the service declared with an intent filter for
 * GTIntentService.ACTION), as onReceiveClientId. Turning push off, or the silent hours, keep
 * messages and notifications from that service.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private String clientId;
    private boolean turnedOn;
    private int silentBegin;
    private int silentEnd;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends GTIntentService> service) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        turnedOn = true;
        Intent intent = new Intent(GTIntentService.ACTION);
        intent.putExtra("type", "cid");
        intent.putExtra("clientId", clientId);
        intent.setPackage(context.getPackageName());
        if (service != null) {
            intent.setClass(context, service);
        } else {
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            if (services.isEmpty()) {
                Log.w("GeTui", "no service for " + GTIntentService.ACTION);
                return;
            }
            intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        }
        context.startService(intent);
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public void turnOnPush(Context context) {
        turnedOn = true;
    }

    public void turnOffPush(Context context) {
        turnedOn = false;
    }

    /** Hours of the day (0-23) from begin to end in which notifications are held back. */
    public boolean setSilentTime(Context context, int begin, int end) {
        if (begin < 0 || begin > 23 || end < 0 || end > 23) {
            return false;
        }
        silentBegin = begin;
        silentEnd = end;
        return true;
    }

    boolean isSilentNow() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return silentBegin <= silentEnd ? hour >= silentBegin && hour < silentEnd
                : hour >= silentBegin || hour < silentEnd;
    }
}
