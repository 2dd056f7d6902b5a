/*
 * Lets code holding a VoidCallback or ViewCallback refresh PlayFullScreenActivity's button icons
 * by calling perform.
 */
package app.monitor.ui;

import net.renvonia.cmsv7.view.Monitor.PlayFullScreenActivity;

public final class FullScreenRefreshCallback implements VoidCallback {

    public final PlayFullScreenActivity activity;

    public FullScreenRefreshCallback(PlayFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        activity.updateButtonIcons();
    }
}
