package loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import http.HttpRequest;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;
import responses.CharDataResponseListener;
import responses.CustomMapResponseListener;
import responses.DueReminderResponseListener;
import responses.ProclamationResponseListener;

/**
 * Worker of the main screen (WorkerThread kind 6) that asks the server once for the user's data:
 * the bulletins, the home charts, the custom map layers and which due reminders there are. Each
 * reply is read on its own thread (app.ui.ScreenTask kinds 22 to 25) into the lists
 * here, and the screens are told by broadcast. Bulletins are compared with those kept in the alarm
 * database (bulletinMap, loaded by MainActivity) and go to the app's bulletin list; the custom map
 * layers end up in app.listData, which the monitor's custom map menu shows.
 */
public final class UserDataLoader implements Runnable {
    public static final Logger logger = LoggerFactory.getLogger();

    public final Context context;
    public final SharedPreferences preferences;
    public final GViewerApp app;
    public final SQLiteDatabase database;
    public final Map bulletinMap;
    public final List bulletinList;
    public final List alarmTrends = new ArrayList();
    public final List alarmTops = new ArrayList();
    public final List mileageTops = new ArrayList();
    public final List alarmDistributes = new ArrayList();
    public final List markerAreas = new ArrayList();
    public final List lineAreas = new ArrayList();
    public final List otherAreas = new ArrayList();
    public Thread thread;
    public volatile boolean stopped;

    public UserDataLoader(MainActivity activity, Context context, SharedPreferences preferences, GViewerApp app) {
        this.context = context;
        this.preferences = preferences;
        this.app = app;
        this.database = app.database;
        this.bulletinMap = app.bulletinInfoMap;
        this.bulletinList = app.bulletinList;
    }

    @Override
    public void run() {
        bulletinList.clear();
        String session = "jsession=" + app.jsession;
        HttpRequest.request(app.serverUrl + "StandardApiAction_queryProclamation.action?" + session, null,
                new ProclamationResponseListener(this));
        HttpRequest.request(app.serverUrl + "StandardApiAction_queryChartData.action?" + session, null,
                new CharDataResponseListener(this));
        HttpRequest.request(app.serverUrl + "StandardApiAction_queryCustomMap.action?" + session, null,
                new CustomMapResponseListener(this));
        HttpRequest.request(app.serverUrl + "StandardApiAction_queryDueReminder.action?" + session, null,
                new DueReminderResponseListener(this));
        logger.debug("LoadDataThread requests sent");
    }

    /** After the custom map reply was read: on the main thread, all layers go to app.listData. */
    public void publishAreas() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stopped) {
                return;
            }
            app.listData.clear();
            app.listData.addAll(markerAreas);
            app.listData.addAll(lineAreas);
            app.listData.addAll(otherAreas);
        });
    }

    public void stopThread() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
