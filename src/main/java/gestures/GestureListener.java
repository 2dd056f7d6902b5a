package gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;

/**
 * Gestures on the map screen's device panel (kind 3): a sideways fling selects the next vehicle
 * (to the left) or the previous one (to the right), like the panel's arrow buttons.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final MonitorActivityBase activity;
    public final int kind;

    public GestureListener(MonitorActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || activity.vehicleList == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        if (Math.abs(dx) < 100 || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
            return false;
        }
        int index = activity.selectedIndex + (dx < 0 ? 1 : -1);
        if (index < 0 || index >= activity.vehicleList.size()) {
            return false;
        }
        activity.selectDeviceIndex(index);
        return true;
    }
}
