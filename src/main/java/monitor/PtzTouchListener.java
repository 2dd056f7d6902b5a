package monitor;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;

import res.R;

/**
 * Touches on the live-video screen. Kind 0 is the back button: highlighted while pressed, it
 * closes the screen when let go. The other kind drives the ten PTZ buttons: pressing one shows
 * its active image and sends its command, letting go shows the normal image and sends 19 (stop).
 */
public final class PtzTouchListener implements View.OnTouchListener {
    /** Commands of up, down, left, right, zoom in, zoom out, focus near, focus far, iris +, iris -. */
    public static final int[] COMMANDS = {2, 3, 0, 1, 13, 12, 9, 8, 11, 10};
    public static final int[] ACTIVE = {R.drawable.ptz_move_top_active, R.drawable.ptz_move_down_active,
            R.drawable.ptz_move_left_active, R.drawable.ptz_move_right_active, R.drawable.ptz_zoomin_active,
            R.drawable.ptz_zoomout_active, R.drawable.ptz_focus_add_active, R.drawable.ptz_focus_del_active,
            R.drawable.ptz_circle_add_active, R.drawable.ptz_circle_del_active};
    public static final int[] NORMAL = {R.drawable.ptz_move_top_normal, R.drawable.ptz_move_down_normal,
            R.drawable.ptz_move_left_normal, R.drawable.ptz_move_right_normal, R.drawable.ptz_zoomin_normal,
            R.drawable.ptz_zoomout_normal, R.drawable.ptz_focus_add_normal, R.drawable.ptz_focus_del_normal,
            R.drawable.ptz_circle_add_normal, R.drawable.ptz_circle_del_normal};

    public final PreviewActivityBase activity;
    public final int kind;

    public PtzTouchListener(PreviewActivityBase activity) {
        this(activity, 1);
    }

    public PtzTouchListener(PreviewActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind == 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundColor(activity.getResources().getColor(R.color.title_btn_select_color));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setBackgroundColor(0);
                activity.finish();
            }
            return true;
        }
        ImageView[] buttons = {activity.ptzUpIcon, activity.ptzDownIcon, activity.ptzLeftIcon, activity.ptzRightIcon,
                activity.zoomInIcon, activity.zoomOutIcon, activity.nearIcon, activity.farIcon,
                activity.circleAddIcon, activity.circleReduceIcon};
        int command = pressCommand(buttons, view, event);
        if (command >= 0) {
            activity.controlFocus(command);
        }
        return true;
    }

    /**
     * Shows the pressed or normal image of the PTZ button touched; the command to send (its own
     * when pressed, 19 when let go), or -1 for other views and events.
     */
    public static int pressCommand(ImageView[] buttons, View view, MotionEvent event) {
        int action = event.getAction();
        for (int i = 0; i < buttons.length; i++) {
            if (!view.equals(buttons[i])) {
                continue;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                buttons[i].setImageResource(ACTIVE[i]);
                Log.d("PtzControl", "ptzControl down command:" + COMMANDS[i]);
                return COMMANDS[i];
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                buttons[i].setImageResource(NORMAL[i]);
                Log.d("PtzControl", "ptzControl up command:19");
                return 19;
            }
        }
        return -1;
    }
}
