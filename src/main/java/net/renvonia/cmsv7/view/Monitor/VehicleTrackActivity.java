/*
 * Plays back one vehicle's track on a map page shown in a WebView, driving the page through
 * JavaScript calls. onCreate resolves the vehicle from the "velIdno" extra, fills the title and
 * builds a VehicleMapBridge over the WebView. onResume registers a receiver for the vehicle-status
 * broadcast action. updateTrackStatus draws the latest GPS point and refreshes the time, speed,
 * mileage and position labels. trackId, pointCount, startState and trackState carry state between
 * calls: the first update creates the track and both markers, and later updates only move the
 * moving marker. onDestroy unregisters the receiver, deletes the track on the page and cancels the
 * bridge's timer.
 */
package net.renvonia.cmsv7.view.Monitor;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ScreenClickListener;
import app.ui.ScreenReceiver;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import listener.ItemActionListener;

import java.util.Timer;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.StandardDeviceInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.BaseActivity;

import touch.TrackBackTouchListener;

import script.JsScriptBuilder;

import callback.StatusCallback;

import app.webmap.LatLng;
import app.webmap.VehicleMapBridge;

import vehicle.VehicleIcons;

import util.BlankChecks;

/**
 * 轨迹回放动画播放
 */
public class VehicleTrackActivity extends BaseActivity implements StatusCallback {
	private static final Logger logger = LoggerFactory.getLogger();
	public GViewerApp viewerApp;
	public Context appContext;

	/**
	 *WebView
	 */
	public VehicleMapBridge trackWebHelper;
	public WebView webView;

	/**
	 * Created and registered in onResume only while null, and cleared in onDestroy, so
	 * pause/resume cycles never register it twice.
	 */
	public ScreenReceiver vehiStatusReceiver;

	/**
	 *状态信息布局
	 */
	public LinearLayout statusInfoLayout;

	/**
	 *状态内容布局
	 */
	public LinearLayout statusContentLayout;

	/**
	 *显示详情按钮
	 */
	public Button showInfoButton;
	/**
	 *车辆名称
	 */
	public TextView titleView;
	/**
	 *设备时间
	 */
	public TextView devTimeView;
	/**
	 *设备速度
	 */
	public TextView devSpeedView;
	/**
	 *设备位置
	 */
	public TextView devPositionView;
	/**
	 *设备里程
	 */
	public TextView devMileView;

	public VehicleInfo vehicleInfo;
	public String vehiIdno;
	public String videoDevIdno;

	public Boolean isPlaying = false;
	/**
	 * Id of the polyline on the map page: null until the first valid point, then always 1, and
	 * used by onDestroy to delete the same track.
	 */
	public Integer trackId = null;
	/**
	 * Count of updateTrackStatus calls so far; 0 selects the first-call branch that inserts the
	 * markers and shows the status panel.
	 */
	public int pointCount = 0;
	/**
	 * Set to marker id "1" once the start marker is inserted; empty means it has not been inserted
	 * yet.
	 */
	public String startState = "";
	/**
	 * Set to marker id "3" once the moving marker is inserted; later updates move that marker.
	 */
	public String trackState = "";
	public boolean controlExpanded = true;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.vel_track);

		viewerApp = (GViewerApp) getApplication();
		appContext = this.getApplicationContext();

		titleView = (TextView) findViewById(IdRes.vel_track_tv_title);
		devTimeView = (TextView) findViewById(IdRes.vel_track_tv_dev_time_value);
		devSpeedView = (TextView) findViewById(IdRes.vel_track_tv_dev_speed_value);
		devPositionView = (TextView) findViewById(IdRes.vel_track_tv_dev_position_value);
		devMileView = (TextView) findViewById(IdRes.vel_track_tv_dev_mile_value);

		statusInfoLayout = (LinearLayout) findViewById(IdRes.vel_track_layout_status_info);
		statusContentLayout = (LinearLayout) findViewById(IdRes.vel_track_layout_status_content);
		showInfoButton = (Button) findViewById(IdRes.vel_track_btn_show_info);
		showInfoButton.setOnClickListener(new ScreenClickListener(this, 21));

		ImageView ivBack = (ImageView)this.findViewById(IdRes.vel_track_iv_back);
		ivBack.setOnTouchListener(new TrackBackTouchListener(this, 26));
		// the vehicle's live video over its map, for the device videoDevIdno names
		this.findViewById(IdRes.vel_track_iv_video).setOnClickListener(new ScreenClickListener(this, 21));

		Intent intent = getIntent();
		vehiIdno = intent.getStringExtra("velIdno");
		// An empty id takes the else branch, which leaves vehicleInfo null and shows a blank
		// title.
		if (!vehiIdno.equals("")) {
			vehicleInfo = viewerApp.findVehicle(vehiIdno);
			// 设备号
			videoDevIdno = vehicleInfo.getVideoDevIdno();
			// Falls back to the plain device ids when the vehicle has no video device id.
			if (videoDevIdno.isEmpty()) {
				videoDevIdno = vehicleInfo.getDevIdnos();
			}

			if (vehicleInfo.getDeviceSize() > 1) {
				for (int i = 0; i < vehicleInfo.getDeviceSize(); i++) {
					StandardDeviceInfo devInfo = (StandardDeviceInfo) vehicleInfo.getLstDevice().get(i);
				}
			}
			// 车辆名称
			titleView.setText(vehicleInfo.getVehiName(viewerApp.openAbbr));
		} else {
			vehiIdno = "";
			titleView.setText("");
		}
		// Hidden until the first status update makes it visible.
		statusInfoLayout.setVisibility(View.GONE);

		webView = (WebView) findViewById(IdRes.vel_track_webview);
		this.trackWebHelper = new app.webmap.VehicleMapBridge(webView, this, new ItemActionListener(this, 27));
		this.trackWebHelper.setupWebView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Unregisters through appContext, the same context used for registration; unregistering on
		// a different context throws IllegalArgumentException.
		if (vehiStatusReceiver != null) {
			appContext.unregisterReceiver(vehiStatusReceiver);
			vehiStatusReceiver = null;
		}
		this.trackWebHelper.openMarkCluster2();
		if (trackId != null) {
			// Uses the same id that updateTrackStatus passed to trackInsertTrack, so the drawn
			// line is removed from the page.
			webView.loadUrl("javascript:trackDeleteTrack(" + trackId + ")");
			trackId = null;
		}
		// 释放地图
		VehicleMapBridge mapBridge = this.trackWebHelper;
		// Cancelling the bridge's timer stops any scheduled task from running after the activity
		// is gone; the field is then nulled.
		Timer timer = mapBridge.refreshTimer;
		if (timer != null) {
			timer.cancel();
		}
		mapBridge.refreshTimer = null;
		VehicleMapBridge.LOG.log(Level.INFO, "freeMapView");
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		// Registration happens before super.onResume, and only when no receiver is held.
		if (vehiStatusReceiver == null){
			vehiStatusReceiver = new ScreenReceiver(this);
			IntentFilter filter = new IntentFilter();
			// For ordered broadcasts a higher priority is delivered earlier than other receivers
			// of the same action.
			filter.setPriority(1000);
			filter.addAction("net.renvonia.MESSAGE_RECEIVED_VEHI_STATUS_CSMV7");
			// From API 34, Android requires receivers registered at runtime to pass export flags,
			// so the three-argument overload is used there; below, the app's own permission
			// keeps other apps' broadcasts out.
			if (Build.VERSION.SDK_INT > 33) {
				appContext.registerReceiver(vehiStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			}else{
				appContext.registerReceiver(vehiStatusReceiver, filter, GViewerApp.BROADCAST_PERMISSION, null);
			}
		}
		super.onResume();
	}

	/**
	 * Draws the vehicle's current status as the next track point and refreshes the labels; returns
	 * at once when the vehicle has no status.
	 */
	public final void updateTrackStatus() {
		DeviceStatusInfo deviceStatusInfo = vehicleInfo.getStatus();
		if (deviceStatusInfo == null){
			return;
		}
		// A null position or a status without a GPS fix (placed at the map's default spot) skips
		// only the drawing; the labels and markers below still update.
		LatLng latlng = this.trackWebHelper.getVehicleLatLng(deviceStatusInfo);

		if (latlng != null && deviceStatusInfo.isGpsValid()){
			// The first valid point creates track 1 on the page exactly once.
			if (this.trackId == null){
				this.trackId = 1;
				webView.loadUrl("javascript:trackInsertTrack(" + this.trackId + ")");
			}
			// Assembles a trackPushPoint call with the track id, latitude and longitude as
			// arguments, then trackDrawPoint renders the extended line.
			JsScriptBuilder js = new JsScriptBuilder("javascript:trackPushPoint(", 0);
			js.appendArg(this.trackId);
			js.appendSeparator();
			js.appendNumber(latlng.weiDu);
			js.appendSeparator();
			js.appendNumber(latlng.jingDu);
			js.close();
			webView.loadUrl(js.toString());
			webView.loadUrl("javascript:trackDrawPoint(" + this.trackId + ")");
		}

		String[] fields = VehicleIcons.getStatusFlags(this.getApplication(), deviceStatusInfo, vehicleInfo, false);

		// Flags from getStatusFlags choose the marker state. Example: fields[0] non-empty gives 3;
		// otherwise fields[3]="1", fields[2]="1" and fields[5]="0" give 9; fields[5]="1" gives 10;
		// fields[3]="0" gives 0.
		boolean hasAlarm = fields[2].equals("1");
		int stateMark;
		if (fields[0].length() > 0){
			stateMark = 3;
		} else {
			boolean gpsValid = fields[3].equals("1");
			boolean iconChange = fields[5].equals("1");
			if (gpsValid){
				if (hasAlarm && !iconChange){
					stateMark = 9;
				} else {
					stateMark = 10;
				}
			} else {
				stateMark = 0;
			}
		}

		// 更新状态信息
		String scheduledTime = deviceStatusInfo.getGpsTime();
		GViewerApp app = (GViewerApp)this.getApplication();
		Integer speed2000 = deviceStatusInfo.getSpeed();
		deviceStatusInfo.getStatus1();
		String speedStr = VehicleIcons.formatSpeed(app, speed2000);
		// Mileage is divided by 10 before formatting, so 12340 is formatted as 1234.
		String milaegeStr = (VehicleIcons.formatMileage(
				(GViewerApp) this.getApplication(), deviceStatusInfo.getLiCheng() / 10));

		String addressStr;
		if (deviceStatusInfo.isGpsValid()) {
			// Coordinates are held as degrees times one million, so 116397128 becomes 116.397128.
			double lng = deviceStatusInfo.getJingDu() / Double.valueOf(1000000);
			double lat = deviceStatusInfo.getWeiDu() / Double.valueOf(1000000);
			String text = "";
			addressStr = viewerApp.getAddress(lat, lng, text);
			// When no formatted position is returned, shows the device's own address and passes
			// the coordinates to pickLocation.
			if (BlankChecks.isBlank(addressStr)) {
				addressStr = deviceStatusInfo.getAddressPos();
				this.viewerApp.requestAddress(0, 0, true, lng, lat);
			}
		} else {
			addressStr = getString(StringIds.alarm_info_gps_invalid);
		}

		devTimeView.setText(scheduledTime);
		devSpeedView.setText(speedStr);
		devMileView.setText(milaegeStr);
		devPositionView.setText(addressStr);

		// First call only: each marker is inserted once, guarded by its empty id. The start marker
		// is placed with state 5 and the moving marker with stateMark, then both are flushed
		// together and the panel is shown.
		if (this.pointCount == 0) {
			if (startState.isEmpty()){
				this.startState = "1";
				this.trackWebHelper.insertVehicle2(this.startState, this.appContext.getString(StringIds.track_play_start), this.vehicleInfo.getIcon());
				this.trackWebHelper.updateVehicle2(this.startState, 5, deviceStatusInfo, true, this.vehicleInfo.isPerson(), true);
			}

			if (trackState.isEmpty()){
				this.trackState = "3";
				this.trackWebHelper.insertVehicle2(this.trackState, this.vehicleInfo.getVehiName(viewerApp.openAbbr), this.vehicleInfo.getIcon());
			}

			this.trackWebHelper.updateVehicle2(this.trackState, stateMark, deviceStatusInfo, true, this.vehicleInfo.isPerson(), false);
			this.trackWebHelper.batchUpdateVehicle2();
			statusInfoLayout.setVisibility(View.VISIBLE);
		}

		// Later calls move only the moving marker, passing false where the first call passed true.
		if (this.pointCount > 0){
			this.trackWebHelper.updateVehicle2(this.trackState, stateMark, deviceStatusInfo, false, this.vehicleInfo.isPerson(), false);
			this.trackWebHelper.batchUpdateVehicle2();
		}

		// Incremented after both branches, so the first-call branch runs exactly once.
		pointCount++;
	}

	@Override
	public final void onStatusRefresh(){
	}
}
