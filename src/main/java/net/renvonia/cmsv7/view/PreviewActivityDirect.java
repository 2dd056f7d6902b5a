/*
 * Shows live video for one selected vehicle in a group of video views, with toolbar and pan/tilt
 * buttons, and sends vehicle control commands to the server over HTTP. onCreate finds the views,
 * attaches listeners and reads the intent flags. On each resume the activity picks a device id
 * (from the intent extra, then the app's pending vehicle, then the app's pending device), and
 * selectDevice stops playback, binds the vehicle and restarts it when status checks pass. onPause
 * stops the app's players unless traffic saving is off or full screen is active, then releases the
 * wake lock that onResume takes while previewing. State is shared with the application object:
 * full-screen flag, pending ids, the videoPlayers array and session details.
 */
package net.renvonia.cmsv7.view;

import res.ColorIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.PreviewClickListener2;
import app.listeners.PreviewTouchListener;
import app.listeners.SendResultHandler;
import app.listeners.PreviewCallbacks2;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.Collections;
import java.util.Map;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.VideoGroupLayout;

import video.StatusCallback;
import control.ControlDialog;

import http.HttpRequest;

/**
 * 预览页面
 */
public class PreviewActivityDirect extends BaseActivity  implements StatusCallback {

    /**
     * One static logger is shared by every instance and used by the static sendControlCommand as
     * well.
     */
    public static final Logger logger = LoggerFactory.getLogger();
    
    /**
     * Set only when selectDevice finds the vehicle; it starts empty, so the first real selection
     * always takes the new-device branch.
     */
    public String currentDevice = "";
    public boolean pendingFlag = false;
    /**
     * Starts 3000 ms in the past so the first throttled toast appears at once. checkPrivilege and
     * sendFocusCommand share it, so together they show at most one toast per 3 s: a toast at
     * t=10000 suppresses an attempt at 12000 (2000 < 3000) but not one at 13000.
     */
    public long lastToastTime = System.currentTimeMillis()-3000;
    public boolean lightOn = false;
    public boolean wiperOn = false;
    public boolean noSaveTraffic = false;
    /**
     * Passed to videoGroup.startPlay; onCreate sets it from the intent or from the app's
     * videoMode.
     */
    public boolean realMode = false;
    /**
     * Null whenever no lock is owned: acquireWakeLock creates one only when null and onPause nulls
     * it after release, so resume and pause pair up.
     */
    public PowerManager.WakeLock wakeLock = null;
    public boolean abnormalStatus = false;
    public boolean hasVideo = true;
    public boolean fullScreen = false;
    /**
     * While this popup is showing, dispatchTouchEvent swallows touches.
     */
    public PopupWindow popupWindow = null;
    /**
     * Applied with setStreamType each time playback starts in selectDevice; nothing in this class
     * changes it.
     */
    public int streamType = 1;
    public String lastSelectedDev = "";
    public LinearLayout toolbarLayout;
    public LinearLayout ptzContainer;
    public RelativeLayout layoutTop;
    public View placeholderView;
    public SharedPreferences prefs;
    public Context appContext;
    public GViewerApp viewerApp;
    /**
     * Created on the UI thread with the activity and handed to videoGroup at the end of onCreate.
     */
    public final Handler handler = new Handler();
    public TextView titleText;
    public VideoGroupLayout videoGroup;
    public ImageView searchButton;
    public ImageView stopButton;    
    public ImageView soundButton;
    public ImageView captureButton;
    public ImageView recordButton;
    public ImageView ptzButton;
    public ImageView talkbackButton;
    public ImageView fullscreenButton;
    public ImageView wakeButton;
    public ImageView dormancyButton;
    public ImageView ptzUpButton;
    public ImageView ptzDownButton;
    public ImageView ptzLeftButton;
    public ImageView ptzRightButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public ImageView nearButton;
    public ImageView ptzFarButton;
    public ImageView ptzCircleAddButton;
    public ImageView ptzCircleReduceButton;
    public ImageView ptzLightButton;
    public ImageView ptzWiperButton;
    public ImageView settingButton;
    public LinearLayout ptzRow1;
    public LinearLayout ptzRow2;
    public PreviewTouchListener ptzTouchListener;
    public PreviewClickListener2 toolbarClickListener;
    public PreviewClickListener2 ptzLightWiperListener;
    /**
     * Created lazily by sendControlCommand and reused for later commands.
     */
    public ControlDialog controlDialog;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
    
    /**
     * Keeps the screen bright during preview; the null guard stops repeated resumes from acquiring
     * a second lock. ON_AFTER_RELEASE resets the screen timeout when the lock is released.
     */
    public final void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }
    
    /**
     * Returns true when the app grants privilege "626"; otherwise returns false and shows the
     * no-privilege toast, throttled by lastToastTime.
     */
    public final boolean checkPrivilege() {
        if (!viewerApp.hasPrivilege("626")) {// 如果没有626权限
            if (System.currentTimeMillis() - lastToastTime >= 3000) {
                Toast.makeText(getApplicationContext(), getText(StringIds.no_privi), Toast.LENGTH_SHORT).show();
                lastToastTime = System.currentTimeMillis();
            }
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Sends a PTZ command only while video is being viewed and the user has the privilege; each
     * failed check shows at most one toast per 3 s and returns without sending.
     */
    public final void sendFocusCommand(final int type) {
                if (!videoGroup.isViewing()) {
                    if (System.currentTimeMillis() - lastToastTime >= 3000) {
                        Toast.makeText(getApplicationContext(), getText(StringIds.preview_focus_not_viewing_tip), Toast.LENGTH_SHORT).show();
                        lastToastTime = System.currentTimeMillis();
                    }
                    return;
                }
                if (!checkPrivilege()) {
                    return;
                }
                // The command goes to the player at the group's selected index in the
                // application's videoPlayers array; type is passed through unchanged.
                videoGroup.app.videoPlayers[videoGroup.selectedIndex].sendPtzCommand(type);
    }
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.preview_direct);
        viewerApp = (GViewerApp) getApplication();
        appContext = getApplicationContext();
        prefs = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        videoGroup = (VideoGroupLayout) findViewById(IdRes.preview_videogroup);
        // Two separate PreviewCallbacks2 instances are registered, one for play-bar updates and
        // one for clicks.
        videoGroup.setUpdatePlayBarListener(new PreviewCallbacks2(this));
        videoGroup.setUpdateOnClickListener(new PreviewCallbacks2(this));
        
        searchButton = (ImageView) findViewById(IdRes.preview_iv_search);
        titleText = (TextView) findViewById(IdRes.preview_textview_title);
        // The search button has both a click listener and a touch listener, each built with mode
        // 0.
        searchButton.setOnClickListener(new PreviewClickListener2(this,0));
        searchButton.setOnTouchListener(new PreviewTouchListener(this, 0));
        stopButton = (ImageView) findViewById(IdRes.preview_toolbar_stop1);
        soundButton = (ImageView) findViewById(IdRes.preview_toolbar_sound2);
        captureButton = (ImageView) findViewById(IdRes.preview_toolbar_capture1);
        recordButton = (ImageView) findViewById(IdRes.preview_toolbar_record1);
        ptzButton = (ImageView) findViewById(IdRes.preview_toolbar_ptz1);
        talkbackButton = (ImageView) findViewById(IdRes.preview_toolbar_talkback);
        fullscreenButton = (ImageView) findViewById(IdRes.preview_toolbar_fullscreen);
        wakeButton = (ImageView) findViewById(IdRes.map_toolbar_ctrl_wake);
        dormancyButton = (ImageView) findViewById(IdRes.map_toolbar_ctrl_dormancy);
        settingButton = (ImageView)findViewById(IdRes.preview_toolbar_setting);
        
        // simpleMode shows the wake and dormancy buttons in place of the PTZ and record buttons.
        if(GViewerApp.simpleMode){
            wakeButton.setVisibility(View.VISIBLE);
            dormancyButton.setVisibility(View.VISIBLE);  
            ptzButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
        }
        else{
            wakeButton.setVisibility(View.GONE);
            dormancyButton.setVisibility(View.GONE);  
            ptzButton.setVisibility(View.VISIBLE);  
            recordButton.setVisibility(View.VISIBLE);
        }
        
        // The sound icon starts closed; later updates come from videoGroup.soundOpen in
        // updateToolbarIcons.
        soundButton.setImageResource(ColorIds.preview_btn_sound_close);
        
        // A single listener instance, built with arguments 5 and 0, serves all ten toolbar
        // buttons.
        toolbarClickListener = new PreviewClickListener2(this, 5, 0);
        ptzButton.setOnClickListener(toolbarClickListener);
        soundButton.setOnClickListener(toolbarClickListener);
        recordButton.setOnClickListener(toolbarClickListener);
        stopButton.setOnClickListener(toolbarClickListener);
        settingButton.setOnClickListener(toolbarClickListener);
        captureButton.setOnClickListener(toolbarClickListener);
        talkbackButton.setOnClickListener(toolbarClickListener);
        fullscreenButton.setOnClickListener(toolbarClickListener);
        wakeButton.setOnClickListener(toolbarClickListener);
        dormancyButton.setOnClickListener(toolbarClickListener);
        
        ptzRow1 = (LinearLayout) findViewById(IdRes.videoPtzRow1);
        ptzRow2 = (LinearLayout) findViewById(IdRes.videoPtzRow2);
        
        ptzUpButton = (ImageView) findViewById(IdRes.preview_ptz_up);
        ptzDownButton = (ImageView) findViewById(IdRes.preview_ptz_down);
        ptzLeftButton = (ImageView) findViewById(IdRes.preview_ptz_left);
        ptzRightButton = (ImageView) findViewById(IdRes.preview_ptz_right);
        zoomInButton = (ImageView) findViewById(IdRes.preview_ptz_zoomIn);
        zoomOutButton = (ImageView) findViewById(IdRes.preview_ptz_zoomOut);
        nearButton = (ImageView) findViewById(IdRes.preview_ptz_near);
        ptzFarButton = (ImageView) findViewById(IdRes.preview_ptz_far);
        ptzCircleAddButton = (ImageView) findViewById(IdRes.preview_ptz_circleAdd);
        ptzCircleReduceButton = (ImageView) findViewById(IdRes.preview_ptz_circleReduce);
        
        ptzLightButton = (ImageView) findViewById(IdRes.preview_ptz_light);
        ptzWiperButton = (ImageView) findViewById(IdRes.preview_ptz_wiper);
        
        // The ten PTZ buttons use a touch listener rather than a click listener, so they receive
        // both press and release events.
        ptzTouchListener = new PreviewTouchListener(this);
        ptzUpButton.setOnTouchListener(ptzTouchListener);
        ptzDownButton.setOnTouchListener(ptzTouchListener);
        ptzLeftButton.setOnTouchListener(ptzTouchListener);
        ptzRightButton.setOnTouchListener(ptzTouchListener);
        zoomInButton.setOnTouchListener(ptzTouchListener);
        zoomOutButton.setOnTouchListener(ptzTouchListener);
        nearButton.setOnTouchListener(ptzTouchListener);
        ptzFarButton.setOnTouchListener(ptzTouchListener);
        ptzCircleAddButton.setOnTouchListener(ptzTouchListener);
        ptzCircleReduceButton.setOnTouchListener(ptzTouchListener);

        // Light and wiper share one click listener, built with arguments 4 and 0.
        ptzLightWiperListener = new PreviewClickListener2(this, 4, 0);
        ptzWiperButton.setOnClickListener(ptzLightWiperListener);
        ptzLightButton.setOnClickListener(ptzLightWiperListener);
        
        final Intent intent = getIntent();
        noSaveTraffic = intent.getBooleanExtra("noSaveTraffic", false);
        // Copied into the application so code outside this activity sees the same flag; onPause
        // reads it here.
        viewerApp.noSaveTraffic = noSaveTraffic;
        realMode = intent.getBooleanExtra("realMode", false);
        // Fall back to the application's preview mode when the intent does not request real mode
        if (!realMode) {
            // An intent value of true always wins; otherwise videoMode 1 turns real mode on and
            // any other value leaves it off.
            if (viewerApp.videoMode == 1) {
                realMode = true;
            } else {
                realMode = false;
            }
        }
        logger.log(Level.INFO, "PreviewActivityEx mRealMode:" + realMode);
        final boolean hideTalkback = intent.getBooleanExtra("hideTalkback", false);
        // Talkback can be hidden by the caller even when audio is enabled.
        if (hideTalkback) {
            talkbackButton.setVisibility(View.GONE);
        }
        boolean hideTitle = intent.getBooleanExtra("hideTitle", false);
        if (hideTitle) {
            RelativeLayout layoutTop = (RelativeLayout) findViewById(IdRes.preview_layout_top);
            layoutTop.setVisibility(View.GONE);
        }
        
        // Disabled audio hides talkback and sound whatever the intent flags say.
        if (!viewerApp.audioEnabled) {
            talkbackButton.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
        }
        // Records the application's selected device at creation time; selectDevice does not update
        // it.
        lastSelectedDev = viewerApp.selectedDevIdno;
        videoGroup.setHandler(handler);
    }
    
    @Override
    public final void onViewerUpdate() {}

    @Override
    public final void onDestroy() {
        // Video is stopped before the superclass tears the activity down.
        videoGroup.stopAll();
        super.onDestroy();
    }
    
    /**
     * Sets each toolbar icon from current state: stop/play, recording, sound, talkback and full
     * screen.
     */
    public final void updateToolbarIcons() {
        if (videoGroup.isStopped()) {
            stopButton.setImageResource(ColorIds.preview_btn_play);
        } else {
            stopButton.setImageResource(ColorIds.preview_btn_stop);
        }
        
        if (videoGroup.isRecording()) {
            recordButton.setImageResource(ColorIds.preview_btn_record_on);
        } else {
            recordButton.setImageResource(ColorIds.preview_btn_record_off);
        }
        
        if (videoGroup.soundOpen) {
            soundButton.setImageResource(ColorIds.preview_btn_sound_open);
        } else {
            soundButton.setImageResource(ColorIds.preview_btn_sound_close);
        }
        
        if (videoGroup.talkbackOpen) {
            talkbackButton.setImageResource(ColorIds.preview_btn_talk_on);
        } else {
            talkbackButton.setImageResource(ColorIds.preview_btn_talk_off);
        }
        
        // Uses the application's fullScreen flag, not this activity's fullScreen field.
        if (viewerApp.fullScreen) {
            fullscreenButton.setImageResource(ColorIds.preview_btn_fullscreen_open);
        } else {
            fullscreenButton.setImageResource(ColorIds.preview_btn_fullscreen_close);
        }
    }
    
    @Override
    public final void onPause() {
        // Previewing state is captured before the players are stopped, because stopping them can
        // change what isPreviewing reports afterwards.
        final boolean wasPreviewing = videoGroup.isPreviewing();
        // Playback keeps running in the background when traffic saving is turned off or full
        // screen is active; otherwise players 0 to 15 of the app's array are stopped.
        if (!noSaveTraffic && !viewerApp.fullScreen) {
            for (int i = 0; i < 16; i++) {
                viewerApp.videoPlayers[i].stop();
            }
        }
        videoGroup.refreshViews();
        // The lock is released if preview was running either before or after the stop, covering
        // both the stopped and the still-playing cases.
        if (wasPreviewing || videoGroup.isPreviewing()) {
            // isHeld is checked before release, and the field is nulled so the next resume creates
            // a fresh lock.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        }
        updateToolbarIcons();
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Device source order: an intent "devIdno" extra, then the app's pending vehicle, then the
        // app's pending device id.
        final Intent intent = this.getIntent();
        String devIdno = "";
        if (intent.hasExtra("devIdno")) {
            devIdno = intent.getStringExtra("devIdno");
            // The extra is removed after reading, so a later resume of the same intent does not
            // select it again.
            intent.removeExtra("devIdno");
        } else {
                if(viewerApp.pendingVehicleIdno != null){
                    // The pending vehicle id is resolved to its vehicle id and then reset to an
                    // empty string; if no vehicle matches, devIdno stays empty and the pending
                    // device id is used instead.
                    VehicleInfo vehicle1ap = viewerApp.findVehicle(viewerApp.pendingVehicleIdno);
                    if (vehicle1ap != null){
                        devIdno = vehicle1ap.getVehiIDNO();
                    }
                    viewerApp.pendingVehicleIdno = "";
                }
        }
        // Example: with no extra and a pending vehicle that resolves to "ABC", devIdno is "ABC"
        // and pendingDevIdno is neither read nor cleared.
        if (devIdno.equals("")) {
            devIdno = viewerApp.pendingDevIdno;
            viewerApp.pendingDevIdno = "";
        }
        // Full screen is always left on resume, and the flag is reset even when it was already
        // false.
        if (viewerApp.fullScreen) {
            videoGroup.exitFullScreen();
        }
        viewerApp.fullScreen = false;
        videoGroup.refreshViews();
        if (!devIdno.equals("")) {
            this.selectDevice(devIdno);
        }
        // The wake lock is taken only if preview is running after the device selection above.
        if (videoGroup.isPreviewing()) {
            acquireWakeLock();
        }
        super.onResume();
    }

    /**
     * For a new id, an unknown vehicle is ignored and currentDevice stays unchanged. A known one
     * becomes current and is bound, with the old video stopped, before the status checks, so an
     * offline vehicle still shows its title but does not play. For the current id, the checks run
     * first, so when one fails the existing playback keeps running.
     */
    public final void selectDevice(String deviceNo) {
        if (!deviceNo.equals(currentDevice)) {
            VehicleInfo vehicle = viewerApp.findVehicle(deviceNo);
            if (vehicle != null) {
                currentDevice = deviceNo;
                videoGroup.stopAll();
                titleText.setText(vehicle.getVehiName(viewerApp.openAbbr));
                videoGroup.setViewDev(vehicle);
                abnormalStatus = false;
                // A null status value counts as normal; any positive value marks the vehicle
                // abnormal.
                if (vehicle.getStatusVel() != null && vehicle.getStatusVel().intValue() > 0) {
                    abnormalStatus = true;
                }
                if (vehicle.isVideoDev()) {
                    hasVideo = true;
                } else {
                    hasVideo = false;
                }
                // The checks run in a fixed order (offline, abnormal status, no video), and only
                // the first failing one shows its toast.
                if (!vehicle.isOnline()) {
                    Toast.makeText(getApplicationContext(), getText(StringIds.preview_offline_tip), Toast.LENGTH_SHORT).show();
                    return;
                } else if (abnormalStatus) {
                    Toast.makeText(getApplicationContext(), getText(StringIds.unnormal_status), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!hasVideo) {
                    Toast.makeText(getApplicationContext(), getText(StringIds.no_video_dev), Toast.LENGTH_SHORT).show();
                    return;
                }
                logger.log(Level.INFO, "PreviewActivity selectDevice");
                videoGroup.setStreamType(streamType);
                // Playback starts with the current streamType and realMode values.
                videoGroup.startPlay(realMode);
            }
        } else {
            // Re-selecting the current device repeats the checks and then restarts playback; for
            // an online video vehicle this stops and starts the stream again.
            VehicleInfo vehicle = viewerApp.findVehicle(deviceNo);
            abnormalStatus = false;
            if (vehicle.getStatusVel() != null && vehicle.getStatusVel().intValue() > 0) {
                abnormalStatus = true;
            }
            if (vehicle.isVideoDev()) {
                hasVideo = true;
            } else {
                hasVideo = false;
            }
            if (!vehicle.isOnline()) {
                Toast.makeText(getApplicationContext(), getText(StringIds.preview_offline_tip), Toast.LENGTH_SHORT).show();
                return;
            } else if (abnormalStatus) {
                Toast.makeText(getApplicationContext(), getText(StringIds.unnormal_status), Toast.LENGTH_SHORT).show();
                return;
            } else if (!hasVideo) {
                Toast.makeText(getApplicationContext(), getText(StringIds.no_video_dev), Toast.LENGTH_SHORT).show();
                return;
            }
            videoGroup.stopAll();
            titleText.setText(vehicle.getVehiName(viewerApp.openAbbr));
            videoGroup.setViewDev(vehicle);
            videoGroup.setStreamType(streamType);
            videoGroup.startPlay(realMode);
        }
    }

    /**
     * Static helper that sends a control type for the activity's current device. It returns
     * without any message when the vehicle is unknown or offline.
     */
    public static void sendControlCommand(PreviewActivityDirect activity,final int ctrlCommand){
        String devIdno = activity.currentDevice;
        
        VehicleInfo vehicle = activity.viewerApp.findVehicle(devIdno);
        if (vehicle == null) {
            return;
        } else if (!vehicle.isOnline()) {
            return;
        }
        
        // The password goes in the form body, kept out of the URL and its logs.
        Map<String, String> pwdForm = Collections.singletonMap("Pwd", activity.viewerApp.password);
        
        StringBuilder sb = new StringBuilder();
        sb.append(activity.viewerApp.serverUrl);
        sb.append("StandardApiAction_vehicleControlOthers.action?jsession=");
        sb.append(activity.viewerApp.jsession);
        sb.append("&DevIDNO=");
        sb.append(devIdno);
        sb.append("&CtrlType=");
        sb.append(String.valueOf(ctrlCommand));
        sb.append("&Usr=");
        sb.append(activity.viewerApp.userName);
        // Example: device "ABC" and command 5 give serverUrl followed by the action path, then
        // "?jsession=<session>&DevIDNO=ABC&CtrlType=5&Usr=<user>".
        String url = sb.toString();
        logger.log(Level.INFO, "MonitorActivity sendCtrlCommand DevIDNO=" + devIdno + " CtrlType=" + ctrlCommand);

        // The dialog is created once per activity and reused; the activity is passed as both
        // constructor arguments.
        if(activity.controlDialog == null){
            activity.controlDialog = new ControlDialog(activity,activity);
        }
        // The dialog is shown before the request is sent.
        activity.controlDialog.show();

        SendResultHandler handler = new SendResultHandler(activity);
        
        // The request carries the URL query and the password form, and SendResultHandler receives
        // the activity so it can act on the result.
        HttpRequest.get(url, pwdForm, handler);
    }
}
