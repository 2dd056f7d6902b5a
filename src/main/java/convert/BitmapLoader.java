package convert;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Null-safe values of a pushed alarm as the main screen stores them. Kept apart from
 * common.BitmapLoader, whose parseDate reads OCR dates into milliseconds.
 */
public final class BitmapLoader {

    public static Integer intOrZero(Integer value) {
        return value == null ? 0 : value;
    }

    public static String textOrEmpty(String text) {
        return text == null ? "" : text;
    }

    /** An alarm time ("yyyy-MM-dd HH:mm:ss"), null when it does not read as one. */
    public static Date parseDate(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
