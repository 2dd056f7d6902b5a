/*
 * Drives the vivo push client. initPushAlarm initializes it and sets the shared isInitPushAlarm
 * flag, and OpenPushAlarm and stopPushAlarm turn push on and off. getPushID reads the registration
 * id from the client on every call instead of keeping a copy.
 */
package net.renvonia.cmsv7.push.vivo;

import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import net.renvonia.cmsv7.push.PushMegBase;

/**
 * vivo channel implementation (channel 7). Once push is on, the registration id comes back
 * through VivoPushMessageReceiver.onReceiveRegId, which announces it to the app.
 */
public class VivoPushMeg extends PushMegBase {
    private static String TAG = "VivoPushMeg";

    @Override
    public void initPushAlarm() {
        PushClient.getInstance(mContext).initialize();
        isInitPushAlarm = true;
    }

    @Override
    public void OpenPushAlarm() {
        // The state code is only logged; nothing here retries or records whether push is on.
        PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.i(TAG, "turnOnPush state=" + state);
            }
        });
    }

    @Override
    public void stopPushAlarm() {
        // Push is turned off only after initPushAlarm has run on this instance.
        if (isInitPushAlarm) {
            PushClient.getInstance(mContext).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    Log.i(TAG, "turnOffPush state=" + state);
                }
            });
        }
    }

    @Override
    public String getPushID() {
        String regId = PushClient.getInstance(mContext).getRegId();
        // A null id, which the client has before registration completes, becomes "" so callers can
        // test it with isEmpty.
        return regId == null ? "" : regId;
    }
}
