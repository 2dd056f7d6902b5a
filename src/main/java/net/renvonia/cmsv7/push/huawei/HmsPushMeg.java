/*
 * Connects the app to Huawei push. initPushAlarm fetches a push token on a background thread and
 * broadcasts it inside the app. OpenPushAlarm and stopPushAlarm switch delivery on and off, and
 * getPushID returns the last token stored. The token field is written by the fetch thread and by
 * onNewToken and read by getPushID, hence volatile. stopPushAlarm acts only after initPushAlarm
 * has set isInitPushAlarm.
 */
package net.renvonia.cmsv7.push.huawei;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.PushMegBase;

import tasks.PushTask;
import tasks.TaskCompleteListener;

/**
 * HMS 推送服务实现类
 */
public class HmsPushMeg extends PushMegBase {
    private static String TAG = "HmsPushMeg";
    /**
     * Starts empty, so getPushID returns an empty string, not null, before any token arrives.
     */
    private volatile String token = "";

    /*
     * 开启推送报警
     */
    @Override
    public void OpenPushAlarm() {
        super.OpenPushAlarm();

        // The switch completes asynchronously; the listener only logs the outcome and nothing is
        // retried.
        HmsMessaging.getInstance(mContext).turnOnPush().addCompleteListener(new TaskCompleteListener() {
            @Override
            public void onComplete(PushTask task) {
                if (task.isSuccessful()) {
                    Log.i(TAG, "turnOnPush Complete");
                } else {
                    Log.e(TAG, "turnOnPush failed: ret=" + task.getError().getMessage());
                }
            }
        });

        Logger localLogger = GViewerApp.logger;
    }

    /*
     * 获取消息推送标识
     */
    @Override
    public String getPushID() {
        return token;
    }

    /*
     * 初始化推送报警服务
     * */
    @Override
    public void initPushAlarm() {
        super.initPushAlarm();
        // Set before the thread starts, so stopPushAlarm turns push off even if the token fetch
        // later fails.
        isInitPushAlarm = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    // The token call runs on this thread rather than the caller's; an ApiException
                    // ends the thread after logging, and the token keeps its old value.
                    token = HmsInstanceId.getInstance(mContext).getToken("YOUR_HMS_APP_ID", "HCM");
                    Log.i(TAG, "get token success");
                    if (!TextUtils.isEmpty(token)) {
                        Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
                        intent.setPackage(mContext.getPackageName());
                        intent.putExtra("extra_push_id", token);
                        // Type 4 marks the ID as coming from this Huawei path; PushMessageService
                        // sends the same action with type 0.
                        intent.putExtra("extra_push_type", 4);
                        mContext.sendBroadcast(intent);
                    }
                } catch (ApiException e) {
                    Log.e(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

    /**
     * Replaces the stored token without any broadcast, so listeners see the new value only through
     * getPushID.
     */
    public void onNewToken(final String token){
        this.token = token;
    }

    /*
     *关闭推送报警服务
     */
    @Override
    public void stopPushAlarm() {
        super.stopPushAlarm();
        if (isInitPushAlarm) {
            HmsMessaging.getInstance(mContext).turnOffPush().addCompleteListener(new TaskCompleteListener() {
                @Override
                public void onComplete(PushTask task) {
                    if (task.isSuccessful()) {
                        Log.i(TAG, "turnOffPush Complete");
                    } else {
                        Log.e(TAG, "turnOffPush failed: ret=" + task.getError().getMessage());
                    }
                }
            });

            Logger localLogger = GViewerApp.logger;
        }
    }
}
