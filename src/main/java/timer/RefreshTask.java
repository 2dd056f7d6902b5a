package timer;

import java.util.TimerTask;

import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;

/**
 * Timer task of the playback screen (every refreshPeriod): while the download list is open, its
 * rows are redrawn so each download's progress stays current.
 */
public final class RefreshTask extends TimerTask {
    public final PlaybackListActivity activity;

    public RefreshTask(PlaybackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.fileAdapter != null && activity.titlePopup != null && activity.titlePopup.isShowing()) {
                    activity.fileAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
