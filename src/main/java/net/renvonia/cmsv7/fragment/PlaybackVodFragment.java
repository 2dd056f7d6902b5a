/*
 * Runs one recorded-video view. onCreate caches the activity, context and application object, and
 * onCreateView inflates the layout, wiring the video tap and buttons to one click listener and the
 * seek bar to a seek listener. startPlayback picks the file, starts the VodPlayer and resets
 * speed, position and the seek bar, then posts a PlaybackTask on the main-thread handler one
 * second later. onDestroy removes that task and stops the player. startPlayback relies on onCreate
 * and onCreateView having run, since it uses app, context and the views.
 */
package net.renvonia.cmsv7.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.ScreenClickListener;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;

import app.monitor.ui.PlaybackListListener;
import app.ui.ProgressSeekListener;
import fragments.PlaybackTask;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import player.StoragePaths;
import player.VodPlayer;
import res.DrawableIds;
import res.R;

/**
 * Video of a recorded file on the playback screen (PlaybackListActivity, in its layout): plays
 * app.playbackFiles[app.playbackFileIndex] on channel app.playbackFileChannel from location
 * app.playbackFileLocation, with play/pause, speed, frame step, capture, sound, full screen and
 * the list/map switch (clicks: ScreenClickListener kind 4; seeking: ProgressSeekListener kind 0).
 */
public class PlaybackVodFragment extends Fragment {
    public Activity activity;
    /**
     * The same object as activity, set together with it in onCreate.
     */
    public Context context;
    public GViewerApp app;
    public PlaybackListListener callback;
    /**
     * Bound to the main looper, so the posted task runs on the UI thread where the views may be
     * touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One player per fragment: every startPlayback calls start on this same instance.
     */
    public final VodPlayer player = new VodPlayer();
    /**
     * Built with this fragment and 1; posted one second after each startPlayback and removed in
     * onDestroy.
     */
    public final PlaybackTask refreshTask = new PlaybackTask(this, 1);
    public List<SearchFile> fileList;
    /**
     * Keeps the last played file, so startPlayback can replay it when the screen holds no valid
     * pick.
     */
    public SearchFile currentFile;
    /**
     * Null when the app finds no vehicle for the device id; the title then falls back to that id.
     */
    public VehicleInfo vehicle;

    public ViewGroup videoContainer;
    public ImageView videoView;
    public LinearLayout controlsLayout;
    public SeekBar seekBar;
    public ImageView playButton;
    public TextView slowButton;
    public TextView speedText;
    public TextView fastButton;
    public TextView frameButton;
    public TextView captureButton;
    public ImageView soundButton;
    public ImageView fullScreenButton;
    public TextView searchButton;

    public boolean fullScreen;
    public boolean seeking;
    /** Play position in seconds from the file's begin. */
    public int seekPosition;
    /** Native speed level -4..4 and the rate it shows (1, 2 .. 16 or -2 .. -16). */
    public int speedLevel;
    /**
     * Starts at 1 to match the "1X" text that startPlayback writes.
     */
    public int speedRate = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity;
        // The cast assumes the host's application is a GViewerApp and throws ClassCastException if
        // it is not.
        app = (GViewerApp) activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.playback_vod_fg, container, false);
        videoContainer = view.findViewById(R.id.vod_video_container);
        videoView = view.findViewById(R.id.vod_video_view);
        controlsLayout = view.findViewById(R.id.vod_controls);
        seekBar = view.findViewById(R.id.vod_seek_bar);
        playButton = view.findViewById(R.id.vod_play);
        slowButton = view.findViewById(R.id.vod_slow);
        speedText = view.findViewById(R.id.vod_speed);
        fastButton = view.findViewById(R.id.vod_fast);
        frameButton = view.findViewById(R.id.vod_frame);
        captureButton = view.findViewById(R.id.vod_capture);
        soundButton = view.findViewById(R.id.vod_sound);
        fullScreenButton = view.findViewById(R.id.vod_full_screen);
        searchButton = view.findViewById(R.id.vod_search);
        // One listener of kind 4 is shared by all nine views in the array below.
        ScreenClickListener clickListener = new ScreenClickListener(this, 4);
        View[] clickable = {videoView, playButton, slowButton, fastButton, frameButton, captureButton,
                soundButton, fullScreenButton, searchButton};
        for (View v : clickable) {
            v.setOnClickListener(clickListener);
        }
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 0));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending task before stopping the player keeps it from running after the
        // fragment is gone.
        handler.removeCallbacks(refreshTask);
        player.stop();
    }

    /** Plays the file the playback screen picked, or currentFile when none was picked yet. */
    public final void startPlayback() {
        // Re-read on each call, so a new list set by the playback screen takes effect.
        fileList = app.playbackFiles;
        int channel;
        // The index is an Integer that may be null, and it is used only when it falls inside the
        // list; for example, index 3 in a 3-file list falls through to currentFile.
        if (app.playbackFileIndex != null && fileList != null && app.playbackFileIndex < fileList.size()) {
            currentFile = fileList.get(app.playbackFileIndex);
            channel = app.playbackFileChannel;
        } else if (currentFile != null) {
            // No valid pick, so currentFile is replayed on its own channel instead of the shared
            // one.
            channel = currentFile.getChn();
        } else {
            // Nothing to play yet, so the method returns before touching the player or the views.
            return;
        }
        vehicle = app.findVehicle(currentFile.getDevIdno());
        String title = vehicle == null ? currentFile.getDevIdno() : vehicle.getVehiName(app.openAbbr);
        player.start(currentFile, channel, app.playbackFileLocation, title);
        // captures are saved in the client's snapshot folder
        new File(context.getExternalFilesDir(""), StoragePaths.snapshotDir).mkdirs();
        videoView.setImageBitmap(player.frame);
        // Each new file starts at normal speed: level 0 and rate 1, shown as 1X.
        speedLevel = 0;
        speedRate = 1;
        speedText.setText("1X");
        seekPosition = 0;
        // The seek range is the end time minus the begin time; a begin of 3600 and an end of 5400
        // give a max of 1800.
        seekBar.setMax(currentFile.getEndTime() - currentFile.getBeginTime());
        seekBar.setProgress(0);
        playButton.setImageResource(DrawableIds.preview_btn_play_ex);
        updateSoundButton();
        // Removing the task before posting means repeated calls leave only one pending task.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000L);
    }

    /** Shows the controls when hidden, hides them when shown. */
    public final void toggleControls() {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden and becomes VISIBLE.
        controlsLayout.setVisibility(controlsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public final void updateSoundButton() {
        // The icon follows the player's current sound state, so this must be called again after
        // anything changes the sound.
        soundButton.setImageResource(player.isSoundOn() ? DrawableIds.preview_btn_sound_open : DrawableIds.preview_btn_sound_close);
    }

    /** hideControls leaves only the video on screen (a tap on it brings the controls back). */
    public final void enterFullScreen(boolean hideControls) {
        // With hideControls false, the controls keep whatever visibility they already have.
        fullScreen = true;
        fullScreenButton.setImageResource(DrawableIds.preview_btn_fullscreen_close);
        if (hideControls) {
            controlsLayout.setVisibility(View.GONE);
        }
    }

    public final void exitFullScreen(boolean showControls) {
        // The mirror of enterFullScreen: with showControls false, controls hidden before stay
        // hidden.
        fullScreen = false;
        fullScreenButton.setImageResource(DrawableIds.preview_btn_fullscreen_open);
        if (showControls) {
            controlsLayout.setVisibility(View.VISIBLE);
        }
    }
}
