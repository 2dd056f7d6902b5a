package app.monitor.ui;

import android.view.View;

import app.listing.MapLevelClickListener;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;

/**
 * A level picked in the monitor screen's "more" popup: kind 0 the marker cluster level list,
 * kind 1 the vehicle icon size list.
 */
public final class LevelItemClickListener implements MapLevelClickListener {
    public final MonitorActivityBaseWeb activity;
    public final int kind;

    public LevelItemClickListener(MonitorActivityBaseWeb activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Called with the list's shape type, the picked row and its view. */
    @Override
    public void onItemClick(int shapeType, int position, View view) {
        activity.onMapPositionChanged(kind, position);
    }
}
