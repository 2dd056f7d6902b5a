package app.widget;

import android.widget.CompoundButton;

import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;

/**
 * Check box of the preview screen's video menu (kind 2, "show all channels"): the video grid then
 * shows every channel of the vehicle at once instead of a page of them.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PreviewActivityBase activity;
    public final int kind;

    public CheckedChangeListener(PreviewActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (activity.app.showAllChannels == checked) {
            return;
        }
        activity.app.showAllChannels = checked;
        activity.videoGroup.showPage(0);
    }
}
