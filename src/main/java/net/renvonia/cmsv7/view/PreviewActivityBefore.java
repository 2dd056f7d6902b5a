/*
 * Drives a single-vehicle live video preview screen that also shows the vehicle on an embedded web
 * map and lists its time, speed, mileage, position, status and alarms. onCreate reads the device
 * id and play flags from the launching intent, binds the toolbar, PTZ and info views to their
 * listeners, and fills the info panel. onResume then loads the device into the VideoGroupLayout
 * and starts playback unless the device is offline, reports a speed above zero or has no video.
 * onPause stops the players unless noSaveTraffic or full screen is set, releases the wake lock and
 * unregisters the status receiver that onResume registered, so those two calls stay paired.
 * Control commands go to the server over HTTP for the device last loaded in onResume, and the PTZ
 * and privilege toasts share one 3-second throttle timestamp.
 */
package net.renvonia.cmsv7.view;

import res.ColorIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ScreenReceiver;

import app.listeners.PtzTouchListener;
import app.listeners.SendResultCallback;
import app.listeners.PreviewCallbacks;
import app.listeners.PreviewClickListener;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import codec.UrlEncoder;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.StandardDeviceInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.VideoGroupLayout;

import org.apache.commons.lang.StringUtils;

import http.HttpRequest;

import util.ToastUtils;

import dialog.StatusCallback;
import control.ControlDialog;

import app.webmap.VehicleMapBridge;

import vehicle.VehicleIcons;

public class PreviewActivityBefore extends BaseActivity implements StatusCallback {
    public static final Logger logger = LoggerFactory.getLogger();

    public VideoGroupLayout videoGroup;

    public PreviewClickListener clickListener;
    public PtzTouchListener ptzTouchListener;
    public PreviewClickListener ptzClickListener;

    public GViewerApp app;
    public VehicleInfo vehicle;

    /**
     * Id of the device currently loaded into videoGroup; starts empty so the first onResume with a
     * real devIdno takes the load-and-play branch, and sendCtrlCommand targets this id rather than
     * devIdno.
     */
    public String lastDevIdno = "";
    public boolean pendingRefresh = false;
    public boolean lightOn = false;
    public boolean wiperOn = false;

    /**
     * Shared throttle timestamp for checkPrivilege and sendPtzFocus; it starts 3000 ms in the past
     * so the very first toast is not suppressed.
     */
    public long lastToastTime = System.currentTimeMillis() - 3000;

    /**
     * Copied from the intent; when true, onPause leaves the players running instead of stopping
     * them.
     */
    public boolean noSaveTraffic = false;
    /**
     * True requests real-mode playback; passed to videoGroup.startPlay in onResume.
     */
    public boolean realMode = false;
    /**
     * Held only while a preview is playing; onResume acquires it and onPause releases and nulls
     * it.
     */
    public PowerManager.WakeLock wakeLock = null;
    public boolean overSpeed = false;
    public boolean hasVideo = true;

    public String devIdno = "";
    /**
     * Status of the vehicle's video device, set once in onCreate; onResume reads its online flag
     * when a new device is loaded.
     */
    public DeviceStatusInfo deviceStatus;

    public TextView titleText;
    public ImageView stopButton;
    public ImageView soundButton;
    public ImageView recordButton;
    public ImageView captureButton;
    public ImageView ptzButton;
    public ImageView talkbackButton;
    public ImageView fullscreenButton;
    public ImageView wakeButton;
    public ImageView dormancyButton;

    public LinearLayout ptzRow1;
    public LinearLayout ptzRow2;

    public ImageView ptzUpButton;
    public ImageView ptzDownButton;
    public ImageView ptzLeftButton;
    public ImageView ptzRightButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public ImageView nearButton;
    public ImageView farButton;
    public ImageView ptzCircleAddButton;
    public ImageView ptzCircleReduceButton;

    public ImageView ptzLightButton;
    public ImageView ptzWiperButton;
    /**
     * Gates the invalid-GPS toast in updateDeviceStatus; onResume resets it to false on each
     * resume.
     */
    public Boolean offlineTipShown = false;

    public WebView webView;
    public VehicleMapBridge webViewController;
    /**
     * Map coordinates last read by updateDeviceInfoText; both become empty strings if either is
     * missing.
     */
    public String mapLongitude;
    public String mapLatitude;

    public TextView devTimeText;
    public TextView devStatusText;
    public TextView devSpeedText;
    public TextView devPositionText;
    public TextView devMileText;
    public TextView devAlarmText;

    public LinearLayout alarmLayout;
    public Button showInfoButton;
    public LinearLayout statusContentLayout;

    public Boolean firstLoad = true;
    public ScreenReceiver statusReceiver;
    /**
     * Alias for this activity, used as the receiver-registration target in onResume.
     */
    public PreviewActivityBefore activity;

    /**
     * StatusCallback hook; this screen does nothing when it fires.
     */
    @Override
    public final void onStatusChanged() {
    }

    /**
     * Builds the screen and binds every view before reading the intent, because
     * updateDeviceInfoText at the end needs both the vehicle and the info TextViews. It relies on
     * the intent's devIdno resolving to a vehicle through app.findVehicle, since the vehicle and
     * its video device status are dereferenced right away.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.preview_before);
        app = (GViewerApp) getApplication();
        activity = this;

        titleText = (TextView) findViewById(IdRes.preview_textview_title);
        videoGroup = (VideoGroupLayout) findViewById(IdRes.preview_videogroup);
        // The play-bar listener and the map bridge each get their own PreviewCallbacks instance
        // bound to this activity.
        videoGroup.setUpdatePlayBarListener(new PreviewCallbacks(this));

        ImageView backButton = (ImageView) findViewById(IdRes.preview_iv_back);
        backButton.setOnTouchListener(new PtzTouchListener(this, 0));

        stopButton = (ImageView) findViewById(IdRes.preview_toolbar_stop1);
        soundButton = (ImageView) findViewById(IdRes.preview_toolbar_sound2);
        captureButton = (ImageView) findViewById(IdRes.preview_toolbar_capture1);
        recordButton = (ImageView) findViewById(IdRes.preview_toolbar_record1);
        ptzButton = (ImageView) findViewById(IdRes.preview_toolbar_ptz1);
        talkbackButton = (ImageView) findViewById(IdRes.preview_toolbar_talkback);
        fullscreenButton = (ImageView) findViewById(IdRes.preview_toolbar_fullscreen);
        wakeButton = (ImageView) findViewById(IdRes.map_toolbar_ctrl_wake);
        dormancyButton = (ImageView) findViewById(IdRes.map_toolbar_ctrl_dormancy);

        // Simple mode swaps the PTZ and record buttons for the wake and dormancy buttons; the two
        // sets are never visible together.
        if (GViewerApp.simpleMode) {
            wakeButton.setVisibility(View.VISIBLE);
            dormancyButton.setVisibility(View.VISIBLE);
            ptzButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
        } else {
            wakeButton.setVisibility(View.GONE);
            dormancyButton.setVisibility(View.GONE);
            ptzButton.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
        }

        soundButton.setImageResource(ColorIds.preview_btn_sound_close);
        // All toolbar buttons and the show-info button share this one listener instance; the light
        // and wiper buttons get a separate one built with different constructor arguments.
        clickListener = new PreviewClickListener(this, 1, 0);
        ptzButton.setOnClickListener(clickListener);
        soundButton.setOnClickListener(clickListener);
        recordButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);
        captureButton.setOnClickListener(clickListener);
        talkbackButton.setOnClickListener(clickListener);
        fullscreenButton.setOnClickListener(clickListener);
        wakeButton.setOnClickListener(clickListener);
        dormancyButton.setOnClickListener(clickListener);

        ptzRow1 = (LinearLayout) findViewById(IdRes.videoPtzRow1);
        ptzRow2 = (LinearLayout) findViewById(IdRes.videoPtzRow2);
        ptzUpButton = (ImageView) findViewById(IdRes.preview_ptz_up);
        ptzDownButton = (ImageView) findViewById(IdRes.preview_ptz_down);
        ptzLeftButton = (ImageView) findViewById(IdRes.preview_ptz_left);
        ptzRightButton = (ImageView) findViewById(IdRes.preview_ptz_right);
        zoomInButton = (ImageView) findViewById(IdRes.preview_ptz_zoomIn);
        zoomOutButton = (ImageView) findViewById(IdRes.preview_ptz_zoomOut);
        nearButton = (ImageView) findViewById(IdRes.preview_ptz_near);
        farButton = (ImageView) findViewById(IdRes.preview_ptz_far);
        ptzCircleAddButton = (ImageView) findViewById(IdRes.preview_ptz_circleAdd);
        ptzCircleReduceButton = (ImageView) findViewById(IdRes.preview_ptz_circleReduce);

        ptzLightButton = (ImageView) findViewById(IdRes.preview_ptz_light);
        ptzWiperButton = (ImageView) findViewById(IdRes.preview_ptz_wiper);

        // Direction, zoom, focus and circle buttons use a touch listener, not a click listener, so
        // it sees the press and the release of each touch.
        ptzTouchListener = new PtzTouchListener(this);
        ptzUpButton.setOnTouchListener(ptzTouchListener);
        ptzDownButton.setOnTouchListener(ptzTouchListener);
        ptzLeftButton.setOnTouchListener(ptzTouchListener);
        ptzRightButton.setOnTouchListener(ptzTouchListener);
        zoomInButton.setOnTouchListener(ptzTouchListener);
        zoomOutButton.setOnTouchListener(ptzTouchListener);
        nearButton.setOnTouchListener(ptzTouchListener);
        farButton.setOnTouchListener(ptzTouchListener);
        ptzCircleAddButton.setOnTouchListener(ptzTouchListener);
        ptzCircleReduceButton.setOnTouchListener(ptzTouchListener);

        ptzClickListener = new PreviewClickListener(this, 0, 0);
        ptzWiperButton.setOnClickListener(ptzClickListener);
        ptzLightButton.setOnClickListener(ptzClickListener);

        devTimeText = (TextView) findViewById(IdRes.preview_textview_dev_time_value);
        devStatusText = (TextView) findViewById(IdRes.preview_textview_dev_status_value);
        devSpeedText = (TextView) findViewById(IdRes.preview_textview_dev_speed_value);
        devPositionText = (TextView) findViewById(IdRes.preview_textview_dev_position_value);
        devMileText = (TextView) findViewById(IdRes.preview_textview_dev_mile_value);
        devAlarmText = (TextView) findViewById(IdRes.preview_textview_dev_alarm_value);
        alarmLayout = (LinearLayout) findViewById(IdRes.preview_layout_dev_alarm);
        statusContentLayout = (LinearLayout) findViewById(IdRes.preview_layout_status_content);

        showInfoButton = (Button) findViewById(IdRes.preview_btn_show_info);
        showInfoButton.setOnClickListener(clickListener);
        Intent intent = getIntent();
        noSaveTraffic = intent.getBooleanExtra("noSaveTraffic", false);
        // Mirrored onto the app object so the flag is reachable through app as well as through
        // this activity.
        app.noSaveTraffic = noSaveTraffic;
        realMode = intent.getBooleanExtra("realMode", false);
        devIdno = intent.getStringExtra("devIdno");
        vehicle = app.findVehicle(devIdno);
        deviceStatus = vehicle.getVideoDevInfo().getStatus();
        String name = vehicle.getVehiName(app.openAbbr);
        titleText.setText(name);
        // An explicit realMode=true in the intent wins; otherwise the app-wide videoMode decides,
        // e.g. videoMode 1 gives true and videoMode 0 gives false.
        if (!realMode) {
            if (app.videoMode == 1) {
                realMode = true;
            } else {
                realMode = false;
            }
        }

        logger.log(Level.INFO, "PreviewActivity mRealMode:" + realMode);
        if (intent.getBooleanExtra("hideTalkback", false)) {
            talkbackButton.setVisibility(View.GONE);
        }
        if (intent.getBooleanExtra("hideTitle", false)) {
            RelativeLayout topLayout = (RelativeLayout) findViewById(IdRes.preview_layout_top);
            topLayout.setVisibility(View.GONE);
        }

        // The web map is set up after the vehicle is known; setupWebView must run before
        // updateVehicleOnMap or updateDeviceStatus can place markers.
        webView = (WebView) findViewById(IdRes.webview);
        webViewController = new VehicleMapBridge(webView, this, new PreviewCallbacks(this));
        webViewController.setupWebView();
        updateDeviceInfoText();
    }

    /**
     * Stops every stream in the video group before the activity is torn down.
     */
    @Override
    public final void onDestroy() {
        videoGroup.stopAll();
        super.onDestroy();
    }

    /**
     * Stops the 16 shared players (indexes 0 to 15 of app.videoPlayers) unless traffic saving is
     * off for this screen or full screen is active, then refreshes the views and icons so they
     * match the stopped state.
     */
    @Override
    public final void onPause() {
        if (!noSaveTraffic
                && !app.fullScreen) {
            for (int i = 0; i < 16; i++) {
                app.videoPlayers[i].stop();
            }
        }
        videoGroup.refreshViews();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        updateToolbarIcons();

        // Undoes the registration done in onResume; nulling the field lets the next onResume
        // register a fresh receiver.
        if (statusReceiver != null) {
            this.unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
        super.onPause();
    }

    /**
     * Creates and acquires a screen-bright wake lock tagged with the class name, only when none is
     * held; because onPause nulls the field after release, each resume with an active preview gets
     * a new lock.
     */
    public final void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, getClass()
                    .getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * Adds or refreshes the vehicle's map marker. For a person whose Pname is set and differs from
     * the vehicle name, the label becomes Pname(name), e.g. "A" and "B" give "A(B)"; otherwise the
     * plain vehicle name is used. The marker icon comes from VehicleIcons, and pan is passed
     * through to updateVehicleWithPlate.
     */
    public final void updateVehicleOnMap(VehicleInfo vehicle, boolean pan) {
        DeviceStatusInfo deviceStatus = vehicle.getStatus();
        webViewController.getVehicleLatLng(deviceStatus);

        if(!vehicle.isPerson()){
            webViewController.insertVehicle2(vehicle.getVehiIDNO(), vehicle.getVehiName(app.openAbbr),
                    vehicle.getIcon());
        }else{
            if (vehicle.getPname()!=null && !vehicle.getPname().equals(vehicle.getVehiName(app.openAbbr))) {
                webViewController.insertVehicle2(vehicle.getVehiIDNO(), vehicle.getPname()+"("+vehicle.getVehiName(app.openAbbr)+")",
                        vehicle.getIcon());
            }else{
                webViewController.insertVehicle2(vehicle.getVehiIDNO(), vehicle.getVehiName(app.openAbbr),
                        vehicle.getIcon());
            }
        }

        Integer iconRes = VehicleIcons.getVehicleIconRes(getApplication(), vehicle, vehicle.getIcon(), true, true);
        webViewController.updateVehicleWithPlate(vehicle.getVehiIDNO(), iconRes, deviceStatus, pan, vehicle.isPerson());
    }

    // Checks privilege "626"; without it a toast is shown at most once every 3 seconds.
    public final boolean checkPrivilege() {
        if (!app.hasPrivilege("626")) {
            if (System.currentTimeMillis() - lastToastTime < 3000) {
                return false;
            }
            ToastUtils.showToast(this, getString(StringIds.no_privi));
            lastToastTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Syncs the map with the vehicle's current status. When the bridge can derive a position,
     * update refreshes the marker and center selects it. With no position, a vehicle with valid
     * GPS is added through updateVehicleOnMap with panning on; otherwise a GPS-invalid toast is
     * shown unless offlineTipShown is set.
     */
    public final void updateDeviceStatus(boolean update, boolean center) {
        DeviceStatusInfo deviceStatus = vehicle.getStatus();

        if (webViewController.getVehicleLatLng(deviceStatus) != null) {
            if (update) {
                Integer vehicleIcons = VehicleIcons.getVehicleIconRes(getApplication(), vehicle,
                        vehicle.getIcon(), true, true);
                webViewController.updateVehicleWithPlate(vehicle.getVehiIDNO(),
                        vehicleIcons, deviceStatus, center, vehicle.isPerson());
            }
            if (center) {
                webViewController.selectVehicle(vehicle.getVehiIDNO());
            }
        } else {
            if (vehicle.isGpsValid()) {
                updateVehicleOnMap(vehicle, true);
            } else {
                if (!offlineTipShown) {
                    ToastUtils.showToast(this, vehicle.getVehiName(app.openAbbr) + "  "
                            + getText(StringIds.gpsUnvalid));
                }
            }
        }
    }

    /**
     * Registers the vehicle-status receiver, leaves full screen and then chooses how to load the
     * device. A new device (devIdno non-empty and different from lastDevIdno) is loaded and
     * played, with a toast instead of play when it is offline, has a speed above zero or has no
     * video. The same device is checked first and reloaded only when all three checks pass. The
     * wake lock is taken only if a preview ends up running.
     */
    @Override
    public final void onResume() {
        offlineTipShown = false;

        if (statusReceiver == null) {
            statusReceiver = new ScreenReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // Priority 1000 puts this receiver ahead of lower-priority receivers for the same
            // ordered broadcast.
            intentFilter.setPriority(1000);
            intentFilter.addAction("net.renvonia.MESSAGE_RECEIVED_VEHI_STATUS_CSMV7");
            // Above API level 33 the receiver is registered as not exported; on older levels it is
            // registered with the app's broadcast permission string instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(statusReceiver, intentFilter, GViewerApp.BROADCAST_PERMISSION, null);
            }
        }

        // Full screen is always cleared on resume, so onPause and updateToolbarIcons see it as off
        // afterwards.
        if (app.fullScreen) {
            videoGroup.exitFullScreen();
        }
        app.fullScreen = false;

        videoGroup.refreshViews();

        if (!devIdno.equals("")&&!devIdno.equals(lastDevIdno)) {
            VehicleInfo vehicle = app.findVehicle(devIdno);
            // An unknown id leaves lastDevIdno unchanged, so the next resume tries the load again.
            if (vehicle != null) {
                videoGroup.stopAll();
                titleText.setText(vehicle.getVehiName(app.openAbbr));
                videoGroup.setViewDev(vehicle);
                // Recorded before the play checks, so a later resume takes the same-device branch
                // even if this one only showed a toast.
                lastDevIdno = devIdno;
                overSpeed = false;
                if (vehicle.getStatusVel() != null && vehicle.getStatusVel() > 0) {
                    overSpeed = true;
                }
                if (vehicle.isVideoDev()) {
                    hasVideo = true;
                } else {
                    hasVideo = false;
                }
                // The online test here uses the video-device status captured in onCreate, while
                // the same-device branch below asks the vehicle through isOnline.
                if (deviceStatus.getOnline() == 0) {
                    ToastUtils.showToast(this, getString(StringIds.preview_offline_tip));
                } else if (overSpeed) {
                    ToastUtils.showToast(this, getString(StringIds.unnormal_status));
                } else if (!hasVideo) {
                    ToastUtils.showToast(this, getString(StringIds.no_video_dev));
                } else {
                    logger.log(Level.INFO, "PreviewActivity selectDevice");
                    videoGroup.startPlay(realMode);
                }
            }
        }else if(!devIdno.equals("")&&devIdno.equals(lastDevIdno)){
            // This branch dereferences the vehicle without a null check; it relies on the id
            // having resolved when it was stored in lastDevIdno.
            VehicleInfo vehicle = app.findVehicle(devIdno);
            overSpeed = false;
            if (vehicle.getStatusVel() != null && vehicle.getStatusVel() > 0) {
                overSpeed = true;
            }
            if (vehicle.isVideoDev()) {
                hasVideo = true;
            } else {
                hasVideo = false;
            }
            if (!vehicle.isOnline()) {
                ToastUtils.showToast(this, getString(StringIds.preview_offline_tip));
            } else if (overSpeed) {
                ToastUtils.showToast(this, getString(StringIds.unnormal_status));
            } else if (!hasVideo) {
                ToastUtils.showToast(this, getString(StringIds.no_video_dev));
            } else {
                videoGroup.stopAll();
                titleText.setText(vehicle.getVehiName(app.openAbbr));
                videoGroup.setViewDev(vehicle);
                videoGroup.startPlay(realMode);
            }
        }

        if (videoGroup.isPreviewing()) {
            acquireWakeLock();
        }
        super.onResume();
    }

    // Sends a control command for the current device to the server, only when the vehicle is online.
    public static void sendCtrlCommand(PreviewActivityBefore thiz, int ctrlType) {
        String devIdNo = thiz.lastDevIdno;
        VehicleInfo info = thiz.app.findVehicle(devIdNo);
        // The do-while(false) is a breakable block: a missing or offline vehicle breaks out before
        // any dialog is shown or request is sent.
        do {
            if (info == null || !info.isOnline()) {
                break;
            }
            // The password goes in the form body, kept out of the URL and its logs.
            Map<String, String> pwdForm = Collections.singletonMap("Pwd", thiz.app.password);
            StringBuilder urlBuilder = new StringBuilder();
            // Only userName is URL-encoded; jsession and the device id are appended as they are.
            urlBuilder.append(thiz.app.serverUrl)
                    .append("StandardApiAction_vehicleControlOthers.action?jsession=")
                    .append(thiz.app.jsession)
                    .append("&DevIDNO=")
                    .append(devIdNo)
                    .append("&CtrlType=")
                    .append(String.valueOf(ctrlType))
                    .append("&Usr=")
                    .append(UrlEncoder.encode(thiz.app.userName));
            String url = urlBuilder.toString();
            logger.log(Level.INFO, "MonitorActivity sendCtrlCommand DevIDNO=" + devIdNo + " CtrlType=" + ctrlType);

            // The progress dialog is created once per activity and reused for later commands; it
            // is shown before the request so it is visible while SendResultCallback waits for the
            // result.
            if (null == thiz.controlDialog)
                thiz.controlDialog = new ControlDialog(thiz, thiz);
            thiz.controlDialog.show();
            HttpRequest.doGet(url, pwdForm, new SendResultCallback(thiz));
        } while (false);
    }

    /**
     * Sends a PTZ command to the player at the group's selected index. If nothing is being viewed,
     * a hint toast is shown at most once every 3 seconds, using the same timestamp as
     * checkPrivilege; when viewing, a missing privilege stops the command.
     */
    public final void sendPtzFocus(int direction) {
        if (!videoGroup.isViewing()) {
            if (System.currentTimeMillis() - lastToastTime < 3000) {
                return;
            }
            ToastUtils.showToast(this, this.getString(StringIds.preview_focus_not_viewing_tip));
            lastToastTime = System.currentTimeMillis();
        } else {
            if (!checkPrivilege()) {
                return;
            }
            this.videoGroup.app.videoPlayers[this.videoGroup.selectedIndex].sendPtzCommand(direction);
        }
    }

    public ControlDialog controlDialog;

    /**
     * Fills the info panel from the vehicle's status. Position shows the vehicle address, or
     * "lng,lat" from the map coordinates when there is no address, which becomes just "," when
     * either coordinate is missing. For a vehicle with more than one device, extra status and
     * alarm texts are gathered from a video device, but only if at least one device is GPS.
     */
    public final void updateDeviceInfoText() {
        DeviceStatusInfo deviceStatus = vehicle.getStatus();
        String jingdu = vehicle.getAddress();
        if (jingdu == null) {
            mapLongitude = deviceStatus.getMapJingDu();
            mapLatitude = deviceStatus.getMapWeiDu();
            if (mapLongitude == null || mapLatitude == null) {
                mapLongitude = "";
                mapLatitude = "";
            }
            jingdu = mapLongitude + "," + mapLatitude;
        }
        String gpsTime = deviceStatus.getGpsTime();

        String alarmsS = "";
        String statusS = "";

        if (vehicle.getDeviceSize() > 1) {
            DeviceStatusInfo videoDeviceStatus = null;
            List<StandardDeviceInfo> videoDevices = vehicle.getLstDevice();
            boolean gps = false;
            // When several devices are video devices, the last one in the list supplies
            // videoDeviceStatus.
            for (int i = 0; i < vehicle.getDeviceSize(); i++) {
                StandardDeviceInfo device = videoDevices.get(i);
                if (device.IsGps()) {
                    gps = true;
                }
                if(device.IsVideo()) {
                    videoDeviceStatus = device.getStatus();
                }
            }
            if (gps) {
                    Integer channelCount = 0;

                    VehicleInfo videoDeviceInfo = vehicle;
                    ArrayList<String> alarms = new ArrayList<>();
                    Application app = this.getApplication();

                    if (videoDeviceStatus != null && videoDeviceInfo != null) {
                        ArrayList<String> status = new ArrayList<>();
                        VehicleIcons.addStatus2Descriptions(app, videoDeviceStatus.getStatus2(), status, alarms);
                        VehicleIcons.addStatusDescriptions(app, status, alarms, videoDeviceStatus);
                        VehicleIcons.addVehicleStatusDescriptions(app, status, alarms, videoDeviceStatus, videoDeviceInfo);

                        if (videoDeviceInfo.isVideoDev()) {
                            int status3 = videoDeviceStatus.getStatus3();
                            channelCount = 0;
                            if (videoDeviceInfo.getChnCount() != null) {
                                // The channel count passed on is capped at 8 and defaults to 0: 12
                                // becomes 8, 4 stays 4, and null gives 0.
                                if (videoDeviceInfo.getChnCount() > 8) {
                                    channelCount = 8;
                                } else {
                                    channelCount = videoDeviceInfo.getChnCount();
                                }
                            }
                            VehicleIcons.addChannelStatusDescriptions(app, status3, status, channelCount);
                            VehicleIcons.addVideoStatusDescriptions(app, status, alarms, videoDeviceStatus, videoDeviceInfo);
                        }
                        if (alarms.size() > 0) {
                            alarmsS = StringUtils.join(alarms, ",");
                        } else {
                            alarmsS = "";
                        }
                        if (status.size() > 0) {
                            statusS = StringUtils.join(status, ",");
                        } else {
                            statusS = "";
                        }
                    }
            }
        }

        // Index 0 holds the alarm text and index 1 the status text; the multi-device extras are
        // merged into them below.
        String[] descriptionVehicle = VehicleIcons.getStatusDescriptions(this.getApplication(), deviceStatus, vehicle, false);

        boolean hasAlarm = false;

        // A non-empty base text gets "," plus the extra appended even when the extra is empty; an
        // empty base simply takes the extra.
        if (!descriptionVehicle[1].equals("")) {
            descriptionVehicle[1] += "," + statusS;
        } else if (!statusS.equals("")) {
            descriptionVehicle[1] = statusS;
        }

        if (!descriptionVehicle[0].equals("")) {
            descriptionVehicle[0] += "," + alarmsS;
            hasAlarm = true;
        } else if (!alarmsS.equals("")) {
            descriptionVehicle[0] = alarmsS;
            hasAlarm = true;
        }

        // Each non-empty text then ends with a trailing comma, e.g. base "A" plus alarms "B" gives
        // "A,B,".
        if (!descriptionVehicle[1].equals("")) {
            descriptionVehicle[1] += ",";
        }
        if (!descriptionVehicle[0].equals("")) {
            hasAlarm = true;
            descriptionVehicle[0] += ",";
        }

        // The alarm row is shown only when the merged alarm text is non-empty; otherwise it is
        // hidden.
        if (hasAlarm) {
            alarmLayout.setVisibility(View.VISIBLE);
            devAlarmText.setText(descriptionVehicle[0]);
        } else {
            alarmLayout.setVisibility(View.GONE);
        }

        devTimeText.setText(gpsTime);

        devSpeedText.setText(VehicleIcons.formatSpeed((GViewerApp) this.getApplication(), deviceStatus.getSpeed()));

        // The raw mileage value is divided by 10 before VehicleIcons formats it.
        devMileText.setText(VehicleIcons.formatMileage((GViewerApp) this.getApplication(), deviceStatus.getLiCheng() / 10));

        devStatusText.setText(descriptionVehicle[1]);
        devPositionText.setText(jingdu);
    }

    /**
     * Sets each toolbar icon from the current state of the video group and app: play or stop,
     * record on or off, sound, talkback and full screen. onPause calls it after the players are
     * stopped, so the icons match what is left running.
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

        if (app.fullScreen) {
            fullscreenButton.setImageResource(ColorIds.preview_btn_fullscreen_open);
        } else {
            fullscreenButton.setImageResource(ColorIds.preview_btn_fullscreen_close);
        }
    }
}
