/*
 * Base screen for the live vehicle map. It keeps a device info panel, the map tool buttons and a
 * per-device function bar in step with the vehicle, status and bulletin data held by GViewerApp.
 * onCreate binds the views and fills the fixed 17-entry function catalogue. It also starts a
 * one-second refresh timer and checks whether due reminders should be tracked. onResume registers
 * a receiver that turns status broadcasts into delayed handler messages and handles the remind,
 * bulletin, custom-map and center-point broadcasts. The selection is an index into the shared
 * vehicle list, subclasses react through the empty hooks, and onDestroy releases the timer,
 * receiver, tracker, recognizer and popups.
 */
package net.renvonia.cmsv7.view.Monitor;

import android.view.Gravity;
import res.ColorIds;
import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import res.MipmapIds;
import res.StringIds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.ui.PopupDismissListener;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.SearchTextWatcher;

import com.alibaba.fastjson.JSONObject;
import loader.WorkerThread;
import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.iflytek.cloud.SpeechRecognizer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import contracts.ResultContract;

import gestures.GestureListener;

import listeners.BulletinKeyListener;
import listeners.ZipShareRunnable;

import monitorui.MonitorClickListener;
import monitorui.MonitorListener;
import app.monitor.ui.MonitorRequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import pagergrid.GridSnapHelper;
import pagergrid.GridSpacingDecoration;
import pagergrid.ItemLayoutInfo;
import pagergrid.UploadCallback;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.SqlBulletinInfo;
import net.renvonia.cmsv7.model.UserPriviInfo;
import net.renvonia.cmsv7.model.mapLevelLite;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.StandardDeviceInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.BaseActivity;
import net.renvonia.cmsv7.widget.MarqueeTextView;
import net.renvonia.cmsv7.widget.MyScollView;
import net.renvonia.cmsv7.widget.MyTextView;
import net.renvonia.cmsv7.widget.PagerGridLayoutManager;
import net.renvonia.cmsv7.widget.UMExpandLLayout;

import common.LogoutCallback;
import touch.TrackBackTouchListener;

import okhttp3.FormBody;

import app.listing.CustomMapAdapter;
import app.listing.LoginOrMapAdapter;
import app.listing.MapAdapter;
import app.listing.MapLevelAdapter;

import config.ScreenHandler;

import common.BitmapLoader;

import http.HttpRequest;

import util.BlankChecks;

import tasks.RefreshTask;

import util.ToastUtils;

import app.webmap.LatLng;
import app.webmap.VehicleMapBridge;

import vehicle.GpsTracker;
import vehicle.VehicleIcons;

public class MonitorActivityBase extends BaseActivity {
    /**
     * Shared static logger; onStop writes an INFO line through it.
     */
    public static final Logger logger = LoggerFactory.getLogger();
    public TextView onlineStatusText;
    public GestureDetector gestureDetector;
    public View bulletinView;
    public TextView deviceNameText;
    public Button bulletinPrevButton;
    public TextView speedText;
    public Button bulletinNextButton;
    public TextView timeText;
    public RelativeLayout satelliteLayout;
    public Button bulletinReadButton;
    public TextView mileText;
    public RelativeLayout threeDLayout;
    public Button bulletinReadAllButton;
    public TextView weatherText;
    public RelativeLayout trafficLayout;
    public TextView bulletinTitleText;
    public TextView swipeTimeText;
    public ImageView satelliteIcon;
    public TextView bulletinContentText;
    public TextView operateTimeText;
    public ImageView threeDIcon;
    public TextView mapContentText;
    public TextView statusText;
    public ImageView trafficIcon;
    public ToggleButton trafficToggle;
    /**
     * Same list object as GViewerApp.bulletinList, assigned in onCreate. The bulletin popup scans
     * it for the first entry whose read flag is 0.
     */
    public List bulletinList;
    public MarqueeTextView addressText;
    public LinearLayout locationLayout;
    public ToggleButton nameToggle;
    public MyTextView alarmText;
    public LinearLayout location2Layout;
    public ToggleButton speedToggle;
    public TextView oilText;
    public LinearLayout locationSearchLayout;
    public ToggleButton satelliteToggle;
    public TextView oil2Text;
    public EditText searchEdit;
    public ImageView forwardReverseIcon;
    public ImageView voiceIcon;
    public LinearLayout moreLayout;
    public RecyclerView devicePrivilegeList;
    public ListView searchListView;
    public RelativeLayout forwardReverseLayout;
    public RecyclerView gpsPrivilegeList;
    public PopupWindow searchPopup;
    public final ArrayList<VehicleInfo> searchResults = new ArrayList<>();
    public LoginOrMapAdapter searchAdapter;
    public TextView forwardReverseText;
    /**
     * One adapter serves both function lists. refreshPrivilegeMenu sets itemCount and mode on it
     * before notifying: mode 0 after filling privilegeItems, mode 1 after filling
     * gpsPrivilegeItems.
     */
    public MapAdapter privilegeAdapter;
    public LinearLayout parkToggleLayout;
    public RelativeLayout parkLayout;
    public Map statusMap;
    public TextView parkText;
    public Map gpsMap;
    public ImageView parkIcon;
    public LinearLayout alarmLayout;
    public MapLevelAdapter mapMarkerA;
    public LinearLayout speedLayout;
    public TextView driverNameText;
    public RelativeLayout speedRelLayout;
    /**
     * Background of onlineStatusText, cast to GradientDrawable in onCreate so updateDeviceInfoView
     * can recolour the status badge in place. The layout must give that view a gradient background
     * or the cast throws.
     */
    public GradientDrawable onlineStatusBg;
    public RelativeLayout customizeLayout;
    public TextView speedStatusText;
    /**
     * Receives GViewerApp.resultText from onActivityResult for request code 20002. While it is
     * null the result is dropped.
     */
    public UploadCallback infoWindow;
    public ImageView speedIcon;
    public ImageView flashIcon;
    public View tabItems;
    public ImageView remindIcon;
    /**
     * Built once in onCreate; resetFlashTimer clears any running spin from flashIcon.
     */
    public RotateAnimation refreshAnimation;
    public LinearLayout channelCount;
    public TextView downloadPopup;
    public LinearLayout travelLayout;
    public GViewerApp app;
    public TextView downloadMenuView;
    public TextView speedCountText;
    public TextView surfaceText;
    public ImageView satelliteStatusIcon;
    /**
     * Runs RefreshTask every refreshDelay milliseconds. onCreate cancels any earlier timer before
     * replacing it, and onDestroy cancels it.
     */
    public Timer flashTimer;
    public TextView onlineCountText;
    public RecyclerView customMapList;
    public RelativeLayout idleRelLayout;
    public LinearLayout prevDeviceLayout;
    public TextView travelCountText;
    public Context appContext;
    public RecyclerView pagerList;
    public LinearLayout nextDeviceLayout;
    public TextView alarmCountText;
    public CustomMapAdapter customMapAdapter;
    public Button prevDeviceButton;
    public TextView idleCountText;
    public RelativeLayout vehicleInfoBar;
    public Button nextDeviceButton;
    public TextView parkCountText;
    public RelativeLayout deviceSelectLayout;
    public RelativeLayout remindLayout;
    public SharedPreferences prefs;
    public TextView unpositionCountText;
    public SpeechRecognizer speechRecognizer;
    public LinearLayout alarmStatusLayout;
    public AlertDialog alertDialog;
    public TextView alarmStatusText;
    public TextView flashSecondText;
    public ImageView remindCloseIcon;
    public List deviceGpsList;
    public LinearLayout flashLayout;
    public Toast toast;
    /**
     * Same list object as GViewerApp.vehicleList. selectedIndex and every index passed to
     * refreshPrivilegeMenu are positions in this list.
     */
    public List<VehicleInfo> vehicleList;
    public AlertDialog dialog;
    public LinearLayout idleLayout;
    public AlertDialog trafficDialog;
    public RelativeLayout onlineCount;
    /**
     * Value shown in flashSecondText. It is null until resetFlashTimer copies flashInterval into
     * it, so updateFlashSecond must not run before the first reset.
     */
    public Integer flashCountdown;
    public LinearLayout oilLayout;
    public AlertDialog confirmDialog;
    public RecyclerView alarmRecycler;
    /**
     * Read from the "flash_interval" preference in onCreate, default 30, and copied into
     * flashCountdown on every reset.
     */
    public Integer flashInterval;
    public Map priviInfoMap;
    public ItemLayoutInfo mapController;
    public MapLevelAdapter mapMarkerB;
    /**
     * Created and registered on the application context in the first onResume and kept through
     * pauses. onDestroy unregisters it and clears the field.
     */
    public MonitorMessageReceiver messageReceiver;
    /**
     * Cleared by resetFlashTimer together with the icon spin.
     */
    public boolean isRefreshing;
    public LinearLayout moreButtonLayout;
    public ToggleButton trafficSwitch;
    public Button searchButton;
    public TextView waterLevelText;
    public PopupWindow popup;
    public LinearLayout waterLayout;
    public View popupContent;
    public TextView todayMileText;
    public MonitorClickListener clickHandler;
    public LinearLayout weatherLayout;
    public RelativeLayout remindRoot;
    public String mapKeyC;
    public LinearLayout swipeTimeLayout;
    public TextView remindContentText;
    public String shareContent;
    public UMExpandLLayout expandLayout;
    public LinearLayout operateTimeLayout;
    public ImageView remindCloseButton;
    public String mapKeyA;
    public LinearLayout funcLayout;
    public LinearLayout expandLayout2;
    public Button deleteButton;
    public MyScollView functionScroll;
    /**
     * Used as both the first delay and the period, in milliseconds, of the RefreshTask schedule in
     * onCreate.
     */
    public final int refreshDelay;
    /**
     * Message target for this screen. It receives what codes 10, 13 and 16 from
     * selectDeviceByIdno, updateDeviceInfoView and the receiver, and it is handed to GpsTracker.
     */
    public final ScreenHandler handler;
    /**
     * Position in vehicleList of the selected vehicle, or -1 for none. While it is -1,
     * getCurrentDeviceStatus shows a toast and returns null.
     */
    public int selectedIndex;
    public Integer mapType;
    public Boolean trafficOn;
    public Boolean satelliteOn;
    /**
     * Set to TRUE in onPause. While it is true, showGpsInvalidToast stays silent and the receiver
     * drops status and GPS broadcasts.
     */
    public Boolean paused;
    public Boolean threeDOn;
    /**
     * While false, selectDeviceByIdno posts message 10 to the handler after every non-empty
     * lookup.
     */
    public boolean firstLoad;
    public int pageIndex;
    /**
     * Cap on GViewerApp.showDeviceCount when showAllDevices is off; onCreate applies it.
     */
    public final int maxDeviceShow;
    /**
     * Full function list for video-capable devices. The adapter holds this same object, so
     * refreshPrivilegeMenu clears and refills it instead of replacing it.
     */
    public final ArrayList privilegeItems;
    /**
     * Reduced function list for GPS-only devices, shared with the adapter in the same way as
     * privilegeItems.
     */
    public final ArrayList gpsPrivilegeItems;
    /**
     * Together with hasAlarm, decides whether the alarm row is shown. It starts true.
     */
    public boolean alarmVisible;
    /**
     * Reset to false at the start of each updateDeviceInfoView call. It becomes true only when
     * getStatusAndAlarm returns non-empty alarm text.
     */
    public boolean hasAlarm;
    public boolean mapLoaded;
    public final int markerWidth;
    public final int markerHeight;
    public final int markerOffset;
    public final ArrayList deviceIdnoList;
    public PopupWindow priviPopup;
    public final String cloudTag;
    public final String jsonFormat;
    /**
     * Insertion-ordered map, emptied in onDestroy.
     */
    public final LinkedHashMap deviceCache;
    /**
     * Display height in pixels, read in onCreate. It falls back to 600 when the metrics report
     * less than 1.
     */
    public int screenHeight;
    /**
     * These three lists are handed by reference to GViewerApp in startDeviceWatch, so the app's
     * due-remind lists are these very objects.
     */
    public final ArrayList alarmList;
    public final ArrayList eventList;
    public final ArrayList tripList;
    /**
     * Created at most once per activity in startDeviceWatch; stopped and nulled in onDestroy.
     */
    public GpsTracker gpsService;
    public boolean serviceStarted;
    public SQLiteDatabase database;
    /**
     * Exclusive end index of the batch refresh's current pass; set to 10000 at construction.
     */
    public int refreshEnd;
    public int refreshIndex;
    public Boolean pendingRefresh;
    public boolean autoSelect;
    public final ArrayList<mapLevelLite> pendingAlerts;
    public boolean locked;
    public final ArrayList<mapLevelLite> pendingTargets;
    public final MonitorListener monitorListener;
    public final MonitorListener selectionListener;
    /**
     * Built lazily by showShareBoard. It stays null when no share target is installed, so the
     * install check repeats on the next call.
     */
    public ShareAction shareAction;
    public final ZipShareRunnable umShareListener;
    public PopupWindow bulletinPopup;
    /**
     * Index in bulletinList of the bulletin shown in the popup. It is -1 until the receiver finds
     * an unread entry and is left unchanged when none is unread.
     */
    public int bulletinIndex;

    /**
     * Sets every field's starting value. Both selection indices start at -1, meaning nothing is
     * chosen, and the Boolean flags all hold the single Boolean.FALSE instance.
     */
    public MonitorActivityBase() {
        refreshDelay = 1000;
        handler = new ScreenHandler(this, 13);
        selectedIndex = -1;
        mapType = 1;
        Boolean no = Boolean.FALSE;
        trafficOn = no;
        satelliteOn = no;
        paused = no;
        threeDOn = no;
        firstLoad = false;
        pageIndex = 0;
        maxDeviceShow = 200;
        privilegeItems = new ArrayList<>();
        gpsPrivilegeItems = new ArrayList<>();
        alarmVisible = true;
        hasAlarm = false;
        mapLoaded = false;
        markerWidth = 50;
        markerHeight = 72;
        markerOffset = 72;
        deviceIdnoList = new ArrayList<>();
        priviPopup = null;
        cloudTag = "cloud";
        jsonFormat = "json";
        deviceCache = new LinkedHashMap<>();
        screenHeight = 0;
        alarmList = new ArrayList<>();
        eventList = new ArrayList<>();
        tripList = new ArrayList<>();
        gpsService = null;
        serviceStarted = false;
        database = null;
        refreshEnd = 10000;
        refreshIndex = 0;
        pendingRefresh = no;
        autoSelect = true;
        pendingAlerts = new ArrayList<>();
        locked = true;
        pendingTargets = new ArrayList<>();
        monitorListener = new MonitorListener(this, 2);
        selectionListener = new MonitorListener(this, 3);
        shareAction = null;
        umShareListener = new ZipShareRunnable(this, 1);
        bulletinPopup = null;
        bulletinIndex = -1;
        // Activity-result registration has to happen before the activity reaches STARTED. Doing it
        // during construction meets that rule for every launch.
        registerForActivityResult(new ResultContract(), new MonitorListener(this, 5));
    }

    /**
     * Starts the due-remind tracker only when the app reports reminders (dueRemindCount above 0),
     * the feature is enabled and simple mode is off; otherwise it hides the remind banner. It runs
     * at the end of onCreate and again for each due-remind broadcast. Since gpsService is created
     * only when null, repeat calls keep the tracker already built.
     */
    public final void startDeviceWatch() {
        GViewerApp application = app;
        if (application.dueReminderMask > 0 && application.dueRemindEnabled && !GViewerApp.simpleMode) {
            // The app's due-remind lists become this activity's list objects, so whatever is
            // stored through the app shows up here without copying.
            application.dueReAllDevices = alarmList;
            application.dueReDevices = eventList;
            application.dueReSourceDevices = tripList;
            if (gpsService == null) {
                GpsTracker tracker = new GpsTracker(application, this, handler);
                gpsService = tracker;
                // The worker thread starts only when the tracker has none, so this path never
                // gives a tracker a second thread.
                if (tracker.thread == null) {
                    (tracker.thread = new WorkerThread(tracker, 3)).start();
                }
            }
        } else {
            remindRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the function bar for the vehicle at index and points the shared adapter at the
     * right list. Each loop position has its own test (privilege code, device capability or simple
     * mode). Positions that fail are skipped, so the visible list has no gaps and follows loop
     * order. Item ids match the keys of priviInfoMap from onCreate, so an action keeps one id in
     * both menus. index must be a valid position in vehicleList, and a null entry leaves the bar
     * unchanged.
     */
    public final void refreshPrivilegeMenu(int index) {
        VehicleInfo info = (VehicleInfo) vehicleList.get(index);
        if (info != null) {
            DeviceStatusInfo status = info.getStatus();
            int extraFlag;
            if (status != null) {
                // Without a status the flag is 0, so the flag tests see no extended bits and the
                // decision rests on the video-device id check.
                extraFlag = status.getExtraFlag();
            } else {
                extraFlag = 0;
            }
            // Video-capable devices get the full menu, GPS-only devices the reduced one
            boolean hasVideo = VehicleIcons.hasVideoFlag(Integer.valueOf(extraFlag))
                    || VehicleIcons.hasVideoFlagEx(Integer.valueOf(extraFlag))
                    || (info.isVideoDevEx() && !info.getVideoDevIdno().isEmpty());
            if (hasVideo) {
                gpsPrivilegeList.setVisibility(View.GONE);
                devicePrivilegeList.setVisibility(View.VISIBLE);
                ArrayList items = this.privilegeItems;
                items.clear();
                // The loop bound depends on server version: above 5.0 gives 13 positions,
                // otherwise 9, and from 13.0 it is raised to 17 below. Example: serverVersion 5.0
                // exactly gives 9, so positions 9 to 16 are never tried.
                int count = app.serverVersion > 5.0 ? 13 : 9;
                boolean hasTts = info.hasTts();
                boolean is905Device;
                boolean hasOBD;
                boolean adasDevice;
                boolean jt808Protocol;
                // Protocol, 905, ADAS and OBD capabilities are read only on servers 13.0 and
                // newer. Older servers see all four as false, which also excludes positions 13 to
                // 16.
                if (app.serverVersion >= 13.0) {
                    DeviceStatusInfo currentStatus = info.getStatus();
                    if (currentStatus != null) {
                        jt808Protocol = currentStatus.isJT808Protocol();
                        is905Device = currentStatus.is905Device();
                    } else {
                        is905Device = false;
                        jt808Protocol = false;
                    }
                    adasDevice = info.isAdasDevice();
                    hasOBD = info.hasOBD();
                    count = 17;
                } else {
                    is905Device = false;
                    jt808Protocol = false;
                    adasDevice = false;
                    hasOBD = false;
                }
                for (int i = 0; i < count; i++) {
                    UserPriviInfo item = new UserPriviInfo();
                    boolean added = true;
                    // Positions 0 to 2 each need their own privilege code. Position 3 also needs
                    // the vehicle to report TTS support.
                    if (i == 0 && app.hasPrivilege("621")) {
                        item.setId(i);
                        item.setPriviImageId(DrawableIds.a_page_map_play_video);
                        item.setTitleName(getString(StringIds.adapter_live_video));
                    } else if (i == 1 && app.hasPrivilege("631")) {
                        item.setId(i);
                        item.setPriviImageId(DrawableIds.a_page_map_gps_back);
                        item.setTitleName(getString(StringIds.adapter_track_playback));
                    } else if (i == 2 && app.hasPrivilege("641")) {
                        item.setId(i);
                        item.setPriviImageId(DrawableIds.a_page_map_play_back);
                        item.setTitleName(getString(StringIds.adapter_video_playback));
                    } else if (i == 3 && app.hasPrivilege("656") && hasTts) {
                        item.setId(i);
                        item.setPriviImageId(DrawableIds.a_page_map_tts);
                        item.setTitleName(getString(StringIds.adapter_send_text));
                    } else if (i == 4) {
                        item.setId(i);
                        item.setPriviImageId(DrawableIds.a_page_map_dev_info);
                        item.setTitleName(getString(StringIds.adapter_vel_information));
                    } else if (i == 5 && app.hasPrivilege("48") && !GViewerApp.simpleMode) {
                        item.setId(i);
                        item.setPriviImageId(DrawableIds.a_page_map_dev_certificate);
                        item.setTitleName(getString(StringIds.adapter_vel_certificate));
                    } else if (i == 6 && app.hasPrivilege("48") && !GViewerApp.simpleMode) {
                        item.setId(i);
                        item.setPriviImageId(DrawableIds.a_page_map_dev_install);
                        item.setTitleName(getString(StringIds.adapter_dev_install));
                    } else if (i == 7 && !GViewerApp.simpleMode) {
                        item.setId(i);
                        item.setPriviImageId(DrawableIds.a_page_map_dev_track);
                        item.setTitleName(getString(StringIds.adapter_vel_track));
                    } else if (i == 8 && !GViewerApp.simpleMode) {
                        item.setId(i);
                        item.setPriviImageId(DrawableIds.a_page_map_navi);
                        item.setTitleName(getString(StringIds.map_navi));
                    } else if (i == 9 && app.hasPrivilege("211")) {
                        // From position 9 on, the id is written as a literal equal to the
                        // position, which keeps it aligned with the priviInfoMap keys.
                        item.setId(9);
                        item.setPriviImageId(DrawableIds.a_page_map_licheng);
                        item.setTitleName(getString(StringIds.map_licheng));
                    } else if (i == 10) {
                        item.setId(10);
                        item.setPriviImageId(DrawableIds.a_page_map_share);
                        item.setTitleName(getString(StringIds.monitor_share));
                    } else if (i == 11 && app.hasPrivilege("659")
                            && (info.hasElecControlSupport() || info.hasOilControlSupport())) {
                        item.setId(11);
                        item.setPriviImageId(DrawableIds.a_page_map_control);
                        item.setTitleName(getString(StringIds.monitor_control));
                    } else if (i == 12 && info.hasElectronicLock()) {
                        item.setId(12);
                        item.setPriviImageId(DrawableIds.a_page_map_lock);
                        item.setTitleName(getString(StringIds.ele_lock));
                    } else if (i == 13 && app.hasPrivilege("651") && jt808Protocol && !is905Device) {
                        item.setId(13);
                        item.setPriviImageId(MipmapIds.a_page_map_param1);
                        item.setTitleName(getString(StringIds.param_config_1));
                    } else if (i == 14 && app.hasPrivilege("651") && jt808Protocol && !is905Device) {
                        item.setId(14);
                        item.setPriviImageId(MipmapIds.a_page_map_param2);
                        item.setTitleName(getString(StringIds.param_config_2));
                    } else if (i == 15 && app.hasPrivilege("651") && jt808Protocol && adasDevice && !is905Device) {
                        item.setId(15);
                        item.setPriviImageId(MipmapIds.a_page_map_param3);
                        item.setTitleName(getString(StringIds.param_config_3));
                    } else if (i == 16 && hasOBD) {
                        item.setId(16);
                        item.setPriviImageId(MipmapIds.a_page_map_obd);
                        item.setTitleName("OBD");
                    } else {
                        added = false;
                    }
                    if (added) {
                        items.add(item);
                    }
                }
                // itemCount and mode are set before notifyDataSetChanged, so the next bind reads
                // the rebuilt list; mode 0 marks the full list.
                int size = this.privilegeItems.size();
                MapAdapter adapter = privilegeAdapter;
                adapter.count = size;
                adapter.mode = 0;
                adapter.notifyDataSetChanged();
            } else {
                // GPS-only branch. Here the loop position no longer equals the id, and each entry
                // gets the id its action has in the full menu. Example: position 0 gets id 1 for
                // track playback, and position 2 gets id 4 for vehicle information. Live video,
                // video playback and the third parameter page are never offered here.
                devicePrivilegeList.setVisibility(View.GONE);
                gpsPrivilegeList.setVisibility(View.VISIBLE);
                ArrayList items = this.gpsPrivilegeItems;
                items.clear();
                // Bounds are 11 above server 5.0, otherwise 8, and 14 from 13.0. Example: server
                // 6.0 gives 11 positions, so the parameter pages and OBD at positions 11 to 13 are
                // not tried.
                int count = app.serverVersion > 5.0 ? 11 : 8;
                boolean hasTts = info.hasTts();
                boolean is905Device;
                boolean hasOBD;
                boolean jt808Protocol;
                if (app.serverVersion >= 13.0) {
                    DeviceStatusInfo currentStatus = info.getStatus();
                    if (currentStatus != null) {
                        jt808Protocol = currentStatus.isJT808Protocol();
                        is905Device = currentStatus.is905Device();
                    } else {
                        is905Device = false;
                        jt808Protocol = false;
                    }
                    hasOBD = info.hasOBD();
                    count = 14;
                } else {
                    jt808Protocol = false;
                    hasOBD = false;
                    is905Device = false;
                }
                for (int i = 0; i < count; i++) {
                    UserPriviInfo item = new UserPriviInfo();
                    boolean added = true;
                    if (i == 0 && app.hasPrivilege("631")) {
                        item.setId(1);
                        item.setPriviImageId(DrawableIds.a_page_map_gps_back);
                        item.setTitleName(getString(StringIds.adapter_track_playback));
                    } else if (i == 1 && app.hasPrivilege("656") && hasTts) {
                        item.setId(3);
                        item.setPriviImageId(DrawableIds.a_page_map_tts);
                        item.setTitleName(getString(StringIds.adapter_send_text));
                    } else if (i == 2) {
                        item.setId(4);
                        item.setPriviImageId(DrawableIds.a_page_map_dev_info);
                        item.setTitleName(getString(StringIds.adapter_vel_information));
                    } else if (i == 3 && app.hasPrivilege("48") && !GViewerApp.simpleMode) {
                        item.setId(5);
                        item.setPriviImageId(DrawableIds.a_page_map_dev_certificate);
                        item.setTitleName(getString(StringIds.adapter_vel_certificate));
                    } else if (i == 4 && app.hasPrivilege("48") && !GViewerApp.simpleMode) {
                        item.setId(6);
                        item.setPriviImageId(DrawableIds.a_page_map_dev_install);
                        item.setTitleName(getString(StringIds.adapter_dev_install));
                    } else if (i == 5 && !GViewerApp.simpleMode) {
                        item.setId(7);
                        item.setPriviImageId(DrawableIds.a_page_map_dev_track);
                        item.setTitleName(getString(StringIds.adapter_vel_track));
                    } else if (i == 6 && !GViewerApp.simpleMode) {
                        item.setId(8);
                        item.setPriviImageId(DrawableIds.a_page_map_navi);
                        item.setTitleName(getString(StringIds.map_navi));
                    } else if (i == 7 && app.hasPrivilege("211")) {
                        item.setId(9);
                        item.setPriviImageId(DrawableIds.a_page_map_licheng);
                        item.setTitleName(getString(StringIds.map_licheng));
                    } else if (i == 8) {
                        item.setId(10);
                        item.setPriviImageId(DrawableIds.a_page_map_share);
                        item.setTitleName(getString(StringIds.monitor_share));
                    } else if (i == 9 && info.hasElectronicLock()) {
                        item.setId(12);
                        item.setPriviImageId(DrawableIds.a_page_map_lock);
                        item.setTitleName(getString(StringIds.ele_lock));
                    } else if (i == 10 && app.hasPrivilege("659")
                            && (info.hasElecControlSupport() || info.hasOilControlSupport())) {
                        item.setId(11);
                        item.setPriviImageId(DrawableIds.a_page_map_control);
                        item.setTitleName(getString(StringIds.monitor_control));
                    } else if (i == 11 && app.hasPrivilege("651") && jt808Protocol && !is905Device) {
                        item.setId(13);
                        item.setPriviImageId(MipmapIds.a_page_map_param1);
                        item.setTitleName(getString(StringIds.param_config_1));
                    } else if (i == 12 && app.hasPrivilege("651") && jt808Protocol && !is905Device) {
                        item.setId(14);
                        item.setPriviImageId(MipmapIds.a_page_map_param2);
                        item.setTitleName(getString(StringIds.param_config_2));
                    } else if (i == 13 && hasOBD) {
                        item.setId(16);
                        item.setPriviImageId(MipmapIds.a_page_map_obd);
                        item.setTitleName("OBD");
                    } else {
                        added = false;
                    }
                    if (added) {
                        items.add(item);
                    }
                }
                int size = items.size();
                MapAdapter adapter = privilegeAdapter;
                // mode 1 tells the adapter that the GPS-only list is current.
                adapter.count = size;
                adapter.mode = 1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the vehicle's name followed by the invalid-GPS text. It stays silent once paused is
     * set, and the name form follows app.openAbbr.
     */
    public final void showGpsInvalidToast(VehicleInfo info) {
        if (!paused) {
            ToastUtils.show(this, info.getVehiName(app.openAbbr) + "  " + getText(StringIds.gpsUnvalid));
        }
    }

    public void onToggleChanged(CompoundButton button, boolean checked) {}

    /**
     * Empty hook. selectDeviceIndex calls it only when the selection moves to a different index.
     */
    public void onDeviceChanged() {}

    /**
     * Prefixing an empty string turns the Integer text into the label. flashCountdown must already
     * be set, or toString throws.
     */
    public final void updateFlashSecond() {
        flashSecondText.setText("" + flashCountdown.toString());
    }

    /**
     * With 3D on, the traffic button is disabled and its icon forced to the off image whatever
     * app.menuPopup says. With 3D off, the button is re-enabled and the icon follows
     * app.menuPopup again.
     */
    public final void update3dState(boolean enabled) {
        if (enabled) {
            threeDIcon.setImageResource(MipmapIds.iv_3d_open_ex);
            trafficLayout.setEnabled(false);
            updateTrafficIcon(false);
        } else {
            threeDIcon.setImageResource(MipmapIds.iv_3d_close_ex);
            trafficLayout.setEnabled(true);
            updateTrafficIcon(app.menuPopup);
        }
    }

    /**
     * Brings the "more" panel in line with the app's display flags. It sets five toggles directly,
     * then gives three badges (forward/reverse, park, speed) either the normal or the hover
     * colour, background and icon.
     */
    public final void refreshMapMoreStatus() {
        trafficToggle.setChecked(app.alarm1Type);
        nameToggle.setChecked(app.openAbbr);
        speedToggle.setChecked(app.backIcon);
        satelliteToggle.setChecked(app.satelliteToggleOn);
        trafficSwitch.setChecked(app.alarm1Text);
        // The speed variables start with the normal style. The forward/reverse and park branches
        // copy those normal values before the speed branch below may switch them to hover, so this
        // order keeps one badge's state from leaking into another.
        int speedColor = ColorIds.map_more_status_normal;
        int speedBackground = DrawableIds.input_shade_map_more_circle_normal;
        int forwardReverseImage = MipmapIds.iv_show_forward_reverse;
        int parkImage = MipmapIds.iv_show_park_close;
        int speedImage = MipmapIds.iv_show_speed;
        GViewerApp application = app;
        int forwardReverseColor;
        int forwardReverseBackground;
        if (application.showStatusInLabel) {
            forwardReverseColor = ColorIds.map_more_status_hover;
            forwardReverseBackground = DrawableIds.input_shade_map_more_circle_hover;
            forwardReverseImage = MipmapIds.iv_show_forward_reverse_open;
        } else {
            forwardReverseBackground = speedBackground;
            forwardReverseColor = speedColor;
        }
        int parkColor;
        int parkBackground;
        if (application.showParkingInLabel) {
            parkColor = ColorIds.map_more_status_hover;
            parkBackground = DrawableIds.input_shade_map_more_circle_hover;
            parkImage = MipmapIds.iv_show_park;
        } else {
            parkBackground = speedBackground;
            parkColor = speedColor;
        }
        if (application.showSpeedInLabel) {
            speedColor = ColorIds.map_more_status_hover;
            speedBackground = DrawableIds.input_shade_map_more_circle_hover;
            speedImage = MipmapIds.iv_show_speed_open;
        }
        // Colours are looked up through getResources().getColor, so the ColorIds values must be
        // colour resources, not raw colours.
        forwardReverseLayout.setBackgroundResource(forwardReverseBackground);
        forwardReverseText.setTextColor(getResources().getColor(forwardReverseColor));
        forwardReverseIcon.setImageResource(forwardReverseImage);
        parkLayout.setBackgroundResource(parkBackground);
        parkText.setTextColor(getResources().getColor(parkColor));
        parkIcon.setImageResource(parkImage);
        speedRelLayout.setBackgroundResource(speedBackground);
        speedStatusText.setTextColor(getResources().getColor(speedColor));
        speedIcon.setImageResource(speedImage);
    }

    public final void updateTrafficIcon(boolean enabled) {
        if (enabled) {
            trafficIcon.setImageResource(MipmapIds.iv_traffic_open_ex);
        } else {
            trafficIcon.setImageResource(MipmapIds.iv_traffic_close_ex);
        }
    }

    /**
     * Recounts status categories over all of vehicleList and writes six counters; it does nothing
     * when refresh is false. Only online vehicles count (status present and online above 0), and
     * one vehicle can land in several counters. Example: an online vehicle with invalid GPS and
     * speed 12 adds one to online, unposition and travel, but not to idle or park, which need
     * valid GPS.
     */
    public final void updateDeviceCounts(boolean refresh) {
        if (!refresh) {
            return;
        }
        int size = vehicleList.size();
        int online = 0;
        int travel = 0;
        int park = 0;
        int idle = 0;
        int alarm = 0;
        int unposition = 0;
        for (int i = 0; i < size; i++) {
            VehicleInfo info = (VehicleInfo) vehicleList.get(i);
            DeviceStatusInfo status = info.getStatus();
            if (status != null && status.getOnline() != null && status.getOnline().intValue() > 0) {
                online++;
                if (VehicleIcons.isAlarming(app, status, info)) {
                    alarm++;
                }
                if (!status.isGpsValid() || status.isUnPosition()) {
                    unposition++;
                }
                // isIdleAndPark is read as 1 for idle and 2 for park. Any other value counts as
                // neither.
                if (status.isGpsValid() && (status.isIdleAndPark() == 1 || status.isIdleAndPark() == 2)) {
                    if (status.isIdleAndPark() == 1) {
                        idle++;
                    } else {
                        park++;
                    }
                }
                // Travel needs speed above 0, and getSpeed must not be null for an online vehicle.
                if (status.getSpeed().intValue() > 0) {
                    travel++;
                }
            }
        }
        onlineCountText.setText(String.valueOf(online));
        // Only the online total is written back to GViewerApp. The other totals live only in the
        // views, while onCreate seeds all six views from the app's stored totals.
        app.onlineCount = online;
        travelCountText.setText(String.valueOf(travel));
        parkCountText.setText(String.valueOf(park));
        idleCountText.setText(String.valueOf(idle));
        alarmCountText.setText(String.valueOf(alarm));
        unpositionCountText.setText(String.valueOf(unposition));
    }

    /**
     * Returns the map point of the selected vehicle. The point comes from the app's vehicleMap
     * entry for the same IDNO, so the status stored there is used rather than the list entry's
     * own. A missing map entry passes a null status to getLatLng. With nothing selected it shows
     * the invalid-GPS toast and returns null.
     */
    public final LatLng getCurrentDeviceStatus() {
        int index = selectedIndex;
        DeviceStatusInfo emptyStatus = null;
        if (index != -1) {
            VehicleInfo selected = (VehicleInfo) vehicleList.get(index);
            GViewerApp application = app;
            String vehiIdno = selected.getVehiIDNO();
            VehicleInfo current = (VehicleInfo) application.vehicleMap.get(vehiIdno);
            return VehicleMapBridge.getLatLng(current != null ? current.getStatus() : emptyStatus, false);
        }
        ToastUtils.show(this, getString(StringIds.gpsUnvalid));
        return null;
    }

    public void handleMessage(Message message) {}

    /**
     * A new index is stored and reported through onDeviceChanged. Both -1 and the index already
     * selected go to onDeviceSelectionChanged, and in those cases selectedIndex is left as it was.
     */
    public final void selectDeviceIndex(int index) {
        if (index != -1) {
            if (selectedIndex != index) {
                selectedIndex = index;
                onDeviceChanged();
            } else {
                onDeviceSelectionChanged();
            }
        } else {
            onDeviceSelectionChanged();
        }
    }

    /**
     * Tests whether a directory named after the package exists under /data/data, using
     * File.exists.
     */
    public final boolean packageValidityCheck(String packageName) {
        return new File("/data/data/".concat(packageName)).exists();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK with request code 20002 is forwarded. A null resultText is replaced
        // by an empty string first, and it is stored back on the app that way.
        if (resultCode == RESULT_OK && requestCode == 20002) {
            UploadCallback callback = infoWindow;
            if (callback != null) {
                GViewerApp application = app;
                if (application.resultText == null) {
                    application.resultText = "";
                }
                callback.onResult(application.resultText);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int layoutId = LayoutIds.monitor_base_web;
        app = (GViewerApp) getApplication();
        setContentView(layoutId);
        // Mode 0 opens the preference file as private to this app.
        this.prefs = getSharedPreferences("com.navistarmobil.app", 0);
        GViewerApp application = app;
        // These fields alias the app's collections rather than copying them, so changes made
        // through the app are seen here at once.
        this.vehicleList = application.vehicleList;
        deviceGpsList = application.deviceList;
        statusMap = application.vehiStatusMap;
        database = application.database;
        bulletinList = application.bulletinList;
        this.appContext = getApplicationContext();
        priviInfoMap = app.priviInfoMap;
        // Fills priviInfoMap with all 17 functions keyed 0 to 16, each id equal to its key.
        // refreshPrivilegeMenu uses the same ids, so an item's id finds its entry here. put
        // replaces existing keys, so creating the screen again does not grow the map.
        for (int i = 0; i < 17; i++) {
            UserPriviInfo info = new UserPriviInfo();
            if (i == 0) {
                info.setId(i);
                info.setPriviImageId(DrawableIds.a_page_map_play_video);
                info.setTitleName(getString(StringIds.adapter_live_video));
            } else if (i == 1) {
                info.setId(i);
                info.setPriviImageId(DrawableIds.a_page_map_gps_back);
                info.setTitleName(getString(StringIds.adapter_track_playback));
            } else if (i == 2) {
                info.setId(i);
                info.setPriviImageId(DrawableIds.a_page_map_play_back);
                info.setTitleName(getString(StringIds.adapter_video_playback));
            } else if (i == 3) {
                info.setId(i);
                info.setPriviImageId(DrawableIds.a_page_map_tts);
                info.setTitleName(getString(StringIds.adapter_send_text));
            } else if (i == 4) {
                info.setId(i);
                info.setPriviImageId(DrawableIds.a_page_map_dev_info);
                info.setTitleName(getString(StringIds.adapter_vel_information));
            } else if (i == 5) {
                info.setId(i);
                info.setPriviImageId(DrawableIds.a_page_map_dev_certificate);
                info.setTitleName(getString(StringIds.adapter_vel_certificate));
            } else if (i == 6) {
                info.setId(i);
                info.setPriviImageId(DrawableIds.a_page_map_dev_install);
                info.setTitleName(getString(StringIds.adapter_dev_install));
            } else if (i == 7) {
                info.setId(i);
                info.setPriviImageId(DrawableIds.a_page_map_dev_track);
                info.setTitleName(getString(StringIds.adapter_vel_track));
            } else if (i == 8) {
                info.setId(8);
                info.setPriviImageId(DrawableIds.a_page_map_navi);
                info.setTitleName(getString(StringIds.map_navi));
            } else if (i == 9) {
                info.setId(9);
                info.setPriviImageId(DrawableIds.a_page_map_licheng);
                info.setTitleName(getString(StringIds.map_licheng));
            } else if (i == 10) {
                info.setId(10);
                info.setPriviImageId(DrawableIds.a_page_map_share);
                info.setTitleName(getString(StringIds.monitor_share));
            } else if (i == 11) {
                info.setId(11);
                info.setPriviImageId(DrawableIds.a_page_map_control);
                info.setTitleName(getString(StringIds.monitor_control));
            } else if (i == 12) {
                info.setId(12);
                info.setPriviImageId(DrawableIds.a_page_map_lock);
                info.setTitleName(getString(StringIds.ele_lock));
            } else if (i == 13) {
                info.setId(13);
                info.setPriviImageId(MipmapIds.a_page_map_param1);
                info.setTitleName(getString(StringIds.param_config_1));
            } else if (i == 14) {
                info.setId(14);
                info.setPriviImageId(MipmapIds.a_page_map_param2);
                info.setTitleName(getString(StringIds.param_config_2));
            } else if (i == 15) {
                info.setId(15);
                info.setPriviImageId(MipmapIds.a_page_map_param3);
                info.setTitleName(getString(StringIds.param_config_3));
            } else if (i == 16) {
                info.setId(16);
                info.setPriviImageId(MipmapIds.a_page_map_obd);
                info.setTitleName("OBD");
            }
            priviInfoMap.put(i, info);
        }
        gpsMap = app.gpsInfoMap;
        prevDeviceLayout = (LinearLayout) findViewById(IdRes.map_llayout_prev_device);
        nextDeviceLayout = (LinearLayout) findViewById(IdRes.map_llayout_next_device);
        prevDeviceButton = (Button) findViewById(IdRes.map_btn_prev_device);
        nextDeviceButton = (Button) findViewById(IdRes.map_btn_next_device);
        expandLayout = (UMExpandLLayout) findViewById(IdRes.map_layout_dev_function);
        funcLayout = (LinearLayout) findViewById(IdRes.map_layout_dev_funtion_1);
        weatherLayout = (LinearLayout) findViewById(IdRes.map_layout_dev_weather);
        swipeTimeLayout = (LinearLayout) findViewById(IdRes.map_layout_dev_dirver_swipe_time);
        operateTimeLayout = (LinearLayout) findViewById(IdRes.map_layout_dev_dirver_operate_time);
        // The weather row starts visible when a weather key is configured. updateDeviceInfoView
        // later hides it for vehicles with no weather text.
        if (!app.weatherKey.isEmpty()) {
            weatherLayout.setVisibility(View.VISIBLE);
        }
        expandLayout2 = (LinearLayout) findViewById(IdRes.map_llayout_dev_expand);
        deleteButton = (Button) findViewById(IdRes.map_btn_del);
        todayMileText = (TextView) findViewById(IdRes.map_textview_dev_today_mile_value);
        functionScroll = (MyScollView) findViewById(IdRes.map_sv_dev_function);
        onlineStatusText = (TextView) findViewById(IdRes.map_textview_dev_online);
        onlineStatusBg = (GradientDrawable) onlineStatusText.getBackground();
        driverNameText = (TextView) findViewById(IdRes.map_textview_driver_name);
        deviceNameText = (TextView) findViewById(IdRes.map_textview_dev_name);
        speedText = (TextView) findViewById(IdRes.map_textview_dev_speed_value);
        timeText = (TextView) findViewById(IdRes.map_textview_dev_time_value);
        waterLevelText = (TextView) findViewById(IdRes.map_textview_dev_water_level_value);
        waterLayout = (LinearLayout) findViewById(IdRes.map_layout_dev_water_level);
        mileText = (TextView) findViewById(IdRes.map_textview_dev_mile_value);
        oilText = (TextView) findViewById(IdRes.map_textview_dev_oil_value);
        oil2Text = (TextView) findViewById(IdRes.map_textview_dev_oil_2_value);
        oilLayout = (LinearLayout) findViewById(IdRes.map_layout_dev_oil);
        weatherText = (TextView) findViewById(IdRes.map_textview_dev_weather_value);
        swipeTimeText = (TextView) findViewById(IdRes.map_textview_dev_dirver_swipe_time_value);
        operateTimeText = (TextView) findViewById(IdRes.map_textview_dev_dirver_operate_time_value);
        LinearLayout mapContentLayout = (LinearLayout) findViewById(IdRes.llayout_map_content);
        mapContentText = (TextView) findViewById(IdRes.tv_map_content);
        statusText = (TextView) findViewById(IdRes.map_textview_dev_status_value);
        addressText = (MarqueeTextView) findViewById(IdRes.map_textview_dev_addr_value);
        alarmText = (MyTextView) findViewById(IdRes.map_textview_dev_alarm_value);
        alarmLayout = (LinearLayout) findViewById(IdRes.map_layout_dev_alarm);
        vehicleInfoBar = (RelativeLayout) findViewById(IdRes.rlayout_map_info_top);
        deviceSelectLayout = (RelativeLayout) findViewById(IdRes.map_layout_device_select);
        flashSecondText = (TextView) findViewById(IdRes.map_tv_falsh_second);
        flashIcon = (ImageView) findViewById(IdRes.map_iv_falsh_second);
        onlineCountText = (TextView) findViewById(IdRes.map_tv_online_status);
        travelCountText = (TextView) findViewById(IdRes.map_tv_travel_status);
        alarmCountText = (TextView) findViewById(IdRes.map_tv_alarm_status);
        parkCountText = (TextView) findViewById(IdRes.map_tv_park_status);
        unpositionCountText = (TextView) findViewById(IdRes.map_tv_unposition_status);
        idleCountText = (TextView) findViewById(IdRes.map_tv_idle_status);
        flashLayout = (LinearLayout) findViewById(IdRes.map_layout_falsh_second);
        this.searchButton = (Button) findViewById(IdRes.map_btn_search_device);
        trafficLayout = (RelativeLayout) findViewById(IdRes.map_layout_traffic_show);
        satelliteLayout = (RelativeLayout) findViewById(IdRes.map_layout_marker_satellite);
        threeDLayout = (RelativeLayout) findViewById(IdRes.map_layout_3d_show);
        customizeLayout = (RelativeLayout) findViewById(IdRes.map_layout_customize_map);
        satelliteIcon = (ImageView) findViewById(IdRes.map_iv_marker_satellite);
        threeDIcon = (ImageView) findViewById(IdRes.map_iv_3d_show);
        trafficIcon = (ImageView) findViewById(IdRes.map_iv_traffic_show);
        locationLayout = (LinearLayout) findViewById(IdRes.map_layout_location);
        location2Layout = (LinearLayout) findViewById(IdRes.map_layout_location2);
        locationSearchLayout = (LinearLayout) findViewById(IdRes.map_layout_location_search);
        moreButtonLayout = (LinearLayout) findViewById(IdRes.map_layout_more);
        searchEdit = (EditText) findViewById(IdRes.map_dev_edittext_search);
        voiceIcon = (ImageView) findViewById(IdRes.map_iv_search_voice);
        remindRoot = (RelativeLayout) findViewById(IdRes.rlayout_map_remind);
        // Hidden from the start; startDeviceWatch keeps it hidden when reminders are off or simple
        // mode is on.
        remindRoot.setVisibility(View.GONE);
        remindContentText = (TextView) findViewById(IdRes.tv_map_remind_content);
        remindCloseButton = (ImageView) findViewById(IdRes.iv_map_remind_close);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this, 4));
        devicePrivilegeList = (RecyclerView) findViewById(IdRes.map_recycler_view);
        gpsPrivilegeList = (RecyclerView) findViewById(IdRes.map_recycler_view_gps);
        // Each list gets its own layout manager and snap helper, because a RecyclerView layout
        // manager can belong to only one view at a time. The adapter, by contrast, is shared.
        PagerGridLayoutManager manager = new PagerGridLayoutManager(1, 5);
        manager.setupPaging();
        devicePrivilegeList.setLayoutManager(manager);
        new GridSnapHelper().attachToRecyclerView(devicePrivilegeList);
        PagerGridLayoutManager gpsManager = new PagerGridLayoutManager(1, 5);
        gpsManager.setupPaging();
        gpsPrivilegeList.setLayoutManager(gpsManager);
        new GridSnapHelper().attachToRecyclerView(gpsPrivilegeList);
        // The adapter gets both item lists up front. Which one it reads is switched later through
        // its mode field rather than by swapping adapters.
        MapAdapter adapter = new MapAdapter();
        privilegeAdapter = adapter;
        adapter.app = app;
        ArrayList items = this.privilegeItems;
        ArrayList gpsItems = this.gpsPrivilegeItems;
        adapter.firstList = items;
        adapter.secondList = gpsItems;
        devicePrivilegeList.setAdapter(adapter);
        devicePrivilegeList.addItemDecoration(new GridSpacingDecoration());
        gpsPrivilegeList.setAdapter(privilegeAdapter);
        gpsPrivilegeList.addItemDecoration(new GridSpacingDecoration());
        MonitorListener mapClickListener = new MonitorListener(this, 6);
        privilegeAdapter.setOnMapClickListener(mapClickListener);
        // One MonitorClickListener instance serves all these views, while the search button gets
        // its own instance.
        MonitorClickListener listener = clickHandler = new MonitorClickListener(this, 9);
        prevDeviceButton.setOnClickListener(listener);
        nextDeviceButton.setOnClickListener(clickHandler);
        prevDeviceLayout.setOnClickListener(clickHandler);
        nextDeviceLayout.setOnClickListener(clickHandler);
        deleteButton.setOnClickListener(clickHandler);
        driverNameText.setOnClickListener(clickHandler);
        satelliteLayout.setOnClickListener(clickHandler);
        threeDLayout.setOnClickListener(clickHandler);
        trafficLayout.setOnClickListener(clickHandler);
        locationLayout.setOnClickListener(clickHandler);
        flashLayout.setOnClickListener(clickHandler);
        customizeLayout.setOnClickListener(clickHandler);
        voiceIcon.setOnClickListener(clickHandler);
        moreButtonLayout.setOnClickListener(clickHandler);
        remindCloseButton.setOnClickListener(clickHandler);
        remindContentText.setOnClickListener(clickHandler);
        this.searchButton.setOnClickListener(new MonitorClickListener(this, 0));
        flashInterval = this.prefs.getInt("flash_interval", 30);
        // Full turn around the view's own centre (relative pivot at 0.5, 0.5), 500 ms, played once
        // and held at its end state.
        refreshAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        refreshAnimation.setFillAfter(true);
        refreshAnimation.setDuration(500L);
        refreshAnimation.setRepeatCount(0);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        // Counters start from the totals the app already holds, so the bar is filled before the
        // first recount.
        onlineCountText.setText(String.valueOf(app.onlineCount));
        travelCountText.setText(String.valueOf(app.travelCount));
        parkCountText.setText(String.valueOf(app.parkCount));
        idleCountText.setText(String.valueOf(app.idleCount));
        alarmCountText.setText(String.valueOf(app.alarmCount));
        unpositionCountText.setText(String.valueOf(app.unpositionCount));
        gestureDetector = new GestureDetector(this, new GestureListener(this, 3));
        functionScroll.setOnTouchListener(new TrackBackTouchListener(this, 18));
        List vehicles = this.vehicleList;
        // The refresh timer runs only when there are vehicles and auto refresh is on.
        // showDeviceCount is capped at maxDeviceShow unless showAllDevices is set. Example: 350
        // vehicles give 200, 150 vehicles give 150.
        if (vehicles != null && vehicles.size() > 0 && app.autoRefreshEnabled) {
            int size = this.vehicleList.size();
            int maxShow = this.maxDeviceShow;
            int showCount = size > maxShow && !app.showAllDevices ? maxShow : size;
            app.showDeviceCount = showCount;
            // The countdown is reset before scheduling, so flashCountdown has a value before the
            // first tick. Any earlier timer is cancelled so two timers never run side by side.
            resetFlashTimer();
            Timer timer = this.flashTimer;
            if (timer != null) {
                timer.cancel();
            }
            this.flashTimer = null;
            this.flashTimer = new Timer();
            Timer newTimer = this.flashTimer;
            RefreshTask task = new RefreshTask(this, 5);
            long delay;
            // Delay and period are both refreshDelay, so the first tick comes after one second and
            // then every second.
            long period = delay = refreshDelay;
            newTimer.schedule(task, delay, period);
        }
        Context context = this.appContext;
        String providerNotice = "";
        // One Toast is built here with empty text for reuse.
        this.toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        updateTrafficIcon(app.menuPopup);
        if (app.menuView) {
            satelliteIcon.setImageResource(MipmapIds.iv_satellite_open_ex);
        } else {
            satelliteIcon.setImageResource(MipmapIds.iv_satellite_close_ex);
        }
        update3dState(app.menuShown);
        // Map types 2 and 4 each have a fixed provider notice. Any other type leaves the notice
        // empty, and hideMapProvider suppresses it altogether.
        if (!GViewerApp.hideMapProvider) {
            if (app.getMapType() == 2) {
                providerNotice = "Harita hizmeti Beijing Baidu Network Technology Co., Ltd. taraf\u0131ndan sa\u011flan\u0131r.";
            } else if (app.getMapType() == 4) {
                providerNotice = "Harita hizmeti Beijing Gaode Bilgi Teknolojileri Co., Ltd. taraf\u0131ndan sa\u011flan\u0131r.";
            }
        }
        mapContentText.setText(providerNotice);
        if ((screenHeight = getResources().getDisplayMetrics().heightPixels) < 1) {
            screenHeight = 600;
        }
        // Runs last because startDeviceWatch may touch remindRoot, which has to be bound by
        // findViewById first.
        startDeviceWatch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MonitorMessageReceiver receiver = messageReceiver;
        if (receiver != null) {
            // Unregisters through the same application context used in onResume, since Android
            // rejects unregistering a receiver from a different context.
            appContext.unregisterReceiver(receiver);
            messageReceiver = null;
        }
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        Timer timer = this.flashTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.flashTimer = null;
        ArrayList items = this.privilegeItems;
        if (items != null) {
            items.clear();
        }
        ArrayList gpsItems = this.gpsPrivilegeItems;
        if (gpsItems != null) {
            gpsItems.clear();
        }
        ArrayList list = deviceIdnoList;
        if (list != null) {
            list.clear();
        }
        HashMap cache = this.deviceCache;
        if (cache != null) {
            cache.clear();
        }
        ArrayList alerts = this.pendingAlerts;
        if (alerts != null) {
            alerts.clear();
        }
        ArrayList targets = this.pendingTargets;
        if (targets != null) {
            targets.clear();
        }
        PopupWindow popup = this.bulletinPopup;
        if (popup != null) {
            popup.dismiss();
        }
        GpsTracker tracker = gpsService;
        if (tracker != null) {
            tracker.stop();
            gpsService = null;
        }
        SpeechRecognizer recognizer = this.speechRecognizer;
        if (recognizer != null) {
            recognizer.destroy();
            this.speechRecognizer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once set, this suppresses the invalid-GPS toast and status broadcasts. The main popup is
        // dismissed only when it is actually showing.
        paused = Boolean.TRUE;
        PopupWindow window = searchPopup;
        if (window != null && window.isShowing()) {
            searchPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only when no receiver exists. Since it is unregistered only in onDestroy,
        // later resumes skip this block and broadcasts keep arriving while paused.
        if (messageReceiver == null) {
            messageReceiver = new MonitorMessageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("net.renvonia.MESSAGE_RECEIVED_CUSTOM_MAP");
            filter.addAction("net.renvonia.MESSAGE_RECEIVED_DEV_STATUS");
            filter.addAction("net.renvonia.MESSAGE_RECEIVED_ALL_DEV_GPS_INFO");
            filter.addAction("net.renvonia.MESSAGE_RECEIVED_DUE_REMIND");
            filter.addAction("net.renvonia.MESSAGE_RECEIVED_MENU_WINDOWS_SHOW");
            filter.addAction("net.renvonia.MESSAGE_RECEIVED_CENTER_POINT");
            // API levels above 33 use the overload that takes a flags value, which newer Android
            // versions require for receivers registered at runtime; below, the app's own
            // permission keeps other apps' broadcasts out.
            if (Build.VERSION.SDK_INT > 33) {
                appContext.registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(messageReceiver, filter, GViewerApp.BROADCAST_PERMISSION, null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Level level = Level.INFO;
        logger.log(level, "MonitorActivityBase onStop");
    }

    public void onMapPositionChanged(int x, int y) {}

    public void onViewClick(View view) {}

    public void onStatusResult(JSONObject object) {}

    public void onStatusResultEx(JSONObject object) {}

    /**
     * Posts a status query for devIdnos to the statusEx action, with map type, load-all, driver
     * and session values in the query string. The ids go into a JSON object under devIdnos. With
     * jsonRequest set, that object is wrapped under "json" and sent as a JSON body with a null
     * form builder. Otherwise it becomes a form field named json and the body string is empty. The
     * response goes to a MonitorRequestCallback bound to this activity.
     */
    public final void requestDeviceStatus(String devIdnos) {
        String url = app.serverUrl + "StandardPositionAction_statusEx.action?toMap=" + app.getToMap()
                + "&loadAll=1&hasDriver=1&jsessionId=" + app.jsession;
        JSONObject params = new JSONObject();
        params.put("devIdnos", devIdnos);
        String body;
        FormBody.Builder builder;
        if (app.jsonMode) {
            JSONObject wrapper = new JSONObject();
            wrapper.put("json", params);
            body = wrapper.toJSONString();
            builder = null;
        } else {
            builder = new FormBody.Builder();
            builder.add("json", params.toString());
            body = "";
        }
        HttpRequest.post(url, new MonitorRequestCallback(this), body, builder);
    }

    /**
     * Returns the refresh indicator to its idle state. The spin stops, the refreshing flag clears,
     * the countdown reloads from flashInterval and the label is redrawn.
     */
    public final void resetFlashTimer() {
        flashIcon.clearAnimation();
        isRefreshing = false;
        flashCountdown = flashInterval;
        updateFlashSecond();
    }

    /**
     * Linear search of vehicleList for the first vehicle with this IDNO; the index becomes -1 if
     * none matches. An empty id returns at once with nothing done. Otherwise, while firstLoad is
     * false, message 10 is posted after 500 ms even when no vehicle matched.
     */
    public final void selectDeviceByIdno(String vehiIdno) {
        if (!vehiIdno.equals("")) {
            int index = 0;
            while (true) {
                if (index >= vehicleList.size()) {
                    index = -1;
                    break;
                }
                if (((VehicleInfo) vehicleList.get(index)).getVehiIDNO().equals(vehiIdno)) {
                    break;
                }
                index++;
            }
            Log.d("GViewerApp", "selectDevice findIndex:" + index);
            if (index != -1) {
                selectDeviceIndex(index);
            }
            if (!firstLoad) {
                Message message = new Message();
                message.what = 10;
                handler.sendMessageDelayed(message, 500L);
            }
            return;
        }
    }

    public void onCenterPoint() {}

    public final void showShareBoard() {
        // The share action and its target list are built once. Only targets whose apps are
        // installed are offered.
        if (shareAction == null) {
            shareAction = new ShareAction(this);
            ArrayList list = new ArrayList<>();
            if (BitmapLoader.isAppInstalled(appContext, "com.tencent.mm")) {
                list.add(SHARE_MEDIA.WEIXIN);
            }
            if (BitmapLoader.isAppInstalled(appContext, "com.tencent.mobileqq")) {
                list.add(SHARE_MEDIA.QQ);
            }
            if (BitmapLoader.isAppInstalled(appContext, "com.facebook.katana")) {
                list.add(SHARE_MEDIA.FACEBOOK);
            }
            if (BitmapLoader.isAppInstalled(appContext, "com.whatsapp")) {
                list.add(SHARE_MEDIA.WHATSAPP);
            }
            // An empty list means no supported share app is installed. A toast is shown,
            // shareAction goes back to null so the next call checks again, and the method returns.
            if (list.stream().count() == 0L) {
                ToastUtils.show(this, getString(StringIds.share_failed_no_platform));
                shareAction = null;
                return;
            }
            shareAction.setDisplayList((SHARE_MEDIA[]) list.toArray(new SHARE_MEDIA[0]));
        }
        // Both callbacks and a new board config are applied on every call, including when a cached
        // share action is reused.
        shareAction.setShareboardclickCallback(new MonitorListener(this, 4));
        shareAction.setCallback(umShareListener);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleText(appContext.getString(StringIds.select_platform_share));
        config.setCancelButtonText(appContext.getString(StringIds.cancel_share));
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareAction.open(config);
    }

    public void onDeviceSelectionChanged() {}

    /**
     * Fills the info panel for one vehicle; status may be null, but vehicle must not be. Optional
     * rows (oil, water, alarm) are hidden first and shown again only when this vehicle has the
     * data, so rows from the previous vehicle never remain. With a null status, mileage, driver
     * and status keep their bare labels and the other texts are blank.
     */
    public final void updateDeviceInfoView(DeviceStatusInfo status, VehicleInfo vehicle) {
        boolean hasStatus = status != null;
        oilLayout.setVisibility(View.GONE);
        waterLayout.setVisibility(View.GONE);
        alarmLayout.setVisibility(View.GONE);
        hasAlarm = false;
        String statusLabel = getString(StringIds.labelStatus);
        String driverName = getString(StringIds.adapter_driver);
        String mileage = getString(StringIds.labelLicheng);
        String gpsTime;
        String speed;
        String onlineStatus;
        String swipeTime;
        String operateTime;
        String address;
        if (hasStatus) {
            if (!status.getAddressPos().isEmpty()) {
                // Coordinates are stored as degrees times one million. Example: 116397128 becomes
                // 116.397128.
                double lng = status.getJingDu().intValue() / 1E06;
                double lat = status.getWeiDu().intValue() / 1E06;
                // A cached address for the point wins. When none exists, the status's own address
                // text is shown, a lookup is requested, and message 13 carrying the selected index
                // is posted after 50 ms. getCachedAddress takes latitude first, while
                // requestAddress takes longitude first.
                address = app.getAddress(lat, lng, "");
                if (BlankChecks.isBlank(address)) {
                    address = status.getAddressPos();
                    app.requestAddress(0, 0, true, lng, lat);
                    Message message = new Message();
                    message.what = 13;
                    message.arg1 = selectedIndex;
                    handler.sendMessageDelayed(message, 50L);
                }
            } else {
                address = getString(StringIds.alarm_info_gps_invalid);
            }
            gpsTime = status.getGpsTime();
            GViewerApp application = (GViewerApp) getApplication();
            Integer speedValue = status.getSpeed();
            status.getStatus1();
            speed = VehicleIcons.formatSpeed(application, speedValue);
            // Mileage is passed on in whole tenths of the raw value. Example: LiCheng 123456
            // passes 12345 to formatMileage, and integer division drops the remainder.
            mileage = new StringBuilder(mileage)
                    .append(VehicleIcons.formatMileage((GViewerApp) getApplication(),
                            Integer.valueOf(status.getLiCheng().intValue() / 10)))
                    .toString();
            String waterLevel = VehicleIcons.formatWaterLevel(status.getWaterLevel());
            // Element 0 is the alarm text and element 1 the status text. Non-empty alarm text sets
            // hasAlarm.
            String[] statusAndAlarm = VehicleIcons.getStatusAndAlarm(getApplication(), status, vehicle, false);
            String statusDesc = statusAndAlarm[1];
            String alarmDesc;
            if (!statusAndAlarm[0].equals("")) {
                alarmDesc = statusAndAlarm[0];
                hasAlarm = true;
            } else {
                alarmDesc = "";
            }
            if (hasAlarm && alarmVisible) {
                alarmLayout.setVisibility(View.VISIBLE);
            }
            // When there is no status text, a zero speed is shown blank and a zero mileage falls
            // back to the bare label.
            if (statusDesc.isEmpty() && status.getSpeed().intValue() == 0) {
                speed = "";
            }
            if (statusDesc.isEmpty() && status.getLiCheng().intValue() == 0) {
                mileage = getString(StringIds.labelLicheng);
            }
            String alarmLabel = getString(StringIds.labelAlarm) + alarmDesc;
            // statusType picks the badge: 1 online (green), 2 parking, 3 idle, 4 no position, 5
            // alarm, anything else offline in grey.
            int statusType = VehicleIcons.getStatusType(getApplication(), status, vehicle, false, hasAlarm);
            if (statusType == 1) {
                onlineStatus = getString(StringIds.devlist_online);
                // An online vehicle that is moving gets the travel label, but keeps the online
                // colour.
                if (status.getSpeed() != null && status.getSpeed().intValue() > 0) {
                    onlineStatus = getString(StringIds.travel);
                }
                onlineStatusBg.setColor(getResources().getColor(ColorIds.lightgreen));
            } else if (statusType == 2) {
                onlineStatus = getString(StringIds.adapter_status_parking);
                onlineStatusBg.setColor(getResources().getColor(ColorIds.darkgoldenrod));
            } else if (statusType == 3) {
                onlineStatus = getString(StringIds.adapter_status_idle);
                onlineStatusBg.setColor(getResources().getColor(ColorIds.blue_deep));
            } else if (statusType == 4) {
                onlineStatus = getString(StringIds.adapter_status_no_position);
                onlineStatusBg.setColor(getResources().getColor(ColorIds.fuchsia));
            } else if (statusType == 5) {
                onlineStatus = getString(StringIds.adapter_status_alarm);
                onlineStatusBg.setColor(getResources().getColor(ColorIds.red));
            } else {
                onlineStatus = getString(StringIds.adapter_status_offline);
                onlineStatusBg.setColor(getResources().getColor(ColorIds.gray7));
            }
            // The driver name comes from the first non-empty of three sources: the extended driver
            // field, then the plain driver field, then the vehicle's own driver name. If all are
            // empty, the bare driver label stays.
            String currentDriver = BitmapLoader.nullToEmpty(status.getpInDriverEx());
            if (currentDriver.isEmpty()) {
                currentDriver = BitmapLoader.nullToEmpty(status.getpInDriver());
            }
            if (currentDriver.isEmpty()) {
                currentDriver = vehicle.getDriverNameEx();
            }
            if (!currentDriver.isEmpty()) {
                driverName = currentDriver;
            }
            // Water-depth vehicles show the water unit and label, and water-sensor vehicles show
            // the oil unit with the alternate label. Either way the row shows only when the
            // formatted level is non-empty.
            if (vehicle.hasWaterDepath() && !waterLevel.isEmpty()) {
                waterLayout.setVisibility(View.VISIBLE);
                String waterValue = waterLevel + getString(StringIds.adapter_water_unit);
                waterLevelText.setText(getString(StringIds.labelWaterLevel) + waterValue);
            } else if (vehicle.hasWaterSensorEx() && !waterLevel.isEmpty()) {
                waterLayout.setVisibility(View.VISIBLE);
                String waterValue = waterLevel + getString(StringIds.adapter_oil_unit);
                waterLevelText.setText(getString(StringIds.labelWaterLevelEx) + waterValue);
            }
            StandardDeviceInfo oilSensor = vehicle.getOilSensor();
            if (oilSensor == null) {
                oilLayout.setVisibility(View.GONE);
            } else {
                // An oil sensor with an empty formatted reading hides the whole oil row.
                String oil = VehicleIcons.formatOil(oilSensor.getStatus().getYouLiang());
                if (oil.equals("")) {
                    oilLayout.setVisibility(View.GONE);
                } else {
                    // Three display forms. A water-enabled sensor shows the raw YouLiang value. A
                    // sensor without the auxiliary tank shows the formatted value and hides the
                    // second line. A sensor with the auxiliary tank shows main and auxiliary
                    // separately, hiding each line whose formatted value is exactly "0.00".
                    if (oilSensor.enableWaterSensor()) {
                        String oilValue = new StringBuilder(String.valueOf(oilSensor.getStatus().getYouLiang()))
                                .append(getString(StringIds.adapter_oil_unit)).toString();
                        oilText.setText(getString(StringIds.labelOil) + oilValue);
                    } else if (!oilSensor.enableOilAss()) {
                        String oilValue = new StringBuilder(oil).append(getString(StringIds.adapter_oil_unit)).toString();
                        oilText.setText(getString(StringIds.labelOil) + oilValue);
                        oil2Text.setVisibility(View.GONE);
                    } else {
                        String assOil = VehicleIcons.formatOil((int) oilSensor.getStatus().getYouLiangAss());
                        if (!assOil.equals("0.00")) {
                            oil2Text.setVisibility(View.VISIBLE);
                            String assValue = assOil + getString(StringIds.adapter_oil_unit);
                            oil2Text.setText(getString(StringIds.labelOilass) + assValue);
                        } else {
                            oil2Text.setVisibility(View.GONE);
                        }
                        if (!oil.equals("0.00")) {
                            oilText.setVisibility(View.VISIBLE);
                            String mainValue = oil + getString(StringIds.adapter_oil_unit);
                            oilText.setText(getString(StringIds.labelOilmain) + mainValue);
                        } else {
                            oilText.setVisibility(View.GONE);
                        }
                    }
                    oilLayout.setVisibility(View.VISIBLE);
                }
            }
            boolean hasTodayMile;
            String todayMile;
            // Today's mileage is considered only when lGps equals 2. Example: a longStatus of
            // 262144 shifts to 1, so mileage is shown; 131072 shifts to 0, so it is not.
            if (status.getlGps() != null && status.getlGps().intValue() == 2) {
                // Bit 18 of the long status marks today's mileage as present
                int bits = status.getLongStatus().intValue() >> 18;
                hasTodayMile = true;
                if ((bits & 1) > 0) {
                    todayMile = VehicleIcons.formatTodayMileage((GViewerApp) getApplication(), status.getBsd1());
                } else {
                    hasTodayMile = false;
                    todayMile = "";
                }
            } else {
                hasTodayMile = false;
                todayMile = "";
            }
            // The status line becomes the status label combined with the status text from
            // getStatusAndAlarm.
            statusLabel = LogoutCallback.combine(statusLabel, statusDesc);
            // The row also needs the "today_mile" display option. Otherwise it is made INVISIBLE,
            // not GONE, so it keeps its space in the layout.
            if (hasTodayMile && app.hasDisplayOption("today_mile")) {
                if (!todayMileText.isShown()) {
                    todayMileText.setVisibility(View.VISIBLE);
                }
                todayMileText.setText(getString(StringIds.labelTodayLiCheng) + todayMile);
            } else {
                todayMileText.setVisibility(View.INVISIBLE);
            }
            alarmText.setText(alarmLabel);
            // Swipe and operating time show only when a swipe time and a qualification number
            // exist and statusType is above 0. Operating time is the span from the swipe time to
            // the GPS time.
            if (!status.getDriverSwipeTime().isEmpty() && statusType > 0 && !status.getDriverQCerNum().isEmpty()) {
                swipeTimeLayout.setVisibility(View.VISIBLE);
                operateTimeLayout.setVisibility(View.VISIBLE);
                swipeTime = appContext.getString(StringIds.driver_swipe_time) + status.getDriverSwipeTime();
                operateTime = appContext.getString(StringIds.driver_operating_time)
                        + BitmapLoader.formatElapsedTime(appContext, status.getGpsTime(), status.getDriverSwipeTime(), false);
            } else {
                swipeTimeLayout.setVisibility(View.GONE);
                operateTimeLayout.setVisibility(View.GONE);
                swipeTime = "";
                operateTime = "";
            }
        } else {
            // No status: offline badge in grey. Address, time, speed and the driver time rows are
            // blanked, while the rows hidden at the top stay hidden.
            onlineStatus = appContext.getString(StringIds.adapter_status_offline);
            onlineStatusBg.setColor(getResources().getColor(ColorIds.gray7));
            swipeTime = "";
            operateTime = "";
            address = "";
            gpsTime = "";
            speed = "";
        }
        String weather;
        // Weather comes from the vehicle itself, so it is shown or hidden even when there is no
        // status.
        if (!vehicle.getWeather().isEmpty()) {
            weatherLayout.setVisibility(View.VISIBLE);
            weather = getString(StringIds.labelWeather) + vehicle.getWeather();
        } else {
            weatherLayout.setVisibility(View.GONE);
            weather = "";
        }
        // All texts are written together at the end, so every path, including the null-status one,
        // sets each view.
        onlineStatusText.setText(onlineStatus);
        driverNameText.setText(driverName);
        speedText.setText(speed);
        mileText.setText(mileage);
        addressText.setText(address);
        deviceNameText.setText(vehicle.getVehiName(app.openAbbr));
        timeText.setText(gpsTime);
        weatherText.setText(weather);
        swipeTimeText.setText(swipeTime);
        operateTimeText.setText(operateTime);
        statusText.setText(statusLabel);
    }

    /**
     * Routes the six actions registered in onResume. Custom-map broadcasts refresh
     * customMapAdapter. Device-status and all-GPS broadcasts become one delayed handler message.
     * Due-remind repeats the tracker check. Menu-window opens the bulletin popup. Center-point
     * calls onCenterPoint. It is registered without a scheduler handler, so onReceive runs on the
     * main thread and may touch views.
     */
    public class MonitorMessageReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            boolean isCustomMap = "net.renvonia.MESSAGE_RECEIVED_CUSTOM_MAP".equals(intent.getAction());
            MonitorActivityBase base = MonitorActivityBase.this;
            if (isCustomMap) {
                RecyclerView.Adapter adapter = base.customMapAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (!"net.renvonia.MESSAGE_RECEIVED_DEV_STATUS".equals(intent.getAction())
                    && !"net.renvonia.MESSAGE_RECEIVED_ALL_DEV_GPS_INFO".equals(intent.getAction())) {
                if ("net.renvonia.MESSAGE_RECEIVED_DUE_REMIND".equals(intent.getAction())) {
                    base.startDeviceWatch();
                } else if ("net.renvonia.MESSAGE_RECEIVED_MENU_WINDOWS_SHOW".equals(intent.getAction())) {
                    GViewerApp application = base.app;
                    // bulletinPending gates the whole block and is cleared after it, while
                    // showBulletinMenu is cleared only once the popup is shown. A single broadcast
                    // therefore opens the popup at most once until the app sets the flags again.
                    if (application.bulletinPending) {
                        if (application.showBulletinMenu) {
                            if (base.bulletinList != null) {
                                // Picks the first bulletin whose read flag is 0. If none is
                                // unread, bulletinIndex keeps its earlier value.
                                for (int i = 0; i < base.bulletinList.size(); i++) {
                                    if (((SqlBulletinInfo) base.bulletinList.get(i)).getSqlIsRead().intValue() == 0) {
                                        base.bulletinIndex = i;
                                        break;
                                    }
                                }
                            }
                            // Full-screen (-1 by -1), focusable popup. It is outside-touchable and
                            // has a background drawable, since PopupWindow uses the background to
                            // dismiss on outside touches on older Android versions.
                            base.bulletinView = base.getLayoutInflater().inflate(LayoutIds.bulletin_info_menu, null, false);
                            (base.bulletinPopup = new PopupWindow(base.bulletinView, -1, -1, true))
                                    .setOnDismissListener(new PopupDismissListener(base, 4));
                            base.bulletinView.setOnKeyListener(new BulletinKeyListener(base, 1));
                            base.bulletinPopup.setOutsideTouchable(true);
                            base.bulletinPopup.setBackgroundDrawable(new BitmapDrawable());
                            if (base.bulletinPopup != null || base.bulletinList.size() == 0) {
                                base.bulletinPopup.dismiss();
                            }
                            base.bulletinPrevButton = (Button) base.bulletinView.findViewById(IdRes.btn_bul_up);
                            base.bulletinNextButton = (Button) base.bulletinView.findViewById(IdRes.btn_bul_next);
                            base.bulletinReadButton = (Button) base.bulletinView.findViewById(IdRes.btn_bul_read);
                            base.bulletinReadAllButton = (Button) base.bulletinView.findViewById(IdRes.btn_bul_read_all);
                            base.bulletinTitleText = (TextView) base.bulletinView.findViewById(IdRes.tv_bulletin_Title);
                            base.bulletinContentText = (TextView) base.bulletinView.findViewById(IdRes.tv_bulletin_content);
                            int index = base.bulletinIndex;
                            // Equivalent to index >= 0. The content is rendered as HTML, while the
                            // title is plain text.
                            if (index > 0 || index == 0) {
                                SqlBulletinInfo info = (SqlBulletinInfo) base.bulletinList.get(index);
                                base.bulletinTitleText.setText(info.getSqlTitle());
                                base.bulletinContentText.setText(Html.fromHtml(info.getSqlContent()));
                            }
                            // Previous, next, read and read-all each get their own
                            // MonitorClickListener variant bound to this activity.
                            base.bulletinPrevButton.setOnClickListener(new MonitorClickListener(base, 1));
                            base.bulletinNextButton.setOnClickListener(new MonitorClickListener(base, 2));
                            base.bulletinReadButton.setOnClickListener(new MonitorClickListener(base, 3));
                            base.bulletinReadAllButton.setOnClickListener(new MonitorClickListener(base, 4));
                            base.bulletinPopup.showAtLocation(base.bulletinView, Gravity.BOTTOM, 0, 0);
                            base.app.showBulletinMenu = false;
                        }
                        base.app.bulletinPending = false;
                    }
                } else if ("net.renvonia.MESSAGE_RECEIVED_CENTER_POINT".equals(intent.getAction())) {
                    base.onCenterPoint();
                }
            } else {
                // Status and GPS broadcasts are dropped while paused, so nothing queues up for the
                // handler in the background.
                if (base.paused) {
                    return;
                }
                // isGpsInfo is true only for the all-GPS action. The handler receives it in the
                // bundle with message 16, delivered after one second.
                boolean isGpsInfo = !"net.renvonia.MESSAGE_RECEIVED_DEV_STATUS".equals(intent.getAction());
                Message message = new Message();
                message.what = 16;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isGpsInfo", isGpsInfo);
                message.setData(bundle);
                base.handler.sendMessageDelayed(message, 1000L);
            }
        }
    }
}
