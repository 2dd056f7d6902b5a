package touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import monitor.PtzTouchListener;
import net.renvonia.cmsv7.view.Monitor.PlayFullScreenActivity;
import touch.TrackBackTouchListener;

/**
 * Touches on a screen's buttons. Kinds 17 (due reminders) and 21 (playback search) highlight the
 * back button while pressed; its click handler goes back. The full-screen video (no kind) drives
 * its ten PTZ buttons: pressing one sends its command, letting go sends 19 (stop).
 */
public final class TouchActionListener implements View.OnTouchListener {
    public final Activity owner;
    public final int kind;

    public TouchActionListener(PlayFullScreenActivity activity) {
        this(activity, -1);
    }

    public TouchActionListener(Activity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind == 17 || kind == 21) {
            return TrackBackTouchListener.press(owner, view, event, false);
        }
        PlayFullScreenActivity activity = (PlayFullScreenActivity) owner;
        ImageView[] buttons = {activity.ptzUpButton, activity.ptzDownButton, activity.ptzLeftButton, activity.ptzRightButton,
                activity.zoomInButton, activity.zoomOutButton, activity.nearButton, activity.farButton,
                activity.apertureAddButton, activity.apertureReduceButton};
        int command = PtzTouchListener.pressCommand(buttons, view, event);
        if (command >= 0) {
            activity.ptzControl(command);
        }
        return true;
    }
}
