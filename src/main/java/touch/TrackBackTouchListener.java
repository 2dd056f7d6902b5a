package touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;

import res.R;

/**
 * Touches on a screen's title buttons. Kind 18 hands the touches of the map screen's device
 * panel to its gesture detector. Kinds 20 (playback list), 22 (track playback) and 26 (vehicle
 * track) are back buttons without a click handler: highlighted while pressed, each closes the
 * screen when let go. Kinds 27 and 28 (web pages) and 21 (playback search) only highlight; their
 * click handler goes back.
 */
public final class TrackBackTouchListener implements View.OnTouchListener {
    public final Activity owner;
    public final int kind;

    public TrackBackTouchListener(Activity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind == 18) {
            ((MonitorActivityBase) owner).gestureDetector.onTouchEvent(event);
            return false;
        }
        return press(owner, view, event, kind == 20 || kind == 22 || kind == 26);
    }

    /**
     * Paints a title button with the selected colour while it is pressed; when let go it clears
     * it and, for a back button with no click handler (finish), closes the screen. Returns
     * whether the touch is used up here.
     */
    public static boolean press(Activity owner, View view, MotionEvent event, boolean finish) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(owner.getResources().getColor(R.color.title_btn_select_color));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundColor(0);
            if (finish && event.getAction() == MotionEvent.ACTION_UP) {
                owner.finish();
            }
        }
        return finish;
    }
}
