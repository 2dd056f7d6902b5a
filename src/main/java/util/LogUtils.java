package util;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;

/** Log lines of failures, and texts put together for logs and URLs. */
public final class LogUtils {

    /** Logs message followed by the throwable's message at level. */
    public static void logThrowable(Throwable t, StringBuilder message, Logger logger, Level level) {
        message.append(t.getMessage());
        logger.log(level, message.toString());
    }

    public static void logFailure(Throwable t, StringBuilder message, Logger logger, Level level) {
        logThrowable(t, message, logger, level);
    }

    public static void logMessage(Throwable t, StringBuilder message, Logger logger, Level level) {
        logThrowable(t, message, logger, level);
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static void append(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }
}
