/*
 * Drives the Honor push SDK for the app's push layer. initPushAlarm starts the client with
 * auto-init and sets the shared isInitPushAlarm flag. OpenPushAlarm and stopPushAlarm switch the
 * notification center on and off. getPushID returns whatever token the message service last passed
 * to onNewToken, so right after init it can still be "".
 */
package net.renvonia.cmsv7.push.honor;

import android.util.Log;

import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

import net.renvonia.cmsv7.push.PushMegBase;

/**
 * Honor channel implementation (channel 3). The token comes back through
 * CmsHonorMessageService.onNewToken, which hands it here and announces it to the app.
 */
public class HonorPushMeg extends PushMegBase {
    private static String TAG = "HonorPushMeg";
    /**
     * Starts as "" so getPushID never returns null before the first token arrives.
     */
    private String token = "";

    @Override
    public void initPushAlarm() {
        // With auto-init on, the SDK sends the token to CmsHonorMessageService.
        HonorPushClient.getInstance().init(mContext, true);
        isInitPushAlarm = true;
    }

    @Override
    public void OpenPushAlarm() {
        // The outcome is only logged; a failure neither retries nor changes isInitPushAlarm.
        HonorPushClient.getInstance().turnOnNotificationCenter(new HonorPushCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Log.i(TAG, "turnOnNotificationCenter Complete");
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                Log.e(TAG, "turnOnNotificationCenter failed: ret=" + errorCode + " " + errorString);
            }
        });
    }

    @Override
    public void stopPushAlarm() {
        // Turning off is asked for only once initPushAlarm has set the flag, so a client that was
        // never initialized is left alone.
        if (isInitPushAlarm) {
            HonorPushClient.getInstance().turnOffNotificationCenter(new HonorPushCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    Log.i(TAG, "turnOffNotificationCenter Complete");
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    Log.e(TAG, "turnOffNotificationCenter failed: ret=" + errorCode + " " + errorString);
                }
            });
        }
    }

    @Override
    public String getPushID() {
        return token;
    }

    /** Keeps the token CmsHonorMessageService received. */
    public void onNewToken(String token) {
        this.token = token;
    }
}
