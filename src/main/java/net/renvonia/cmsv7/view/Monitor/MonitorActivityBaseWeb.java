/*
 * Runs the vehicle-monitoring map screen by driving a JavaScript map inside a WebView through a
 * VehicleMapBridge. It adds, relabels, re-icons and evicts vehicle markers there. The methods
 * share the list of vehicles, the selected index, app-wide display flags (persisted to
 * SharedPreferences) and statusCache, which maps a vehicle ID to the last position drawn for it.
 * Much of the work goes through delayed handler messages: a status reply posts 12 to refresh the
 * selected marker, 16 starts a batched refresh of all markers through a self-rescheduling 27, and
 * a selection change calls requestDeviceStatus and then posts 25. onCreate must build the bridge
 * before any marker method runs, and onResume rebuilds markers when the app flags a reload.
 */
package net.renvonia.cmsv7.view.Monitor;

import android.view.Gravity;
import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import text.StringConcat;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.ui.ScreenClickListener;
import app.ui.PopupDismissListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listing.CustomMapAdapter;
import app.listing.MapLevelAdapter;
import app.monitor.ui.DeferredAction;
import app.monitor.ui.MapMenuClickListener;
import app.monitor.ui.MapToggleListener;
import app.monitor.ui.LevelItemClickListener;
import app.ui.handlers.ActivityUiRunnable;
import app.webmap.JsBridge;
import app.webmap.LatLng;
import app.webmap.VehicleMapBridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.code.microlog4android.Level;
import com.iflytek.cloud.SpeechRecognizer;

import dialog.DialogButtonListener;

import app.callback.ItemActionListener;

import util.BlankChecks;

import app.panel.PanelState;

import util.ToastUtils;

import app.permission.PermissionUtils;

import common.BitmapLoader;

import vehicle.VehicleIcons;

import net.renvonia.cmsv7.model.DeviceStatusLite;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.DriverInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.model.mapLevelLite;
import net.renvonia.cmsv7.view.Login.SplashActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen built on MonitorActivityBase that renders vehicles through a web map. Most of its views
 * and flags are inherited fields that it reads and toggles here.
 */
public class MonitorActivityBaseWeb extends MonitorActivityBase {
    public WebView webView;
    /**
     * Created in onCreate, so it is null before then; the map toggles check for null before using
     * it.
     */
    public VehicleMapBridge mapBridge;
    /**
     * Keyed by vehicle IDNO. An entry means the vehicle has a located marker on the web map, which
     * is why refreshVehicleMarker, locateSelectedVehicle and click message 14 treat a miss as "no
     * valid position". updateVehicleMarker keeps its size below app.mapDevCount by evicting the
     * oldest timestamps, and onDestroy empties it.
     */
    public final HashMap<String, LatLng> statusCache = new HashMap<String, LatLng>();

    /**
     * Index selected on first show when nothing is selected, and where "next" wraps to after the
     * last vehicle. It also serves as the fallback checked item in the refresh-interval dialog.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Dispatches on the identity of the toggle, since all five toggles of the "more" popup can
     * share this handler. Each branch acts only when the app flag really changes, so re-setting a
     * toggle to its current state writes no preference and causes no redraw.
     */
    @Override
    public final void onToggleChanged(CompoundButton view, boolean checked) {
        if (view.equals(this.trafficToggle)) {
            // alarm1Type controls whether driver names go into marker titles and is stored as
            // "show_driver". The false argument relabels markers without rewriting the selected
            // vehicle's name text.
            if (this.app.alarm1Type != checked) {
                this.app.alarm1Type = checked;
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean("show_driver", checked);
                editor.commit();
                refreshVehicleLabels(false);
            }
        } else if (view.equals(this.nameToggle)) {
            // openAbbr picks the abbreviated vehicle name for every title. The true argument also
            // rewrites deviceNameText for the selected vehicle.
            if (this.app.openAbbr != checked) {
                this.app.openAbbr = checked;
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean("open_abbr", checked);
                editor.commit();
                refreshVehicleLabels(true);
            }
        } else if (view.equals(this.speedToggle)) {
            // Clustering changes only while trafficOn, satelliteOn and the bridge are all present;
            // otherwise the button moves but app.backIcon keeps its old value. Level 14 is fixed
            // here, while onMapPositionChanged passes the user-chosen markerClusterLevel.
            if (this.trafficOn && this.mapBridge != null && this.satelliteOn) {
                if (this.app.backIcon != checked) {
                    this.app.backIcon = checked;
                    if (checked) {
                        this.mapBridge.openMarkClusterEx(14);
                    } else {
                        this.mapBridge.setClusterEnabled(14);
                    }
                }
            }
        } else if (view.equals(this.trafficSwitch)) {
            // The half-color setting is persisted and, with a selection, message 28 is posted
            // after 500 ms to redraw the selected marker and show the info panel.
            // updateVehicleIconSize then pushes alarm1Text to the map as the label flag.
            if (this.app.alarm1Text != checked) {
                this.app.alarm1Text = checked;
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean("vehicle_half_color", checked);
                editor.commit();
                if (this.selectedIndex >= 0) {
                    Message msg = new Message();
                    msg.what = 28;
                    msg.arg1 = this.selectedIndex;
                    this.handler.sendMessageDelayed(msg, 500);
                }
                this.updateVehicleIconSize();
            }
        }
    }

    /**
     * Acts only for an index in [0, size): the outer test rejects indexes past the end and the
     * inner one rejects -1. It asks for the device status and then posts 25 after 50 ms carrying
     * the index taken now in arg1, so a later selection change doesn't alter which marker that
     * message refreshes.
     */
    @Override
    public final void onDeviceChanged() {
        if (this.selectedIndex < this.vehicleList.size()) {
            if (this.selectedIndex < 0) {
                return;
            }
            VehicleInfo vehicle = this.vehicleList.get(this.selectedIndex);
            String dev_idnos = vehicle.getDevIdnos();
            this.requestDeviceStatus(dev_idnos);
            Message msg = new Message();
            msg.what = 25;
            msg.arg1 = selectedIndex;
            this.handler.sendMessageDelayed(msg, 50);
        }
    }

    /**
     * Sets the title, then the icon, then trims statusCache, then caches the new position, in that
     * order. For non-person vehicles with driver display on, the driver comes from pInDriverEx,
     * falling back to pInDriver. Example: name "A1", pInDriverEx null, pInDriver "Li" gives "A1("
     * + formatDriverName("Li") + ")". With both empty it gives "A1" plus "(DriverNameEx2)" when
     * that is non-empty. Persons get "pname(name)" unless pname is null or equal to the name.
     */
    public final void updateVehicleMarker(VehicleInfo vehicle, boolean isVelOnline) {
        String title = "";
        if (!vehicle.isPerson()) {
            if (this.app.alarm1Type) {
                String driverName = "";
                DeviceStatusInfo status = vehicle.getStatus();
                if (status != null) {
                    String from = status.getpInDriverEx();
                    driverName = BitmapLoader.nullToEmpty(from);
                    if (driverName.isEmpty()) {
                        from = status.getpInDriver();
                        driverName = BitmapLoader.nullToEmpty(from);
                    }
                }
                if (driverName.isEmpty()) {
                    driverName = vehicle.getVehiName(this.app.openAbbr);
                    String driverNameEx2 = vehicle.getDriverNameEx2();
                    if (!driverNameEx2.isEmpty()) {
                        driverName += "(" + vehicle.getDriverNameEx2() + ")";
                    }
                } else {
                    driverName = BlankChecks.formatDriverName(driverName);
                    driverName = vehicle.getVehiName(this.app.openAbbr) + "(" + driverName + ")";
                }
                title = driverName;
            } else {
                title = vehicle.getVehiName(this.app.openAbbr);
            }
            this.mapBridge.insertVehicle2(vehicle.getVehiIDNO(), title, vehicle.getIcon());
        } else {
            String label = "";
            if (vehicle.getPname() == null || vehicle.getPname().equals(vehicle.getVehiName(this.app.openAbbr))) {
                label = vehicle.getVehiName(this.app.openAbbr);
            } else {
                label = vehicle.getPname() + "(" + vehicle.getVehiName(this.app.openAbbr) + ")";
            }

            this.mapBridge.insertVehicle2(vehicle.getVehiIDNO(), label, vehicle.getIcon());
        }

        // A vehicle without status still gets its title, but no icon update and no cache entry, so
        // it never counts toward the visible limit.
        DeviceStatusInfo status = vehicle.getStatus();
        if (status == null) return;
        Integer iconResId = VehicleIcons.getIconResId(this.getApplication(), vehicle, vehicle.getIcon(), true, true);

        this.mapBridge.updateVehicleWithPlate(vehicle.getVehiIDNO(), iconResId, status, isVelOnline, vehicle.isPerson());

        // This vehicle's own entry is replaced by the put below, so it is never evicted here.
        this.statusCache.remove(vehicle.getVehiIDNO());
        // Drop the oldest cached markers so the cache stays below the visible limit
        if (this.statusCache.size() >= this.app.mapDevCount) {
            // Removes enough entries that the put below leaves the cache at exactly maxVisible.
            // Example: maxVisible 100 and 100 cached gives 100 + 1 - 100 = 1 removal, leaving 99
            // before the insert. Each removal is a full linear scan for the smallest timestamp.
            int removeCount = this.statusCache.size() + 1 - this.app.mapDevCount;
            for (int i = 0; i < removeCount; i++) {
                String removeKey = "";
                long earliestTime = 0;
                for (Map.Entry<String, LatLng> cacheEntry : this.statusCache.entrySet()) {
                    long clearTime = cacheEntry.getValue().timestamp;
                    // Timestamps come from System.currentTimeMillis and are never 0, so 0 works as
                    // "nothing picked yet" and the first entry seeds the minimum.
                    if (earliestTime == 0) {
                        earliestTime = clearTime;
                        removeKey = cacheEntry.getKey();
                    } else if (clearTime < earliestTime) {
                        earliestTime = clearTime;
                        removeKey = cacheEntry.getKey();
                    }
                }
                // removeKey stays empty only when the cache had no entries. Each evicted vehicle
                // is also removed from the web map, which keeps the map and the cache in step.
                if (!removeKey.isEmpty()) {
                    this.statusCache.remove(removeKey);
                    this.mapBridge.deleteVehicle2(removeKey);
                }
            }
        }

        LatLng latLng = this.mapBridge.getVehicleLatLng(status);
        // Stamping now makes this vehicle the newest entry, so it is evicted last.
        latLng.timestamp = System.currentTimeMillis();
        this.statusCache.put(vehicle.getVehiIDNO(), latLng);
    }

    /**
     * Places a new marker and uses the same driver-aware title rule as updateVehicleMarker, but
     * with no separate person branch and no cache trimming. The marker state starts at 0, and the
     * status is added with 0 for online and 1 for offline. The position is cached only when
     * enableInfoWindow is true; onResume passes false, so markers placed there stay out of
     * statusCache until a later refresh.
     */
    public final void addVehicleMarker(VehicleInfo vehicle, boolean enableInfoWindow) {
        String title = "";
        if (this.app.alarm1Type) {
            String driverName = "";
            DeviceStatusInfo status = vehicle.getStatus();
            if (status != null) {
                String from = status.getpInDriverEx();
                driverName = BitmapLoader.nullToEmpty(from);
                if (driverName.isEmpty()) {
                    from = status.getpInDriver();
                    driverName = BitmapLoader.nullToEmpty(from);
                }
            }
            if (driverName.isEmpty()) {
                driverName = vehicle.getVehiName(this.app.openAbbr);
                String driverNameEx2 = vehicle.getDriverNameEx2();
                if (!driverNameEx2.isEmpty()) {
                    driverName += "(" + vehicle.getDriverNameEx2() + ")";
                }
            } else {
                driverName = BlankChecks.formatDriverName(driverName);
                driverName = vehicle.getVehiName(this.app.openAbbr) + "(" + driverName + ")";
            }
            title = driverName;
        } else {
            title = vehicle.getVehiName(this.app.openAbbr);
        }
        this.mapBridge.initInsertVehicle2(vehicle.getVehiIDNO(), title, vehicle.getIcon());
        this.mapBridge.setVehicleMenu(vehicle.getVehiIDNO(), 0);
        DeviceStatusInfo status = vehicle.getStatus();
        if (status == null) return;
        this.mapBridge.initUpdateVehicle(vehicle.getVehiIDNO(), vehicle.isOnline() ? 0 : 1, status);
        if (enableInfoWindow) {
            LatLng latLng = this.mapBridge.getVehicleLatLng(status);
            latLng.timestamp = System.currentTimeMillis();
            this.statusCache.put(vehicle.getVehiIDNO(), latLng);
        }
    }

    /**
     * With width true (the isGpsInfo flag from message 27), -1 is sent as the icon id and no icon
     * resource is resolved. Otherwise the current icon resource is looked up and sent along with
     * the status.
     */
    public final void updateVehicleStatus(VehicleInfo vehicleInfo, boolean width, DeviceStatusInfo Info) {
        Integer value = -1;

        if (!width) {
            value = VehicleIcons.getIconResId(this.getApplication(), vehicleInfo,
                    vehicleInfo.getIcon(), true, true);
        }
        this.mapBridge.updateVehicleInfo2(vehicleInfo.getVehiIDNO(), value, Info, width, vehicleInfo.isPerson());
    }

    /**
     * Maps app.vehiIconLevel to icon and font sizes: 1 gives 24/12, 2 gives 32/14, and 3 or 4 give
     * 40/16. Any other value keeps the 32/14 defaults. Example: level 3 sends setIconStyle(16, 40,
     * showLabel).
     */
    public final void updateVehicleIconSize() {
        boolean showLabel = this.app.alarm1Text;
        int iconLevel = this.app.vehiIconLevel;
        int iconSize = 32;
        int fontSize = 14;
        if (iconLevel == 1) {
            iconSize = 24;
            fontSize = 12;
        } else if (iconLevel == 2) {
            iconSize = 32;
            fontSize = 14;
        } else if (iconLevel == 3 || iconLevel == 4) {
            iconSize = 40;
            fontSize = 16;
        }

        this.mapBridge.setPlateOption2(fontSize, iconSize, showLabel);
    }

    /**
     * Renames every marker after a label setting changes and needs both a selection and
     * app.listReady. Only the first 500 vehicles are touched unless showAll is set. Vehicles
     * without status are skipped, and refreshMarkers redraws once after the loop rather than per
     * vehicle.
     */
    public final void refreshVehicleLabels(boolean reload) {
        if (this.vehicleList == null || this.selectedIndex < 0) return;
        if (!this.app.listReady) {
            return;
        }
        int size = this.vehicleList.size();
        if (size > 500 && !this.app.showAll) {
            size = 500;
        }
        for (int i = 0; i < size; ++i) {
            String title = "";
            VehicleInfo vehicle = this.vehicleList.get(i);
            DeviceStatusInfo status = vehicle.getStatus();
            if (status == null) continue;
            // Same title rule as the marker builders, except that here the status is known to be
            // non-null, so the driver lookup needs no null guard.
            if (this.app.alarm1Type) {
                String driverName = "";
                String from = status.getpInDriverEx();
                driverName = BitmapLoader.nullToEmpty(from);
                if (driverName.isEmpty()) {
                    from = status.getpInDriver();
                    driverName = BitmapLoader.nullToEmpty(from);
                }
                if (driverName.isEmpty()) {
                    driverName = vehicle.getVehiName(this.app.openAbbr);
                    String driverNameEx2 = vehicle.getDriverNameEx2();
                    if (!driverNameEx2.isEmpty()) {
                        driverName += "(" + vehicle.getDriverNameEx2() + ")";
                    }
                } else {
                    driverName = BlankChecks.formatDriverName(driverName);
                    driverName = vehicle.getVehiName(this.app.openAbbr) + "(" + driverName + ")";
                }
                title = driverName;
                this.mapBridge.setVehicleName(vehicle.getVehiIDNO(), title);
            } else {
                this.mapBridge.setVehicleName(vehicle.getVehiIDNO(), vehicle.getVehiName(this.app.openAbbr));
            }
        }
        this.mapBridge.refreshVehicleMap();

        // With reload true, the selected vehicle's name text is rewritten so it follows the
        // abbreviation setting.
        if (this.selectedIndex != -1 && reload) {
            VehicleInfo vehicle = this.vehicleList.get(this.selectedIndex);
            if (vehicle != null)
                this.deviceNameText.setText(vehicle.getVehiName(this.app.openAbbr));
        }
    }

    /**
     * Out-of-range indexes, including -1, are ignored. A vehicle already in statusCache only gets
     * its icon updated. A GPS-valid vehicle that isn't cached goes through updateVehicleMarker,
     * which also caches it. Anything else shows the invalid-GPS toast. The privilege menu and the
     * info view are refreshed in every case.
     */
    public final void refreshVehicleMarker(int index, boolean isVelOnline) {
        if (index >= this.vehicleList.size() || (index < 0)) return;
        VehicleInfo vehicle = this.vehicleList.get(index);
        DeviceStatusInfo status = vehicle.getStatus();
        if (this.statusCache.get(vehicle.getVehiIDNO()) != null) {
            Integer iconResId = VehicleIcons.getIconResId(this.getApplication(), vehicle, vehicle.getIcon(), true, true);
            this.mapBridge.updateVehicleWithPlate(vehicle.getVehiIDNO(), iconResId, status, true, vehicle.isPerson());
        } else if (vehicle.isGpsValid()) {
            this.updateVehicleMarker(vehicle, true);
        } else {
            this.showGpsInvalidToast(vehicle);
        }
        this.refreshPrivilegeMenu(index);
        this.updateDeviceInfoView(status, vehicle);
    }

    /**
     * Handler messages used by this screen: 10 shows and 11 hides the vehicle info panel, 16
     * starts a batched marker refresh carried on by 27, 12 refreshes the selected marker and
     * broadcasts, 14 handles a marker click, and 25 and 28 refresh the marker at arg1, with 28
     * also showing the panel. firstLoad serves here as the "info panel visible" flag.
     */
    @Override
    public final void handleMessage(Message msg) {
        int tag = msg.what;
        if (tag == 10) {
            // Shows the panel only when it is hidden, so repeated 10 messages are harmless.
            if (!firstLoad) {
                this.functionScroll.setVisibility(android.view.View.VISIBLE);
                this.vehicleInfoBar.setVisibility(android.view.View.VISIBLE);
                this.firstLoad = true;
                return;
            }

        } else if (tag == 11) {
            if (this.firstLoad) {
                this.functionScroll.setVisibility(android.view.View.GONE);
                this.vehicleInfoBar.setVisibility(android.view.View.GONE);
                this.firstLoad = false;
                return;
            }
        } else if (tag == 27) {
            // frashNoVehi is the vehicle ID to skip, which message 16 sets to the selected vehicle
            // because message 12 refreshes that one separately.
            boolean isGpsInfo = msg.getData().getBoolean("isGpsInfo", false);
            String frashNoVehi = msg.getData().getString("frashNoVehi", "");
            // refreshIndex is the next index to process and refreshEnd the exclusive upper
            // bound. Message 16 sets them to 0 and 10000, so each pass handles up to 10000
            // vehicles. Example: with 25000 vehicles, passes cover 0-9999, 10000-19999 and
            // 20000-24999, one second apart. The skipped vehicle still advances refreshIndex.
            for (int i = this.refreshIndex; i < this.vehicleList.size() && i < this.refreshEnd; i++) {
                VehicleInfo vehicle = this.vehicleList.get(i);
                if (vehicle.getStatus() != null && !frashNoVehi.equals(vehicle.getVehiIDNO())) {
                    updateVehicleStatus(vehicle, isGpsInfo, vehicle.getStatus());
                }
                this.refreshIndex++;
            }
            // Pushes the batch of icon changes to the map once per pass rather than once per
            // vehicle.
            this.mapBridge.batchUpdateVehicle2();

            // After a full pass refreshIndex equals the list size, which fails this test, so the
            // chain stops; otherwise the bound grows by 10000 and the same flags are passed to the
            // next pass.
            if (this.refreshIndex < this.vehicleList.size()) {
                this.refreshEnd += 10000;
                Message msgfresh = new Message();
                msgfresh.what = 27;
                Bundle data = new Bundle();
                data.putBoolean("isGpsInfo", isGpsInfo);
                data.putString("frashNoVehi", frashNoVehi);
                msgfresh.setData(data);
                this.handler.sendMessageDelayed(msgfresh, 1000);
            }
            return;
        } else if (tag == 16) {
            // Needs satelliteOn and a selection. It resets the batch cursor, starts the passes
            // after one second, and schedules message 12 two seconds later to refresh the selected
            // vehicle and recount.
            if (!this.satelliteOn || this.selectedIndex == -1) return;
            this.refreshIndex = 0;
            this.refreshEnd = 10000;
            boolean isGpsInfo = msg.getData().getBoolean("isGpsInfo", false);

            VehicleInfo vehicle = this.vehicleList.get(this.selectedIndex);
            String idno = vehicle.getVehiIDNO();
            Message msgfresh = new Message();
            msgfresh.what = 27;
            Bundle data = new Bundle();
            data.putBoolean("isGpsInfo", isGpsInfo);
            data.putString("frashNoVehi", idno);
            msgfresh.setData(data);
            this.handler.sendMessageDelayed(msgfresh, 1000);

            Message msg1 = new Message();
            msg1.what = 12;
            Bundle data1 = new Bundle();
            data1.putBoolean("isCountNum", true);
            msg1.setData(data1);
            this.handler.sendMessageDelayed(msg1, 2000);
        } else {
            if (tag == 12) {
                // The marker refresh and the count update are skipped while threeDOn is set, but
                // the status broadcast is always sent.
                if (!this.threeDOn) {
                    boolean isCountNum = msg.getData().getBoolean("isCountNum", false);
                    this.refreshVehicleMarker(this.selectedIndex, true);

                    this.updateDeviceCounts(isCountNum);
                }

                Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_VEHI_STATUS_CSMV7");
                this.appContext.sendBroadcast(intent);
            } else if (tag == 14) {
                // Despite its name, intent holds the clicked vehicle ID from the bundle. An
                // unknown ID ends the handling. A vehicle with no cached position still gets
                // selected after the toast.
                String intent = msg.getData().getString("onClickVehiIdno", "");
                VehicleInfo vehicle = this.app.findVehicle(intent);
                if (vehicle == null) return;
                if (this.statusCache.get(vehicle.getVehiIDNO()) == null) {
                    this.showGpsInvalidToast(vehicle);
                }

                int position = -1;
                int i = 0;
                // Linear search for the clicked vehicle's list position. If it isn't in the
                // current list, the selection is left as it was, but the panel is still shown.
                while (i < this.vehicleList.size()) {

                    VehicleInfo v = this.vehicleList.get(i);
                    if (v.getVehiIDNO().equals(intent)) {
                        position = i;
                        break;
                    }
                    i++;
                }
                if (position != -1) {
                    this.selectedIndex = position;
                    onDeviceChanged();
                }
                Message msg1 = new Message();
                msg1.what = 10;
                this.handler.sendMessage(msg1);
            } else if (tag == 25) {
                this.refreshVehicleMarker(msg.arg1, true);
            } else if (tag == 28) {
                this.refreshVehicleMarker(msg.arg1, true);
                if (!this.firstLoad) {
                    this.functionScroll.setVisibility(android.view.View.VISIBLE);
                    this.vehicleInfoBar.setVisibility(android.view.View.VISIBLE);
                    this.firstLoad = true;
                }
            }

        }
    }

    /**
     * super.onCreate runs first because the inherited views and app fields used below are set up
     * there. The bridge is created and the web view configured before any marker call can happen.
     * Without showAll the satellite and 3D buttons are hidden; with it, user types 18 and 10 lose
     * the traffic button and type 10 also loses the satellite button.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.webView = (WebView) this.findViewById(IdRes.webview);
        this.mapBridge = new VehicleMapBridge(this.webView, this, new ItemActionListener(this));
        this.mapBridge.setupWebView();

        this.webView.setOnClickListener(new ScreenClickListener(this, 18));

        if (!this.app.showAll) {
            this.satelliteLayout.setVisibility(android.view.View.GONE);
            this.threeDLayout.setVisibility(android.view.View.GONE);
        } else {
            if (this.app.getUserType() == 18 || this.app.getUserType() == 10) {
                this.trafficLayout.setVisibility(android.view.View.GONE);
            }
            if (this.app.getUserType() == 10) {
                this.satelliteLayout.setVisibility(android.view.View.GONE);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the cached positions leaves nothing stale if the activity is created again.
        if (this.statusCache != null) {
            this.statusCache.clear();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared again near the end of onResume, after markers and the selection have been
        // restored.
        this.paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads the shared vehicle list because it may have been replaced while the screen was
        // away.
        this.vehicleList = this.app.vehicleList;

        String pendingDevIdno = "";
        // A "devIdno" extra is removed after reading so it is handled once. Only when no extra is
        // present does the app's pendingDevIdno get used, and that is cleared too.
        if (this.getIntent().hasExtra("devIdno")) {
            Intent intent = this.getIntent();
            pendingDevIdno = intent.getStringExtra("devIdno");
            intent.removeExtra("devIdno");
        }
        if (pendingDevIdno.equals("")) {
            pendingDevIdno = this.app.pendingDevIdno;
            this.app.pendingDevIdno = "";
        }

        // 如果更新过数据，需要刷新设备列表
        if (this.app.needReload && (this.trafficOn && this.satelliteOn)) {
            int size = this.vehicleList.size();
            int firstValidIndex = -1;
            int marker_count = 0;
            // Places markers only for GPS-valid vehicles and stops after app.mapDevCount of them;
            // invalid vehicles don't count toward the limit. In fast-refresh mode without detail
            // mode, updateVehicleMarker is used, which titles persons separately and caches
            // positions. Otherwise addVehicleMarker places uncached markers.
            for (int i = 0; (i < size && marker_count < this.app.mapDevCount); i++) {
                VehicleInfo vehicle = this.vehicleList.get(i);

                if (vehicle.isGpsValid()) {
                    if (firstValidIndex == -1) firstValidIndex = i;
                    if (!this.app.detailMode && this.app.fastRefresh)
                        this.updateVehicleMarker(vehicle, false);
                    else
                        this.addVehicleMarker(vehicle, false);

                    marker_count++;
                }
            }
            this.mapBridge.batchInsertVehicle2();

            // With no valid vehicle the first list entry is selected anyway.
            if (firstValidIndex == -1) firstValidIndex = 0;

            // When a pending device is waiting, the selection is cleared here and made by
            // selectDeviceByIdno at the end of this method instead.
            if (pendingDevIdno.equals("")) {
                this.selectedIndex = firstValidIndex;
                if (this.selectedIndex != -1) this.onDeviceChanged();
            } else {
                this.selectedIndex = -1;
            }
            this.updateDeviceCounts(true);
            this.app.needReload = false;
        }

        // 如果第一次运行显示第一个车辆
        if (this.selectedIndex == -1 && this.vehicleList != null && this.vehicleList.size() > 0)
            this.selectDeviceIndex(MonitorActivityBaseWeb.DEFAULT_INDEX);

        // 传递car Status
        if (this.mapBridge != null && (this.trafficOn && this.satelliteOn)) {
            this.mapBridge.refreshVehicleMap();

            if (this.selectedIndex != -1 && this.selectedIndex < this.vehicleList.size()) this.onDeviceChanged();
        }
        // Returning with threeDOn set clears it and requests a fresh status for the selected
        // vehicle. That vehicle's device IDs then also become the value passed to
        // selectDeviceByIdno below.
        if (this.threeDOn) {
            this.threeDOn = false;
            if (this.selectedIndex != -1 && this.selectedIndex < this.vehicleList.size()) {
                VehicleInfo vehicle = this.vehicleList.get(this.selectedIndex);
                pendingDevIdno = vehicle.getDevIdnos();
                this.requestDeviceStatus(pendingDevIdno);
            }
        }
        this.paused = false;
        if (!pendingDevIdno.equals("")) this.selectDeviceByIdno(pendingDevIdno);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * selectId 0 handles the marker-cluster level list (pendingAlerts); any other value handles
     * the icon-size list (pendingTargets). listType is the zero-based item position and the stored
     * level is listType + 1, with exactly one item left selected. Example: listType 2 in the icon
     * list stores level 3, which updateVehicleIconSize turns into 40 px icons. Both lists are only
     * filled when the "more" popup is built.
     */
    @Override
    public final void onMapPositionChanged(int selectId, int listType) {
        if (selectId == 0) {
            for (int i = 0; i < this.pendingAlerts.size(); i++) {
                mapLevelLite item = this.pendingAlerts.get(i);
                item.setSelect(false);
            }

            mapLevelLite item = this.pendingAlerts.get(listType);
            item.setSelect(true);

            this.alarmStatusText.setText(item.getName());
            this.app.markerClusterLevel = listType + 1;
            // Reapplies clustering at the new level, enabled or disabled to match the current
            // backIcon setting.
            if (this.app.backIcon) {
                this.mapBridge.openMarkClusterEx(this.app.markerClusterLevel);
            } else {
                this.mapBridge.setClusterEnabled(this.app.markerClusterLevel);
            }
            this.mapMarkerA.notifyDataSetChanged();

            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putInt("marker_cluster_level", this.app.markerClusterLevel);
            editor.commit();
        } else {
            for (int i = 0; i < this.pendingTargets.size(); i++) {
                mapLevelLite item = this.pendingTargets.get(i);
                item.setSelect(false);
            }

            mapLevelLite item = this.pendingTargets.get(listType);
            item.setSelect(true);

            this.speedCountText.setText(item.getName());
            this.app.vehiIconLevel = listType + 1;
            this.mapMarkerB.notifyDataSetChanged();

            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putInt("vehi_icon_level", this.app.vehiIconLevel);
            editor.commit();

            this.updateVehicleIconSize();
        }
    }

    /**
     * A result of 0 means success. Every returned status is applied to the selected vehicle, or to
     * the first vehicle when nothing is selected. Entries are skipped when adtSwitch is 0 and the
     * owning vehicle has getDevAdt set. When that vehicle reports a speed above 0 or is stopped,
     * its existing status object is kept and only the online flag from the new entry is copied
     * onto it. Any exception ends the remaining entries and is only printed.
     */
    @Override
    public final void onStatusResult(JSONObject status) {
        try {
            if (status.getIntValue("result") == 0) {
                int index = this.selectedIndex;
                if (index < 0) index = 0;
                VehicleInfo vehicle = this.vehicleList.get(index);

                JSONArray statuss = status.getJSONArray("status");
                for (int i = 0; i < statuss.size(); ++i) {
                    DeviceStatusLite liteInfo = (DeviceStatusLite) BlankChecks.parseObject(statuss.getJSONObject(i),
                            DeviceStatusLite.class);
                    DeviceStatusInfo info = SplashActivity.toDeviceStatusInfo(liteInfo);
                    VehicleInfo vehi = this.app.findVehicle(info.getDevIdno());
                    boolean motify_data = !(this.app.adtSwitch == 0 &&
                            vehi.getDevAdt());
                    if (vehi.getStatusVel().intValue() > 0 || vehi.isDeviceStop()) {
                        int online = info.getOnline();
                        info = vehi.getStatus();
                        info.setOnline(online);
                    }
                    if (!motify_data) continue;
                    info.formatGpsTime();
                    this.app.updateCache(info);
                    vehicle.setDeviceStatus(info);

                    if (info.isGpsValid()) {
                        this.app.requestAddress(info.getJingDu(), info.getWeiDu(), false, 0.0, 0.0);
                        this.app.setVehicleOnline(vehi.getVehiIDNO(), vehi.isOnline());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses statuses as lite or full objects depending on app.liteMode, then applies the same
     * filter and keep-existing rule as onStatusResult. Statuses for devices of the selected
     * vehicle update it and may recenter the map. Others are handed to the UI thread through
     * ActivityUiRunnable unless 3D is on. Afterwards the driver fields are set and message 12 is
     * posted after one second.
     */
    @Override
    public final void onStatusResultEx(JSONObject result) {
        try {
            if (result.getIntValue("result") == 0) {
                int index = this.selectedIndex;
                if (index < 0) index = 0;
                VehicleInfo vehicle = this.vehicleList.get(index);
                String driverName = "";
                String phone = "";
                String nameEx = "";
                String nameEx2 = "";

                boolean isCountNum = false;
                JSONArray statuss = result.getJSONArray("status");
                for (int i = 0, size = statuss.size(); i < size; ++i) {
                    DeviceStatusInfo info;
                    JSONObject obj = statuss.getJSONObject(i);
                    if (this.app.liteMode) {
                        DeviceStatusLite liteInfo = (DeviceStatusLite) BlankChecks.parseObject(obj,
                                DeviceStatusLite.class);
                        info = SplashActivity.toDeviceStatusInfo(liteInfo);

                    } else {
                        info = (DeviceStatusInfo) BlankChecks.parseObject(obj,
                                DeviceStatusInfo.class);
                    }

                    VehicleInfo vehi = this.app.findVehicle(info.getDevIdno());
                    boolean motify_data = !(this.app.adtSwitch == 0 && vehi.getDevAdt());
                    if (vehi.getStatusVel().intValue() > 0 || vehi.isDeviceStop()) {
                        int online = info.getOnline();
                        info = vehi.getStatus();
                        info.setOnline(online);
                    }
                    // Set as soon as any entry is read, even one the filter skips, so message 12
                    // recounts devices whenever the reply had statuses.
                    isCountNum = true;
                    if (!motify_data) continue;
                    info.formatGpsTime();
                    this.app.updateCache(info);

                    if (vehicle.hasDevice(info.getDevIdno())) {
                        vehicle.setDeviceStatus(info);

                        if (info.isGpsValid()) {
                            this.app.requestAddress(info.getJingDu(), info.getWeiDu(), false, 0.0, 0.0);
                            this.app.setVehicleOnline(vehi.getVehiIDNO(), vehi.isOnline());
                        }
                    } else if (!this.threeDOn) {
                        runOnUiThread(new ActivityUiRunnable(6, this, vehi));
                    }
                }

                if (!this.threeDOn) this.runOnUiThread(new DeferredAction(this, 2));

                // statusMap and gpsMap are rebuilt from this reply, keyed by driver id and by vid;
                // app.driverMap keeps every driver named so far, whichever vehicles the reply was
                // about. The driver shown is the one gpsMap holds for the selected vehicle.
                // Example: name "Li" and phone "12345" give nameEx "Li(12345)" and nameEx2
                // "Li:12345".
                JSONArray drivers = result.getJSONArray("drivers");
                if (drivers != null && drivers.size() > 0) {
                    this.statusMap.clear();
                    this.gpsMap.clear();
                    for (int i = 0; i < drivers.size(); ++i) {
                        DriverInfo driver = (DriverInfo) BlankChecks.parseObject(
                                drivers.getJSONObject(i), DriverInfo.class);
                        this.statusMap.put(driver.getId(), driver);
                        this.app.driverMap.put(driver.getId(), driver);
                        this.gpsMap.put(driver.getVid(), driver);
                    }
                    Integer id = vehicle.getId();
                    DriverInfo driver = (DriverInfo) this.gpsMap.get(id);
                    if (driver != null) {
                        phone = driver.getDt();
                        driverName = driver.getDn();
                        if (!driverName.isEmpty()) {
                            nameEx = driverName + "(" + phone + ")";
                            nameEx2 = driverName + ":" + phone;
                        }
                    }
                }

                // Assigned even when no driver matched, so a reply without drivers clears the
                // previous name and phone to empty strings.
                vehicle.setDriverName(driverName);
                vehicle.setDriverNameEx(nameEx);
                vehicle.setDriverNameEx2(nameEx2);
                vehicle.setDriverPhone(phone);

                Message msg = new Message();
                msg.what = 12;
                Bundle data = new Bundle();
                data.putBoolean("isCountNum", isCountNum);
                data.putBoolean("isUpdateVel", true);
                msg.setData(data);
                this.handler.sendMessageDelayed(msg, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes clicks by the identity of the clicked view. Several of these views live in popups
     * that are built lazily below, so they can only match after the popup exists.
     */
    @Override
    public final void onViewClick(View v) {
        // Previous wraps from the first vehicle to the last. Both previous and next require a
        // non-empty list and trafficOn && satelliteOn, and they show the info panel after 500 ms
        // if it was hidden.
        if (v.equals(this.prevDeviceButton) || v.equals(this.prevDeviceLayout)) {
            if (this.vehicleList.size() > 0 && (this.trafficOn && this.satelliteOn)) {
                int index = this.selectedIndex - 1;
                if (index < 0) index = this.vehicleList.size() - 1;
                this.selectDeviceIndex(index);
                if (!this.firstLoad) {
                    Message msg = new Message();
                    msg.what = 10;
                    this.handler.sendMessageDelayed(msg, 500);
                }
            }
        } else if (v.equals(this.nextDeviceButton) || v.equals(this.nextDeviceLayout)) {
            if (this.vehicleList.size() > 0 && (this.trafficOn && this.satelliteOn)) {
                int index = this.selectedIndex + 1;
                if (index >= this.vehicleList.size()) index = MonitorActivityBaseWeb.DEFAULT_INDEX;
                this.selectDeviceIndex(index);
                if (!this.firstLoad) {
                    Message msg = new Message();
                    msg.what = 10;
                    this.handler.sendMessageDelayed(msg, 500);
                }
            }
        } else if (v.equals(this.deleteButton)) {
            // Clears the selection and hides the info panel through message 11.
            this.selectedIndex = -1;

            Message msg = new Message();
            msg.what = 11;
            this.handler.sendMessage(msg);
        } else if (v.equals(this.driverNameText)) {
            // Takes the number from pInDriverEx or pInDriver and keeps only the text inside the
            // first parentheses. Example: "Li(12345)" gives "12345"; text without "(" is used
            // whole. With no status text it falls back to the vehicle's stored driver phone.
            if (this.selectedIndex < 0) return;
            VehicleInfo vehicle = this.vehicleList.get(this.selectedIndex);
            if (vehicle == null) return;
            String phoneNumber = "";
            if (vehicle.getStatus() != null) {
                String phone = vehicle.getStatus().getpInDriverEx();
                phoneNumber = BitmapLoader.nullToEmpty(phone);
                if (phoneNumber.isEmpty()) {
                    phone = vehicle.getStatus().getpInDriver();
                    phoneNumber = BitmapLoader.nullToEmpty(phone);
                }
            }

            if (phoneNumber.isEmpty()) {
                phoneNumber = vehicle.getDriverPhone();
            } else {
                String[] reg = phoneNumber.split("\\(");
                if (reg.length > 1) {
                    reg = reg[1].split("\\)");
                    if (reg.length > 0) phoneNumber = reg[0];
                }
            }
            if (!phoneNumber.isEmpty()) {
                // A nonzero check result is treated as not granted and leads to a permission
                // request instead of the call.
                if (PermissionUtils.checkPermission(this.appContext, "android.permission.CALL_PHONE") != 0) {
                    String[] perms = new String[]{"android.permission.CALL_PHONE"};
                    BitmapLoader.requestPermission(this, getString(StringIds.permission_remind_title),
                            getString(StringIds.read_phone_permission_instructions), this.app.permissionRequestCode, perms);
                } else {
                    try {
                        // ACTION_CALL places the call directly. Any failure to start it is logged
                        // and shown as a toast rather than crashing the screen.
                        Intent dialIntent = new Intent(Intent.ACTION_CALL);
                        dialIntent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(dialIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(this, this.getString(StringIds.dial_permission));
                        logger.log(Level.INFO,
                                StringConcat.withMessage(e, new StringBuilder("MonitorActivity callPhone:  ")));
                    }
                }
            } else {
                ToastUtils.show(this, getString(StringIds.dial_unnormal));
            }
        } else if (v.equals(this.satelliteLayout)) {
            // The satellite, 3D and traffic buttons each flip an app flag, persist it, update the
            // button image and then tell the map. They do nothing until trafficOn, satelliteOn and
            // the bridge are all present.
            if (this.trafficOn && this.mapBridge != null && this.satelliteOn) {
                boolean check = !this.app.menuView;
                SharedPreferences.Editor editor = this.prefs.edit();
                this.app.menuView = check;
                editor.putBoolean("map_satellite", this.app.menuView);
                editor.commit();

                if (this.app.menuView) {
                    this.satelliteIcon.setImageResource(DrawableIds.iv_satellite_open_ex);
                } else {
                    this.satelliteIcon.setImageResource(DrawableIds.iv_satellite_close_ex);
                }

                this.mapBridge.setSatelliteActive(this.app.menuView);
            }
        } else if (v.equals(this.threeDLayout)) {
            if (this.trafficOn && this.mapBridge != null && this.satelliteOn) {
                boolean check = !this.app.menuShown;
                SharedPreferences.Editor editor = this.prefs.edit();
                this.app.menuShown = check;
                editor.putBoolean("map_3D", this.app.menuShown);
                editor.commit();

                this.update3dState(this.app.menuShown);

                this.mapBridge.set3DMap(this.app.menuShown);
            }
        } else if (v.equals(this.trafficLayout)) {
            if (this.trafficOn && this.mapBridge != null && this.satelliteOn) {
                boolean check = !this.app.menuPopup;
                SharedPreferences.Editor editor = this.prefs.edit();
                this.app.menuPopup = check;
                editor.putBoolean("traffic_show", this.app.menuPopup);
                editor.commit();

                this.updateTrafficIcon(this.app.menuPopup);
                this.mapBridge.setRoadActive(this.app.menuPopup);
            }
        } else if (v.equals(this.parkToggleLayout)) {
            // The park, "more" and speed rows each flip one vehi_status flag, redraw the popup's
            // status rows and persist the new value.
            boolean check = !this.app.showParkingInLabel;
            this.app.showParkingInLabel = check;
            this.refreshMapMoreStatus();

            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("vehi_status2", this.app.showParkingInLabel);
            editor.commit();
        } else if (v.equals(this.moreLayout)) {
            boolean check = !this.app.showStatusInLabel;
            this.app.showStatusInLabel = check;
            this.refreshMapMoreStatus();

            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("vehi_status1", this.app.showStatusInLabel);
            editor.commit();
        } else if (v.equals(this.speedLayout)) {
            boolean check = !this.app.showSpeedInLabel;
            this.app.showSpeedInLabel = check;
            this.refreshMapMoreStatus();

            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("vehi_status3", this.app.showSpeedInLabel);
            editor.commit();
        } else if (v.equals(this.locationLayout)) {
            // pendingRefresh tracks whether the location search panel is open, and each click
            // switches between showing and expanding it and hiding and collapsing it.
            boolean check = !this.pendingRefresh;
            this.pendingRefresh = check;
            if (check) {
                BitmapLoader.setPanelState(this.location2Layout, PanelState.STATE_SHOW);
                BitmapLoader.expandView(this.locationSearchLayout, this.markerWidth, this.markerHeight, this.markerOffset);
            } else {
                BitmapLoader.setPanelState(this.location2Layout, PanelState.STATE_HIDDEN);
                BitmapLoader.collapseView(this.locationSearchLayout, this.markerWidth, this.markerHeight, this.markerOffset);
            }
        } else if (v.equals(this.voiceIcon)) {
            // With voice input disabled in the app, the click opens settings page 4 and does
            // nothing else.
            if (!this.app.voiceEnabled) {
                this.app.openSettingPage(4);
                return;
            }

            if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                String[] perms = new String[]{"android.permission.RECORD_AUDIO"};
                BitmapLoader.requestPermission(this, getString(StringIds.permission_remind_title),
                        getString(StringIds.recording_permission_instructions), this.app.permissionRequestCode, perms);
            } else {
                // The search text and deviceCache are cleared before dictation starts, so results
                // from an earlier search aren't mixed with the new one.
                this.searchEdit.setText("");
                this.deviceCache.clear();
                // The recognizer is created on the first use only; if creation gives null,
                // dictation is silently skipped.
                if (this.speechRecognizer == null) {
                    this.speechRecognizer = SpeechRecognizer.createRecognizer(this, this.monitorListener);
                }
                if (this.speechRecognizer == null) {
                    return;
                }
                this.speechRecognizer.setParameter("params", null);
                this.speechRecognizer.setParameter("engine_type", this.cloudTag);
                this.speechRecognizer.setParameter("result_type", this.jsonFormat);

                // Dictation uses Chinese only when the device locale's country is "CN" and English
                // otherwise.
                if (this.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    this.speechRecognizer.setParameter("language", "zh_cn");
                } else {
                    this.speechRecognizer.setParameter("language", "en_us");
                }

                // Silence limits in milliseconds before speech starts and after it ends.
                this.speechRecognizer.setParameter("vad_bos", "4000");
                this.speechRecognizer.setParameter("vad_eos", "1000");

                this.speechRecognizer.setParameter("asr_ptt", "0");

                int result = this.speechRecognizer.startListening(this.selectionListener);
                // A nonzero start code is appended to the error message so the failure reason is
                // visible in the toast.
                if (result != 0) {
                    String error = this.getString(StringIds.recognizer_dictation_error) + result;
                    this.toast.setText(error);
                    toast.show();
                }
            }
        } else if (v.equals(this.flashLayout)) {
            //刷新时间设置
            AlertDialog.Builder builder = new AlertDialog.Builder(MonitorActivityBaseWeb.this);
            builder.setTitle(StringIds.map_select_flash_interval);

            int checkedItem = DEFAULT_INDEX;
            // Choices in seconds. checkedItem stays at DEFAULT_INDEX (5 s) when the current
            // flashInterval matches none of them, and the same array goes to the listener so it
            // can map the chosen position back to seconds.
            int items[] = new int[]{5, 10, 20, 30, 40};
            for (int i = 0; i < items.length; i++) {
                if (items[i] == this.flashInterval.intValue()) {
                    checkedItem = i;
                    break;
                }
            }
            builder.setSingleChoiceItems(new String[]{
                    "5 " + getString(StringIds.second),
                    "10 " + getString(StringIds.second),
                    "20 " + getString(StringIds.second),
                    "30 " + getString(StringIds.second),
                    "40 " + getString(StringIds.second)}, checkedItem,
                    new DialogButtonListener(5, this, items));
            dialog = builder.create();
            dialog.show();
        } else if (v.equals(this.customizeLayout)) {
            // Builds the custom-map menu popup, its views, adapter and click listeners on the
            // first click only, then reuses it. The adapter's data is bound to app.listData and
            // refreshed on every show. The dismiss listener is set again on each click.
            if (this.priviPopup == null) {
                this.tabItems = getLayoutInflater().inflate(LayoutIds.cus_map_menu, null, false);
                this.priviPopup = new PopupWindow(this.tabItems, -1, -1, true);
                this.priviPopup.setOutsideTouchable(true);
                this.priviPopup.setBackgroundDrawable(new BitmapDrawable());

                this.channelCount = (LinearLayout) this.tabItems.findViewById(IdRes.llayout_map_menu_del);
                this.downloadPopup = (TextView) this.tabItems.findViewById(IdRes.tv_point);
                this.downloadMenuView = (TextView) this.tabItems.findViewById(IdRes.tv_line);
                this.surfaceText = (TextView) this.tabItems.findViewById(IdRes.tv_surface);

                this.customMapList = (RecyclerView) this.tabItems.findViewById(IdRes.rv_cus_list);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                this.customMapList.setLayoutManager(linearLayoutManager);
                this.customMapList.setItemAnimator(new DefaultItemAnimator());
                if (this.customMapAdapter == null) this.customMapAdapter = new CustomMapAdapter(appContext);
                this.customMapList.setAdapter(this.customMapAdapter);
                this.customMapAdapter.mapInfoList = this.app.listData;

                this.downloadPopup.setOnClickListener(new MapMenuClickListener(this, 5));
                this.downloadMenuView.setOnClickListener(new MapMenuClickListener(this, 6));
                this.surfaceText.setOnClickListener(new MapMenuClickListener(this, 7));
                this.channelCount.setOnClickListener(new MapMenuClickListener(this, 8));
            }
            this.priviPopup.setOnDismissListener(new PopupDismissListener(this, 5));
            // Gravity 17 is Gravity.CENTER; the popup was created at MATCH_PARENT size on both
            // axes.
            this.priviPopup.showAtLocation(this.tabItems, Gravity.CENTER, 0, 0);
            this.customMapAdapter.notifyDataSetChanged();
        } else if (v.equals(this.moreButtonLayout)) {
            // Builds the "more" settings popup once, at full width and 1000 px high. It looks up
            // every toggle and row, attaches adapters and listeners, and fills both level lists.
            // Later clicks only refresh the status rows and show the popup again.
            if (this.popup == null) {
                popupContent = getLayoutInflater().inflate(LayoutIds.map_more, null);
                this.popup = new PopupWindow(popupContent, -1, 1000);
                this.popup.setFocusable(true);
                this.popup.setBackgroundDrawable(new BitmapDrawable());
                this.popup.setOutsideTouchable(true);
                this.popup.setTouchable(true);

                this.trafficToggle = (ToggleButton) popupContent.findViewById(IdRes.tb_map_driver);
                this.nameToggle = (ToggleButton) popupContent.findViewById(IdRes.tb_map_abbr);
                this.speedToggle = (ToggleButton) popupContent.findViewById(IdRes.tb_map_marker_cluster);

                this.alarmStatusLayout = (LinearLayout) popupContent.findViewById(IdRes.llayout_map_level);
                this.alarmStatusText = (TextView) popupContent.findViewById(IdRes.tv_map_level);
                this.remindCloseIcon = (ImageView) popupContent.findViewById(IdRes.iv_map_level);
                this.remindLayout = (RelativeLayout) popupContent.findViewById(IdRes.llayout_map_level_more);
                this.alarmRecycler = (RecyclerView) popupContent.findViewById(IdRes.rv_map_level_more);

                this.satelliteToggle = (ToggleButton) popupContent.findViewById(IdRes.tb_map_show_all_vehicle);
                this.trafficSwitch = (ToggleButton) popupContent.findViewById(IdRes.tb_map_vehicle_half_color);

                this.onlineCount = (RelativeLayout) popupContent.findViewById(IdRes.Rlayout_vehicle_background_half_color);
                this.idleLayout = (LinearLayout) popupContent.findViewById(IdRes.llayout_vehicle_icon);
                this.onlineCount.setVisibility(android.view.View.VISIBLE);
                this.idleLayout.setVisibility(android.view.View.VISIBLE);
                this.travelLayout = (LinearLayout) popupContent.findViewById(IdRes.llayout_vehicle_icon_level);
                this.speedCountText = (TextView) popupContent.findViewById(IdRes.tv_vehicle_icon_level);
                this.satelliteStatusIcon = (ImageView) popupContent.findViewById(IdRes.iv_vehicle_icon_level);
                this.idleRelLayout = (RelativeLayout) popupContent.findViewById(IdRes.llayout_vehicle_icon_level_more);
                this.pagerList = (RecyclerView) popupContent.findViewById(IdRes.rv_vehicle_icon_level_more);

                this.moreLayout = (LinearLayout) popupContent.findViewById(IdRes.llayout_forward_reverse);
                this.forwardReverseLayout = (RelativeLayout) popupContent.findViewById(IdRes.rlayout_show_forward_reverse);
                this.forwardReverseText = (TextView) popupContent.findViewById(IdRes.tv_forward_reverse);
                this.forwardReverseIcon = (ImageView) popupContent.findViewById(IdRes.iv_forward_reverse);

                this.parkToggleLayout = (LinearLayout) popupContent.findViewById(IdRes.llayout_show_park);
                this.parkLayout = (RelativeLayout) popupContent.findViewById(IdRes.rlayout_show_park);
                this.parkText = (TextView) popupContent.findViewById(IdRes.tv_show_park);
                this.parkIcon = (ImageView) popupContent.findViewById(IdRes.iv_park);

                this.speedLayout = (LinearLayout) popupContent.findViewById(IdRes.llayout_show_speed);
                this.speedRelLayout = (RelativeLayout) popupContent.findViewById(IdRes.rlayout_show_speed);
                this.speedStatusText = (TextView) popupContent.findViewById(IdRes.tv_show_speed);
                this.speedIcon = (ImageView) popupContent.findViewById(IdRes.iv_speed);

                this.remindIcon = (ImageView) popupContent.findViewById(IdRes.ivSetMapCenter);

                this.alarmRecycler.setLayoutManager(new GridLayoutManager(this, 8));
                this.mapMarkerA = new MapLevelAdapter(this.appContext, this.pendingAlerts, 0);
                this.alarmRecycler.setAdapter(this.mapMarkerA);

                this.pagerList.setLayoutManager(new GridLayoutManager(this, 4));
                this.mapMarkerB = new MapLevelAdapter(this.appContext, this.pendingTargets, 1);
                this.pagerList.setAdapter(this.mapMarkerB);

                // Cluster levels outside 0-16 fall back to 16. The 16 items are named "1" to "16",
                // and the one matching the level is preselected; a level of 0 passes the range
                // check and leaves no item selected.
                int level = this.app.markerClusterLevel;
                if (level < 0 || level > 16) level = 16;
                this.alarmStatusText.setText(String.valueOf(level));
                for (int i = 0; i < 16; i++) {
                    mapLevelLite item = new mapLevelLite();
                    item.setName(String.valueOf(i + 1));
                    item.setSelect(false);
                    if (i == (level - 1)) item.setSelect(true);
                    this.pendingAlerts.add(item);
                }
                // Icon levels outside 0-4 fall back to 4. The header shows 16 + level × 8 px
                // (level 2 gives "32px"), while the four items are named 24, 32, 40 and 48 px.
                level = this.app.vehiIconLevel;
                if (level < 0 || level > 4) level = 4;
                this.speedCountText.setText((16 + level * 8) + "px");
                for (int i = 0; i < 4; i++) {
                    mapLevelLite item = new mapLevelLite();
                    item.setName((24 + i * 8) + "px");
                    item.setSelect(false);
                    if (level == (i + 1)) item.setSelect(true);
                    this.pendingTargets.add(item);
                }

                this.mapMarkerA.setOnItemClickListener(new LevelItemClickListener(this, 0));
                this.mapMarkerB.setOnItemClickListener(new LevelItemClickListener(this, 1));
                this.trafficToggle.setOnCheckedChangeListener(new MapToggleListener(this, 0));
                this.nameToggle.setOnCheckedChangeListener(new MapToggleListener(this, 1));
                this.speedToggle.setOnCheckedChangeListener(new MapToggleListener(this, 2));
                this.satelliteToggle.setOnCheckedChangeListener(new MapToggleListener(this, 3));
                this.trafficSwitch.setOnCheckedChangeListener(new MapToggleListener(this, 4));
                this.moreLayout.setOnClickListener(this.clickHandler);
                this.parkToggleLayout.setOnClickListener(this.clickHandler);
                this.speedLayout.setOnClickListener(this.clickHandler);
                this.alarmStatusLayout.setOnClickListener(this.clickHandler);
                this.travelLayout.setOnClickListener(this.clickHandler);
                this.remindIcon.setOnClickListener(this.clickHandler);
            }
            this.refreshMapMoreStatus();
            this.popup.showAtLocation(popupContent, Gravity.BOTTOM, 0, 0);
        } else if (v.equals(this.remindCloseButton)) {
            this.remindRoot.setVisibility(android.view.View.GONE);
        } else if (v.equals(this.remindContentText)) {
            // Opens the due-devices list with request code 1101.
            Intent intent = new Intent();
            intent.setClass(this, DueReDevListActivity.class);
            startActivityForResult(intent, 1101);
        } else if (v.equals(this.alarmStatusLayout)) {
            // autoSelect tracks whether the cluster-level grid is expanded, and the arrow image
            // switches between down and up to match.
            this.autoSelect = !this.autoSelect;
            if (this.autoSelect) {
                this.remindLayout.setVisibility(android.view.View.VISIBLE);
                this.remindCloseIcon.setImageResource(DrawableIds.iv_down);
            } else {
                this.remindCloseIcon.setImageResource(DrawableIds.iv_up);
                this.remindLayout.setVisibility(android.view.View.GONE);
            }
        } else if (v.equals(this.travelLayout)) {
            // locked tracks whether the icon-size grid is expanded, in the same way as the cluster
            // grid above.
            this.locked = !this.locked;
            if (this.locked) {
                this.idleRelLayout.setVisibility(android.view.View.VISIBLE);
                this.satelliteStatusIcon.setImageResource(DrawableIds.iv_down);
            } else {
                this.satelliteStatusIcon.setImageResource(DrawableIds.iv_up);
                this.idleRelLayout.setVisibility(android.view.View.GONE);
            }

        } else if (v.equals(this.remindIcon)) {
            // mapLoaded is set before the asynchronous request and isn't cleared here, so further
            // clicks do nothing until something else resets it.
            if (mapLoaded) return;
            mapLoaded = true;
            // Ask the web map for its current center; the result arrives in the bridge callback
            VehicleMapBridge bridge = mapBridge;
            JsBridge centerCallback = bridge.jsHandler;
            bridge.webView.evaluateJavascript("getCenter()", centerCallback);
        }
    }

    @Override
    public final void onCenterPoint() {}

    /**
     * Centers the selected vehicle on the map only when it has a cached position, and otherwise
     * shows the invalid-GPS toast. The privilege menu and the info view are refreshed either way.
     * Unlike refreshVehicleMarker, it never places a new marker.
     */
    @Override
    public final void onDeviceSelectionChanged() {
        int index = this.selectedIndex;
        if (index != -1) {
            VehicleInfo vehicle = this.vehicleList.get(index);
            if (this.statusCache.get(vehicle.getVehiIDNO()) != null) {
                this.mapBridge.selectVehicle(vehicle.getVehiIDNO());
            } else {
                this.showGpsInvalidToast(vehicle);
            }
            this.refreshPrivilegeMenu(this.selectedIndex);
            this.updateDeviceInfoView(vehicle.getStatus(), vehicle);
        }
    }
}
