package net.renvonia.cmsv7.app;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.renvonia.cmsv7.model.DownLoadLite;
import net.renvonia.cmsv7.model.PushAlarmMsg;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.DriverInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.model.bd808.StandardDeviceInfo;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import net.renvonia.cmsv7.push.PushMegBase;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import http.HttpRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import player.LivePlayer;
import res.DrawableIds;

/**
 * The application object. It holds what the screens share: the server address and session, the
 * logged-in user and rights, the vehicles, drivers and teams, the map, video and playback
 * settings, and the push and alarm state. Settings the screens save in the preferences file
 * "com.navistarmobil.app" are read back here under the same keys. MainActivity opens the two
 * SQLite databases (alarm log and GPS address cache) and hands them over as database and gpsDb.
 */
public class GViewerApp extends Application {
    static final String PREFS_NAME = "com.navistarmobil.app";
    /** Notification channel MainActivity creates for alarms. */
    static final String ALARM_CHANNEL = "130274";
    /**
     * Signature permission the manifest declares and uses: below API 33 the screens' receivers
     * require it of the sender, so only this app's own broadcasts reach them.
     */
    public static final String BROADCAST_PERMISSION = "net.renvonia.cmsv7.permission.BROADCAST";
    static final byte[] PASSWORD_KEY = "gviewer-password-key-24b".getBytes(StandardCharsets.UTF_8);

    // Map types as stored under "map_type". 2 (Baidu) and 4 (Gaode) are the ones the monitor
    // screen names; any other type (3) is drawn with Bing.
    static final int MAP_GOOGLE = 0;
    static final int MAP_GOOGLE_TILES = 1;
    static final int MAP_BAIDU = 2;
    static final int MAP_GAODE = 4;
    static final int MAP_OPEN_STREET = 5;
    static final int MAP_GOOGLE_OFFLINE = 6;
    static final int MAP_BAIDU_OFFLINE = 7;

    // ---- app-wide flags and queues (static) ----
    public static final Logger logger = LoggerFactory.getLogger();
    public static String appPackage = "";
    /** True while MainActivity has its push/alarm receiver registered. */
    public static boolean isAlarmReceiverRegistered = false;
    /** Push messages that arrived while no receiver was registered. */
    public static final List<String> pendingAlarmMessages = new Vector<String>();
    /** The user's "alarm_push" setting: push alarms are taken in only while it is on. */
    public static boolean isPushAlarmOpen = true;
    /** True from the start of a main session (push channel started) until sign-out. */
    public static boolean pushSupported = false;
    /** Lite build: wake/sleep buttons instead of PTZ and record, fewer monitor functions. */
    public static boolean simpleMode = false;
    public static boolean hidePlayback = false;
    public static boolean hideMapProvider = false;
    public static boolean fixWebHeight = false;
    /** Default for "due_reminder_more%d", one per due-reminder kind. */
    public static final boolean[] dueReminderDefaults = {true, true, true, true, true, true, true, true};
    /** Defaults for "control_param_duration%d", "control_param_approach%d" and
     * "control_param_promptduration%d", one per control-parameter type. */
    public static final int[] defaultControlParamDurations = {30, 30, 30};
    public static final boolean[] defaultControlParamApproaches = {true, true, true};
    public static final int[] defaultControlParamPromptDurations = {5, 5, 5};

    // ---- server and session ----
    public String serverUrl = "";
    public String serverAddr = "";
    public int serverPort = 80;
    public boolean useHttps = false;
    public boolean serverEncrypt = false;
    /** Server answers the Standard*Action API (login "newServer"); else the Mobile* one. */
    public boolean standardServer = false;
    public boolean is808Server = false;
    public double serverVersion = 0;
    public boolean serverGpsParse = false;
    public String dbPrefix = "";
    public String dirServerAddress;
    public String dirServerHost;
    public int dirServerPort;
    public String jsession = "";
    public boolean jsonMode = false;
    public String latestVersion = "";
    /** Package file of latestVersion on the server (login reply "apkFileName"). */
    public String apkFileName = "";

    // ---- user and rights ----
    public String userName = "";
    public String password = "";
    public int userId;
    public int userType;
    public int companyId;
    public int accountType;
    public String accountName = "";
    public String companyName = "";
    public String validityTime = "";
    public String createTime = "";
    public String expiryDate = "";
    public boolean vehicleLogin = false;
    public int enableStrongPassword;
    public boolean loginNoEdit = false;
    public boolean vehicleEditing = false;
    public String appPush = "";
    /** Privilege ids granted at login; hasPrivilege looks them up. */
    public final Set<String> privileges = new HashSet<String>();
    /** Optional fields the server lets the screens show, e.g. "today_mile". */
    public final Set<String> displayOptions = new HashSet<String>();
    public final Map<Integer, Integer> webPushArms = new HashMap<Integer, Integer>();
    public final Map<Integer, Integer> alarmShields = new HashMap<Integer, Integer>();
    public int permissionRequestCode = 0;

    // ---- map keys ----
    public String googleMapKey = "";
    public String baiduKey = "";
    public String bingKey = "";
    String gaodeKey = "";
    public boolean useTtxMap = false;
    public int ttxMapType;
    public String ttxMapKey = "";
    public String ttxMapSecret = "";
    public String weatherKey = "";

    // ---- vehicles, devices, drivers, teams ----
    public List<VehicleInfo> vehicleList = new ArrayList<VehicleInfo>();
    /** The vehicles the device lists show (the whole list unless a filter replaced it). */
    public List<VehicleInfo> showVehicleList = vehicleList;
    public boolean needRefreshDevList = false;
    public Map<String, VehicleInfo> vehicleMap = new ConcurrentHashMap<String, VehicleInfo>();
    public Map<Integer, DriverInfo> driverMap = new HashMap<Integer, DriverInfo>();
    /** The drivers of the last status reply, by id (the monitor's statusMap). */
    public Map<Integer, DriverInfo> vehiStatusMap = new HashMap<Integer, DriverInfo>();
    public Map gpsInfoMap = new HashMap();
    public ConcurrentHashMap<Integer, VehicleTeam> teamMap = new ConcurrentHashMap<Integer, VehicleTeam>();
    /** The drivers by id, as the driver picker reads them. */
    public Map endValueLayout = driverMap;
    public ArrayList resultBeans = new ArrayList();
    public ArrayList selectDevList = new ArrayList();
    public String selectDevIds = "";
    public boolean companySelectConfirmed = false;
    public List deviceList;
    public List vehicleStatusList;
    public List driverInfoList;
    public List listData = new ArrayList();
    public final Set<String> onlineVehicles = new HashSet<String>();
    public int onlineCount;
    public int travelCount;
    public int parkCount;
    public int idleCount;
    public int alarmCount;
    public int unpositionCount;
    public int adtSwitch;
    public boolean liteMode = false;
    public boolean listReady = false;
    public boolean showAll = false;
    public boolean detailMode = false;
    public boolean fastRefresh = false;
    public boolean needReload = false;
    public boolean autoRefreshEnabled = true;
    public boolean showAllDevices = false;
    public int showDeviceCount;

    // ---- map and display settings ----
    public int mapType = MAP_GOOGLE;
    /** Vehicle names in their abbreviated form ("open_abbr"). */
    public boolean openAbbr = false;
    /** Driver name in the vehicle labels ("show_driver"). */
    public boolean alarm1Type = false;
    /** Half-coloured vehicle icons ("vehicle_half_color"). */
    public boolean alarm1Text = false;
    /** Marker clustering switch of the monitor map. */
    public boolean backIcon = false;
    /** Satellite layer ("map_satellite"). */
    public boolean menuView = false;
    /** 3D map ("map_3D"). */
    public boolean menuShown = false;
    /** Traffic layer ("traffic_show"). */
    public boolean menuPopup = false;
    public boolean satelliteToggleOn = false;
    /** Status, parking and speed in the vehicle labels ("vehi_status1".."vehi_status3"). */
    public boolean showStatusInLabel = false;
    public boolean showParkingInLabel = false;
    public boolean showSpeedInLabel = false;
    public int markerClusterLevel = 14;
    public int vehiIconLevel = 2;
    /** Map pages come from the server instead of the app's assets ("map_server"). */
    public boolean loadMapFromServer = false;
    public boolean useMapCoordinates = false;
    public int mapDevCount = 16;
    public String centerLat = "";
    public String centerLng = "";
    public int zoomLevel;
    public boolean mapReady = false;
    public int mapRotation;
    public boolean customMap = false;
    public boolean trackPlayGraph = false;
    public boolean hideTopArea = false;
    public boolean priCustomize = false;
    public boolean hideAiAssistant = false;
    public boolean audioL6k = false;
    public boolean autoLogin = false;
    public int speedUnit = 0;
    public boolean voiceEnabled = false;
    public boolean chartDataReady = false;
    public boolean chartTouched = false;

    // ---- video ----
    /** 1 real time, 2 smooth ("video_mode"). */
    public int videoMode = 2;
    public int videoViewNum = 4;
    public int controlParamType = 0;
    public boolean fullScreen = false;
    public String fullScreenDevIdno;
    /** Screens hosted as tabs of MainActivity announce full screen so it hides its tab bar. */
    public boolean broadcastFullScreen = false;
    public boolean noSaveTraffic = false;
    public boolean keepPlayInBackground = false;
    public boolean showAllChannels = false;
    /** Connected straight to one device found on the LAN (device search), not through the server. */
    public boolean deviceMode = false;
    public boolean audioEnabled = true;
    public int audioCount;
    public int maxChannels;
    /** The live player of each channel index, shared by the video screens. */
    public final LivePlayer[] videoPlayers = LivePlayer.createPlayers(16);
    public String pendingDevIdno = "";
    public String pendingVehicleIdno;
    public String selectedDevIdno = "";
    public int previewIndex;
    public String directDevIdno;
    public String webUrl;

    // ---- playback ----
    public String playbackVehiIdno;
    public int playbackLocation = 1;
    public Calendar playbackDate = Calendar.getInstance();
    public Calendar playbackBeginTime = dayTime(0, 0, 0);
    public Calendar playbackEndTime = dayTime(23, 59, 59);
    public int playbackChannel;
    public int playbackFileType;
    public int playbackStreamType;
    public int playbackMemoryType;
    public int playbackMediaType;
    public int playbackAlarm1;
    public int playbackAlarm2;
    public ArrayList playbackFiles;
    public int playbackFileChannel;
    public Integer playbackFileIndex;
    public int playbackFileLocation;
    public String playbackSearchKey = "";
    public SearchFile downloadFile;
    public DownLoadLite downloadLite = new DownLoadLite();
    public boolean stopFlag = false;
    public boolean exitedPlayback = false;
    public ArrayList trackSpeedList;

    // ---- push, alarms, bulletins, reports ----
    public String pushToken = "";
    public int pushChannel;
    public int pushAlarmLevel = 2;
    /** Keeps sign-in on the basic push ids even for the vendor channels (3 and up). */
    public boolean disableExtraPush = false;
    public boolean alarmReceiveEnabled = true;
    public boolean separateSafetyAlarm = false;
    public final ArrayList latestAlarms = new ArrayList();
    public int unreadAlarmCount;
    public Map alarmMsgByGuid = new ConcurrentHashMap();
    public Map guidByTaskId = new ConcurrentHashMap();
    public Map armGuidMap;
    public List alarmBuffer;
    public List messageList;
    public List pendingAlarmList;
    public List alarmSummaryList;
    public List pendingList;
    /** The alarm database (alarm_log, bulletin_info_log). */
    public SQLiteDatabase database;
    /** The address cache (vehi_gps_log, or vehi_gps_server_log when the server parses GPS). */
    public SQLiteDatabase gpsDb;
    public List bulletinList = new ArrayList();
    public Map bulletinInfoMap;
    public boolean bulletinPending = false;
    public boolean showBulletinMenu = false;
    public int dueReminderMask;
    public boolean dueRemindEnabled = true;
    public List dueRemindAlarmList;
    public List dueRemindEventList;
    public List dueRemindTripList;
    public List dueReAllDevices = new ArrayList();
    public List dueReDevices = new ArrayList();
    public List dueReSourceDevices = new ArrayList();
    /** Where services send their broadcasts: the application context itself. */
    public Context broadcastManager;
    public boolean skipBackKey = false;
    public boolean backKeyPressed = false;
    public boolean popupKeyBack = true;
    public Activity mainContext;
    public String resultText;
    public String webResult = "";
    public String webResultExtra = "";
    public String urlSuffix = "";
    public boolean activeFlag = false;
    public Map reportInfos;
    public Map reportInfoCache;
    public Map manageInfoMap;
    public Map infoMap;
    public List uiItemList;
    public List uiItemSubList;
    public List uiItemExtraList;
    public List userReportLiteList = new ArrayList();
    public boolean reportEnabled = false;
    public boolean reportEditMode = false;
    public List alarmHandleReportList = new ArrayList();
    public List commonReportList = new ArrayList();
    public List analyseReportList = new ArrayList();
    public List manageReportList = new ArrayList();
    public Map priviInfoMap = new HashMap();
    public String logoUrl = "";
    public int logoVersion;

    /** Addresses already looked up, by position text. */
    final Map<String, String> addressCache = new ConcurrentHashMap<String, String>();

    @Override
    public void onCreate() {
        super.onCreate();
        appPackage = getPackageName();
        broadcastManager = this;
        initMainConfig();
    }

    static Calendar dayTime(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    // ---------------------------------------------------------------- main session

    /** Indexes the vehicles loaded at login and starts the device lists unfiltered. */
    public void initMainData() {
        vehicleMap.clear();
        for (VehicleInfo vehicle : vehicleList) {
            vehicleMap.put(vehicle.getVehiIDNO(), vehicle);
        }
        showVehicleList = vehicleList;
        latestAlarms.clear();
        listReady = true;
    }

    /** Reads the saved settings back under the keys the settings screens write. */
    public void initMainConfig() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        speedUnit = prefs.getInt("speed_unit", speedUnit);
        videoMode = prefs.getInt("video_mode", videoMode);
        videoViewNum = prefs.getInt("video_view_num", videoViewNum);
        mapType = prefs.getInt("map_type", mapType);
        mapDevCount = prefs.getInt("map_dev_count", mapDevCount);
        controlParamType = prefs.getInt("control_param_type", controlParamType);
        markerClusterLevel = prefs.getInt("marker_cluster_level", markerClusterLevel);
        vehiIconLevel = prefs.getInt("vehi_icon_level", vehiIconLevel);
        openAbbr = prefs.getBoolean("open_abbr", openAbbr);
        alarm1Type = prefs.getBoolean("show_driver", alarm1Type);
        alarm1Text = prefs.getBoolean("vehicle_half_color", alarm1Text);
        menuView = prefs.getBoolean("map_satellite", menuView);
        menuShown = prefs.getBoolean("map_3D", menuShown);
        menuPopup = prefs.getBoolean("traffic_show", menuPopup);
        showStatusInLabel = prefs.getBoolean("vehi_status1", showStatusInLabel);
        showParkingInLabel = prefs.getBoolean("vehi_status2", showParkingInLabel);
        showSpeedInLabel = prefs.getBoolean("vehi_status3", showSpeedInLabel);
        loadMapFromServer = prefs.getBoolean("map_server", loadMapFromServer);
        customMap = prefs.getBoolean("cus_map", customMap);
        trackPlayGraph = prefs.getBoolean("track_play_graph", trackPlayGraph);
        hideTopArea = prefs.getBoolean("hide_top_area", hideTopArea);
        priCustomize = prefs.getBoolean("pri_customize", priCustomize);
        hideAiAssistant = prefs.getBoolean("hide_ai_assistant", hideAiAssistant);
        audioL6k = prefs.getBoolean("audio_l6k", audioL6k);
        autoLogin = prefs.getBoolean("auto_login", autoLogin);
        isPushAlarmOpen = prefs.getBoolean("alarm_push", isPushAlarmOpen);
        pushToken = prefs.getString("push_id", pushToken);
        pushChannel = prefs.getInt("push_channel_num", -1);
    }

    /** Starts the push channel for the signed-in user (the saved one, else the device's default). */
    public void initMainState() {
        pushSupported = true;
        PushMegBase.prepare(this);
        if (!PushMegBase.getSupportList().contains(pushChannel)) {
            pushChannel = PushMegBase.getPushChannelDefault();
        }
        PushMegBase meg;
        try {
            meg = (PushMegBase) Class.forName(PushMegBase.getClassName(pushChannel)).newInstance();
        } catch (Exception e) {
            logger.info("GViewerApp push channel " + pushChannel + " unavailable: " + e);
            meg = new PushMegBase();
        }
        PushMegBase.setInstance(meg);
        meg.startPush(this, this, getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        meg.initPushAlarm();
        if (isPushAlarmOpen) {
            meg.OpenPushAlarm();
        }
    }

    /** Forgets the signed-in session: session id, rights, vehicles and alarm state. */
    public void clearLoginData() {
        pushSupported = false;
        jsession = "";
        urlSuffix = "";
        privileges.clear();
        displayOptions.clear();
        webPushArms.clear();
        alarmShields.clear();
        vehicleList = new ArrayList<VehicleInfo>();
        showVehicleList = vehicleList;
        vehicleMap.clear();
        driverMap.clear();
        vehiStatusMap.clear();
        teamMap.clear();
        onlineVehicles.clear();
        latestAlarms.clear();
        unreadAlarmCount = 0;
        listReady = false;
        mainContext = null;
    }

    // ---------------------------------------------------------------- settings

    public void updateUser(String name) {
        userName = name;
        serverUrl = (useHttps ? "https://" : "http://") + serverAddr + ":" + serverPort + "/";
        dbPrefix = serverAddr.replaceAll("[^A-Za-z0-9]", "_");
    }

    public void setServerPort(int port) {
        serverPort = port;
        updateUser(userName);
    }

    public void setAppPush(String appPush) {
        this.appPush = appPush;
    }

    public void setGoogleKey(String key) {
        googleMapKey = key;
    }

    public void setBaiduKey(String key) {
        baiduKey = key;
    }

    public void setBingKey(String key) {
        bingKey = key;
    }

    public void setGaodeKey(String key) {
        gaodeKey = key;
    }

    /** Opens the settings screen at the given page. */
    public void openSettingPage(int page) {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("page", page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public boolean hasPrivilege(String id) {
        return privileges.contains(id);
    }

    public boolean hasDisplayOption(String name) {
        return displayOptions.contains(name);
    }

    public int getUserType() {
        return userType;
    }

    /** "zh" or "tw" for Chinese, else the language code of the device. */
    public String getLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? "tw" : "zh";
        }
        return language;
    }

    public static String encryptPassword(String pwd) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PASSWORD_KEY, "DESede"));
            return Base64.encodeToString(cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The saved password back from encryptPassword's text. */
    public static String decryptPassword(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PASSWORD_KEY, "DESede"));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- map types

    public int getMapType() {
        return mapType;
    }

    public boolean isGoogleMap() {
        return mapType == MAP_GOOGLE;
    }

    public boolean isGoogleTilesMap() {
        return mapType == MAP_GOOGLE_TILES;
    }

    public boolean isBaiduMap() {
        return mapType == MAP_BAIDU;
    }

    public boolean isGaodeMap() {
        return mapType == MAP_GAODE;
    }

    public boolean isOpenStreetMap() {
        return mapType == MAP_OPEN_STREET;
    }

    public boolean isGoogleOfflineMap() {
        return mapType == MAP_GOOGLE_OFFLINE;
    }

    public boolean isBaiduOfflineMap() {
        return mapType == MAP_BAIDU_OFFLINE;
    }

    /** Coordinate system the server converts positions to for the chosen map. */
    public int getToMap() {
        return toMap(mapType);
    }

    public int getTtxToMap() {
        return toMap(ttxMapType);
    }

    /** 2 for Baidu maps (BD-09), 1 for Gaode (GCJ-02), 0 for plain WGS-84. */
    static int toMap(int type) {
        if (type == MAP_BAIDU || type == MAP_BAIDU_OFFLINE) {
            return 2;
        }
        return type == MAP_GAODE ? 1 : 0;
    }

    // ---------------------------------------------------------------- vehicles and drivers

    /** The vehicle with this vehicle id, or the one that has a device with this id. */
    public VehicleInfo findVehicle(String idno) {
        if (idno == null) {
            return null;
        }
        VehicleInfo vehicle = vehicleMap.get(idno);
        if (vehicle != null) {
            return vehicle;
        }
        for (VehicleInfo item : vehicleList) {
            if (idno.equals(item.getVehiIDNO()) || item.hasDevice(idno)) {
                return item;
            }
        }
        if (deviceMode && idno.equals(directDevIdno)) {
            // direct mode (device search): no server lists vehicles, the device found is the vehicle
            VehicleInfo direct = new VehicleInfo();
            direct.setVehiIDNO(idno);
            StandardDeviceInfo device = new StandardDeviceInfo();
            device.setDevIDNO(idno);
            device.setModule(StandardDeviceInfo.MODULE_VIDEO);
            direct.getLstDevice().add(device);
            vehicleMap.put(idno, direct);
            return direct;
        }
        return null;
    }

    /** The vehicle whose displayed name is this one. */
    public VehicleInfo findVehicleByName(String name) {
        for (VehicleInfo item : vehicleList) {
            if (item.getVehiName(openAbbr).equals(name)) {
                return item;
            }
        }
        return null;
    }

    public DriverInfo getDriverInfo(Integer id) {
        return id == null ? null : driverMap.get(id);
    }

    /** Stores a device's latest status on the vehicle that owns the device. */
    public void updateCache(DeviceStatusInfo info) {
        VehicleInfo vehicle = findVehicle(info.getDevIdno());
        if (vehicle != null) {
            vehicle.setDeviceStatus(info);
        }
    }

    /** Keeps the set of online vehicles and their count. */
    public void setVehicleOnline(String vehiIdno, boolean online) {
        if (online) {
            onlineVehicles.add(vehiIdno);
        } else {
            onlineVehicles.remove(vehiIdno);
        }
        onlineCount = onlineVehicles.size();
    }

    // ---------------------------------------------------------------- addresses

    static String positionKey(double lng, double lat) {
        return String.format(Locale.ENGLISH, "%.6f,%.6f", lng, lat);
    }

    String gpsTable() {
        return serverGpsParse ? "vehi_gps_server_log" : "vehi_gps_log";
    }

    /**
     * The address already known for a position: pos when given (a status's position text), else
     * the point lat/lng. Looks in memory, then in the address table; "" when not known yet.
     */
    public String getAddress(double lat, double lng, String pos) {
        String key = pos != null && !pos.isEmpty() ? pos : positionKey(lng, lat);
        String address = addressCache.get(key);
        if (address != null) {
            return address;
        }
        SQLiteDatabase db = gpsDb;
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT VehiGpsPosInfo FROM " + gpsTable() + " WHERE VehiGpsPos = ? AND mapType = ?",
                    new String[]{key, String.valueOf(mapType)});
            try {
                if (cursor.moveToFirst()) {
                    address = cursor.getString(0);
                    addressCache.put(key, address);
                    return address;
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Looks the address of a position up in the background and keeps it for getAddress. The
     * position is jingDu/weiDu in millionths of a degree, or lng/lat when useDouble is set. The
     * map service of the chosen map answers (Baidu for Baidu maps, else Bing), with the key the
     * server gave at login; without a key nothing is asked.
     */
    public void requestAddress(int jingDu, int weiDu, boolean useDouble, double lng, double lat) {
        if (!useDouble) {
            lng = jingDu / 1000000.0;
            lat = weiDu / 1000000.0;
        }
        final String key = positionKey(lng, lat);
        if (!getAddress(lat, lng, key).isEmpty()) {
            return;
        }
        final boolean baidu = isBaiduMap() || isBaiduOfflineMap();
        String url;
        String point = String.format(Locale.ENGLISH, "%.6f,%.6f", lat, lng);
        if (baidu && !baiduKey.isEmpty()) {
            url = "https://api.map.baidu.com/reverse_geocoding/v3/?output=json&coordtype=wgs84ll&ak=" + baiduKey
                    + "&location=" + point;
        } else if (!baidu && !bingKey.isEmpty()) {
            url = "https://dev.virtualearth.net/REST/v1/Locations/" + point + "?key=" + bingKey;
        } else {
            return;
        }
        HttpRequest.request(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.info("GViewerApp address lookup failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String address = parseAddress(new JSONObject(response.body().string()), baidu);
                    if (!address.isEmpty()) {
                        storeAddress(key, address);
                    }
                } catch (Exception e) {
                    logger.info("GViewerApp address reply unreadable: " + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Reads a Baidu (status/result) or Bing (resourceSets) reverse-geocoding reply. */
    static String parseAddress(JSONObject reply, boolean baidu) throws Exception {
        if (baidu) {
            if (reply.getInt("status") != 0) {
                return "";
            }
            JSONObject result = reply.getJSONObject("result");
            return result.getString("formatted_address") + result.optString("sematic_description");
        }
        String address = "";
        JSONArray sets = reply.getJSONArray("resourceSets");
        for (int i = 0; i < sets.length(); i++) {
            JSONArray resources = sets.getJSONObject(i).getJSONArray("resources");
            for (int j = 0; j < resources.length(); j++) {
                address = resources.getJSONObject(j).getJSONObject("address").getString("formattedAddress");
            }
        }
        return address;
    }

    void storeAddress(String key, String address) {
        addressCache.put(key, address);
        SQLiteDatabase db = gpsDb;
        if (db != null && db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("VehiGpsPos", key);
            values.put("VehiGpsPosInfo", address);
            values.put("mapType", mapType);
            db.insert(gpsTable(), null, values);
        }
    }

    // ---------------------------------------------------------------- alarms

    /** Counts a new alarm as unread and, when show is set, puts it in the notification bar. */
    public void notifyAlarm(PushAlarmMsg msg, boolean show) {
        unreadAlarmCount++;
        if (show) {
            postAlarmNotification(1, msg);
        }
    }

    /** Puts a safety alarm in the notification bar, apart from the ordinary alarm notice. */
    public void notifySafetyAlarm(PushAlarmMsg msg, boolean show) {
        if (show) {
            postAlarmNotification(2, msg);
        }
    }

    void postAlarmNotification(int id, PushAlarmMsg msg) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this, ALARM_CHANNEL)
                .setSmallIcon(DrawableIds.logo144)
                .setContentTitle(msg.getVehiIDNO())
                .setContentText(msg.getAlarmTypeStr())
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    /**
     * Safety class of an alarm type for replies that carry no Safety field: the app keeps no
     * table of safety alarm types, so such alarms are ordinary (0).
     */
    public int getSafeType(int armType) {
        return 0;
    }

    // ---------------------------------------------------------------- files

    /** Folder of the login logos, ending in '/'. */
    public String getLogoPath() {
        File dir = new File(getFilesDir(), "logo");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** Logo file of the signed-in user on this server ("host:port", as the login screen's server field holds it). */
    public String getLogoName() {
        return getLogoFileName(userName, serverAddr + ":" + serverPort);
    }

    public static String getLogoFileName(String name, String key) {
        return (name + "_" + key).replaceAll("[^A-Za-z0-9._-]", "_") + ".png";
    }

    /** Folder of the device-installation pictures and videos, ending in '/'. */
    public static String getLocalPath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "devInstall");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** Folder for pictures taken before they are uploaded. */
    public static File getSaveDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "save");
        dir.mkdirs();
        return dir;
    }

    public String getImageFile(Context context, String velNo, String fileName) {
        return getLocalPath(context) + velNo + "_" + fileName;
    }

    public String getVideoFile(Context context, String velNo, String fileName) {
        return getLocalPath(context) + velNo + "_" + fileName;
    }

    /** Address of an installation file the server keeps for a vehicle. */
    public String getServerFile(String velNo, String fileName) {
        return serverUrl + "upload/devInstall/" + velNo + "/" + fileName;
    }
}
