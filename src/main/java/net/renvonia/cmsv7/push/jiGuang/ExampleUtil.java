package net.renvonia.cmsv7.push.jiGuang;

/**
 * Text check of the push receivers: a push extra counts only when it holds more than blanks.
 */
public class ExampleUtil {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
