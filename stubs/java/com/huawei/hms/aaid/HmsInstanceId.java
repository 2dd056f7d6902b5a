/*
 * Stand-in for the HMS SDK's HmsInstanceId (not served by a registry): getToken hands back the
 * app's push token for an app id and scope; it stays the same for the life of the process.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static HmsInstanceId instance;
    private static String token;

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static synchronized HmsInstanceId getInstance(Context context) {
        if (instance == null) {
            instance = new HmsInstanceId(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty() || !"HCM".equals(scope)) {
            throw new ApiException("invalid app id or scope for " + context.getPackageName());
        }
        if (token == null) {
            token = UUID.nameUUIDFromBytes((appId + context.getPackageName()).getBytes()) + "-"
                    + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
