/*
 * Stand-in for the OPPO (Heytap) push SDK's HeytapPushManager (not served by a registry).
 * register gives the app a register id and hands it back through the callback the app passed
 * (onRegister, on the main thread).
 */
package com.heytap.msp.push;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.Arrays;
import java.util.UUID;

public class HeytapPushManager {
    private static Context context;
    private static boolean debug;
    private static String registerId = "";
    /** Whether the vendor's service is to hold messages back; the app declares no OPPO
     * message component, so nothing else reads it. */
    private static boolean paused;

    /** OPPO, OnePlus and realme devices carry the Heytap push service. */
    public static boolean isSupportPush(Context ctx) {
        context = ctx.getApplicationContext();
        return Arrays.asList("oppo", "oneplus", "realme").contains(Build.MANUFACTURER.toLowerCase());
    }

    /** The stand-in shows no permission prompt of its own: it only reports a missing grant. */
    public static void requestNotificationPermission() {
        if (context != null && Build.VERSION.SDK_INT >= 33 && context.checkSelfPermission(
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Log.w("HeytapPush", "notification permission not granted");
        }
    }

    public static void init(Context ctx, boolean isDebug) {
        context = ctx.getApplicationContext();
        debug = isDebug;
    }

    public static void register(final Context ctx, String appKey, String appSecret, final ICallBackResultService cb) {
        if (registerId.isEmpty()) {
            registerId = UUID.nameUUIDFromBytes((appKey + ctx.getPackageName()).getBytes()) + "-"
                    + UUID.randomUUID().toString().replace("-", "");
        }
        if (debug) {
            Log.d("HeytapPush", "register " + ctx.getPackageName());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onRegister(0, registerId, ctx.getPackageName(), "");
            }
        });
    }

    public static String getRegisterID() {
        return registerId;
    }

    public static void pausePush() {
        paused = true;
    }

    public static void resumePush() {
        paused = false;
    }
}
