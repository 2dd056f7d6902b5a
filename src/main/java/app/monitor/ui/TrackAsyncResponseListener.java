/*
 * Receives the fastjson reply to a track query for TrackPlayMPActivity. Result 0 stores the reply
 * on the activity and starts a new search thread, interrupting any thread already held. Other
 * results, exceptions and request failures set failed and post UI-thread work that ends the
 * search. Every path does nothing while the activity is finishing.
 */
package app.monitor.ui;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import loader.WorkerThread;

import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;

import http.JsonResponseListener;

/**
 * 轨迹查询异步调用回调
 *
 *
 */
public final class TrackAsyncResponseListener extends JsonResponseListener {

    public final TrackPlayMPActivity activity;

    public TrackAsyncResponseListener(TrackPlayMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject result) {
        int MODE_OFF = TrackPlayMPActivity.TYPE_DEFAULT;
        TrackPlayMPActivity a = this.activity;
        if (a.isFinishing()) {
            return;
        }
        try {
            int res = result.getIntValue("result");
            if (res == 0) {
                a.jsonData = result;
                if (a.trackThread != null) {
                    Thread thread = a.trackThread;
                    // Cleared before interrupting, so the check below always finds null and starts
                    // a replacement; the activity holds at most one search thread.
                    a.trackThread = null;
                    thread.interrupt();
                }
                if (a.trackThread == null) {
                    a.trackThread = new WorkerThread(a, 9);
                    a.trackThread.start();
                }
            } else {
                Log.d("GViewerApp", "TrackAsyncResponseListener faile result:" + res);
                // failed is set before the UI work is posted, so it is already true when that work
                // runs.
                a.searching = Boolean.FALSE;
                a.runOnUiThread(new TrackSearchFailRunnable(this, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("GViewerApp", "TrackAsyncResponseListener faile: 2");
            a.searching = Boolean.FALSE;
            // Mode 0 resets the search without a toast.
            a.runOnUiThread(new TrackSearchFailRunnable(this, 0));
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        int MODE_OFF = TrackPlayMPActivity.TYPE_DEFAULT;
        TrackPlayMPActivity a = this.activity;
        if (a.isFinishing()) {
            return;
        }
        a.searching = Boolean.FALSE;
        Log.d("GViewerApp", "TrackAsyncResponseListener faile: 3");
        // Mode 1 shows the search-failed toast, then resets.
        a.runOnUiThread(new TrackSearchFailRunnable(this, 1));
    }
}
