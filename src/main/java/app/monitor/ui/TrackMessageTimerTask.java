/*
 * Each time the timer fires, this task hands a new Message to TrackPlayMPActivity's handler, so
 * the work runs where that handler runs, not on the Timer thread. Mode 0 sends what 4 and any
 * other mode sends what 3.
 */
package app.monitor.ui;

import android.os.Message;

import java.util.TimerTask;

import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;

public final class TrackMessageTimerTask extends TimerTask {

    public final int mode;
    public final TrackPlayMPActivity activity;
    public TrackMessageTimerTask(TrackPlayMPActivity activity, int modeIndex) {
        this.mode = modeIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0:
            // A new Message on every run, because a sent Message is owned by the queue until
            // handled.
            Message msg = new Message();
            msg.what = 4;
            activity.handler.sendMessage(msg);
            break;

        default:
            Message msg1 = new Message();
            msg1.what = 3;
            activity.handler.sendMessage(msg1);
            break;
        }
    }
}
