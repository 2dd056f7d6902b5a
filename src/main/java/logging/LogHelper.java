package logging;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;

/** Logs a failure: the text in sb followed by the throwable's message. */
public final class LogHelper {
    public static void logMessage(Throwable t, StringBuilder sb, Logger logger, Level level) {
        sb.append(t.getMessage());
        logger.log(level, sb.toString());
    }
}
