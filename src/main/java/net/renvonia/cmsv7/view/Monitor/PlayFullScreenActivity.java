/*
 * Plays one device's live video full screen and runs its toolbar and PTZ controls. onCreate finds
 * the device named by the "devIdno" intent extra through GViewerApp and hands it to the
 * VideoGroupLayout. It attaches one shared click listener to the seven toolbar buttons and one
 * touch listener to ten PTZ buttons, takes a screen wake lock and schedules hideRunnable. onResume
 * starts playback; onPause stops it unless background play is enabled, then refreshes the toolbar
 * icons from the player state. The wake lock is released once playback is stopped or the activity
 * is destroyed. PTZ commands go through ptzControl and checkPrivilege, which share one
 * three-second throttle on their warning toasts.
 */
package net.renvonia.cmsv7.view.Monitor;

import res.ColorIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import app.monitor.ui.PlayFullScreenClickListener;
import app.monitor.ui.DeferredAction;
import app.monitor.ui.FullScreenRefreshCallback;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.BaseActivity;

import touch.TouchActionListener;

import util.ToastUtils;

/**
 * Deprecation warnings are suppressed for the class, which uses PowerManager.SCREEN_DIM_WAKE_LOCK,
 * a level the platform marks as deprecated.
 */
@SuppressWarnings("deprecation")
public class PlayFullScreenActivity extends BaseActivity {

    /**
     * In this class it is used only to log the wake lock release.
     */
    public static final Logger logger = LoggerFactory.getLogger();

    public GViewerApp app;

    public VideoGroupLayout videoGroup;

    // Bottom toolbar buttons
    public ImageView stopButton;
    public ImageView captureButton;
    public ImageView recordButton;
    public ImageView ptzButton;
    public ImageView fullscreenButton;
    public ImageView soundButton;
    public ImageView talkButton;

    public PlayFullScreenClickListener clickListener = null;

    // PTZ control buttons
    public ImageView ptzUpButton, ptzDownButton, ptzLeftButton, ptzRightButton;
    public ImageView zoomInButton, zoomOutButton, nearButton, farButton;
    public ImageView apertureAddButton, apertureReduceButton;
    public ImageView lightButton, wiperButton;
    public TouchActionListener ptzTouchListener;
    public PlayFullScreenClickListener lightWiperListener;
    public LinearLayout ptzRow1;
    public LinearLayout ptzRow2;

    public LinearLayout playControlLayout;

    public VehicleInfo vehicle = null;

    public final Handler handler = new Handler();
    public final DeferredAction hideRunnable = new DeferredAction(this, 3);

    /**
     * Starts 3000 ms in the past, so the first tip from ptzControl or checkPrivilege shows at
     * once. Both methods read and update this one timestamp, so a privilege tip within three
     * seconds of a not-viewing tip is suppressed.
     */
    public long lastToastTime = System.currentTimeMillis() - 3000;

    public boolean fullscreenFlag = false;
    public boolean recordFlag = false;
    public String devIdno = "";
    public boolean talkFlag = false;

    public PowerManager.WakeLock wakeLock = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.play_full_screen);

        getApplicationContext();
        app = (GViewerApp) this.getApplication();

        // 获取传入的设备号
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, and that null is then passed on
        // to findVehicle.
        devIdno = intent.getStringExtra("devIdno");

        // findVehicle's result goes to videoGroup.setViewDev without a null check, so a device id
        // with no matching vehicle reaches the player group as null.
        vehicle = app.findVehicle(devIdno);
        // 创建统一的点击监听器
        clickListener = new PlayFullScreenClickListener(this, 0);

        // 初始化播放控制栏
        playControlLayout = findViewById(IdRes.lyPlayFullScreenVod_playCtrl);


        // 初始化VideoGroupLayout
        videoGroup = findViewById(IdRes.playFullScreen_videogroup);

        // 设置PlayBar更新监听器
        videoGroup.setUpdatePlayStatusListener(new FullScreenRefreshCallback(this));
        videoGroup.setUpdatePlayBarListener(new FullScreenRefreshCallback(this));

        // 设置当前设备
        videoGroup.setViewDev(vehicle);


        // 初始化底部操作栏按钮
        stopButton = findViewById(IdRes.playFullScreen_toolbar_stop1);
        soundButton = findViewById(IdRes.playFullScreen_toolbar_sound2);
        captureButton = findViewById(IdRes.playFullScreen_toolbar_capture1);
        recordButton = findViewById(IdRes.playFullScreen_toolbar_record1);
        ptzButton = findViewById(IdRes.playFullScreen_toolbar_ptz1);
        talkButton = findViewById(IdRes.playFullScreen_toolbar_talkback);
        fullscreenButton = findViewById(IdRes.playFullScreen_toolbar_fullscreen);

        // The sound button starts with the closed icon; updateButtonIcons later chooses the icon
        // from videoGroup.soundOpen.
        soundButton.setImageResource(ColorIds.preview_btn_sound_close);


        // 初始化PTZ容器
        ptzRow1 = findViewById(IdRes.playFullScreenPtzRow1);
        ptzRow2 = findViewById(IdRes.playFullScreenPtzRow2);

        // In simple mode, the PTZ and record buttons are removed from the layout, although they
        // still receive the shared click listener below.
        if (GViewerApp.simpleMode) {
            ptzButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
        } else {
            ptzButton.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
        }


        // 设置点击监听
        stopButton.setOnClickListener(clickListener);
        soundButton.setOnClickListener(clickListener);
        captureButton.setOnClickListener(clickListener);
        recordButton.setOnClickListener(clickListener);
        ptzButton.setOnClickListener(clickListener);
        talkButton.setOnClickListener(clickListener);
        fullscreenButton.setOnClickListener(clickListener);

        // 初始化PTZ控制按钮
        ptzUpButton = findViewById(IdRes.playFullScreen_ptz_up);
        ptzDownButton = findViewById(IdRes.playFullScreen_ptz_down);
        ptzLeftButton = findViewById(IdRes.playFullScreen_ptz_left);
        ptzRightButton = findViewById(IdRes.playFullScreen_ptz_right);
        zoomInButton = findViewById(IdRes.playFullScreen_ptz_zoomIn);
        zoomOutButton = findViewById(IdRes.playFullScreen_ptz_zoomOut);
        nearButton = findViewById(IdRes.playFullScreen_ptz_near);
        farButton = findViewById(IdRes.playFullScreen_ptz_far);
        apertureAddButton = findViewById(IdRes.playFullScreen_ptz_circleAdd);
        apertureReduceButton = findViewById(IdRes.playFullScreen_ptz_circleReduce);
        lightButton = findViewById(IdRes.playFullScreen_ptz_light);
        wiperButton = findViewById(IdRes.playFullScreen_ptz_wiper);

        // 初始化PTZ触摸监听器
        ptzTouchListener = new TouchActionListener(this);

        // 设置PTZ按钮触摸监听器
        ptzUpButton.setOnTouchListener(ptzTouchListener);
        ptzDownButton.setOnTouchListener(ptzTouchListener);
        ptzLeftButton.setOnTouchListener(ptzTouchListener);
        ptzRightButton.setOnTouchListener(ptzTouchListener);
        zoomInButton.setOnTouchListener(ptzTouchListener);
        zoomOutButton.setOnTouchListener(ptzTouchListener);
        nearButton.setOnTouchListener(ptzTouchListener);
        farButton.setOnTouchListener(ptzTouchListener);
        apertureAddButton.setOnTouchListener(ptzTouchListener);
        apertureReduceButton.setOnTouchListener(ptzTouchListener);

        // 初始化光刷按钮
        lightWiperListener = new PlayFullScreenClickListener(this);
        // Light and wiper get a separate click listener built with only the activity. The ten
        // direction, zoom, near/far and aperture buttons share the touch listener instead.
        wiperButton.setOnClickListener(lightWiperListener);
        lightButton.setOnClickListener(lightWiperListener);

        // 隐藏播放控制栏
        playControlLayout.setVisibility(View.GONE);

        // 获取电源管理器（保持屏幕亮）
        acquireWakeLock();

        // Removes any pending post of hideRunnable first, so only the post made here stays queued,
        // then schedules it to run 6000 ms later.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 6000);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        // Playback restarts on every resume, with the flag true only when app.videoMode is 1. The
        // wake lock is requested again because onPause may have released it.
        videoGroup.startPlay(app.videoMode == 1);
        acquireWakeLock();
        super.onResume();
    }

    @Override
    public final void onPause() {
        // With app.keepPlayInBackground set, the players keep running, so videoGroup does not
        // report stopped and the wake lock stays held through the pause.
        if (!app.keepPlayInBackground) {
            videoGroup.stopAll();
        }
        if (videoGroup.isStopped()) {
            releaseWakeLock();
        }

        // 更新界面
        updateButtonIcons();
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // releaseWakeLock does nothing when onPause has already released the lock.
        releaseWakeLock();
    }


    /**
     * Sets each toolbar icon from the current state. Stop shows the play image while videoGroup is
     * stopped; record, sound and talk follow videoGroup's flags; fullscreen follows
     * app.fullScreen. The capture and PTZ icons are not changed here.
     */
    public final void updateButtonIcons() {
        // 停止/播放按钮
        if (videoGroup.isStopped()) {
            stopButton.setImageResource(ColorIds.preview_btn_play);
        } else {
            stopButton.setImageResource(ColorIds.preview_btn_stop);
        }

        // 录像按钮
        if (videoGroup.isRecording()) {
            recordButton.setImageResource(ColorIds.preview_btn_record_on);
        } else {
            recordButton.setImageResource(ColorIds.preview_btn_record_off);
        }

        // 声音按钮
        if (videoGroup.soundOpen) {
            soundButton.setImageResource(ColorIds.preview_btn_sound_open);
        } else {
            soundButton.setImageResource(ColorIds.preview_btn_sound_close);
        }

        // 对讲按钮
        if (videoGroup.talkbackOpen) {
            talkButton.setImageResource(ColorIds.preview_btn_talk_on);
        } else {
            talkButton.setImageResource(ColorIds.preview_btn_talk_off);
        }


        // 全屏按钮
        if (app.fullScreen) {
            fullscreenButton.setImageResource(ColorIds.preview_btn_fullscreen_open);
        } else {
            fullscreenButton.setImageResource(ColorIds.preview_btn_fullscreen_close);
        }
    }

    // ========== PTZ Methods ==========

    public final void ptzControl(int ptzCommand) {
        // A command is sent only when videoGroup reports that it is viewing and the user holds
        // privilege "626". Otherwise it is dropped, with at most one tip toast per three seconds:
        // a press right after start shows the tip, and a second press one second later shows
        // nothing.
        if (!videoGroup.isViewing()) {
            if ((System.currentTimeMillis() - lastToastTime) >= 3000) {
                ToastUtils.show(PlayFullScreenActivity.this,
                        getString(StringIds.preview_focus_not_viewing_tip));
                lastToastTime = System.currentTimeMillis();
            }
            return;
        }

        if (!checkPrivilege()) {
            return;
        }

        // The command goes to the player at videoGroup.selectedIndex in the application's
        // videoPlayers array, so that index must lie within the array.
        videoGroup.app.videoPlayers[videoGroup.selectedIndex].sendPtzCommand(ptzCommand);
    }

    /**
     * Returns true when the app grants privilege "626". A false result also raises the
     * no-privilege toast, under the same throttle as ptzControl.
     */
    public final boolean checkPrivilege() {
        if (!app.hasPrivilege("626")) {
            if ((System.currentTimeMillis() - lastToastTime) >= 3000) {
                ToastUtils.show(this, getString(StringIds.no_privi));
                lastToastTime = System.currentTimeMillis();
            }
            return false;
        }
        return true;
    }

    // ========== Screen Control ==========

    public final void acquireWakeLock() {
        // The null check means repeated calls from onCreate and onResume create and acquire only
        // one lock. A screen-dim lock keeps the screen on, possibly dimmed, and is tagged with
        // this class's canonical name.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * Releases the lock only if it is still held, then clears the field so the next
     * acquireWakeLock builds a new one.
     */
    public final void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {

            logger.debug("PlayFullScreenVodActivity releaseWakeLock");

            wakeLock.release();
            wakeLock = null;
        }
    }

}
