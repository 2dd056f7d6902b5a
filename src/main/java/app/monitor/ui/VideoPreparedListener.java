/*
 * Starts the installation screen's video view as soon as its media player reports it is prepared,
 * logging the event first.
 */
package app.monitor.ui;

import android.media.MediaPlayer;
import android.util.Log;

import net.renvonia.cmsv7.view.Monitor.DevInstallActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final DevInstallActivity activity;

    public VideoPreparedListener(DevInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        Log.i("GViewerApp", "VideoView onPrepared");
        this.activity.videoView.start();
    }
}
