/*
 * Runs on the UI thread for TrackAsyncResponseListener to end a failed track search. Mode 0 only
 * resets the search, while any other mode first shows the search-failed toast. The listener uses 0
 * after a parse exception and 1 after a request failure.
 */
package app.monitor.ui;

import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;

import res.StringIds;
import util.ToastUtils;

public final class TrackSearchFailRunnable implements Runnable {

    public final int mode;
    public final TrackAsyncResponseListener listener;

    public TrackSearchFailRunnable(TrackAsyncResponseListener trackAsy, int i) {
        this.mode = i;
        this.listener = trackAsy;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        TrackAsyncResponseListener trackAsy = this.listener;
        switch (i) {
            case 0:
                // No toast in this mode, only the search state is reset.
                trackAsy.activity.dismissDialog();
                return;
            default:
                TrackPlayMPActivity a = trackAsy.activity;
                int i2 = TrackPlayMPActivity.TYPE_DEFAULT;
                // The toast is shown before resetSearch.
                ToastUtils.showResource(StringIds.track_search_failed, a);
                trackAsy.activity.dismissDialog();
                return;
        }
    }
}
