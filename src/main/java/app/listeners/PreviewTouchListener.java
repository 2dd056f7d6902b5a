/*
 * Handles touches on the direct-preview screen in one of two modes chosen at construction. Mode 0
 * only tints a title button's background while it is pressed and returns false, so normal click
 * handling still runs. Any other mode drives press-and-hold PTZ buttons: touching one shows its
 * active image and sends a per-button focus command, and releasing or cancelling restores the
 * normal image and sends code 19. These events are consumed by returning true. Buttons are
 * identified by comparing the view with the activity's fields.
 */
package app.listeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import res.ColorIds;
import res.ColorIds2;

import net.renvonia.cmsv7.view.PreviewActivityDirect;

public final class PreviewTouchListener implements View.OnTouchListener {
    public final PreviewActivityDirect activity;
    public int mode;

    public PreviewTouchListener(PreviewActivityDirect activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public PreviewTouchListener(PreviewActivityDirect activity) {
        // With no mode given, the listener defaults to 1, the PTZ mode.
        this(activity, 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PreviewActivityDirect act = this.activity;
        int command = 0;
        int param = 0;

        // Mode 0 highlights title buttons; any other mode drives the PTZ controls.
        if (this.mode != 0) {
            boolean sendCommand = false;
            // The cast means every view given a PTZ-mode listener must be an ImageView, even one
            // matching no button.
            ImageView iv = (ImageView) v;
            int action = event.getAction();
            int sendParam = 0;
            String logText;
            // Action 0 is ACTION_DOWN. For example, pressing the up button sends command 2, and
            // releasing it later sends 19.
            if (action == 0) {
                sendCommand = true;
                if (v.equals(act.ptzUpButton)) {
                    iv.setImageResource(ColorIds.ptz_move_top_active);
                    command = 2;
                } else if (v.equals(act.ptzDownButton)) {
                    iv.setImageResource(ColorIds.ptz_move_down_active);
                    command = 3;
                } else if (v.equals(act.ptzLeftButton)) {
                    iv.setImageResource(ColorIds.ptz_move_left_active);
                    command = 0;
                } else if (v.equals(act.ptzRightButton)) {
                    iv.setImageResource(ColorIds.ptz_move_right_active);
                    command = 1;
                } else if (v.equals(act.zoomInButton)) {
                    iv.setImageResource(ColorIds.ptz_zoomin_active);
                    command = 13;
                } else if (v.equals(act.zoomOutButton)) {
                    iv.setImageResource(ColorIds.ptz_zoomout_active);
                    command = 12;
                } else if (v.equals(act.nearButton)) {
                    iv.setImageResource(ColorIds.ptz_focus_add_active);
                    command = 9;
                } else if (v.equals(act.ptzFarButton)) {
                    iv.setImageResource(ColorIds.ptz_focus_del_active);
                    command = 8;
                } else if (v.equals(act.ptzCircleAddButton)) {
                    iv.setImageResource(ColorIds.ptz_circle_add_active);
                    command = 11;
                } else if (v.equals(act.ptzCircleReduceButton)) {
                    iv.setImageResource(ColorIds.ptz_circle_del_active);
                    command = 10;
                } else {
                    // A view that matches no PTZ button sends nothing on press.
                    sendCommand = false;
                }

                if (sendCommand) {
                    act.sendFocusCommand(command);
                    // sendParam is never changed, so the logged param is always 0.
                    logText = "ptzControl down command:" + command + ", param:" + sendParam;
                    Log.d("PtzControl", logText);
                }
            } else if (action == 1 || action == 3) {
                if (v.equals(act.ptzUpButton)) {
                    iv.setImageResource(ColorIds.ptz_move_top_normal);
                } else if (v.equals(act.ptzDownButton)) {
                    iv.setImageResource(ColorIds.ptz_move_down_normal);
                } else if (v.equals(act.ptzLeftButton)) {
                    iv.setImageResource(ColorIds.ptz_move_left_normal);
                } else if (v.equals(act.ptzRightButton)) {
                    iv.setImageResource(ColorIds.ptz_move_right_normal);
                } else if (v.equals(act.zoomInButton)) {
                    iv.setImageResource(ColorIds.ptz_zoomin_normal);
                } else if (v.equals(act.zoomOutButton)) {
                    iv.setImageResource(ColorIds.ptz_zoomout_normal);
                } else if (v.equals(act.nearButton)) {
                    iv.setImageResource(ColorIds.ptz_focus_add_normal);
                } else if (v.equals(act.ptzFarButton)) {
                    iv.setImageResource(ColorIds.ptz_focus_del_normal);
                } else if (v.equals(act.ptzCircleAddButton)) {
                    iv.setImageResource(ColorIds.ptz_circle_add_normal);
                } else if (v.equals(act.ptzCircleReduceButton)) {
                    iv.setImageResource(ColorIds.ptz_circle_del_normal);
                }

                if (v.equals(act.ptzUpButton)
                        || v.equals(act.ptzDownButton)
                        || v.equals(act.ptzLeftButton)
                        || v.equals(act.ptzRightButton)
                        || v.equals(act.zoomInButton)
                        || v.equals(act.zoomOutButton)
                        || v.equals(act.nearButton)
                        || v.equals(act.ptzFarButton)
                        || v.equals(act.ptzCircleAddButton)
                        || v.equals(act.ptzCircleReduceButton)) {
                    // Every PTZ button sends the same code 19 on release, whichever command its
                    // press sent.
                    command = 19;
                    sendCommand = true;
                }

                if (sendCommand) {
                    act.sendFocusCommand(command);
                    logText = "ptzControl up command:" + command + ", param:" + param;
                    Log.d("PtzControl", logText);
                }
            }
            // Returning true consumes the whole gesture, so these buttons never receive click
            // events.
            return true;
        } else {
            if (event.getAction() == 0) {
                v.setBackgroundColor(act.getResources().getColor(ColorIds2.title_btn_select_color));
            } else if (event.getAction() == 1) {
                // Color 0 is fully transparent, which clears the highlight on ACTION_UP.
                v.setBackgroundColor(0);
            }
        }
        return false;
    }
}
