package app.monitor.ui;

import android.widget.CompoundButton;

import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;

/**
 * The switches of the monitor screen's "more" popup (kinds 0-4: driver in title, short name,
 * marker clustering, all vehicles, half-coloured icons); the screen tells them apart by view.
 */
public final class MapToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MonitorActivityBaseWeb activity;
    public final int kind;

    public MapToggleListener(MonitorActivityBaseWeb activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.onToggleChanged(button, checked);
    }
}
