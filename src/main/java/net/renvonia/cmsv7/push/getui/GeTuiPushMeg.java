/*
 * Implements the GeTui channel on top of PushMegBase. Each call is delegated to the GeTui SDK's
 * PushManager singleton, using the context stored by startPush.
 */
package net.renvonia.cmsv7.push.getui;

import com.google.code.microlog4android.Logger;
import com.igexin.sdk.PushManager;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.PushMegBase;

public class GeTuiPushMeg extends PushMegBase {

    @Override
    public void initPushAlarm(){
        PushManager.getInstance().initialize(mContext,null);
        // Recorded so stopPushAlarm only turns push off after the SDK was initialised here.
        isInitPushAlarm = true;
    }

    @Override
    public void OpenPushAlarm(){
        // 判断推送是否开启
        boolean bTurnOn = PushManager.getInstance().isPushTurnedOn(mContext);
        if (!bTurnOn) {
            // 开启推送功能
            PushManager.getInstance().turnOnPush(mContext);
        }

        Logger appLogger = GViewerApp.logger;
    }


    @Override
    public void setSilentTime(int startTime,int endTime){
        // 设置推送免打扰时间段
        PushManager.getInstance().setSilentTime(mContext,startTime,endTime);
    }

    @Override
    public void stopPushAlarm(){
        if(isInitPushAlarm){
            PushManager.getInstance().turnOffPush(mContext);
            Logger appLogger = GViewerApp.logger;
        }
    }

    public boolean isPushTurnedOn(){
        return PushManager.getInstance().isPushTurnedOn(mContext);
    }

    @Override
    public String getPushID(){
        String clientid = PushManager.getInstance().getClientid(mContext);
        // The SDK can return null; an empty string is returned instead so callers need no null
        // check.
        if(clientid == null)
            clientid = "";
        return clientid;
    }
}
