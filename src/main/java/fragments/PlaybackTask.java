package fragments;

import net.renvonia.cmsv7.fragment.PlaybackVodFragment;
import res.DrawableIds;

/**
 * Progress work of PlaybackVodFragment on its handler. Kind 1 (its refreshTask) runs every second
 * while a file plays: it moves the position on by the speed rate (slow rates by one second) and
 * shows it on the seek bar; at the file's end the playback stops. Kind 0 runs once after pause or
 * resume: it stops the refresh while paused and starts it again on resume.
 */
public final class PlaybackTask implements Runnable {
    public final PlaybackVodFragment fragment;
    public final int kind;

    public PlaybackTask(PlaybackVodFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        PlaybackVodFragment f = fragment;
        f.handler.removeCallbacks(f.refreshTask);
        if (!f.player.isPlaying() || f.player.isPaused()) {
            return;
        }
        if (kind == 1 && !f.seeking) {
            f.seekPosition += f.speedRate > 0 ? f.speedRate : 1;
            f.seekBar.setProgress(f.seekPosition);
            if (f.seekPosition >= f.seekBar.getMax()) {
                f.player.stop();
                f.playButton.setImageResource(DrawableIds.preview_btn_stop_ex);
                f.updateSoundButton();
                return;
            }
        }
        f.handler.postDelayed(f.refreshTask, 1000L);
    }
}
