/*
 * Drives the JPush SDK for alarm pushes. initPushAlarm initialises it and resets the resume flag,
 * OpenPushAlarm resumes delivery at most once per init or stop, stopPushAlarm stops it, and
 * getPushID asks the SDK for its registration ID.
 */
package net.renvonia.cmsv7.push.jiGuang;

import android.content.Context;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.PushMegBase;

public class JiGuangPushMeg extends PushMegBase {
    /**
     * Guards OpenPushAlarm so resumePush runs once until initPushAlarm or stopPushAlarm clears it.
     */
    private boolean isResumePushAlarm = false;

    public static void clearNotificationById(Context context, int id) {
        JPushInterface.clearNotificationById(context.getApplicationContext(), id);
    }

    /*
     * 开启推送报警
     * */
    @Override
    public void OpenPushAlarm() {
        if (!isResumePushAlarm) {
            JPushInterface.resumePush(mContext);
            isResumePushAlarm = true;
        }
        com.google.code.microlog4android.Logger localLogger = GViewerApp.logger;
    }

    @Override
    public void clearAllNotifications() {
        JPushInterface.clearAllNotifications(mContext);
    }

    @Override
    public void debugMode(boolean enable) {
        JPushInterface.setDebugMode(enable);
    }

    /*
     * 获取消息推送标识
     * */
    @Override
    public String getPushID() {
        return JPushInterface.getRegistrationID(mContext);
    }

    /*
     * 初始化推送报警服务
     * */
    @Override
    public void initPushAlarm() {
        // Authorisation is set ahead of JPushInterface.init, and that order is kept here.
        JCollectionAuth.setAuth(mContext, true);
        JPushInterface.init(mContext);
        isInitPushAlarm = true;
        isResumePushAlarm= false;
    }

    /*
     *关闭推送报警服务
     */
    @Override
    public void stopPushAlarm() {
        if (isInitPushAlarm) {
            JPushInterface.stopPush(mContext);
            com.google.code.microlog4android.Logger localLogger = GViewerApp.logger;
        }
        // Cleared even when the SDK was never initialised, so the next OpenPushAlarm calls
        // resumePush again.
        isResumePushAlarm= false;
    }
}
