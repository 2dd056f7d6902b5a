package app.monitor.ui;

import android.view.View;

import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;

/**
 * Posted by the preview screen while it shows its video in full screen. Kind 0 (after turning to
 * landscape) stops the root fitting the system windows; the other kind fades the video controls
 * out and marks them hidden.
 */
public final class HideControlsTask implements Runnable {
    public final PreviewActivityBase activity;
    public final int kind;

    public HideControlsTask(PreviewActivityBase activity) {
        this(activity, 1);
    }

    public HideControlsTask(PreviewActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.rootLayout.setFitsSystemWindows(false);
            return;
        }
        if (activity.restoreNeeded && activity.pendingRestore) {
            activity.pendingRestore = false;
            activity.videoControlLayout.startAnimation(activity.fadeOutAnimation);
            activity.videoControlLayout.setVisibility(View.GONE);
        }
    }
}
