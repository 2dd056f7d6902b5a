package touch;

import android.view.MotionEvent;
import android.view.View;

import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;

/** Back button of the track replay (kind 22): highlighted while pressed, closes the screen when let go. */
public final class ViewTouchListener implements View.OnTouchListener {
    public final TrackPlayMPActivity activity;
    public final int kind;

    public ViewTouchListener(TrackPlayMPActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return TrackBackTouchListener.press(activity, view, event, true);
    }
}
