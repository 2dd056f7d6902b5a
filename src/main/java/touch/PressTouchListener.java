package touch;

import android.view.MotionEvent;
import android.view.View;

import net.renvonia.cmsv7.view.DeviceSearchActivity;

/** Refresh button of the device search (kind 3): highlighted while pressed; its click handler searches again. */
public final class PressTouchListener implements View.OnTouchListener {
    public final DeviceSearchActivity activity;
    public final int kind;

    public PressTouchListener(DeviceSearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return TrackBackTouchListener.press(activity, view, event, false);
    }
}
