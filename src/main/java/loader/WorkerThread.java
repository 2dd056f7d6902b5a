package loader;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;
import vehicle.GpsTracker;

/**
 * The worker thread of a background task; kind picks the owner and the loop it runs.
 * 3: the monitor screen's due reminder tracker. 4 to 8: the main screen's workers (loader.*:
 * UnreadAlarmWatcher, ZipShareRunnable, UserDataLoader, SqlUtilLoader, SqlLoader).
 * 9: TrackPlayMPActivity's track search, reading the page of track points in its jsonData and
 * handing them to its handler (message 1, arg1 the page count), unless the search was dropped
 * meanwhile.
 */
public final class WorkerThread extends Thread {
    public final Object owner;
    public final int kind;

    public WorkerThread(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((GpsTracker) owner).run();
                return;
            case 9:
                readTrackPage((TrackPlayMPActivity) owner);
                return;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                ((Runnable) owner).run();
                return;
            default:
                return;
        }
    }

    private void readTrackPage(TrackPlayMPActivity activity) {
        JSONObject json = activity.jsonData;
        JSONArray tracks = json.getJSONArray("tracks");
        ArrayList<DeviceStatusInfo> points = new ArrayList<>();
        for (int i = 0; tracks != null && i < tracks.size(); i++) {
            DeviceStatusInfo info = tracks.getJSONObject(i).toJavaObject(DeviceStatusInfo.class);
            info.formatGpsTime();
            points.add(info);
        }
        JSONObject pagination = json.getJSONObject("pagination");
        int pages = pagination == null ? 1 : pagination.getIntValue("totalPages");
        if (!isInterrupted() && activity.trackThread == this) {
            activity.handler.obtainMessage(1, pages, 0, points).sendToTarget();
        }
    }
}
