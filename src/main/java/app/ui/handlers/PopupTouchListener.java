/*
 * Touch interceptor of the settings screen's feedback popup (kind 1, the only one): a touch above
 * the feedback form (on the empty part of the full-screen popup) closes the popup.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.renvonia.cmsv7.view.Mine.SettingActivity;

public final class PopupTouchListener implements View.OnTouchListener {
    public final SettingActivity activity;
    public final int kind;

    public PopupTouchListener(SettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View form = ((ViewGroup) activity.feedbackView).getChildAt(0);
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < form.getTop()) {
            activity.feedbackPopup.dismiss();
            return true;
        }
        return false;
    }
}
