/*
 * Timer task that posts a refresh message to the preview activity's refreshHandler: what 1 when
 * mode is 0, and what 2 for any other mode. It runs on the Timer's own thread, and the Handler
 * moves the work onto its looper.
 */
package app.monitor.ui;

import android.os.Message;

import java.util.TimerTask;

import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;

public final class PreviewTimerTask  extends TimerTask {
    public int mode;
    public final PreviewActivityBase previewActivity;

    public PreviewTimerTask(PreviewActivityBase previewActivity, int time) {
        this.mode = time;
        this.previewActivity = previewActivity;
    }

    public PreviewTimerTask(PreviewActivityBase previewActivity, int mode, int extra) {
        // Any mode other than 1 collapses to 0; for example, mode 3 results in messages with what
        // 1.
        this(previewActivity,mode == 1 ? 1 : 0);
    }

    @Override
    public final void run() {
        int i = this.mode;
        PreviewActivityBase previewActivity = this.previewActivity;
        if (i == 0) {
            Message message = new Message();
            message.what = 1;
            previewActivity.refreshHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 2;
            previewActivity.refreshHandler.sendMessage(message);
        }
    }
}
