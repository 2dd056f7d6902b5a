/*
 * Keeps 16 channel states and 16 image views, built once, each wired to the app's player of the
 * same index. Which views show is set by onPage from the page, the page size and full-screen mode;
 * updateLayout applies it and onMeasure/onLayout place the shown views in a grid. Starting or
 * stopping a channel sets its playing flag and calls its player. refreshViews clears the flag of
 * any player that no longer plays, so the flag and the player agree. Close timers for video and
 * talkback run on handler. After most changes, playBarListener is told; player callbacks go
 * through perform to playStatusListener.
 */
package net.renvonia.cmsv7.view.Monitor;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.monitor.ui.DeferredAction;
import app.monitor.ui.TouchListener;
import app.monitor.ui.VoidCallback;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;

import player.AudioPlayer;
import player.LivePlayer;

import res.R;

import util.ToastUtils;

import video.PtzChannelState;

/**
 * The live-video grid of the preview screens: one view per channel of the shown vehicle, a page
 * of them at a time (app.videoViewNum, or every channel when app.showAllChannels), or only the
 * selected one in full screen. Channel i is played by the app-wide player app.videoPlayers[i];
 * the stand-in client decodes no video, so a playing channel shows its player's placeholder frame.
 * Capture, record and sound act on the selected channel, talkback on the vehicle.
 */
public class VideoGroupLayout extends ViewGroup implements View.OnClickListener, View.OnLongClickListener, VoidCallback {
    public final GViewerApp app;
    /**
     * Fixed at 16 slots, the most channels channelCount allows; the index is the channel number.
     */
    public final PtzChannelState[] channels = new PtzChannelState[16];
    public final ImageView[] views = new ImageView[16];
    public int selectedIndex = 0;
    public int page = 0;
    public boolean fullScreen = false;
    public boolean soundOpen = false;
    public boolean talkbackOpen = false;
    public VehicleInfo vehicle;
    public int streamType = 1;
    public int protocolType = 0;
    public boolean realMode = false;
    /** Seconds after which playing video is closed (0: never). */
    public int duration = 0;
    /** Seconds after which talkback is closed (0: never). */
    public int talkDuration = 0;
    /**
     * Runs the close timers and the size-change action; setHandler replaces it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public VoidCallback playBarListener;
    public VoidCallback playStatusListener;
    public TouchListener onClickListener;
    public AudioRecord talkRecord;
    public AudioPlayer talkPlayer;

    /**
     * Fires duration seconds after playing starts and stops everything only if video is still
     * playing, so a late timer does nothing.
     */
    public final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            if (isPreviewing()) {
                stopAll();
                ToastUtils.show(getContext(), getContext().getString(R.string.preview_video_closed, duration));
            }
        }
    };

    /**
     * Stops talkback talkDuration seconds after it opened, if it is still open.
     */
    public final Runnable talkCloseTask = new Runnable() {
        @Override
        public void run() {
            if (talkbackOpen) {
                stopTalkback();
                ToastUtils.show(getContext(), getContext().getString(R.string.talkback_stop_tip));
            }
        }
    };

    public VideoGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (GViewerApp) context.getApplicationContext();
        setBackgroundColor(Color.BLACK);
        for (int i = 0; i < 16; i++) {
            channels[i] = new PtzChannelState();
            // Channel i is bound to app.videoPlayers[i], the array shared by the whole app.
            channels[i].player = app.videoPlayers[i];
            views[i] = new ImageView(context);
            views[i].setScaleType(ImageView.ScaleType.FIT_XY);
            views[i].setOnClickListener(this);
            views[i].setOnLongClickListener(this);
            views[i].setVisibility(GONE);
            addView(views[i]);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUpdatePlayBarListener(VoidCallback listener) {
        playBarListener = listener;
    }

    public void setUpdatePlayStatusListener(VoidCallback listener) {
        playStatusListener = listener;
    }

    public void setUpdateOnClickListener(TouchListener listener) {
        onClickListener = listener;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * Sets the vehicle and one of its control limits: kind 0 is how long its video may play
     * before it is closed (control_param_duration0), kind 2 how long talkback may run
     * (control_param_duration2).
     */
    public void setDuration(VehicleInfo vehicle, int duration, int kind) {
        this.vehicle = vehicle;
        if (kind == 0) {
            this.duration = duration;
            // The old timer is dropped before any new one, so only one close timer is pending; a
            // duration of 0 leaves none.
            handler.removeCallbacks(closeTask);
            if (isPreviewing() && duration > 0) {
                // The long multiply keeps a large seconds value from overflowing int milliseconds.
                handler.postDelayed(closeTask, duration * 1000L);
            }
        } else if (kind == 2) {
            // Only stored here; it takes effect the next time talkback opens.
            talkDuration = duration;
        }
    }

    /** Shows the channels of vehicle, from its first page. */
    public void setViewDev(VehicleInfo vehicle) {
        this.vehicle = vehicle;
        page = 0;
        selectedIndex = 0;
        updateLayout();
    }

    public int channelCount() {
        if (vehicle == null) {
            return 0;
        }
        Integer count = vehicle.getChnCount();
        // A missing or zero count is treated as 4 channels, and counts above 16 are capped, so 20
        // becomes 16.
        return count == null || count == 0 ? 4 : Math.min(count, 16);
    }

    public int pageSize() {
        // Never below 1, so page arithmetic never divides by zero.
        return app.showAllChannels ? Math.max(channelCount(), 1) : Math.max(app.videoViewNum, 1);
    }

    public boolean onPage(int i) {
        if (fullScreen) {
            return i == selectedIndex;
        }
        // With a page size of 4 and page 1, channels 4 to 7 are on the page; if the vehicle has 6
        // channels, only 4 and 5 are.
        int first = page * pageSize();
        return i >= first && i < first + pageSize() && i < channelCount();
    }

    /** Starts every channel shown. */
    public void startPlay(boolean realMode) {
        this.realMode = realMode;
        if (vehicle == null) {
            return;
        }
        // Channels off the page are not started, and ones already playing are started again.
        for (int i = 0; i < channelCount(); i++) {
            if (onPage(i)) {
                startChannel(i);
            }
        }
        // Each start restarts the close countdown from now.
        handler.removeCallbacks(closeTask);
        if (duration > 0) {
            handler.postDelayed(closeTask, duration * 1000L);
        }
        refreshViews();
        notifyPlayBar();
    }

    void startChannel(int i) {
        PtzChannelState channel = channels[i];
        channel.source = vehicle;
        channel.target = views[i];
        channel.player = app.videoPlayers[i];
        channel.player.callback = this;
        // Setting the callback first means the player's state changes reach perform.
        channel.player.start(vehicle, vehicle.getVehiName(app.openAbbr), i, streamType, protocolType, realMode);
        channel.playing = true;
    }

    /** A long press on a channel selects it and starts it alone, or stops it while it plays. */
    @Override
    public boolean onLongClick(View view) {
        // With no vehicle the loop never runs, so a long press changes nothing.
        for (int i = 0; i < 16 && vehicle != null; i++) {
            if (view == views[i]) {
                selectedIndex = i;
                if (channels[i].playing) {
                    channels[i].playing = false;
                    app.videoPlayers[i].stop();
                } else {
                    // The timer is posted only if nothing is playing yet, so starting a second
                    // channel does not add another countdown.
                    if (!isPreviewing() && duration > 0) {
                        handler.postDelayed(closeTask, duration * 1000L);
                    }
                    startChannel(i);
                }
            }
        }
        refreshViews();
        notifyPlayBar();
        return true;
    }

    public void stopAll() {
        // Talkback, the close timer and sound all end along with video.
        stopTalkback();
        handler.removeCallbacks(closeTask);
        for (int i = 0; i < 16; i++) {
            if (channels[i].playing) {
                channels[i].playing = false;
                app.videoPlayers[i].stop();
            }
        }
        soundOpen = false;
        refreshViews();
        notifyPlayBar();
    }

    public void togglePreview(boolean realMode) {
        if (isPreviewing()) {
            stopAll();
        } else {
            startPlay(realMode);
        }
    }

    /** Plays again what was playing, from a new connection. */
    public void restartPlay() {
        if (isPreviewing()) {
            stopAll();
            startPlay(realMode);
        }
    }

    public boolean isPreviewing() {
        for (int i = 0; i < 16; i++) {
            // A channel counts only if its flag is set and its player reports playing.
            if (channels[i].playing && app.videoPlayers[i].isPlaying()) {
                return true;
            }
        }
        return false;
    }

    public boolean isStopped() {
        return !isPreviewing();
    }

    /** Whether the selected channel plays. */
    public boolean isViewing() {
        return channels[selectedIndex].playing && app.videoPlayers[selectedIndex].isPlaying();
    }

    public boolean isRecording() {
        for (int i = 0; i < 16; i++) {
            if (channels[i].playing && app.videoPlayers[i].isRecording()) {
                return true;
            }
        }
        return false;
    }

    public void capture() {
        if (!isViewing()) {
            ToastUtils.show(getContext(), getContext().getString(R.string.preview_focus_not_viewing_tip));
            return;
        }
        String path = app.videoPlayers[selectedIndex].capture(getContext());
        if (path != null) {
            ToastUtils.show(getContext(), getContext().getString(R.string.preview_capture_save) + path);
        } else {
            ToastUtils.show(getContext(), getContext().getString(R.string.preview_capture_failed));
        }
    }

    public void toggleRecord() {
        LivePlayer player = app.videoPlayers[selectedIndex];
        // Stopping a recording comes first, so it works even after the selected channel has
        // stopped showing video.
        if (player.isRecording()) {
            ToastUtils.show(getContext(), getContext().getString(R.string.preview_record_save) + " " + player.stopRecord());
        } else if (!isViewing()) {
            ToastUtils.show(getContext(), getContext().getString(R.string.preview_focus_not_viewing_tip));
        } else if (!player.startRecord(getContext())) {
            ToastUtils.show(getContext(), getContext().getString(R.string.preview_record_failed));
        }
        notifyPlayBar();
    }

    /** Sound of the selected channel on, or every channel's sound off. */
    public void toggleSound() {
        if (soundOpen) {
            // Closing goes through all 16 players, not only the selected one, so no channel is
            // left with sound on.
            for (int i = 0; i < 16; i++) {
                app.videoPlayers[i].closeSound();
            }
            soundOpen = false;
        } else if (isViewing()) {
            app.videoPlayers[selectedIndex].openSound();
            soundOpen = true;
        } else {
            ToastUtils.show(getContext(), getContext().getString(R.string.preview_focus_not_viewing_tip));
        }
        notifyPlayBar();
    }

    /** Talks with the vehicle: the microphone goes to the device, the device's voice to the speaker. */
    public void toggleTalkback() {
        if (talkbackOpen) {
            stopTalkback();
            return;
        }
        if (vehicle == null) {
            return;
        }
        // 8000 Hz mono 16-bit PCM; the buffer is at least 1600 bytes, which is 100 ms of audio at
        // 8000 two-byte samples a second.
        int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        talkRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1600));
        // Recording starts only when the recorder initialised; talkback is marked open either way.
        if (talkRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            talkRecord.startRecording();
        }
        talkPlayer = new AudioPlayer();
        talkbackOpen = true;
        if (talkDuration > 0) {
            handler.postDelayed(talkCloseTask, talkDuration * 1000L);
        }
        notifyPlayBar();
    }

    public void stopTalkback() {
        if (!talkbackOpen) {
            return;
        }
        handler.removeCallbacks(talkCloseTask);
        // stop is called only while recording, matching the state check done when talkback opened.
        if (talkRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            talkRecord.stop();
        }
        talkRecord.release();
        talkRecord = null;
        talkPlayer.stop();
        talkPlayer = null;
        talkbackOpen = false;
        notifyPlayBar();
    }

    public void showNext() {
        showPage(page + 1);
    }

    public void showPrevious() {
        showPage(page - 1);
    }

    /** Shows page p (wrapping round); the channels of the page left are stopped, the new ones play if video was on. */
    public void showPage(int p) {
        // The number of pages, rounded up: 6 channels with a page size of 4 give 2 pages.
        int pages = (channelCount() + pageSize() - 1) / pageSize();
        boolean playing = isPreviewing();
        // Players of the old page are stopped before page changes, because onPage then refers to
        // the new page.
        if (playing) {
            for (int i = 0; i < 16; i++) {
                if (channels[i].playing) {
                    channels[i].playing = false;
                    app.videoPlayers[i].stop();
                }
            }
        }
        // Wraps in both directions: with 3 pages, p = -1 gives (-1 + 3) % 3 = 2, and p = 3 gives
        // 0; with no channels the page is 0.
        page = pages == 0 ? 0 : (p % pages + pages) % pages;
        // The first channel of the new page becomes the selected one, or channel 0 if that page
        // starts past the last channel.
        selectedIndex = page * pageSize() < channelCount() ? page * pageSize() : 0;
        updateLayout();
        if (playing) {
            startPlay(realMode);
        }
    }

    public void enterFullScreen() {
        fullScreen = true;
        // The app-wide flag is set too, so other screens can read the mode.
        app.fullScreen = true;
        updateLayout();
        notifyPlayBar();
    }

    public void exitFullScreen() {
        fullScreen = false;
        app.fullScreen = false;
        updateLayout();
        notifyPlayBar();
    }

    /** Frame size of the selected channel, 0 when it does not play. */
    public int getVideoWidth() {
        // The size comes from LivePlayer's fixed frame constants, not from the stream.
        return isViewing() ? LivePlayer.FRAME_WIDTH : 0;
    }

    public int getVideoHeight() {
        return isViewing() ? LivePlayer.FRAME_HEIGHT : 0;
    }

    /** Shows the views of the channels on the page and lays them out again. */
    public void updateLayout() {
        // Visibility decides both which views are measured into cells and which are placed,
        // through shownCount.
        for (int i = 0; i < 16; i++) {
            views[i].setVisibility(onPage(i) ? VISIBLE : GONE);
        }
        refreshViews();
        requestLayout();
    }

    /** Shows each channel's frame, or black when it does not play, and marks the selected one. */
    public void refreshViews() {
        for (int i = 0; i < 16; i++) {
            LivePlayer player = app.videoPlayers[i];
            if (channels[i].playing && player.isPlaying()) {
                views[i].setImageBitmap(player.frame);
            } else {
                // Clearing the flag here makes a player that stopped on its own count as stopped
                // everywhere else.
                channels[i].playing = false;
                views[i].setImageDrawable(null);
            }
            // The 3-pixel padding lets the background show as a border: yellow around the selected
            // view, black around the others.
            views[i].setPadding(3, 3, 3, 3);
            views[i].setBackgroundColor(i == selectedIndex ? Color.YELLOW : Color.BLACK);
        }
    }

    public void notifyPlayBar() {
        if (playBarListener != null) {
            playBarListener.perform();
        }
    }

    /** A player of this group changed state. */
    @Override
    public void perform() {
        // Called by a player through the callback set in startChannel.
        refreshViews();
        if (playStatusListener != null) {
            playStatusListener.perform();
        }
    }

    /** A channel was tapped: it becomes the selected one. */
    @Override
    public void onClick(View view) {
        for (int i = 0; i < 16; i++) {
            if (view == views[i]) {
                selectedIndex = i;
            }
        }
        refreshViews();
        if (onClickListener != null) {
            onClickListener.execute();
        }
        notifyPlayBar();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted rather than run now, so it runs after the current size change has finished.
        handler.post(new DeferredAction(this, 5));
    }

    public int shownCount() {
        int shown = 0;
        for (int i = 0; i < 16; i++) {
            if (views[i].getVisibility() != GONE) {
                shown++;
            }
        }
        // At least 1, because onMeasure divides by the column count derived from it.
        return Math.max(shown, 1);
    }

    /** The shown channels fill a square-ish grid: 1, 2x2, 3x3 or 4x4 cells. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Columns are the square root of the shown count, rounded up, and rows are enough to hold
        // the rest: 6 views give 3 columns and 2 rows, and 4 views give 2 by 2.
        int columns = (int) Math.ceil(Math.sqrt(shownCount()));
        int rows = (shownCount() + columns - 1) / columns;
        for (int i = 0; i < 16; i++) {
            // Every view is measured, shown or not, at one cell's size.
            views[i].measure(MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = (int) Math.ceil(Math.sqrt(shownCount()));
        int cell = 0;
        for (int i = 0; i < 16; i++) {
            View view = views[i];
            if (view.getVisibility() != GONE) {
                // Cells are counted over shown views only and filled row by row: with 3 columns,
                // the fifth shown view (cell 4) goes to column 1, row 1.
                int x = cell % columns * view.getMeasuredWidth();
                int y = cell / columns * view.getMeasuredHeight();
                view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
                cell++;
            }
        }
    }
}
