/*
 * Stand-in for the HMS SDK's HmsMessaging (not served by a registry): turns the app's push on
 * or off at the vendor's service; the result arrives later on the main thread through the
 * returned task. The stand-in has no vendor service to refuse, so both succeed.
 */
package com.huawei.hms.push;

import android.content.Context;

import tasks.PushTask;

public class HmsMessaging {
    private static HmsMessaging instance;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    public PushTask turnOnPush() {
        return PushTask.completed(null);
    }

    public PushTask turnOffPush() {
        return PushTask.completed(null);
    }
}
