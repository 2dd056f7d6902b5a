/*
 * Stand-in for the JPush SDK's JPushInterface (not served by a registry). init registers the
 * app: the registration id is handed back through the SDK's own callback path, the app's
 * JPushMessageService (found by its intent filter JPushMessageService.ACTION), as onRegister and
 * as command result 2005 carrying the id. stopPush/resumePush decide whether messages reach
 * that service.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.service.JPushMessageService;

import java.util.List;
import java.util.UUID;

public class JPushInterface {
    private static String registrationId = "";
    private static boolean stopped;
    private static boolean debug;

    public static void init(Context context) {
        if (!JCollectionAuth.isAuth()) {
            Log.w("JPush", "init skipped: collection not authorised");
            return;
        }
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent(JPushMessageService.ACTION);
        intent.putExtra("type", "register");
        intent.putExtra("rid", registrationId);
        deliver(context, intent);
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void clearNotificationById(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /** Starts the app's own service that handles this intent's action. */
    static void deliver(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            Log.w("JPush", "no service for " + intent.getAction());
            return;
        }
        intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        if (debug) {
            Log.d("JPush", "deliver " + intent.getStringExtra("type") + " to " + services.get(0).serviceInfo.name);
        }
        context.startService(intent);
    }
}
