package loader;

import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import net.renvonia.cmsv7.app.GViewerApp;

/**
 * Worker of the main screen (WorkerThread kind 7), started before the main screen opens its
 * databases and stopped when it ends. The first commit shows nothing of its task beyond that; the
 * database work the main screen needs is done inline (opening, upgrading, bulletins) or by its
 * other workers (SqlLoader, UnreadAlarmWatcher, UserDataLoader), so its run has nothing left to do.
 */
public final class SqlUtilLoader implements Runnable {
    public static final Logger logger = LoggerFactory.getLogger();

    public Thread thread;
    public volatile boolean stopped;

    public SqlUtilLoader(Context context, GViewerApp app) {
    }

    @Override
    public void run() {
        logger.debug("LoadSqlUtil done");
    }

    public void stopThread() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
