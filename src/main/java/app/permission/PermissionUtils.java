/*
 * Asks ContextCompat whether the app holds a permission; checkSelfPermission forwards to
 * checkPermission, so both return the same granted or denied code.
 */
package app.permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Whether the app holds a permission: PackageManager.PERMISSION_GRANTED (0) or DENIED (-1). */
public final class PermissionUtils {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }
}
