package common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Text forms of server values. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(millis));
    }

    /** An RGB colour as six hex digits, e.g. 0xFF0000 gives "FF0000"; 0 (no colour) gives "". */
    public static String toColorHex(int color) {
        return color == 0 ? "" : String.format(Locale.ENGLISH, "%06X", color & 0xFFFFFF);
    }
}
