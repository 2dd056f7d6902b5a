/*
 * Touch callbacks for the preview screen: perform refreshes the toolbar icons, and execute shows
 * the video controls and schedules configHandler to hide them. The first tap, while restoreNeeded
 * is set and pendingRestore is not, fades the controls in and schedules the hide after 3000 ms. A
 * later tap while pendingRestore is set reschedules the hide at 100 ms instead. Removing callbacks
 * before each post keeps at most one pending hide.
 */
package app.monitor.ui;

import android.view.View;

import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;

public final class PreviewTouchHandler implements TouchListener, VoidCallback {
    public final PreviewActivityBase previewActivity;

    public PreviewTouchHandler(PreviewActivityBase previewActivity){
        this.previewActivity = previewActivity;
    }

    @Override
    public final void perform() {
        this.previewActivity.updateToolbarIcons();
    }

    @Override
    public final void execute() {
        PreviewActivityBase activity = this.previewActivity;
        if (activity.restoreNeeded) {
            HideControlsTask task = activity.configHandler;
            if (!activity.pendingRestore) {
                activity.pendingRestore = true;

                activity.videoControlLayout.startAnimation(activity.fadeInAnimation);
                activity.videoControlLayout.setVisibility(View.VISIBLE);

                if (activity.restoreNeeded){
                    activity.refreshHandler.removeCallbacks(task);
                    activity.refreshHandler.postDelayed(task, 3000);
                }
            }else if (activity.restoreNeeded) {
                activity.refreshHandler.removeCallbacks(task);
                activity.refreshHandler.postDelayed(task, 100);
            }
        }
    }
}
