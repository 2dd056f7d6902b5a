package loader;

import android.content.Context;
import android.content.Intent;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.List;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;

/**
 * Worker of the main screen (WorkerThread kind 5). Push alarms that arrive while the main screen is
 * not listening are queued by the push receivers in GViewerApp.pendingAlarmMessages; once the main
 * screen's alarm receiver is registered, this hands each queued alarm to it as
 * MESSAGE_RECEIVED_ALAEM_DATA_INFO, looking again every second until it is stopped.
 */
public final class ZipShareRunnable implements Runnable {
    public static final Logger logger = LoggerFactory.getLogger();

    public final MainActivity activity;
    public final Context context;
    public Thread thread;
    public volatile boolean stopped;

    public ZipShareRunnable(MainActivity activity, Context context, GViewerApp app) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        List<String> queue = GViewerApp.pendingAlarmMessages;
        while (!stopped) {
            while (activity.alarmReceiver != null && !queue.isEmpty()) {
                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO");
                intent.putExtra("push_alarm_key_message", queue.remove(0));
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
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
