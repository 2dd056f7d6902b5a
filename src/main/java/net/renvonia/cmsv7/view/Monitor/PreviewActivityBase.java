/*
 * Builds the live-video preview screen for one vehicle, ties its toolbar and PTZ controls to
 * listener objects, and keeps playback, the wake lock and the status panel in step with the
 * Android lifecycle. onCreate reads the device id and saved settings from the Intent and
 * preferences, binds the views, schedules two Timers with PreviewTimerTask at 1000 ms and 2000 ms,
 * and fills the status panel once. onResume registers the status receiver and asks selectDevice to
 * play the id from the Intent; onPause stops the players unless traffic saving is off or the app
 * is full screen, and unregisters the receiver; onDestroy cancels both timers. updateDeviceStatus
 * and selectDevice share trafficOver, needReconnect and needRestartPlay: selectDevice refuses to
 * play while trafficOver is set, and updateDeviceStatus restarts playback for a pending flag once
 * traffic is no longer over. Vehicle control commands go out over HTTP behind a progress dialog.
 */
package net.renvonia.cmsv7.view.Monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ScreenReceiver;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import control.ControlDialog;
import control.MonitorCallback;

import dialog.CancelClickListener;


import config.ScreenHandler;

import http.HttpRequest;

import app.monitor.ui.DurationDialogListener;
import app.monitor.ui.HideControlsTask;
import app.monitor.ui.PreviewActivityHolder;
import app.monitor.ui.PreviewClickListener;
import monitor.PtzTouchListener;
import app.monitor.ui.PreviewTimerTask;
import app.monitor.ui.PreviewTouchHandler;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.BaseActivity;

import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import util.BlankChecks;

import util.ToastUtils;

import vehicle.VehicleIcons;

import java.util.Collections;
import java.util.Map;
import java.util.Timer;

public class PreviewActivityBase extends BaseActivity implements MonitorCallback {
	/**
	 * Shared static microlog4android logger; selectDevice, onCreate and sendCtrlCommand write INFO
	 * entries through it.
	 */
	public static final Logger logger = LoggerFactory.getLogger();
	public GViewerApp app;
	public Activity activity;
	public View menuView;
	public RelativeLayout rootLayout;
	public RelativeLayout playLayout, childPlayLayout;
	public SharedPreferences prefs;
	public TextView titleView;
	public VideoGroupLayout videoGroup;
	/**
	 * Id of the device currently bound to the video group; it starts empty, so the first
	 * selectDevice call with a real id takes the new-device branch.
	 */
	public String devIdno = "";
	public boolean isStarted = false;
      	
    public boolean trafficLimited = false;
    /**
     * Set 3000 ms in the past so the first privilege or focus toast passes the 3-second throttle
     * at once; e.g. a check 10 ms after creation sees a gap of 3010 ms, which is at least 3000.
     */
    public long lastToastTime = System.currentTimeMillis() - 3000;

	public boolean wiperOn = false;
    /**
     * Copied from the launching Intent in onCreate and mirrored into app.noSaveTraffic; when true,
     * onPause leaves all players running.
     */
    public boolean noSaveTraffic = false;
    /**
     * True only when the saved video_mode is 1; every videoGroup.startPlay call receives it.
     */
    public boolean realMode = false;
	/**
	 * Set by selectDevice from the vehicle's StatusVel; a positive value blocks playback with the
	 * unusual-status toast and an early return.
	 */
	public boolean hasSpeed = false;
    /**
     * Set by selectDevice from vehicle.isVideoDev(); false shows the no-video-device toast instead
     * of starting play.
     */
    public boolean isVideoDevice = true;
	
    public String vehicleName = "";
	/**
	 * Status of the vehicle's video device, taken once in onCreate; the new-device branch of
	 * selectDevice reads its online value, while the same-device branch asks the vehicle instead.
	 */
	public DeviceStatusInfo deviceStatus;
	
	public ImageView settingIcon,backIcon,stopIcon,soundIcon,talkbackIcon, captureIcon, recordIcon,
    ptzIcon,fullscreenIcon,wakeIcon,dormancyIcon;
	/**
	 * One listener, built with 10 and 0, serves the toolbar icons, the paging buttons, the root
	 * layout and the info button, so it must tell the clicked views apart itself.
	 */
	public PreviewClickListener clickListener;
	public Button prevButton,nextButton;

	public Button showInfoButton;
	public VehicleInfo vehicle;
    public TextView devTimeView;
    public TextView devStatusView;
    public TextView devSpeedView;
    public TextView devPositionView;
    public TextView devMileView;
    public TextView alarmValueView;
    public LinearLayout alarmLayout;
    public LinearLayout statusContentLayout;

    public RelativeLayout topLayout;
    public RelativeLayout statusInfoRelativeLayout;
    public LinearLayout talkbackShowLayout, videoControlLayout;
    
    public ImageView ptzUpIcon,ptzDownIcon,ptzLeftIcon,ptzRightIcon,
    zoomInIcon,zoomOutIcon,nearIcon,farIcon,	//放大，缩小,聚焦+，聚焦-
    circleAddIcon,circleReduceIcon,				//光圈+，光圈-
    wiperIcon,lightIcon;    					//雨刷，灯光
    public RelativeLayout selectLayout;
    /**
     * A single touch listener shared by all ten direction, zoom, focus and iris icons.
     */
    public PtzTouchListener ptzTouchListener;
    /**
     * A separate click listener, built with 9 and 0, used only by the wiper and light icons.
     */
    public PreviewClickListener lightClickListener;

    public ControlDialog mDialog;         // 控制命令进度对话框
    
    public boolean touchActive=false; 
    
    /**
     * Marks touchActive before normal dispatch, so a touch anywhere in the window, child views
     * included, is recorded; nothing here clears it, and the platform's return value is passed
     * back unchanged.
     */
    @Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
    	touchActive=true;
		return super.dispatchTouchEvent(ev);
	}

    public LinearLayout statusInfoLayout;
   	public CheckBox audioCheckBox;
    public LinearLayout positionRow;
    public LinearLayout mileRow;
    public TextView speedLabel;
    public TextView mileLabel;
    public LinearLayout controlRow, extraRow;
    public LinearLayout ptzRow1;
    public LinearLayout ptzRow2;
    public LinearLayout speedRow;
    public LinearLayout timeRow;
    public LinearLayout statusRow;
    public LinearLayout alarmRow;
    public LinearLayout infoRow;
    
    /**
     * Starts or restarts playback for new_devIdno after a chain of checks, and picks one of two
     * branches by whether the id differs from devIdno. The vehicle's status must be non-null, or
     * an offline toast ends the call. A new id stops all windows, retitles the screen, rebinds the
     * video group and records the id before checking anything; the same id runs the checks first
     * and only then stops, reapplies stream type and protocol, and starts again. In both branches
     * the checks run in order offline, moving, non-video, and the first match wins.
     */
    public final void selectDevice(String new_devIdno) {
   	 		DeviceStatusInfo deviceStatusInfo = vehicle.getStatus();
        	if (deviceStatusInfo == null) {
        		ToastUtils.show(getActivity(),getString(StringIds.preview_offline_tip));	//车辆离线
        		return;
        	}
        	
            // Compared with the field, not with lastDevIdno, so the first onResume after onCreate
            // takes the new-device branch and each later onResume with the same id takes the
            // restart branch.
            boolean newDeviceSelected = !new_devIdno.equals(devIdno);
            
            //设备不同,停止当前播放
            if (newDeviceSelected) {
                if (vehicle != null) {
                	videoGroup.stopAll();
                	titleView.setText(vehicle.getVehiName(app.openAbbr));
                	videoGroup.setViewDev(vehicle);
                	// The id is stored before the traffic and status checks, so even when this
                	// call stops early, the next call with the same id goes to the same-device
                	// branch.
                	devIdno = new_devIdno;
                	
                	//网络类型不为1时判断流量是否超限
                	if (deviceStatusInfo.getNetType() != null && deviceStatusInfo.getNetType().intValue() != 1) {
                		deviceStatusInfo.getStatus2();
                		if(trafficOver){
                			 ToastUtils.show(getActivity(),getString(StringIds.flowover_status));//流量超限
                			 return ;
                		 }
                	}
                	                
                	// A null or zero StatusVel counts as stationary; e.g. a value of 35 sets
                	// hasSpeed and stops playback below.
                	if(vehicle.getStatusVel()!=null
                    		&& vehicle.getStatusVel().intValue()>0){
                    	hasSpeed=true;
                    }else{
                    	hasSpeed=false;
                    }
                    if(vehicle.isVideoDev()){
                    	isVideoDevice=true;
                    }else{
                    	isVideoDevice=false;
                    }
                    
                    // Only the moving case returns at once; the offline and non-video cases just
                    // show a toast and the call ends without starting play.
                    if(deviceStatus.getOnline().intValue() == 0) {
     	        		//车辆离线
                    	ToastUtils.show(getActivity(),getString(StringIds.preview_offline_tip));
     	        	}
                    else if(hasSpeed) {
                    	ToastUtils.show(getActivity(),getString(StringIds.unnormal_status));
                    	return ;
                    }
                	else if(!isVideoDevice) {
                		ToastUtils.show(getActivity(),getString(StringIds.no_video_dev));
                    }else{
                    	// Play starts only when the device is online, stationary and a video
                    	// device.
                    	Level level = Level.INFO;
                        String message = "PreviewActivity selectDevice";
                        logger.log(level,message);
                    	videoGroup.startPlay(realMode);
    	       	 	}
            	}
            } else {
            	//设备相同
            	
            	//网络类型不为1时判断流量是否超限
            	if (deviceStatusInfo.getNetType() != null && deviceStatusInfo.getNetType().intValue() != 1) {
            		deviceStatusInfo.getStatus2();
            		if(trafficOver){
       			 		// When traffic is over for the same device, both pending flags are
       			 		// cleared, so updateDeviceStatus will not reconnect or restart on its own
       			 		// once traffic recovers.
       			 		needReconnect = false;
       			 		needRestartPlay= false;
       			 		ToastUtils.show(getActivity(),getString(StringIds.flowover_status));//流量超限
    	       		 	return ;
       		 		}
            	}

            	if(vehicle.getStatusVel()!=null
                		&& vehicle.getStatusVel().intValue()>0){
                	hasSpeed=true;
                }else{
                	hasSpeed=false;
                }
                if(vehicle.isVideoDev()){
                	isVideoDevice=true;
                }else{
                	isVideoDevice=false;
                }
                
                if (vehicle != null) {
                    if(!vehicle.isOnline()) {
     	        		//车辆离线
                    	ToastUtils.show(getActivity(),getString(StringIds.preview_offline_tip));
     	        	}
                    else if(hasSpeed) {
                    	ToastUtils.show(getActivity(),getString(StringIds.unnormal_status));
                    	return ;
                    }
                	else if(!isVideoDevice) {
                		ToastUtils.show(getActivity(),getString(StringIds.no_video_dev));
                    }else{
		                // Unlike the new-device branch, the current streamType and videoProtocol
		                // are pushed into the video group before restarting, so reselecting the
		                // same vehicle picks up their present values.
		                videoGroup.stopAll();
		                titleView.setText(vehicle.getVehiName(app.openAbbr));
		                videoGroup.setViewDev(vehicle);
		                videoGroup.setStreamType(streamType);
		                videoGroup.setProtocolType(videoProtocol);
		                videoGroup.startPlay(realMode);
    	       	 	}
                }
            }
    }
    
    /* 变量 */
 	public int streamType;				// 码流类型
 	/**
 	 * Read from preference video_protocol in onCreate, default 0; applied together with
 	 * streamType.
 	 */
 	public int videoProtocol;			// 视频协议
	
	/**
	 * Created in onCreate as a 0-to-1 and a 1-to-0 fade, each lasting 1000 ms.
	 */
	public AlphaAnimation fadeInAnimation, fadeOutAnimation;
	
    public PopupWindow videoMenu = null;
    
    /**
     * Stops every window, then cancels both timers before the superclass call; cancelling ends
     * further runs of the two PreviewTimerTask instances, which would otherwise keep firing on the
     * Timer threads after the activity is gone.
     */
    @Override
    public void onDestroy() {
    	videoGroup.stopAll();
    	if (statusTimer != null) {
			statusTimer.cancel();
		}
		statusTimer = null;
		
        if (pollTimer != null) {
			pollTimer.cancel();
		}
        pollTimer = null;
    	
		super.onDestroy();
    }
    
    /**
     * Both the initial delay and the period of statusTimer, in milliseconds.
     */
    public final int CHECK_INTERVAL_MS = 1000;
	/**
	 * Both the initial delay and the period of pollTimer, in milliseconds.
	 */
	public final int REFRESH_INTERVAL_MS = 2000;	//状态刷新时间
    public Timer statusTimer;
	public Timer pollTimer;
	
	/**
	 * Portrait and any other orientation set fitsSystemWindows on the root layout; landscape
	 * instead posts a HideControlsTask built with 0, 200 ms later, through refreshHandler, which
	 * onCreate must already have created.
	 */
	@Override
    public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//横竖屏切换
        switch (newConfig.orientation) {
        case Configuration.ORIENTATION_PORTRAIT: //竖屏

        	rootLayout.setFitsSystemWindows(true);
            break;
            
        case Configuration.ORIENTATION_LANDSCAPE://横屏
            refreshHandler.postDelayed(new HideControlsTask(this, 0), 200);
            break;
            
        default:
            rootLayout.setFitsSystemWindows(true);
            break;
        }

        Log.i("TAG", "onConfigurationChanged orientation:"+newConfig.orientation);
	}

	public final HideControlsTask configHandler = new HideControlsTask(this);
    
    /**
     * Creates and acquires a lock only when the field is null, so the calls from onResume and
     * updateDeviceStatus do not stack acquisitions; SCREEN_BRIGHT keeps the screen lit during
     * play, ON_AFTER_RELEASE keeps it lit a short while after release, and the tag is the class's
     * canonical name.
     */
    public final void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * Does nothing when no lock is held, so onPause and the reconnect path can call it whether or
     * not playback was running.
     */
    public final void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

	/**
	 * Non-null exactly while registered: onResume creates and registers it, and onPause
	 * unregisters it and clears the field.
	 */
	public ScreenReceiver statusReceiver;
    /**
     * Unless noSaveTraffic is set or the app is full screen, stops the first 16 entries of
     * app.videoPlayers to cut data while the screen is hidden. Then it refreshes the views, drops
     * the wake lock, syncs the toolbar icons and unregisters the receiver, all before the
     * superclass call.
     */
    @Override
    public void onPause() {
    	if (!noSaveTraffic && !app.fullScreen) {
	        for(int i=0; i<16; i++) {
	        	app.videoPlayers[i].stop();
	        }
   		}

        videoGroup.refreshViews();
        releaseWakeLock();
        
		updateToolbarIcons();
        
        //取消广播
        if (statusReceiver != null) {
        	getActivity().unregisterReceiver(statusReceiver);
        	statusReceiver = null;
        }
        super.onPause();
    }
    
	/**
	 * 1 when app.deviceMode is true, otherwise 0; set in onCreate.
	 */
	public int deviceMode;
    /**
     * Registers the status receiver, leaves full screen, refreshes the windows, asks selectDevice
     * to play the id from the Intent, and takes the wake lock only if a window is previewing
     * afterwards.
     */
    @Override
    public void onResume() {
        lastSelected = Boolean.FALSE;
        
        //广播信息
        if(statusReceiver == null) {
        	statusReceiver = new ScreenReceiver(this);
			IntentFilter localIntentFilter = new IntentFilter();
			// Priority 1000 places this receiver ahead of lower-priority receivers for the same
			// actions when broadcasts are delivered in order.
			localIntentFilter.setPriority(1000);
			//车辆状态
			localIntentFilter.addAction("net.renvonia.MESSAGE_RECEIVED_VEHI_STATUS_CSMV7");
			localIntentFilter.addAction("net.renvonia.MESSAGE_RECEIVED_TBMSG_CMSV7");
			// From API 33 the receiver is registered as not exported, so only this app's
			// broadcasts reach it; older versions require senders to hold
			// GViewerApp.BROADCAST_PERMISSION, and the null handler runs onReceive on the main
			// thread.
			if (Build.VERSION.SDK_INT >= 33) {
				activity.registerReceiver(statusReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
			}
			else{
				activity.registerReceiver(statusReceiver, localIntentFilter, GViewerApp.BROADCAST_PERMISSION, null);
			}
        }
        
        // Full screen is exited while app.fullScreen is still true, so the video group can undo
        // the state it is in; only then is the flag cleared.
        if(app.fullScreen) {		//全屏时恢复
        	videoGroup.exitFullScreen();
        }

        app.fullScreen = false;
        videoGroup.refreshViews();
        // An empty id skips selection; otherwise, after the first resume, this reselects the same
        // id and restarts the stream with the current settings.
        if(!lastDevIdno.equals("")) {
            selectDevice(lastDevIdno);
        }

        if(videoGroup.isPreviewing())
        	acquireWakeLock();

        super.onResume();
    }
  
    
    /**
     * Pure view sync: for each control it reads one state, from videoGroup's stop, record, sound
     * and talkback state or from app.fullScreen, and picks one of two drawables. Talkback also
     * switches talkbackShowLayout between VISIBLE and INVISIBLE, so its space in the layout stays
     * reserved. onPause and the reconnect path in updateDeviceStatus call it after playback
     * changes.
     */
    public final void updateToolbarIcons() {
    	if(videoGroup.isStopped() == true) {
			stopIcon.setImageResource(DrawableIds.preview_btn_play);
		} else {
			stopIcon.setImageResource(DrawableIds.preview_btn_stop);
		}

		if(videoGroup.isRecording() == true) {
			recordIcon.setImageResource(DrawableIds.preview_btn_record_on);
		} else {
			recordIcon.setImageResource(DrawableIds.preview_btn_record_off);
		}

	   	if(videoGroup.soundOpen) {
        	soundIcon.setImageResource(DrawableIds.preview_btn_sound_open);
        } else {
        	soundIcon.setImageResource(DrawableIds.preview_btn_sound_close);
        }

		if(videoGroup.talkbackOpen) {
			talkbackIcon.setImageResource(DrawableIds.preview_btn_talk_on);
			talkbackShowLayout.setVisibility(View.VISIBLE);
		} else {
			talkbackIcon.setImageResource(DrawableIds.preview_btn_talk_off);
			talkbackShowLayout.setVisibility(View.INVISIBLE);
		}
		
		if(app.fullScreen) {
			fullscreenIcon.setImageResource(DrawableIds.preview_btn_fullscreen_open);
		} else {
			fullscreenIcon.setImageResource(DrawableIds.preview_btn_fullscreen_close);
		}
    }

	public AlertDialog paramDialog;
	
	/**
	 * Device id from the launching Intent; onResume passes it to selectDevice whenever it is not
	 * empty.
	 */
	public String lastDevIdno = "";
	/**
	 * Null whenever this activity holds no lock; acquireWakeLock sets it and releaseWakeLock
	 * clears it.
	 */
	public PowerManager.WakeLock wakeLock = null;
	//=============================以下是状态显示地方============================ 
	
	public boolean trafficOver = false;		//流量是否超限
	/**
	 * When true and traffic is not over, the next updateDeviceStatus calls startPlay, syncs the
	 * wake lock and icons, and clears the flag.
	 */
	public boolean needReconnect = false;
	/**
	 * When true and traffic is not over, the next updateDeviceStatus calls videoGroup.restartPlay
	 * once and clears the flag.
	 */
	public boolean needRestartPlay = false;
	public boolean isLongClickDel = false;
	/**
	 * Three slots; its length also sizes approachFlags, promptDurations and promptCounts, so all
	 * of them stay aligned with the three duration, approach and prompt arrays.
	 */
	public final boolean[] CONTROL_ENABLED = {false, false, false};
	/**
	 * Per-slot control durations loaded from control_param_duration0 to control_param_duration2;
	 * slots 0 and 2 go to videoGroup.setDuration and to the parameter dialog.
	 */
	public final int[] durationParams = new int[3];
	public final int[] approachParams = new int[3];
	public final int[] promptParams = new int[3];
	public final boolean[] approachFlags = new boolean[CONTROL_ENABLED.length];
	public final int[] promptDurations = new int[CONTROL_ENABLED.length];
	public final int[] promptCounts = new int[CONTROL_ENABLED.length];
	
	/**
	 * 更新设备状态显示
	 */
	public final void updateDeviceStatus()
	{
		// Without a status the method returns before changing anything, so trafficOver and both
		// pending flags keep their previous values.
		DeviceStatusInfo deviceStatusInfo = vehicle.getStatus();
		if(deviceStatusInfo == null)
			return;
		String address = null;
		/* 车辆定位信息 */
		if (deviceStatusInfo.isGpsValid()) {
			// Coordinates are stored as whole millionths of a degree; e.g. 116397128 becomes
			// 116.397128. getAddress takes latitude first, while requestAddress below takes
			// longitude first.
			double jingDu = (double) deviceStatusInfo.getJingDu()/1000000;
			double weiDu = (double) deviceStatusInfo.getWeiDu()/1000000;
			address = app.getAddress(weiDu,jingDu,"");
			// When the cached lookup is blank, the device's own address text is shown for now and
			// the app is asked to resolve this point.
			if(BlankChecks.isBlank(address)){
				address = deviceStatusInfo.getAddressPos();
				app.requestAddress(0,0,true,jingDu,weiDu);
			}
		}
		else{
			//定位无效
			address = getString(StringIds.alarm_info_gps_invalid);
		}

		// 更新状态
		String gpsTime = deviceStatusInfo.getGpsTime();
		Integer speedValue = deviceStatusInfo.getSpeed();
		deviceStatusInfo.getStatus1();
		String speed = VehicleIcons.formatSpeed((GViewerApp)getActivity().getApplication(), speedValue);
		String mile = VehicleIcons.formatMileage((GViewerApp)getActivity().getApplication(), deviceStatusInfo.getLiCheng()/10);
		// Index 0 holds the alarm text and index 1 the status text; an empty alarm text sets the
		// alarm row to GONE, so no blank row is left.
		String alarmAndStatus[] = VehicleIcons.getAlarmAndStatus(getApplication(), deviceStatusInfo,vehicle,false);

		alarmAndStatus[1].equals("");
		
		/*报警信息*/
		if(!alarmAndStatus[0].equals("")) {
			alarmLayout.setVisibility(View.VISIBLE);
			alarmValueView.setText(alarmAndStatus[0]);
		}
		else
			alarmLayout.setVisibility(View.GONE);
		
		devTimeView.setText(gpsTime);
		devSpeedView.setText(speed);
		devMileView.setText(mile);
		devStatusView.setText(alarmAndStatus[1]);
		devPositionView.setText(address);

		// 流量超限状态: status2 第9位或第11位
		DeviceStatusInfo status = vehicle.getStatus();
		int flag_status2 = 0;
		if(status!=null && status.getStatus2()!=null){
			flag_status2 = status.getStatus2();
		}
		int flag_traffic_over = ((flag_status2 >> 9) & 0x01);	   	    		

		int flag_traffic_over2 = ((flag_status2 >> 11) & 0x01);	     

		// While either bit stays set, the notice is shown again on every call.
		if(flag_traffic_over > 0||flag_traffic_over2 >0){
			trafficOver = true;
			ToastUtils.showNotice(getActivity(),getString(StringIds.flowover_status));//流量超限
		}
		else{
			trafficOver = false;
		}
		
		// Pending requests wait until traffic clears; each flag is reset before acting, so one
		// request leads to a single start or restart.
		if(!trafficOver){
			if(needReconnect) {
	   			needReconnect =	 false;
	   			videoGroup.startPlay(realMode);
	   			// startPlay may leave no window previewing, so the wake lock follows the actual
	   			// state instead of assuming success.
	   			if(videoGroup.isPreviewing())
	   	           	 acquireWakeLock();
	            else
	           	 	 releaseWakeLock();
	   			updateToolbarIcons();
	   		}
			if(needRestartPlay){
	   			needRestartPlay= false;
	   			videoGroup.restartPlay();
	   		}
		}
	}
	
	public Boolean lastSelected = Boolean.FALSE;	//前一次选择的车辆选择情况
	public Boolean lastIsOnline = Boolean.TRUE;		//前一次选择的车辆在线情况
	
    public boolean pendingRestore = false;
	public boolean restoreNeeded = false;

    /**
     * The app and the vehicle are looked up from the Intent's devIdno before any view work, and
     * the vehicle must exist, because its channel count and video device status are read without a
     * null check. Views are then bound and listeners attached, settings are loaded, the video
     * group gets its durations and handler, both timers are scheduled, and one status refresh
     * fills the panel before the first tick.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (GViewerApp)getActivity().getApplication();
        
        /* 界面布局 */
        setContentView(LayoutIds.preview_base_web);
        
        activity = getActivity();
        rootLayout = (RelativeLayout)findViewById(IdRes.preview_layout_root);
        // 淡入淡出动画
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(1000);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(1000);
    	    
        /* 构造参数 */
        prefs = getSharedPreferences("com.navistarmobil.app", MODE_PRIVATE);
        Intent intent = getActivity().getIntent();
        
        noSaveTraffic = intent.getBooleanExtra("noSaveTraffic",false);
        
        app.noSaveTraffic = noSaveTraffic;
        /* 设备IDNO */
        lastDevIdno = intent.getStringExtra("devIdno");
        vehicle = app.findVehicle(lastDevIdno);
        
        // A null or zero channel count falls back to 4 windows; e.g. a vehicle reporting 8
        // channels sets app.maxChannels to 8.
        Integer chnCount = vehicle.getChnCount();
        if(chnCount==null || chnCount.intValue()==0){		//未配置通道数量,默认四画面
        	chnCount = 4;
        } 
        app.maxChannels = chnCount;
        
        deviceStatus = vehicle.getVideoDevInfo().getStatus();
        vehicleName = vehicle.getVehiName(app.openAbbr);
        
        
        titleView = (TextView) findViewById(IdRes.preview_textview_title);
        
        /* 窗口管理 */
        videoGroup = (VideoGroupLayout) findViewById(IdRes.preview_videogroup);
        // Three separate PreviewTouchHandler instances handle play-bar, play-status and click
        // updates from the video group.
        videoGroup.setUpdatePlayBarListener(new PreviewTouchHandler(this));
        videoGroup.setUpdatePlayStatusListener(new PreviewTouchHandler(this));
        videoGroup.setUpdateOnClickListener(new PreviewTouchHandler(this));
       
        /* 退出按钮 */
        backIcon = (ImageView) findViewById(IdRes.preview_iv_back);
        stopIcon = (ImageView) findViewById(IdRes.preview_toolbar_stop1);
        soundIcon = (ImageView) findViewById(IdRes.preview_toolbar_sound2);
     	captureIcon = (ImageView) findViewById(IdRes.preview_toolbar_capture1);//拍照按钮
        recordIcon = (ImageView) findViewById(IdRes.preview_toolbar_record1);
        ptzIcon = (ImageView) findViewById(IdRes.preview_toolbar_ptz1);
        talkbackIcon = (ImageView) findViewById(IdRes.preview_toolbar_talkback);
        fullscreenIcon = (ImageView) findViewById(IdRes.preview_toolbar_fullscreen);
        wakeIcon = (ImageView) findViewById(IdRes.map_toolbar_ctrl_wake);
        dormancyIcon =(ImageView) findViewById(IdRes.map_toolbar_ctrl_dormancy);
        settingIcon =(ImageView)findViewById(IdRes.preview_toolbar_setting);
 		statusInfoLayout = (LinearLayout) findViewById(IdRes.preview_layout_status_info);
 		topLayout = (RelativeLayout) findViewById(IdRes.preview_layout_top);
 		statusInfoRelativeLayout = (RelativeLayout) findViewById(IdRes.preview_rlayout_status_info);
 		talkbackShowLayout = (LinearLayout) findViewById(IdRes.llayout_preview_talkback_show);
 		
 		ptzRow1 = (LinearLayout) findViewById(IdRes.videoPtzRow1);
 		ptzRow2 = (LinearLayout) findViewById(IdRes.videoPtzRow2);
 		
         ptzUpIcon = (ImageView) findViewById(IdRes.preview_ptz_up);
         ptzDownIcon = (ImageView) findViewById(IdRes.preview_ptz_down);
         ptzLeftIcon = (ImageView) findViewById(IdRes.preview_ptz_left);
         ptzRightIcon = (ImageView) findViewById(IdRes.preview_ptz_right);
         zoomInIcon = (ImageView) findViewById(IdRes.preview_ptz_zoomIn);
         zoomOutIcon = (ImageView) findViewById(IdRes.preview_ptz_zoomOut);
         nearIcon = (ImageView) findViewById(IdRes.preview_ptz_near);
         farIcon = (ImageView) findViewById(IdRes.preview_ptz_far);
         circleAddIcon = (ImageView) findViewById(IdRes.preview_ptz_circleAdd);
         circleReduceIcon = (ImageView) findViewById(IdRes.preview_ptz_circleReduce);
         lightIcon = (ImageView) findViewById(IdRes.preview_ptz_light);
         wiperIcon = (ImageView) findViewById(IdRes.preview_ptz_wiper);
         selectLayout = (RelativeLayout) findViewById(IdRes.preview_layout_select);
         prevButton = (Button) findViewById(IdRes.preview_btn_prev);			//上一页
         nextButton = (Button) findViewById(IdRes.preview_btn_next);			//下一页

         
         playLayout=(RelativeLayout) findViewById(IdRes.rlayout_preview_play);	//播放区
     	 childPlayLayout=(RelativeLayout) findViewById(IdRes.rlayout_play_preview_child);
     	 videoControlLayout=(LinearLayout) findViewById(IdRes.llayout_preview_video_control);//视频控制区
         
        // The back icon gets its own PtzTouchListener built with 0, apart from the shared PTZ
        // listener.
        backIcon.setOnTouchListener(new PtzTouchListener(this,0));	//返回按钮
        // mutate() gives this layout's background its own drawable state, so the alpha of 80 out
        // of 255 does not spread to other views that share the same drawable.
        statusInfoLayout.getBackground().mutate().setAlpha(80);	//状态窗口透明度      
   

        
            // Simple mode shows the wake and dormancy controls and hides PTZ and recording; normal
            // mode does the reverse.
            if(GViewerApp.simpleMode) {
	             wakeIcon.setVisibility(View.VISIBLE);			//唤醒
	             dormancyIcon.setVisibility(View.VISIBLE);		//休眠
	             ptzIcon.setVisibility(View.GONE);					//视频云台
	             recordIcon.setVisibility(View.GONE);				//视频录像
            } else {
	             wakeIcon.setVisibility(View.GONE);			//唤醒
	             dormancyIcon.setVisibility(View.GONE);		//休眠
	             ptzIcon.setVisibility(View.VISIBLE);				//视频云台
	             recordIcon.setVisibility(View.VISIBLE);			//视频录像
            }
            
            soundIcon.setImageResource(DrawableIds.preview_btn_sound_close);	//音量开关

         
         /* 按钮监听 */
         clickListener = new PreviewClickListener(this,10,0);	//通用监听
        
         ptzIcon.setOnClickListener(clickListener);		//云台
         soundIcon.setOnClickListener(clickListener);	//音量
         recordIcon.setOnClickListener(clickListener);	//录像
         stopIcon.setOnClickListener(clickListener);	//停止/开始 监控
         settingIcon.setOnClickListener(clickListener);//视频设置
         captureIcon.setOnClickListener(clickListener); //拍照
         talkbackIcon.setOnClickListener(clickListener);//对讲

         fullscreenIcon.setOnClickListener(clickListener);	//全屏-非全屏显示
         wakeIcon.setOnClickListener(clickListener);		//唤醒
         dormancyIcon.setOnClickListener(clickListener);	//休眠
        prevButton.setOnClickListener(clickListener);   	//上一页
         nextButton.setOnClickListener(clickListener);  	//下一页
         rootLayout.setOnClickListener(clickListener);
	      /* PTZ控制 */
         ptzTouchListener = new PtzTouchListener(this);
         ptzUpIcon.setOnTouchListener(ptzTouchListener);	//云台-上
         ptzDownIcon.setOnTouchListener(ptzTouchListener);	//云台-下
         ptzLeftIcon.setOnTouchListener(ptzTouchListener);	//云台-左
         ptzRightIcon.setOnTouchListener(ptzTouchListener);	//云台-右
         zoomInIcon.setOnTouchListener(ptzTouchListener);	//云台-放大
         zoomOutIcon.setOnTouchListener(ptzTouchListener);	//云台-缩小
         nearIcon.setOnTouchListener(ptzTouchListener);		//云台-聚焦+
         farIcon.setOnTouchListener(ptzTouchListener);		//云台-聚焦-
         circleAddIcon.setOnTouchListener(ptzTouchListener);//云台-光圈+
         circleReduceIcon.setOnTouchListener(ptzTouchListener);	//云台-光圈-

         lightClickListener = new PreviewClickListener(this,9,0);
         wiperIcon.setOnClickListener(lightClickListener);	//雨刷
         lightIcon.setOnClickListener(lightClickListener);	//灯光

        //对应项值
        devTimeView = (TextView) findViewById(IdRes.preview_textview_dev_time_value);
        devStatusView = (TextView) findViewById(IdRes.preview_textview_dev_status_value);
        devSpeedView = (TextView) findViewById(IdRes.preview_textview_dev_speed_value);
        devPositionView = (TextView) findViewById(IdRes.preview_textview_dev_position_value);
        devMileView = (TextView) findViewById(IdRes.preview_textview_dev_mile_value);
        alarmValueView = (TextView) findViewById(IdRes.preview_textview_dev_alarm_value);
        alarmLayout = (LinearLayout) findViewById(IdRes.preview_layout_dev_alarm);
        statusContentLayout = (LinearLayout) findViewById(IdRes.preview_layout_status_content);
            
        //点击展开效果
        showInfoButton = (Button)findViewById(IdRes.preview_btn_show_info);
        showInfoButton.setOnClickListener(clickListener);
        
        //业务逻辑开始
        titleView.setText(vehicleName);
               
    	Level level = Level.INFO;
        String message = "PreviewActivity mRealMode:" + realMode;
        logger.log(level, message);
        
         // Intent extras may hide the talkback icon or the whole title bar; both default to false.
         boolean hideTalkback = intent.getBooleanExtra("hideTalkback", false);
         if (hideTalkback)
         {
        	 talkbackIcon.setVisibility(View.GONE);
         }
         boolean hideTitle = intent.getBooleanExtra("hideTitle",false);
         if(hideTitle)
         {
         	topLayout.setVisibility(View.GONE);
         }
         // Talkback and sound are hidden together when audio is off app-wide or app.audioCount is
         // above zero.
         if(!app.audioEnabled || app.audioCount > 0) {
             talkbackIcon.setVisibility(View.GONE); 
             soundIcon.setVisibility(View.GONE); 
         }
        
        /* 获取配置信息 */
        streamType = prefs.getInt("stream_type", 1);
        videoProtocol = prefs.getInt("video_protocol", 0);
        app.videoMode = prefs.getInt("video_mode", 2);
        realMode = false;
        if(app.videoMode==1) {
        	realMode = true;
        }
        
        // 控制锁定时参数
        for(int i=0; i<3; i++) {
        	durationParams[i] = prefs.getInt(String.format(java.util.Locale.ENGLISH,"control_param_duration%d", i), GViewerApp.defaultControlParamDurations[i]);
        	
        	approachFlags[i] = prefs.getBoolean(String.format(java.util.Locale.ENGLISH,"control_param_approach%d", i), GViewerApp.defaultControlParamApproaches[i]);
            promptDurations[i] = prefs.getInt(String.format(java.util.Locale.ENGLISH,"control_param_promptduration%d", i), GViewerApp.defaultControlParamPromptDurations[i]);
            promptCounts[i] = 0;
        	
        	approachFlags[i] = true;
        	promptDurations[i] = 5;
        	promptCounts[i] = 0;

            approachParams[i] = 0;
            promptParams[i] = 0;
        }
        
        deviceMode = app.deviceMode ? 1 : 0;
        
        // 初始化视频窗口        
        videoGroup.setDuration(vehicle, durationParams[0], 0);
        videoGroup.setDuration(vehicle, durationParams[2], 2);
        // refreshHandler is created here and shared with the video group; onConfigurationChanged
        // posts to it, so it must exist before any orientation change arrives.
        refreshHandler = new ScreenHandler(this, 15);
        videoGroup.setHandler(refreshHandler);

        // Cancelling and clearing any earlier timer before making a new one keeps a single status
        // timer running.
        if (statusTimer != null) {
  			statusTimer.cancel();
  		}
  		statusTimer = null;
  		statusTimer = new Timer();
  		PreviewTimerTask statusTimerTask = new PreviewTimerTask(this,0,0);
  		// PreviewTimerTask kind 0 first runs after 1000 ms and then every 1000 ms on the timer's
  		// own thread.
  		statusTimer.schedule(statusTimerTask, CHECK_INTERVAL_MS, CHECK_INTERVAL_MS);
     
        if (pollTimer != null) {
			pollTimer.cancel();
		}
        pollTimer = null;
        pollTimer = new Timer();
        PreviewTimerTask refreshTimerTask = new PreviewTimerTask(this, 1, 0);
        // PreviewTimerTask kind 1 first runs after 2000 ms and then every 2000 ms on a second
        // timer thread.
        pollTimer.schedule(refreshTimerTask, REFRESH_INTERVAL_MS, REFRESH_INTERVAL_MS);

        
        updateDeviceStatus();		//刷新车辆状态
        }
    
    /**
     * Returns this activity, so every getActivity() call here resolves to the activity itself.
     */
    public Activity getActivity() {
        return this;
    }
    
    /**
     * Ignores state changes; subclasses may override it since it is neither final nor private.
     */
    public void onStateChanged(boolean fullScreen, boolean recording) {
    	
    }
    
    /**
     * Final and empty: MonitorCallback notifications are ignored here and subclasses cannot change
     * that.
     */
    @Override
    public final void onCallback() {
    }
    
    /**
     * 检查权限
     * @return 是否有查看视频权限
     */
    public final boolean checkPrivilege(){
    	// Privilege "626" gates viewing and PTZ. The refusal toast shares lastToastTime with
    	// controlFocus, so it appears at most once per 3000 ms; e.g. a refusal 1200 ms after a
    	// focus toast returns false silently.
    	if(!app.hasPrivilege("626")) {
    		if((System.currentTimeMillis()-lastToastTime)>=3000){
	      		ToastUtils.show(getActivity(), getString(StringIds.no_privi));
	      		lastToastTime = System.currentTimeMillis();
			}
			return false;
		}
		return true;
    }
    
    /**
     * Sends cmd to the player of the selected window, but only while the video group is viewing
     * and the privilege check passes; the not-viewing toast uses the same 3-second throttle.
     */
    public final void controlFocus(int cmd) {
       	 if(!videoGroup.isViewing()) {
       		if((System.currentTimeMillis()-lastToastTime)>=3000){
	      		 ToastUtils.show(getActivity(), getString(StringIds.preview_focus_not_viewing_tip));
	      		 lastToastTime = System.currentTimeMillis();
			}
        } else {
        	if(!this.checkPrivilege()) {return;}
        	videoGroup.app.videoPlayers[videoGroup.selectedIndex].sendPtzCommand(cmd);
        }
    }
    public long lastRetryTime = 0;
    public int retryCount = 0;
    public long lastSwitchTime=0;
    
    /**
     * ScreenHandler built with 15 in onCreate; the video group and the landscape hide step both
     * use it.
     */
    public ScreenHandler refreshHandler;
	
	// 发送车辆控制命令
	public static void sendCtrlCommand(PreviewActivityBase activity, int param) {
		// Static and given the activity explicitly. It finds the vehicle by the current devIdno
		// and returns silently when it is missing or offline; otherwise it builds the action URL
		// with session, device id, control type and user, logs the id and type without the
		// password, shows the progress dialog and hands the reply to a PreviewActivityHolder.
		String idno = activity.devIdno;
		VehicleInfo vehicle = activity.app.findVehicle(idno);
		if (vehicle == null || !vehicle.isOnline())
			return;
		// The password goes in the form body, kept out of the URL and its logs.
		Map<String, String> pwdForm = Collections.singletonMap("Pwd", activity.app.password);
		final StringBuilder sb = new StringBuilder();
		sb.append(activity.app.serverUrl)
				.append("StandardApiAction_vehicleControlOthers.action?jsession=")
				.append(activity.app.jsession).append("&DevIDNO=").append(idno)
				.append("&CtrlType=").append(String.valueOf(param))
				.append("&Usr=").append(activity.app.userName);
		Level level = Level.INFO;
		String message = "MonitorActivity sendCtrlCommand DevIDNO=" + idno + "&CtrlType=" + param;
		logger.log(level, message);
		// Created on first use with the activity as both context and callback, then reused for
		// later commands.
		if (activity.mDialog == null)
			activity.mDialog = new ControlDialog(activity, activity);
		activity.mDialog.show();
		HttpRequest.request(sb.toString(), pwdForm, new PreviewActivityHolder(
				activity));
	}
	
	// 控制参数设置对话框
	public final void showControlParamDialog() {
		// Shows the durations of slots 0 and 2 in two text fields; on OK, DurationDialogListener
		// receives both fields, and on cancel, CancelClickListener built with 7 receives the
		// first.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, as is usual for a view passed to an AlertDialog, so the
		// root's layout parameters are not applied.
		View mView = inflater.inflate(LayoutIds.edit_text_control_param_pre, null);
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(PreviewActivityBase.this);
	    builder.setView(mView);
		
	    EditText durationText = (EditText) mView.findViewById(IdRes.et_control_param_video_Duration);
	    EditText durationText2 = (EditText) mView.findViewById(IdRes.et_control_param_audio_Duration);
		
	    durationText.setText(String.valueOf(durationParams[0]));
	    durationText2.setText(String.valueOf(durationParams[2]));
	    
	    builder.setTitle(getString(StringIds.param_setting_title));
	    
	    //OKlistener
	    builder.setPositiveButton(StringIds.adapter_sure,
                new DurationDialogListener(this, durationText, durationText2));
	    
		//取消listener
		builder.setNegativeButton(StringIds.cancel,
                new CancelClickListener(7, this, durationText));
		
	    // Every call builds a new dialog and replaces the reference in paramDialog.
	    paramDialog = builder.create();
	    
	    paramDialog.show();
	}
}
