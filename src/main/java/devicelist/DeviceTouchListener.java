package devicelist;

import android.view.MotionEvent;
import android.view.View;

import net.renvonia.cmsv7.view.MyWeb.SelectDeviceListActivity;

/**
 * Touches on SelectDeviceListActivity. 0: the back icon dims while pressed. 1: touching the search
 * box shows its cursor. The touch is never consumed, so clicks still fire.
 */
public final class DeviceTouchListener implements View.OnTouchListener {

    public final SelectDeviceListActivity activity;
    public final int kind;

    public DeviceTouchListener(SelectDeviceListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                return false;
            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    activity.searchEdit.setCursorVisible(true);
                }
                return false;
        }
    }
}
