package loader;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import net.renvonia.cmsv7.app.GViewerApp;

/**
 * Worker of the main screen (WorkerThread kind 8), started once the alarm database is open: the
 * alarms kept in alarm_log that are still unread become the app's unread count, and the alarm tab's
 * badge is told (MESSAGE_RECEIVED_VEL_ALARM_INFO_NUM_FLASH) once the main screen is up.
 */
public final class SqlLoader implements Runnable {
    public static final Logger logger = LoggerFactory.getLogger();

    public final Context context;
    public final GViewerApp app;
    public Thread thread;
    public volatile boolean stopped;

    public SqlLoader(Context context, GViewerApp app) {
        this.context = context;
        this.app = app;
    }

    @Override
    public void run() {
        int unread = countUnread(app.database);
        if (unread < 0 || stopped) {
            return;
        }
        app.unreadAlarmCount = unread;
        // Posted to the main thread, so the main screen's receiver (registered in onResume) is
        // there.
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_NUM_FLASH");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        });
    }

    /** Unread alarms in alarm_log, or -1 without an open database. */
    static int countUnread(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return -1;
        }
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM alarm_log WHERE isRead = 0", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (RuntimeException e) {
            logger.debug("SqlLoader count failed: " + e);
            return -1;
        }
    }

    public void stopThread() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
