/*
 * Playback starts from onCreate only when the index points into app.playbackFiles. Both delayed
 * tasks run on one main-thread handler: kind 0 is posted 500 ms after each start, and the single
 * hideTask hides the controls. onDestroy clears the handler before stopping the player, so no task
 * runs on a closed screen.
 */
package net.renvonia.cmsv7.view.Monitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.ScreenClickListener;

import java.io.File;

import app.monitor.ui.PlaybackVodDelayedTask;
import app.ui.ProgressSeekListener;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.BaseActivity;
import player.StoragePaths;
import player.VodPlayer;
import res.DrawableIds;
import res.R;

/**
 * Full-screen playback of the recorded file app.playbackFiles[app.playbackFileIndex] on channel
 * app.playbackFileChannel. A tap on the video plays or pauses; the controls hide 3 s after use
 * (clicks: ScreenClickListener kind 19, seeking: ProgressSeekListener kind 2).
 */
public class PlaybackVodActivity extends BaseActivity {
    public GViewerApp app;
    public final VodPlayer player = new VodPlayer();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One instance, so removeCallbacks can cancel a hide that is already pending.
     */
    public final PlaybackVodDelayedTask hideTask = new PlaybackVodDelayedTask(this, 1);
    public SearchFile file;
    public VehicleInfo vehicle;
    public ImageView videoLayout;
    public View loadingView;
    public View overlayLayout;
    public ImageView backButton;
    public ImageView playButton;
    public SeekBar seekBar;
    public TextView captureButton;
    public ImageView soundButton;
    public boolean seeking;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_vod);
        app = (GViewerApp) getApplication();
        videoLayout = findViewById(R.id.vod_video_layout);
        loadingView = findViewById(R.id.vod_loading);
        overlayLayout = findViewById(R.id.vod_overlay);
        backButton = findViewById(R.id.vod_back);
        playButton = findViewById(R.id.vod_play);
        seekBar = findViewById(R.id.vod_seek_bar);
        captureButton = findViewById(R.id.vod_capture);
        soundButton = findViewById(R.id.vod_sound);
        ScreenClickListener clickListener = new ScreenClickListener(this, 19);
        for (View v : new View[]{videoLayout, backButton, playButton, captureButton, soundButton}) {
            v.setOnClickListener(clickListener);
        }
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 2));
        // An index that is null or out of range leaves file null, and togglePlayback then does
        // nothing.
        if (app.playbackFiles != null && app.playbackFileIndex != null && app.playbackFileIndex < app.playbackFiles.size()) {
            file = (SearchFile) app.playbackFiles.get(app.playbackFileIndex);
            // The vehicle may not be found; the device id is then used as the name passed to the
            // player.
            vehicle = app.findVehicle(file.getDevIdno());
            togglePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        stopPlayback();
    }

    /** Starts the file when stopped, else pauses or resumes it. */
    public final void togglePlayback() {
        if (file == null) {
            return;
        }
        // A player that is not playing is started again from the file; otherwise the tap only
        // flips pause.
        if (!player.isPlaying()) {
            loadingView.setVisibility(View.VISIBLE);
            player.start(file, app.playbackFileChannel, app.playbackFileLocation,
                    vehicle == null ? file.getDevIdno() : vehicle.getVehiName(app.openAbbr));
            videoLayout.setImageBitmap(player.frame);
            // mkdirs does nothing when the snapshot folder already exists.
            new File(getExternalFilesDir(""), StoragePaths.snapshotDir).mkdirs();
            // The seek range is the file's length in its time units. Example: begin 3600, end 4200
            // gives a maximum of 600.
            seekBar.setMax(file.getEndTime() - file.getBeginTime());
            handler.postDelayed(new PlaybackVodDelayedTask(this, 0), 500L);
        } else {
            player.setPaused(!player.isPaused());
        }
        // The icon follows the paused state, whichever branch ran.
        playButton.setImageResource(player.isPaused() ? DrawableIds.preview_btn_stop_ex : DrawableIds.preview_btn_play_ex);
        delayHideControls(3000L);
    }

    public final void stopPlayback() {
        player.stop();
    }

    /** Shows the controls and hides them again after delay ms. */
    public final void delayHideControls(long delay) {
        overlayLayout.setVisibility(View.VISIBLE);
        // Removing first makes each new use restart the countdown instead of stacking several
        // hides.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, delay);
    }

    public final void hideOverlay() {
        overlayLayout.setVisibility(View.GONE);
    }
}
