package util;

import android.util.Base64;

/** Base64 text of binary data, for JSON bodies. */
public final class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
