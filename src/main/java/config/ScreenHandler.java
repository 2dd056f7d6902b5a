package config;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import app.splash.listener.PostParseRunnable;
import common.BitmapLoader;
import control.ControlDialog;
import http.HttpRequest;
import http.JsonResponseListener;

import java.util.ArrayList;

import net.renvonia.cmsv7.bean.DevTrackPlaySpeedBean;
import net.renvonia.cmsv7.fragment.TrackPlayFragment;
import net.renvonia.cmsv7.model.TrackPlayParkInfo;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.view.DeviceListActivity;
import net.renvonia.cmsv7.view.Login.LoginActivity;
import net.renvonia.cmsv7.view.Login.SplashActivity;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;
import res.StringIds;
import util.ToastUtils;
import vehicle.VehicleIcons;

/**
 * The message handler of a screen, one class for all of them: kind picks the owner and what its
 * messages do. 3 TrackPlayFragment, 4 VehicleMapBridge (sends none), 6 DeviceListActivity,
 * 10 MainActivity, 11 SplashActivity (startup loading), 12 LoginActivity (saved accounts),
 * 13 MonitorActivityBase, 14 PlaybackListActivity, 15 PreviewActivityBase, 16 TrackPlayMPActivity.
 * Messages run on the main thread.
 */
public final class ScreenHandler extends Handler {
    public final Object owner;
    public final int kind;

    public ScreenHandler(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 3: {
                // Position text of the track point, 200 ms after the address was asked for: the
                // looked-up address once known, else the device's own position text.
                TrackPlayFragment fragment = (TrackPlayFragment) owner;
                if (msg.what == 5 && fragment.devPositionText != null) {
                    String strGps = msg.getData().getString("strGps");
                    String address = fragment.app.getAddress(0, 0, strGps);
                    fragment.devPositionText.setText(address.isEmpty() ? strGps : address);
                }
                return;
            }
            case 6: {
                // 3 s after the list parameters changed, the list is drawn again.
                DeviceListActivity activity = (DeviceListActivity) owner;
                if (msg.what == 1 && !activity.isFinishing()) {
                    activity.refreshList(activity.filtered ? activity.filteredDevices : activity.devices, "", false);
                }
                return;
            }
            case 10: {
                MainActivity activity = (MainActivity) owner;
                if (msg.what == 3) {
                    // Alarms that came in during the last 2 s are announced once.
                    activity.alarmFlashPending = false;
                    activity.sendBroadcast(new Intent("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_NUM_FLASH"));
                }
                return;
            }
            case 11:
                splashMessage((SplashActivity) owner, msg.what);
                return;
            case 12:
                loginMessage((LoginActivity) owner, msg);
                return;
            case 13:
                ((MonitorActivityBase) owner).handleMessage(msg);
                return;
            case 14: {
                // The search panel was opened: its choices are filled from the current settings.
                PlaybackListActivity activity = (PlaybackListActivity) owner;
                if (msg.what == 4) {
                    activity.initMenu();
                }
                return;
            }
            case 16:
                trackMessage((TrackPlayMPActivity) owner, msg);
                return;
            case 15: {
                PreviewActivityBase activity = (PreviewActivityBase) owner;
                if (msg.what == 1) {
                    activity.updateToolbarIcons();
                } else if (msg.what == 2 || msg.what == 4) {
                    activity.updateDeviceStatus();
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Startup after login: 0 asks for the vehicles, 1 parses the vehicle information, 2 asks for
     * the device statuses, 3 parses them. Parsing runs on its own thread.
     */
    void splashMessage(final SplashActivity activity, int what) {
        if (activity.isFinishing()) {
            return;
        }
        switch (what) {
            case 0:
                HttpRequest.request(activity.app.serverUrl + "StandardLoginAction_getUserVehicleEx.action?hasCompany=1&jsession="
                        + activity.app.jsession, null, new splash.SplashDeviceListener(activity));
                return;
            case 1:
                new Thread(new PostParseRunnable(this, 0)).start();
                return;
            case 2:
                HttpRequest.request(activity.app.serverUrl + "StandardPositionAction_statusEx.action?toMap=" + activity.app.getToMap()
                        + "&loadAll=1&hasDriver=1&jsession=" + activity.app.jsession, null, new JsonResponseListener() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        activity.deviceStatusJson = json;
                        sendEmptyMessage(3);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        SplashActivity.logger.info("SplashActivity status request failed: " + t);
                        activity.showLoginFailed(activity.resources.getString(StringIds.splash_login_failed),
                                activity.resources.getString(StringIds.splash_loading_failed), true);
                    }
                });
                return;
            case 3:
                new Thread(new PostParseRunnable(this, 1)).start();
                return;
            default:
                return;
        }
    }

    /** A saved account was picked (what 1, "selIndex") or deleted (what 2, "delIndex"). */
    void loginMessage(LoginActivity activity, Message msg) {
        if (msg.what == 1) {
            activity.selectAccount(msg.getData().getInt("selIndex"));
            if (activity.popupWindow != null) {
                activity.popupWindow.dismiss();
            }
        } else if (msg.what == 2) {
            activity.deleteAccount(msg.getData().getInt("delIndex"));
            activity.optionsAdapter.notifyDataSetChanged();
            if (activity.accountList.isEmpty() && activity.popupWindow != null) {
                activity.popupWindow.dismiss();
            }
        }
    }

    /**
     * Track replay: 2 starts a search for the chosen period, 1 (from the search thread) is a page of
     * points (obj; arg1 the page count), then the next page is asked for or, after the last, the
     * track is shown. 3 (every 500 ms while stopped) shows the first point once, 4 (every 50 ms
     * while playing) steps the play on, 5 shows the address of the point shown.
     */
    void trackMessage(TrackPlayMPActivity a, Message msg) {
        ArrayList list = a.deviceStatusList;
        switch (msg.what) {
            case 1:
                list.addAll((ArrayList) msg.obj);
                a.trackList.addAll((ArrayList) msg.obj);
                a.pageCount = msg.arg1;
                if (a.currentPage < a.pageCount) {
                    a.currentPage = a.currentPage + 1;
                    a.requestTrackData();
                } else {
                    trackLoaded(a);
                }
                return;
            case 2:
                a.resetTrack(false);
                a.currentPage = 1;
                a.pageCount = 0;
                a.maxSpeed = a.invalidCount = a.alarmCount = a.supplementaryCount = 0;
                a.speedFragment.entries.clear();
                a.mileFragment.entries.clear();
                a.oilFragment.entries.clear();
                a.oilFragment.auxEntries.clear();
                a.searching = true;
                if (a.progressDialog == null) {
                    a.progressDialog = new ControlDialog(a, a);
                }
                a.progressDialog.show();
                a.requestTrackData();
                return;
            case 3:
                // A new start (load or replay from the beginning) ends the finished state.
                a.playPaused = false;
                if (!a.playing && !list.isEmpty() && a.startMarkerId.isEmpty()) {
                    a.position = true;
                    a.updateStatus();
                    a.position = false;
                }
                return;
            case 4:
                if (!a.playing || a.seeking || list.isEmpty()) {
                    return;
                }
                if (a.trackIndex >= list.size()) {
                    // Played to the end: the play button starts it again from the first point.
                    a.playing = false;
                    a.playPaused = true;
                    if (a.playTimer != null) {
                        a.playTimer.cancel();
                    }
                    a.playTimer = null;
                    a.updatePlayButton();
                } else {
                    a.updateStatus();
                }
                return;
            case 5:
                String strGps = msg.getData().getString("strGps");
                String address = a.app.getAddress(0, 0, strGps);
                a.positionText.setText(address == null || address.isEmpty() ? strGps : address);
                return;
            default:
                return;
        }
    }

    /**
     * All points are in: works out the mileage of each point since the first (by the device and by
     * GPS), the counts and top speed for the summary, the parking stops of at least parkTime
     * seconds, the chart values; draws the line and the stops on the map and stands at the first
     * point.
     */
    void trackLoaded(TrackPlayMPActivity a) {
        ArrayList list = a.deviceStatusList;
        a.searching = false;
        a.dismissDialog();
        if (list.isEmpty()) {
            ToastUtils.showResource(StringIds.text_no_data, a);
            return;
        }
        DeviceStatusInfo first = (DeviceStatusInfo) list.get(0);
        DeviceStatusInfo previous = null;
        DeviceStatusInfo stopFirst = null;
        double gpsMeters = 0;
        a.trackEventId = 1;
        a.webView.loadUrl("javascript:trackInsertTrack(" + a.trackEventId + ")");
        for (int i = 0; i < list.size(); i++) {
            DeviceStatusInfo info = (DeviceStatusInfo) list.get(i);
            if (previous != null && previous.isGpsValid() && info.isGpsValid()) {
                gpsMeters += distance(previous, info);
            }
            info.setLcNew(info.getLiCheng() - first.getLiCheng());
            info.setLcNewGps((int) gpsMeters);
            DevTrackPlaySpeedBean bean = new DevTrackPlaySpeedBean();
            bean.setStrMile(VehicleIcons.formatMile(a.app, info.getLcNew() / 10));
            bean.setStrMileGps(VehicleIcons.formatMile(a.app, info.getLcNewGps() / 10));
            bean.setStrMileTotal(VehicleIcons.formatMile(a.app, info.getLiCheng() / 10));
            a.speedList.add(bean);
            a.maxSpeed = Math.max(a.maxSpeed, info.getSpeed());
            if (!info.isGpsValid()) {
                a.invalidCount++;
            } else {
                app.webmap.LatLng latLng = a.mapBridge.getVehicleLatLng(info);
                if (latLng != null) {
                    a.webView.loadUrl("javascript:trackPushPoint(" + a.trackEventId + "," + latLng.weiDu + "," + latLng.jingDu + ")");
                }
            }
            // A point sent later than one after it is a supplementary (re-sent) position.
            if (previous != null && BitmapLoader.parseMillis(info.getGpsTime()) < BitmapLoader.parseMillis(previous.getGpsTime())) {
                a.supplementaryCount++;
            }
            if (!VehicleIcons.getStatusStrings(a, info, a.vehicleInfo, true)[0].isEmpty()) {
                a.alarmCount++;
            }
            a.speedFragment.entries.add(new PointF(i, info.getSpeed() / 10f));
            a.mileFragment.entries.add(new PointF(i, info.getLcNew() / 1000f));
            a.oilFragment.entries.add(new PointF(i, info.getYouLiang() / 100f));
            a.oilFragment.auxEntries.add(new PointF(i, info.getYouLiangAss() / 100f));
            // stops: runs of points at speed 0
            if (info.getSpeed() == 0 && stopFirst == null) {
                stopFirst = info;
            }
            boolean stopEnds = info.getSpeed() != 0 || i == list.size() - 1;
            if (stopFirst != null && stopEnds) {
                DeviceStatusInfo stopEnd = info.getSpeed() == 0 ? info : previous;
                long seconds = BitmapLoader.diffSeconds(stopEnd.getGpsTime(), stopFirst.getGpsTime())
                        + Math.max(0, stopFirst.getParkTime());
                if (seconds >= a.parkTime) {
                    TrackPlayParkInfo park = new TrackPlayParkInfo();
                    park.setFirst(stopFirst);
                    park.setEnd(stopEnd);
                    park.setMarkParkIndex("park" + (a.parkInfos.size() + 1));
                    park.setStrPosition(stopEnd.getAddressPos());
                    a.parkInfos.add(park);
                }
                stopFirst = null;
            }
            previous = info;
        }
        a.webView.loadUrl("javascript:trackDrawPoint(" + a.trackEventId + ")");
        if (a.showPark) {
            for (Object o : a.parkInfos) {
                TrackPlayParkInfo park = (TrackPlayParkInfo) o;
                a.mapBridge.insertVehicle2(park.getMarkParkIndex(), String.valueOf(a.parkInfos.indexOf(park) + 1), a.vehicleInfo.getIcon());
                a.mapBridge.updateVehicle2(park.getMarkParkIndex(), 4, park.getEnd(), true, a.vehicleInfo.isPerson(), false);
            }
        }
        if (a.parkAdapter != null) {
            a.parkAdapter.notifyDataSetChanged();
        }
        a.fillAddress(first, false);
        a.fillAddress((DeviceStatusInfo) list.get(list.size() - 1), true);
        a.seekBar.setMax(list.size() - 1);
        a.dataLoaded = true;
        a.updateTrackSummary(true);
        a.speedFragment.handler.post(a.speedFragment.updateRunnable);
        a.mileFragment.handler.post(a.mileFragment.updateRunnable);
        a.oilFragment.handler.post(a.oilFragment.updateRunnable);
        a.startPlayTimer();
    }

    /** Metres between two positions (haversine). */
    static double distance(DeviceStatusInfo from, DeviceStatusInfo to) {
        double lat1 = Math.toRadians(from.getWeiDu() / 1e6), lat2 = Math.toRadians(to.getWeiDu() / 1e6);
        double dLat = lat2 - lat1, dLng = Math.toRadians((to.getJingDu() - from.getJingDu()) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
