/*
 * Turns touches on the preview screen's camera-control buttons into control commands. Pressing one
 * of ten buttons swaps in its active image and sends that button's command; releasing or
 * cancelling restores the normal image and sends command 19. mode chooses between this and a back
 * button that highlights while pressed and closes the preview. Commands go through sendPtzFocus on
 * the held PreviewActivityBefore.
 */
package app.listeners;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import res.ColorIds;
import res.ColorIds2;

import net.renvonia.cmsv7.view.PreviewActivityBefore;

public final class PtzTouchListener implements View.OnTouchListener {

    /**
     * 0: preview back
     * other: preview send ptz command
     */
    public int mode;

    public final PreviewActivityBefore preview;

    public PtzTouchListener(PreviewActivityBefore preview, int mode) {
        this.mode = mode;
        this.preview = preview;
    }

    /**
     * The single-argument constructor gives mode 1, the camera-control behaviour.
     */
    public PtzTouchListener(PreviewActivityBefore preview) {
        this(preview, 1);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                // Back button: down paints the selected title-button color and up clears it.
                // finish() runs on the release, and returning true consumes the down event so
                // that the later up is delivered to this view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundColor(preview.getResources().getColor(ColorIds2.title_btn_select_color));
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundColor(Color.TRANSPARENT);
                    preview.finish();
                }
                return true;
            default: {
                // The view is cast to ImageView, so this mode must only be attached to ImageView
                // buttons.
                ImageView iv = (ImageView) view;
                int command = 0;
                int param = 0;
                int action = event.getAction();
                // needSend stays false for other views and for move events, so only presses and
                // releases of the known buttons send anything.
                boolean needSend = false;
                if (action == MotionEvent.ACTION_DOWN) {
                    // On press, each button picks its own command code: up 2, down 3, left 0,
                    // right 1, zoom in 13, zoom out 12, near 9, far 8, circle add 11, circle
                    // reduce 10.
                    if (view.equals(preview.ptzUpButton)) {
                        iv.setImageResource(ColorIds.ptz_move_top_active);
                        command = 2;
                        needSend = true;
                    } else if (view.equals(preview.ptzDownButton)) {
                        iv.setImageResource(ColorIds.ptz_move_down_active);
                        command = 3;
                        needSend = true;
                    } else if (view.equals(preview.ptzLeftButton)) {
                        iv.setImageResource(ColorIds.ptz_move_left_active);
                        command = 0;
                        needSend = true;
                    } else if (view.equals(preview.ptzRightButton)) {
                        iv.setImageResource(ColorIds.ptz_move_right_active);
                        command = 1;
                        needSend = true;
                    } else if (view.equals(preview.zoomInButton)) {
                        iv.setImageResource(ColorIds.ptz_zoomin_active);
                        command = 13;
                        needSend = true;
                    } else if (view.equals(preview.zoomOutButton)) {
                        iv.setImageResource(ColorIds.ptz_zoomout_active);
                        command = 12;
                        needSend = true;
                    } else if (view.equals(preview.nearButton)) {
                        iv.setImageResource(ColorIds.ptz_focus_add_active);
                        command = 9;
                        needSend = true;
                    } else if (view.equals(preview.farButton)) {
                        iv.setImageResource(ColorIds.ptz_focus_del_active);
                        command = 8;
                        needSend = true;
                    } else if (view.equals(preview.ptzCircleAddButton)) {
                        iv.setImageResource(ColorIds.ptz_circle_add_active);
                        command = 11;
                        needSend = true;
                    } else if (view.equals(preview.ptzCircleReduceButton)) {
                        iv.setImageResource(ColorIds.ptz_circle_del_active);
                        command = 10;
                        needSend = true;
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (view.equals(preview.ptzUpButton)) {
                        iv.setImageResource(ColorIds.ptz_move_top_normal);
                    } else if (view.equals(preview.ptzDownButton)) {
                        iv.setImageResource(ColorIds.ptz_move_down_normal);
                    } else if (view.equals(preview.ptzLeftButton)) {
                        iv.setImageResource(ColorIds.ptz_move_left_normal);
                    } else if (view.equals(preview.ptzRightButton)) {
                        iv.setImageResource(ColorIds.ptz_move_right_normal);
                    } else if (view.equals(preview.zoomInButton)) {
                        iv.setImageResource(ColorIds.ptz_zoomin_normal);
                    } else if (view.equals(preview.zoomOutButton)) {
                        iv.setImageResource(ColorIds.ptz_zoomout_normal);
                    } else if (view.equals(preview.nearButton)) {
                        iv.setImageResource(ColorIds.ptz_focus_add_normal);
                    } else if (view.equals(preview.farButton)) {
                        iv.setImageResource(ColorIds.ptz_focus_del_normal);
                    } else if (view.equals(preview.ptzCircleAddButton)) {
                        iv.setImageResource(ColorIds.ptz_circle_add_normal);
                    } else if (view.equals(preview.ptzCircleReduceButton)) {
                        iv.setImageResource(ColorIds.ptz_circle_del_normal);
                    }
                    // Release always uses command 19, whichever button was held, and it is sent
                    // only when the view is one of the ten buttons.
                    command = 19;
                    needSend = (view.equals(preview.ptzUpButton) ||
                            view.equals(preview.ptzDownButton) ||
                            view.equals(preview.ptzLeftButton) ||
                            view.equals(preview.ptzRightButton) ||
                            view.equals(preview.zoomInButton) ||
                            view.equals(preview.zoomOutButton) ||
                            view.equals(preview.nearButton) ||
                            view.equals(preview.farButton) ||
                            view.equals(preview.ptzCircleAddButton) ||
                            view.equals(preview.ptzCircleReduceButton));
                }
                if (needSend) {
                    // param stays 0 and is only written to the log.
                    preview.sendPtzFocus(command);
                    Log.d("PtzControl", "ptzControl " + (action == MotionEvent.ACTION_DOWN ? "down" : "up") + " command:" + command + ", param:" + param);
                }
                // Returning true consumes the down event, which is what makes Android deliver the
                // later up or cancel to this view.
                return true;
            }
        }
    }
}
