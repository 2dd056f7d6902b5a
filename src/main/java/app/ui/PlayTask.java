package app.ui;

import java.util.TimerTask;

import net.renvonia.cmsv7.fragment.TrackPlayFragment;

/**
 * Play timer of TrackPlayFragment, run on the screen's thread. Kind 0 (every 50 ms while playing)
 * steps the play on, and at the end of the track stops it (isPaused: the play button then starts
 * again from the first point). Kind 1 (every 500 ms while stopped) shows the first point once.
 */
public final class PlayTask extends TimerTask {
    public final TrackPlayFragment fragment;
    public final int kind;

    public PlayTask(TrackPlayFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.activity == null) {
            return;
        }
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                step();
            }
        });
    }

    void step() {
        TrackPlayFragment f = fragment;
        if (f.statusList.isEmpty() || !f.isAdded()) {
            return;
        }
        if (kind == 0) {
            if (!f.isPlaying || f.paused) {
                return;
            }
            if (f.currentIndex >= f.statusList.size()) {
                f.isPlaying = false;
                f.isPaused = true;
                if (f.pollTimer != null) {
                    f.pollTimer.cancel();
                }
                f.pollTimer = null;
                f.updatePlayButton();
            } else {
                f.showCurrentStatus();
            }
        } else if (!f.isPlaying && f.startTrackId.isEmpty()) {
            f.paused = true;
            f.showCurrentStatus();
            f.paused = false;
        }
    }
}
