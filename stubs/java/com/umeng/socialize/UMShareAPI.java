/*
 * Stand-in for the Umeng share SDK's UMShareAPI (not served by a registry): the app passes its
 * activity results here, and the result of a pending share goes to that share's listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    ShareAction pending;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareAction action = pending;
        if (requestCode != ShareAction.REQUEST_SHARE || action == null) {
            return;
        }
        pending = null;
        if (action.callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            action.callback.onCancel(action.platform);
        } else {
            action.callback.onResult(action.platform);
        }
    }
}
