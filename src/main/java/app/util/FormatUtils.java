package app.util;

import java.util.Date;

import common.BitmapLoader;

/** Texts of certificate fields and track times. */
public final class FormatUtils {

    /** A date in milliseconds as "yyyy-MM-dd", "" when there is none. */
    public static String formatDate(Long millis) {
        return BitmapLoader.formatDate(millis);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(Date date) {
        return BitmapLoader.formatDateTime(date);
    }

    /** The text, or "-" when there is none. */
    public static String textOrDash(String text) {
        return text == null || text.isEmpty() ? "-" : text;
    }
}
