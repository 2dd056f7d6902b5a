package callbacks;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import touch.TrackBackTouchListener;

/**
 * Touches on the device and company list screens (DeviceListActivity, SelectDeviceListActivity,
 * SelectComListActivity, CompanyListActivityWeb). 0: the back icon is highlighted while pressed,
 * as the other title buttons are (TrackBackTouchListener.press). 1: touching
 * the search box shows its cursor. The touch is never consumed, so clicks still fire.
 */
public final class DeviceListTouchListener implements View.OnTouchListener {

    public final Activity activity;
    public final int kind;

    public DeviceListTouchListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                return TrackBackTouchListener.press(activity, v, event, false);
            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((TextView) v).setCursorVisible(true);
                }
                return false;
        }
    }
}
