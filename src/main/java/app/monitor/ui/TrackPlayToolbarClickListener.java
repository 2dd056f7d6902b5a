/*
 * Serves two TrackPlayMPActivity toolbar buttons, picked by mode. Mode 0 steps the activity's
 * shared modeIndex and lets the activity refresh the icon. Any other mode flips rewindFlag and
 * swaps the icon background to match.
 */
package app.monitor.ui;

import android.view.View;
import android.widget.ImageView;

import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;

import res.ColorIds;

public final class TrackPlayToolbarClickListener implements View.OnClickListener {

    public final int mode;
    public final ImageView playIcon;

    public final TrackPlayMPActivity activity;

    public TrackPlayToolbarClickListener(TrackPlayMPActivity activity, ImageView playIcon, int modeIndex) {
        this.mode = modeIndex;
        this.activity = activity;
        this.playIcon = playIcon;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {
        case 0:
            // cycle through the three speed modes
            if (++activity.lineColor > 2) {
                // From 2 the pre-increment gives 3, which resets to 0, so the values run 0, 1, 2,
                // 0.
                activity.lineColor = 0;
            }
            activity.setLineColor(playIcon);
            break;

        default:
            // The flag lives on the activity, so it outlasts this listener, and after each click
            // the background always mirrors its new value.
            activity.showPark = !activity.showPark;
            if (activity.showPark) {
                playIcon.setBackgroundResource(ColorIds.track_play_select_press);
            } else {
                playIcon.setBackgroundResource(ColorIds.track_play_select_normal);
            }
            break;
        }
    }
}
