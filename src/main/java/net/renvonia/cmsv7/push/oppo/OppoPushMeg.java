/*
 * Wraps the Heytap push SDK in the PushMegBase lifecycle. initPushAlarm checks whether the device
 * supports push; only then does it request notification permission, initialise, and register with
 * the callback below. OpenPushAlarm and stopPushAlarm resume or pause push under the same support
 * flag. The registration ID arrives later in onRegister, which caches it in pushId and broadcasts
 * it inside the app's own package. getPushID queries the SDK directly and overwrites that cache.
 * initPushAlarm must run first, because isSupport starts false and the other two methods do
 * nothing until it is set.
 */
package net.renvonia.cmsv7.push.oppo;

import android.content.Intent;
import android.text.TextUtils;

import com.google.code.microlog4android.Logger;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import net.renvonia.cmsv7.push.PushMegBase;

public class OppoPushMeg extends PushMegBase {

    private static String TAG = "OppoPushMeg";
    /**
     * Stays false until initPushAlarm runs, so resume and pause are skipped on unsupported devices
     * and before initialisation.
     */
    private boolean isSupport = false;
    private String pushId = "";


    /**
     * 恢复推送提醒
     */
    @Override
    public void OpenPushAlarm(){
        super.OpenPushAlarm();
        if (isSupport){
            HeytapPushManager.resumePush();
        }
    }

    /**
     * 获取当前设备的第三方推送id
     */
    @Override
    public String getPushID() {
        // Asks the SDK on every call instead of returning the cached field, and stores the answer,
        // replacing whatever onRegister saved.
        pushId = HeytapPushManager.getRegisterID();
        logger.debug(TAG + " getPushId:" + pushId);
        return pushId;
    }

    /**
     * 初始化注册推送
     */
    @Override
    public void initPushAlarm() {
        super.initPushAlarm();
        isSupport = HeytapPushManager.isSupportPush(mContext);
        if (isSupport){
            HeytapPushManager.requestNotificationPermission();
            // Runs only after the support check, and init comes before register, which passes the
            // callback whose onRegister delivers the ID.
            HeytapPushManager.init(mContext, true);
            HeytapPushManager.register(mApp, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", iCallBackResultService);
        }
    }

    /**
     * 停止推送提醒
     */
    @Override
    public void stopPushAlarm() {
        super.stopPushAlarm();
        if (isSupport) {
            HeytapPushManager.pausePush();
        }
    }

    /**
     * Receives the SDK's asynchronous results; only onRegister acts, and the other callbacks just
     * log or do nothing.
     */
    private ICallBackResultService iCallBackResultService = new ICallBackResultService() {
        @Override
        public void onRegister(int i, String pushId, String packageName, String nearbyPackage) {
            OppoPushMeg.this.pushId = pushId;
            logger.debug(TAG + " " + "onRegister() :" + "responseCode:" + i + " registerID:" + pushId + " packageName:" + packageName + " miniPackageName:" + nearbyPackage);
            // A null or empty ID is still cached in pushId but never broadcast, so listeners on
            // the push-ID action only hear non-empty IDs.
            if (!TextUtils.isEmpty(pushId)) {
                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
                intent.putExtra("extra_push_id", pushId);
                // Type 6 sets this ID apart from the 7, 8 and 1 that the vivo, Xiaomi and GeTui
                // handlers send on the same action.
                intent.putExtra("extra_push_type", 6);
                // mContext comes from PushMegBase; when it is null no broadcast is sent, and the
                // ID survives only in pushId.
                if (mContext != null){
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                }
            }
        }

        @Override
        public void onUnRegister(int i, String packageName, String nearbyPackage) {
            logger.debug(TAG + " " + "onRegister() :" + "responseCode:" + i + " packageName:" + packageName + " miniPackageName:" + nearbyPackage);
        }

        @Override
        public void onGetPushStatus(final int status, int stateCode) {
            // The normal branch needs both values to be zero; a nonzero value in either one logs
            // the error text.
            if (status == 0 && stateCode == 0){
                logger.debug(TAG + " " + "Push durumu normal" + " code=" + status+ ",status=" + stateCode);
            }else{
                logger.debug(TAG + " " + "Push durumu hatalı" + " code=" + status+ ",status=" + stateCode);
            }
        }

        @Override
        public void onGetNotificationStatus(final int status, int stateCode) {
            if (status == 0 && stateCode == 0){
                logger.debug(TAG + " " + "Bildirim durumu normal" + " code=" + status+ ",status=" + stateCode);
            }else{
                logger.debug(TAG + " " + "Bildirim durumu hatalı" + " code=" + status+ ",status=" + stateCode);
            }
        }

        @Override
        public void onError(int i, String s, String s1, String s2) {

        }

        @Override
        public void onSetPushTime(int i, String s) {

        }
    };
}
