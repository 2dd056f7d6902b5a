package net.renvonia.cmsv7.push.google;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import net.renvonia.cmsv7.push.PushMegBase;

/**
 * Google (FCM) channel implementation (channel 2). Firebase starts itself; this announces the
 * current token to the app, as GoogleFirebaseMessagingService does for a refreshed one.
 */
public class GooglePushMeg extends PushMegBase {

    @Override
    public void initPushAlarm() {
        isInitPushAlarm = true;
        String token = getPushID();
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("extra_push_id", token);
            intent.putExtra("extra_push_type", 2);
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public String getPushID() {
        String token = FirebaseInstanceId.getInstance().getToken();
        return token == null ? "" : token;
    }
}
