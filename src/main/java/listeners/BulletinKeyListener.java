/*
 * Consumes back only while bulletinPopup exists and is showing, and dismisses it; any other key,
 * or back with no visible popup, returns false so the view handles it as usual.
 */
package listeners;

import android.view.KeyEvent;
import android.view.View;

import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;

/** Back key on the monitor screen's bulletin popup (kind 1): closes the popup. */
public final class BulletinKeyListener implements View.OnKeyListener {
    public final MonitorActivityBase activity;
    public final int kind;

    public BulletinKeyListener(MonitorActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Null is checked first, so back passes through before the popup is built.
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.bulletinPopup != null && activity.bulletinPopup.isShowing()) {
            activity.bulletinPopup.dismiss();
            return true;
        }
        return false;
    }
}
