package vehicle;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import config.ScreenHandler;
import http.HttpRequest;
import http.JsonResponseListener;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.DeviceLiteDueRe;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;
import res.R;
import util.BlankChecks;

/**
 * Keeps the monitor screen's due reminders: on its thread it asks the server every ten minutes
 * for the vehicles with a due reminder of the kinds the user keeps (app.dueReminderMask), puts
 * them in the screen's due lists (which the app shares) and shows the reminder banner.
 */
public final class GpsTracker {
    static final long INTERVAL = 10 * 60 * 1000L;

    public final GViewerApp app;
    public final MonitorActivityBase activity;
    public final ScreenHandler handler;
    public Thread thread;
    public volatile boolean stopped;

    public GpsTracker(GViewerApp app, MonitorActivityBase activity, ScreenHandler handler) {
        this.app = app;
        this.activity = activity;
        this.handler = handler;
    }

    /** The thread's loop. */
    public void run() {
        while (!stopped) {
            HttpRequest.request(app.serverUrl + "StandardApiAction_queryDueReminder.action?reminderValue=" + app.dueReminderMask
                    + "&jsession=" + app.jsession, null, new JsonResponseListener() {
                @Override
                public void onSuccess(JSONObject json) {
                    if (!stopped && json.getIntValue("result") == 0) {
                        show(json.getJSONArray("infos"));
                    }
                }
            });
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stop() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /** On the main thread: the due vehicles go into the lists, the banner shows their count. */
    void show(JSONArray infos) {
        activity.alarmList.clear();
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                activity.alarmList.add(BlankChecks.parseObject(infos.getJSONObject(i), DeviceLiteDueRe.class));
            }
        }
        activity.tripList.clear();
        activity.tripList.addAll(activity.alarmList);
        if (activity.alarmList.isEmpty()) {
            activity.remindRoot.setVisibility(View.GONE);
            return;
        }
        activity.remindContentText.setText(activity.getString(R.string.due_remind_count, activity.alarmList.size()));
        activity.remindRoot.setVisibility(View.VISIBLE);
    }
}
