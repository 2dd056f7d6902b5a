/*
 * Stand-in for the JPush SDK's JCollectionAuth (not served by a registry): records whether the
 * user allowed the SDK to run; JPushInterface.init registers only when allowed.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }

    public static boolean isAuth() {
        return auth;
    }
}
