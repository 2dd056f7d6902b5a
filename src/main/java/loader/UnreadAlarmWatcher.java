package loader;

import android.content.Intent;

import net.renvonia.cmsv7.app.GViewerApp;

/**
 * Worker of the main screen (WorkerThread kind 4) that follows the alarm database: every five
 * seconds it counts the unread alarms in alarm_log, and when the count changed (alarms read in the
 * alarm tab, new ones stored) it becomes the app's unread count and the badge is told
 * (MESSAGE_RECEIVED_VEL_ALARM_INFO_NUM_FLASH). MainActivity stops it through stopped and thread.
 */
public final class UnreadAlarmWatcher implements Runnable {
    public final GViewerApp app;
    public Thread thread;
    public volatile boolean stopped;

    public UnreadAlarmWatcher(GViewerApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        int last = SqlLoader.countUnread(app.database);
        while (!stopped) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }
            int unread = SqlLoader.countUnread(app.database);
            if (unread >= 0 && unread != last) {
                last = unread;
                app.unreadAlarmCount = unread;
                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_NUM_FLASH");
                intent.setPackage(app.getPackageName());
                app.sendBroadcast(intent);
            }
        }
    }
}
