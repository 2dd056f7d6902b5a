package touch;

import android.view.MotionEvent;
import android.view.View;

import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;

/** Back button of the playback list (kind 20): highlighted while pressed, closes the screen when let go. */
public final class BackTouchListener implements View.OnTouchListener {
    public final PlaybackListActivity activity;
    public final int kind;

    public BackTouchListener(PlaybackListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return TrackBackTouchListener.press(activity, view, event, true);
    }
}
