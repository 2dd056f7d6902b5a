package net.renvonia.cmsv7.push.xiaomi;

import com.xiaomi.mipush.sdk.MiPushClient;

import net.renvonia.cmsv7.push.PushMegBase;

/**
 * Xiaomi channel implementation (channel 8). The registration id comes back through
 * MiPushMessageReceiver, which hands it here and announces it to the app.
 */
public class MiPushMeg extends PushMegBase {
    private String token = "";

    @Override
    public void initPushAlarm() {
        MiPushClient.registerPush(mContext, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        isInitPushAlarm = true;
    }

    @Override
    public void OpenPushAlarm() {
        MiPushClient.enablePush(mContext);
    }

    @Override
    public void stopPushAlarm() {
        if (isInitPushAlarm) {
            MiPushClient.disablePush(mContext);
        }
    }

    @Override
    public String getPushID() {
        return token;
    }

    /** Keeps the registration id MiPushMessageReceiver received. */
    public void onNewToken(String token) {
        this.token = token;
    }
}
