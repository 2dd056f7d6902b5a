/*
 * Small helpers that join text with StringBuilder and format a log line for a caught exception.
 * Several of them append into a builder the caller passes in and return its text, so that caller's
 * builder is changed as well.
 */
package text;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;

import net.renvonia.cmsv7.app.GViewerApp;

/** Texts put together with a StringBuilder, and the log line of a caught exception. */
public final class StringConcat {

    /** Logs message followed by the exception's message at level. */
    public static void logFailure(Throwable e, StringBuilder message, Logger logger, Level level) {
        // The caller's builder is modified in place, so reusing it afterwards repeats the
        // exception message.
        message.append(e.getMessage());
        logger.log(level, message.toString());
    }

    /** message followed by the exception's message. */
    public static String withMessage(Throwable e, StringBuilder message) {
        // Like logFailure, this appends into the caller's builder rather than a copy.
        message.append(e.getMessage());
        return message.toString();
    }

    public static String concat(String prefix, int number) {
        // For example, concat("CH", 3) returns "CH3".
        return prefix + number;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String appendValue(StringBuilder builder, Object value, String b) {
        // StringBuilder.append(Object) writes "null" for a null value instead of throwing.
        builder.append(value);
        builder.append(b);
        return builder.toString();
    }

    public static String append(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String append(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    /** builder, then the app's language and a. */
    public static String appendLanguage(GViewerApp app, StringBuilder builder, String a) {
        // The language text is placed between the builder's existing contents and a.
        builder.append(app.getLanguage());
        builder.append(a);
        return builder.toString();
    }

    public static StringBuilder builder(String a, String b) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        return builder;
    }

    public static StringBuilder builder(String a, String b, String c, String d, String e) {
        // Reuses the two-part overload for a and b; for example, builder("a","b","c","d","e")
        // holds "abcde".
        StringBuilder builder = builder(a, b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }
}
