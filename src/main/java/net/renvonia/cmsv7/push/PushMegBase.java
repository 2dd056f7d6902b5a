/*
 * Picks the push channel this device uses and defines the common interface that each channel
 * implementation overrides. prepare() looks at the build manufacturer, the server version and
 * vendor SDK support checks, then fills the static support list and the default channel id.
 * getClassName maps a channel id to an implementation class name, and getChannelName maps it to a
 * display label. One shared implementation is held through setInstance and getInstance. startPush
 * must store the context before the instance methods that read it are used. The base lifecycle
 * methods do nothing, so their behaviour comes from subclasses.
 */
package net.renvonia.cmsv7.push;

import res.ConfigFlags;
import res.StringIds;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renvonia.cmsv7.app.GViewerApp;

public class PushMegBase {
    protected static final Logger logger = LoggerFactory.getLogger();
    /**
     * Shared active channel implementation. It is volatile so a value set on one thread is visible
     * to others, and it stays null until setInstance is called.
     */
    private static volatile PushMegBase mPushMeg = null;

    // Channel ids: 0 JiGuang, 1 GeTui, 2 Google, 3 Honor, 4 Huawei, 6 OPPO, 7 vivo, 8 Xiaomi
    protected static int pushChannelDefault = 0;
    /**
     * Channel ids usable on this device, rebuilt from scratch by each prepare() call.
     */
    protected static List<Integer> mSupportList;

    protected Context mContext;
    protected GViewerApp mApp;
    protected SharedPreferences mPreferences;
    /**
     * Set by subclasses once their SDK is initialised; GeTuiPushMeg checks it before turning push
     * off.
     */
    protected boolean isInitPushAlarm = false;

    public static void prepare(GViewerApp app){
        mSupportList = new ArrayList<Integer>();
        String mManufacturer = android.os.Build.MANUFACTURER;
        boolean isGoogle = false;
        boolean isHonor = false;
        boolean isHuawei = false;
        boolean isXiaomi = false;
        boolean isOppo = false;
        boolean isVivo = false;
        // A build-time Google flag overrides all vendor detection.
        if(ConfigFlags.useGooglePush){
            isGoogle = true;
        }
        else if(app.serverVersion >= 12.0) {
            if (mManufacturer.equalsIgnoreCase("HONOR")) {
                HonorPushClient honorPushClient = HonorPushClient.getInstance();
                isHonor = honorPushClient.checkSupportHonorPush(app);
            } else if (mManufacturer.equalsIgnoreCase("HUAWEI")) {
                // Some Huawei-branded Honor models are served by Honor push
                String model = android.os.Build.MODEL.toLowerCase();
                // Matched as lowercase substrings of the model. For example, a model "Honor 10
                // Lite" becomes "honor 10 lite", contains "honor 10", and is routed to the Honor
                // SDK check instead of Huawei.
                List<String> list = Arrays.asList("honor v9", "honor 10", "honor view 10", "honor play");
                boolean result = false;
                if (mManufacturer.equalsIgnoreCase("huawei") || android.os.Build.BRAND.equalsIgnoreCase("huawei")) {
                    for (String item : list) {
                        if (model.contains(item)) {
                            result = true;
                            break;
                        }
                    }
                }
                // If such a model fails the Honor support check, neither flag is set and the
                // device gets the fallback channels.
                if (result) {
                    HonorPushClient honorPushClient = HonorPushClient.getInstance();
                    isHonor = honorPushClient.checkSupportHonorPush(app);
                } else {
                    isHuawei = true;
                }
            } else if (mManufacturer.equalsIgnoreCase("Xiaomi")) {
                isXiaomi = true;
            } else if (mManufacturer.equalsIgnoreCase("OPPO")) {
                // OPPO, OnePlus and realme all go through the same Heytap support check.
                isOppo = HeytapPushManager.isSupportPush(app);
            } else if (mManufacturer.equalsIgnoreCase("OnePlus")) {
                isOppo = HeytapPushManager.isSupportPush(app);
            } else if (mManufacturer.equalsIgnoreCase("realme")) {
                isOppo = HeytapPushManager.isSupportPush(app);
            } else if (mManufacturer.equalsIgnoreCase("vivo")) {
                isVivo = com.vivo.push.PushClient.getInstance(app).isSupport();
            }
        }

        // At most one vendor channel is picked, in this priority order. A OnePlus device whose
        // Heytap check succeeds ends with list [6] and default 6; if the check fails, it ends with
        // [0, 1] and default 1.
        if(isGoogle) {
            mSupportList.add(2);
            pushChannelDefault = 2;
        }
        else if(isHonor) {
            mSupportList.add(3);
            pushChannelDefault = 3;
        }
        else if(isHuawei) {
            mSupportList.add(4);
            pushChannelDefault = 4;
        }
        else if(isXiaomi) {
            mSupportList.add(8);
            pushChannelDefault = 8;
        }
        else if(isOppo) {
            mSupportList.add(6);
            pushChannelDefault = 6;
        }
        else if(isVivo) {
            mSupportList.add(7);
            pushChannelDefault = 7;
        }
        else{
            mSupportList.add(0);
            mSupportList.add(1);
            pushChannelDefault = 1;
        }
    }

    public static int getPushChannelDefault(){
        return pushChannelDefault;
    }

    public static PushMegBase getInstance(){
        return mPushMeg;
    }

    public static void setInstance(PushMegBase meg){
        mPushMeg = meg;
    }

    /**
     * Stores the context, application and preferences. Subclass methods such as GeTuiPushMeg's
     * read mContext, so this must run before them.
     */
    public void startPush(Context ctx,GViewerApp app,SharedPreferences pref){
        mContext = ctx;
        mApp = app;
        mPreferences = pref;
    }
    public void stopPushAlarm(){

    }
    public void OpenPushAlarm(){

    }
    public void initPushAlarm(){

    }
    public void setSilentTime(int startTime, int endTime){

    }
    public void clearAllNotifications(){

    }
    public void onRelease(){

    }
    public void debugMode(boolean isDebug){

    }
    /**
     * GeTuiPushMeg overrides this with its SDK client id.
     */
    public String getPushID(){
        return "";
    }

    public String getChannelName(int channel){
        // Reads resources through mContext, so startPush must have run first. Ids without a case
        // below, such as 5, keep the channel-0 label set here.
        String version = mContext.getString(StringIds.setting_push_channel1_ex);
        if (channel == 0) {
            version = mContext.getString(StringIds.setting_push_channel1_ex);
        }
        else if (channel == 1) {
            version = mContext.getString(StringIds.setting_push_channel2_ex);
        }
        else if (channel == 2) {
            version = mContext.getString(StringIds.setting_push_channel3_ex);
        }
        else if (channel == 4) {
            version = "HUAWEI";
        }
        else if (channel == 3) {
            version = "HONOR";
        }
        else if (channel == 8) {
            version = "XIAOMI";
        }
        else if (channel == 6) {
            version = "OPPO";
        }
        else if (channel == 7) {
            version = "VIVO";
        }
        return version;
    }

    public static String getClassName(int channel){
        // Unknown channels fall back to GeTui
        String clazzName = "net.renvonia.cmsv7.push.getui.GeTuiPushMeg";
        if (channel == 0) {
            clazzName = "net.renvonia.cmsv7.push.jiGuang.JiGuangPushMeg";
        }
        else if (channel == 1) {
            clazzName = "net.renvonia.cmsv7.push.getui.GeTuiPushMeg";
        }
        else if (channel == 2) {
            clazzName = "net.renvonia.cmsv7.push.google.GooglePushMeg";
        }
        else if (channel == 4) {
            clazzName = "net.renvonia.cmsv7.push.huawei.HmsPushMeg";
        }
        else if (channel == 3) {
            clazzName = "net.renvonia.cmsv7.push.honor.HonorPushMeg";
        }
        else if (channel == 8) {
            clazzName = "net.renvonia.cmsv7.push.xiaomi.MiPushMeg";
        }
        else if (channel == 6) {
            clazzName = "net.renvonia.cmsv7.push.oppo.OppoPushMeg";
        }
        else if (channel == 7) {
            clazzName = "net.renvonia.cmsv7.push.vivo.VivoPushMeg";
        }
        return clazzName;
    }

    public static List<Integer> getSupportList(){
        // Lazily creates an empty list so callers never get null when prepare() has not run.
        if(mSupportList == null)
            mSupportList = new ArrayList<Integer>();
        return mSupportList;
    }

}
