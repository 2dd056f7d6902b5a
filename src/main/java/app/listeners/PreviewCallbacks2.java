/*
 * Adapts the preview activity to two callback interfaces: perform() refreshes its toolbar icons,
 * while execute() only reads the full-screen flag.
 */
package app.listeners;

import app.monitor.ui.TouchListener;
import app.monitor.ui.VoidCallback;

import net.renvonia.cmsv7.view.PreviewActivityDirect;

public final class PreviewCallbacks2 implements TouchListener, VoidCallback {
    public final PreviewActivityDirect activity;

    public PreviewCallbacks2(PreviewActivityDirect activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        PreviewActivityDirect act = this.activity;
        boolean enabled = act.fullScreen;
    }

    @Override
    public void perform() {
        this.activity.updateToolbarIcons();
    }
}
