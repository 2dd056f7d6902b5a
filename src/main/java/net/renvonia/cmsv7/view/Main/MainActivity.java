/*
 * Hosts the app's tab screen and owns the state and background work that the other screens share.
 * onCreate hands this activity's collections to the GViewerApp object and starts the native net
 * client. It then builds one of two tab sets. Device mode gets tabs for a single device. Otherwise
 * it builds four tabs, opens per-user SQLite databases, starts loader threads, a refresh timer and
 * delayed handler messages, and fills the report and management entries. Push messages arrive as
 * app broadcasts at the inner receiver registered in onResume, which stores alarms in alarm_log,
 * raises notifications, updates the unread badge and opens alarm detail pages. onDestroy stops the
 * threads, closes both databases and releases push, the receiver and the service binding.
 */
package net.renvonia.cmsv7.view.Main;

import text.StringConcat;
import res.ColorIds;
import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import assistant.AiAssistantConfig;
import assistant.AiAssistantManager;
import assistant.FloatingPopupHolder;

import callback.EnablePushCallback;
import callback.LoginResultCallback;
import callback.LogoutResultCallback;
import callback.TabChangeListener;

import client.NetClientListener;

import text.ReportUrls;

import app.json.JsonUtils;

import com.renvonia.gviewer.NetClient;
import loader.WorkerThread;
import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.umeng.socialize.UMShareAPI;

import app.service.ServiceConnectionHandler;

import convert.BitmapLoader;

import util.BlankChecks;

import dialog.ExitListener;

import format.LogoutCallback;

import http.HttpRequest;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import loader.UnreadAlarmWatcher;
import loader.SqlLoader;
import loader.SqlUtilLoader;
import loader.UserDataLoader;
import loader.ZipShareRunnable;

import config.ScreenHandler;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.PushAlarmMsg;
import net.renvonia.cmsv7.model.PushAlarmStatus;
import net.renvonia.cmsv7.model.SqlBulletinInfo;
import net.renvonia.cmsv7.model.UserReportLite;
import net.renvonia.cmsv7.model.UserReportLiteInfo;
import net.renvonia.cmsv7.model.VehicleAlarmDetail;
import net.renvonia.cmsv7.model.bd808.DriverInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.push.PushMegBase;
import net.renvonia.cmsv7.service.WebSocketService;
import net.renvonia.cmsv7.view.Alarm.AlarmTabActivity;
import net.renvonia.cmsv7.view.Login.LoginActivity;
import net.renvonia.cmsv7.view.Mine.MineActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivity;
import net.renvonia.cmsv7.view.PreviewActivityDirect;
import net.renvonia.cmsv7.view.Server.ServerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import task.RefreshTask;

import text.StringAppender;

import script.JsScriptBuilder;
import util.ReportTask;
import util.ToastUtils;

/**
 * Tab content comes from the Intents kept in tabIntents. The static helpers take the activity as a
 * parameter, so the inner receiver and the callbacks handed the activity can reach its databases,
 * maps, handler and badge.
 */
public class MainActivity extends TabActivity {
   public static final Logger logger = LoggerFactory.getLogger();
   /**
    * Application context, filled at the start of onCreate. The alarm receiver is registered and
    * unregistered on this same context, and the static helpers read strings through it.
    */
   public Context appContext = null;
   /**
    * Only addTab sets this, and only for the tab tagged "alarminfoTAB". updateAlarmBadge writes
    * the unread count through it.
    */
   public TextView alarmBadgeView;
   /**
    * Per-user database holding alarm_log and bulletin_info_log. It stays null in device mode or if
    * opening fails. The receiver, loadBulletins and hasAlarm all check for null before touching
    * it.
    */
   public SQLiteDatabase alarmDb = null;
   /**
    * Period in milliseconds for RefreshTask. The task first runs 30 s after onCreate schedules it,
    * then every 30 s until onDestroy cancels the timer.
    */
   public final int refreshInterval = 30000;
   public final ArrayList alarmBuffer = new ArrayList<>();
   public final ArrayList messageList = new ArrayList<>();
   /**
    * Recreated in onCreate after any earlier timer is cancelled, so only one RefreshTask schedule
    * is active per activity.
    */
   public Timer refreshTimer;
   /**
    * Database of GPS position text. The table in it depends on app.serverGpsParse. It stays null
    * in device mode.
    */
   public SQLiteDatabase gpsDb = null;
   public final Vector pendingList = new Vector<>();
   /**
    * Keyed by alarm position text in handleAlarmMessage: an address request is made only when the
    * position has no entry here yet.
    */
   public final ConcurrentHashMap armGuidMap = new ConcurrentHashMap<>();
   /**
    * Alarm guid to parsed PushAlarmMsg. handleAlarmMessage fills it, and the receiver's show
    * branch reads it when it only has a task id.
    */
   public final ConcurrentHashMap alarmMsgByGuid = new ConcurrentHashMap<>();
   /**
    * Task id to alarm guid. Together with alarmMsgByGuid, it lets a show broadcast that carries
    * only a task id reach a cached message without querying the database.
    */
   public final ConcurrentHashMap guidByTaskId = new ConcurrentHashMap<>();
   public SharedPreferences prefs;
   public GViewerApp app;
   /**
    * True while a flash message (what 3) sits queued on the handler. handleAlarmMessage queues
    * another only when this is false, and this file only ever sets it to true.
    */
   public boolean alarmFlashPending = false;
   public NetClient netClient;
   public TabHost tabHost;
   public TabWidget tabWidget;
   public Intent[] tabIntents;
   public ScreenHandler handler = null;
   /**
    * Static, so it survives activity recreation. Device mode sets it to 0 and selects that tab;
    * the four-tab path leaves it unchanged here.
    */
   public static int tabIndex = 4;
   /**
    * This map and the lists and maps below are created once per activity and handed to GViewerApp
    * in onCreate. Other screens therefore read and write these same instances, and the final
    * references never change.
    */
   public final HashMap infoMap = new HashMap<>();
   /**
    * Holds the report entries (ids 1–31) and the management entries (10001–10005) together.
    * reportInfoCache holds only the report entries.
    */
   public final HashMap reportInfoMap = new HashMap<>();
   public final HashMap reportInfoCache = new HashMap<>();
   public final HashMap manageInfoMap = new HashMap<>();
   public final ArrayList pendingAlarmList = new ArrayList<>();
   public final ArrayList alarmSummaryList = new ArrayList<>();
   public final ArrayList vehicleStatusList = new ArrayList<>();
   public final ArrayList deviceList = new ArrayList<>();
   public final ArrayList driverInfoList = new ArrayList<>();
   public final HashMap bulletinInfoMap = new HashMap<>();
   /**
    * Two home texts. Slot 0 starts as the no-alarm text and is overwritten with the latest alarm
    * summary by handleAlarmMessage. Slot 1 keeps the second text.
    */
   public final ArrayList<String> homeMessageList = new ArrayList<>();
   public final ArrayList uiItemList = new ArrayList<>();
   public final ArrayList uiItemSubList = new ArrayList<>();
   public final ArrayList uiItemExtraList = new ArrayList<>();
   /**
    * Copied from app before buildReportList and the management loop, which both iterate it. It
    * must therefore be non-null by then. Any id it contains marks the matching entry with
    * setmAddCol(true).
    */
   public List<UserReportLite> userReportLiteList = null;
   /**
    * The report task and the loaders below are each created at most once in onCreate. onDestroy
    * stops each one and sets the field back to null.
    */
   public ReportTask reportTask;
   public UnreadAlarmWatcher backgroundTask;
   public SqlLoader sqlThread;
   public SqlUtilLoader sqlUtil;
   public UserDataLoader userDataLoader;
   public ZipShareRunnable dataLoader;

   /**
    * Order matters here. The shared collections are handed to app before any loader thread starts.
    * app.initMainData, initMainConfig and initMainState run only after the loaders, report maps
    * and badge view exist.
    */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      app = (GViewerApp) getApplication();
      setContentView(LayoutIds.main);
      // Set early so code reached through app can find this activity. handleAlarmMessage, for one,
      // rebroadcasts through app.mainContext.
      app.mainContext = this;
      appContext = getApplicationContext();
      // Private preferences file. The receiver writes push_id and push_channel_num to it, and the
      // login request reads push_alarm_uuid from it.
      prefs = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
      app.reportInfos = reportInfoMap;
      app.reportInfoCache = reportInfoCache;
      app.manageInfoMap = manageInfoMap;
      app.infoMap = infoMap;
      app.pendingAlarmList = pendingAlarmList;
      app.alarmSummaryList = alarmSummaryList;
      app.vehicleStatusList = vehicleStatusList;
      app.deviceList = deviceList;
      app.alarmBuffer = alarmBuffer;
      app.messageList = messageList;
      app.alarmMsgByGuid = alarmMsgByGuid;
      app.guidByTaskId = guidByTaskId;
      // At this point the field is still null, so app.gpsDb receives null. The four-tab path hands
      // it to app again after opening the database.
      app.gpsDb = gpsDb;
      app.armGuidMap = armGuidMap;
      app.pendingList = pendingList;
      app.driverInfoList = driverInfoList;
      app.bulletinInfoMap = bulletinInfoMap;
      app.uiItemList = uiItemList;
      app.uiItemSubList = uiItemSubList;
      app.uiItemExtraList = uiItemExtraList;
      // The unread count is reset on every creation. The badge is drawn from it once the app init
      // calls have run.
      app.unreadAlarmCount = 0;
      // Index 0 is the slot that handleAlarmMessage overwrites with the newest alarm text. Index 1
      // is left alone.
      homeMessageList.add(0, getString(StringIds.home_no_alarm));
      homeMessageList.add(1, getString(StringIds.home_no_due_re));
      // App-specific external files directory with a trailing slash, passed to the static
      // NetClient.Initialize.
      String sdCardPath = appContext.getExternalFilesDir("").getAbsolutePath() + "/";
      netClient = new NetClient();
      NetClient.Initialize(sdCardPath);
      netClient.SetJniEnv();
      String jsession = app.jsession;
      // An empty session is set when app.jsession is null, so the native side always gets a
      // string.
      NetClient.SetSession(jsession == null ? "" : jsession);
      netClient.setmClientListener(new NetClientListener(appContext));
      if (app.serverUrl != null && app.dirServerHost != null) {
         int bearDirect = 0;
         if (app.serverUrl.indexOf(app.dirServerHost) != -1) {
            bearDirect = 1;
         }
         NetClient.SetDirSvr(app.dirServerAddress, app.dirServerHost, app.dirServerPort, bearDirect);
      }
      // tabWidget is kept so the full-screen broadcast can hide and show the tab bar.
      tabHost = getTabHost();
      tabWidget = getTabWidget();
      // Found by layout position: the tab host's first child (a LinearLayout), then its second
      // child. addTab uses it only as the inflation parent, so reordering the main layout would
      // break this cast.
      TabWidget parentWidget = (TabWidget) ((LinearLayout) tabHost.getChildAt(0)).getChildAt(1);
      // Five slots. Device mode fills at most three and the four-tab path fills four.
      tabIntents = new Intent[5];
      // a push instance for both modes, released in onDestroy; initMainState replaces it and starts push
      PushMegBase.setInstance(new PushMegBase());
      // Device mode serves the single device in app.directDevIdno. It opens no databases and
      // starts no loaders, timer, report task or service binding.
      if (app.deviceMode) {
         app.broadcastFullScreen = true;
         // The preview tab opens the direct device in real mode with the title shown and
         // noSaveTraffic set. previewIndex records that it sits at tab 0.
         tabIntents[0] = new Intent(this, PreviewActivityDirect.class);
         tabIntents[0].putExtra("devIdno", app.directDevIdno);
         tabIntents[0].putExtra("hideTitle", false);
         tabIntents[0].putExtra("realMode", true);
         tabIntents[0].putExtra("noSaveTraffic", true);
         app.previewIndex = 0;
         addTab(parentWidget, StringIds.toolbar_video, ColorIds.toolbar_select_video_ex, "video", tabIntents[0]);
         // The settings web tab goes right after the last tab added. With playback shown, the
         // order is video 0, playback 1, settings 2. With GViewerApp.hidePlayback set, it is video
         // 0, settings 1.
         int baseIndex = 1;
         if (!GViewerApp.hidePlayback) {
            tabIntents[1] = new Intent(this, PlaybackListActivity.class);
            tabIntents[1].putExtra("devIdno", app.directDevIdno);
            addTab(parentWidget, StringIds.toolbar_playback, ColorIds.toolbar_select_playback, "playback", tabIntents[1]);
            baseIndex = 2;
         }
         tabIntents[baseIndex] = new Intent(this, WebViewActivity.class);
         tabIntents[baseIndex].putExtra("url", app.webUrl);
         tabIntents[baseIndex].putExtra("hideTitle", true);
         addTab(parentWidget, StringIds.setting_more, ColorIds.toolbar_select_more_ex, "setting", tabIntents[baseIndex]);
         // Device mode always opens on the first tab, and the static tabIndex is updated to match.
         tabIndex = 0;
         tabHost.setOnTabChangedListener(new TabChangeListener());
         tabHost.setCurrentTab(tabIndex);
      } else {
         // Each loader follows the same start pattern. A null field means none exists for this
         // activity, and a null thread means it has not started. stopped is cleared before the
         // WorkerThread starts so the loop runs.
         if (dataLoader == null) {
            dataLoader = new ZipShareRunnable(this, appContext, app);
            if (dataLoader.thread == null) {
               ZipShareRunnable.logger.debug("LoadDataThread Start");
               dataLoader.stopped = false;
               dataLoader.thread = new WorkerThread(dataLoader, 5);
               dataLoader.thread.start();
            }
         }
         if (sqlUtil == null) {
            sqlUtil = new SqlUtilLoader(appContext, app);
            if (sqlUtil.thread == null) {
               SqlUtilLoader.logger.debug("LoadSqlUtil Start");
               sqlUtil.stopped = false;
               sqlUtil.thread = new WorkerThread(sqlUtil, 7);
               sqlUtil.thread.start();
            }
         }
         // The GPS database lives under the databases "gpsSql" path and is named from app.dbPrefix
         // plus "_cmsv7_gpsdata.db". Unlike the alarm database, the name does not include userId.
         String dbPath = StringConcat.append(new StringBuilder()
               .append(appContext.getDatabasePath("gpsSql").getPath()).append("/"), app.dbPrefix, "_cmsv7_gpsdata.db");

         try {
            gpsDb = openOrCreateDatabase(dbPath, MODE_PRIVATE, null);
            // app.serverGpsParse picks which log table is used. Only the local vehi_gps_log table
            // gets the mapType migration below.
            if (app.serverGpsParse) {
               gpsDb.execSQL("CREATE TABLE IF NOT EXISTS vehi_gps_server_log (id integer primary key autoincrement,VehiGpsPos varchar(100),  VehiGpsPosInfo varchar(100), mapType integer default 0)");
            } else {
               gpsDb.execSQL("CREATE TABLE IF NOT EXISTS vehi_gps_log (id integer primary key autoincrement,VehiGpsPos varchar(100),  VehiGpsPosInfo varchar(100), mapType integer default 0)");
               // hasColumn guards the ALTER, so starting again on an upgraded file does not fail
               // with a duplicate column.
               if (!BlankChecks.hasColumn(gpsDb, "vehi_gps_log", "mapType")) {
                  gpsDb.execSQL("alter table vehi_gps_log add column mapType integer default 0");
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            logger.debug("MainActivity initGpsParseSqlData e:" + e.toString());
         }
         app.gpsDb = gpsDb;
         // The alarm database name joins dbPrefix, "_cmsv7_", userId and ".db", for example
         // "p_cmsv7_7.db" for prefix "p" and user 7. Each logged-in user therefore keeps separate
         // alarm and bulletin tables.
         String dataDbPath = StringConcat.appendValue(new StringBuilder()
               .append(appContext.getDatabasePath("dataSql").getPath()).append("/").append(app.dbPrefix).append("_cmsv7_"),
               app.userId, ".db");

         try {
            alarmDb = openOrCreateDatabase(dataDbPath, MODE_PRIVATE, null);
            // CREATE IF NOT EXISTS leaves an existing table as it is. Columns added after a file
            // was first created are supplied by the checks below.
            alarmDb.execSQL("CREATE TABLE IF NOT EXISTS alarm_log (id integer primary key autoincrement,ArmGuid varchar(100) default '',  ArmDesc varchar(100) default '',DevIDNO varchar(30) default '',VehiIDNO varchar(30) default '', time varchar(30) default '',ArmPos varchar(100) default '',ArmStatus varchar(1000) default '',ArmTime varchar(30) default '',ArmTypeStr varchar(100) default '',ArmFlag SMALLINT default 0, ArmType SMALLINT default 0, ArmInfo SMALLINT default 0,p1 SMALLINT default 0, p2 SMALLINT default 0, p3 SMALLINT default 0, p4 SMALLINT default 0,handle integer default 0, safetype integer default 0, isRead integer default 0, SrcTime varchar(100) default '', Desc varchar(100) default '', ArmImgFile varchar(100) default '',ArmSpeed integer default 0, DriverId integer default 0, DriverSource integer default 0, SrcArmType integer default 0, specialType integer default 0, TaskId varchar(100) default '')");
            alarmDb.execSQL("CREATE TABLE IF NOT EXISTS bulletin_info_log (id integer primary key autoincrement,buContent varchar(300) default '',  buTitle varchar(100) default '',buCreateTime varchar(30) default '',buUpdateTime varchar(30) default '',buId integer default 0, buIsRead integer default 0)");
            // Each check-then-alter adds a column only when it is missing. Running all of them on
            // every start is harmless, and a freshly created table already has them all.
            if (!BlankChecks.hasColumn(alarmDb, "alarm_log", "isRead")) {
               alarmDb.execSQL("alter table alarm_log add column isRead integer default 0");
            }

            if (!BlankChecks.hasColumn(alarmDb, "alarm_log", "SrcTime")) {
               alarmDb.execSQL("alter table alarm_log add column SrcTime varchar(100) default 0");
            }

            if (!BlankChecks.hasColumn(alarmDb, "alarm_log", "ArmImgFile")) {
               alarmDb.execSQL("alter table alarm_log add column ArmImgFile varchar(100) default ''");
            }

            if (!BlankChecks.hasColumn(alarmDb, "alarm_log", "Desc")) {
               // Desc is quoted in the ALTER because DESC is an SQL keyword.
               alarmDb.execSQL("alter table alarm_log add column 'Desc' varchar(100) default ''");
            }

            if (!BlankChecks.hasColumn(alarmDb, "alarm_log", "ArmSpeed")) {
               alarmDb.execSQL("alter table alarm_log add column ArmSpeed integer default 0");
            }

            if (!BlankChecks.hasColumn(alarmDb, "alarm_log", "DriverId")) {
               alarmDb.execSQL("alter table alarm_log add column DriverId integer default 0");
            }

            if (!BlankChecks.hasColumn(alarmDb, "alarm_log", "DriverSource")) {
               alarmDb.execSQL("alter table alarm_log add column DriverSource integer default 0");
            }

            if (!BlankChecks.hasColumn(alarmDb, "alarm_log", "SrcArmType")) {
               alarmDb.execSQL("alter table alarm_log add column SrcArmType integer default 0");
            }

            if (!BlankChecks.hasColumn(alarmDb, "alarm_log", "specialType")) {
               alarmDb.execSQL("alter table alarm_log add column specialType integer default 0");
            }

            if (!BlankChecks.hasColumn(alarmDb, "alarm_log", "TaskId")) {
               alarmDb.execSQL("alter table alarm_log add column 'TaskId' varchar(100) default ''");
            }

            // The database is handed to app and bulletins are loaded only after every migration
            // step succeeded. loadBulletins fills bulletinInfoMap from bulletin_info_log.
            app.database = alarmDb;
            loadBulletins();
         } catch (Exception e) {
            e.printStackTrace();
            logger.debug("MainActivity initGpsParseSqlData e:" + e.toString());
         }
         if (sqlThread == null) {
            sqlThread = new SqlLoader(appContext, app);
            if (sqlThread.thread == null) {
               SqlLoader.logger.debug("LoadSqlUtil Start");
               sqlThread.stopped = false;
               sqlThread.thread = new WorkerThread(sqlThread, 8);
               sqlThread.thread.start();
            }
         }
         // The unread-alarm watcher receives only the app object and is stopped in onDestroy
         // through its stopped flag and an interrupt.
         if (backgroundTask == null) {
            backgroundTask = new UnreadAlarmWatcher(app);
            if (backgroundTask.thread == null) {
               backgroundTask.stopped = false;
               backgroundTask.thread = new WorkerThread(backgroundTask, 4);
               backgroundTask.thread.start();
            }
         }

         // Tab order in this mode is monitor 0, server 1, alarm 2, settings 3. The "alarminfoTAB"
         // tag is what makes addTab capture the badge view.
         tabIntents[0] = new Intent(this, MonitorActivityBaseWeb.class);
         addTab(parentWidget, StringIds.toolbar_monitor, ColorIds.toolbar_select_monitor, "monitor", tabIntents[0]);
         tabIntents[1] = new Intent(this, ServerActivity.class);
         addTab(parentWidget, StringIds.toolbar_server, ColorIds.toolbar_select_server, "serverTAB", tabIntents[1]);
         tabIntents[2] = new Intent(this, AlarmTabActivity.class);
         addTab(parentWidget, StringIds.toolbar_push_alarm, ColorIds.toolbar_select_message, "alarminfoTAB", tabIntents[2]);
         tabIntents[3] = new Intent(this, MineActivity.class);
         addTab(parentWidget, StringIds.toolbar_setting, ColorIds.toolbar_select_more, "setting", tabIntents[3]);
         // A missing or empty logo URL falls back to a fixed relative path, which ReportTask
         // receives along with the server URL.
         String logoUrl = app.logoUrl;
         if (logoUrl == null || logoUrl.isEmpty()) {
            logoUrl = "product/mobile/logo.png";
         }

         // Started once with the server URL, logo URL and local logo path, name and version. Its
         // thread is interrupted in onDestroy.
         if (reportTask == null) {
            reportTask = new ReportTask(app.serverUrl, logoUrl, app.getLogoPath(), app.getLogoName(), app.logoVersion);
            reportTask.type = 1;
            reportTask.start();
         }

         // The handler must exist before the delayed messages below and before any alarm reaches
         // handleAlarmMessage, which queues flash messages on it.
         if (handler == null) {
            handler = new ScreenHandler(this, 10);
         }

         // Any previous timer is cancelled first, so only one refresh schedule is active.
         if (refreshTimer != null) {
            refreshTimer.cancel();
         }

         refreshTimer = null;
         refreshTimer = new Timer();
         refreshTimer.schedule(new RefreshTask(this), (long)refreshInterval, (long)refreshInterval);
         // Three one-shot messages with codes 106, 107 and 108 go to ScreenHandler at 0.5 s, 1 s
         // and 3 s, staggering that work after the tabs are built.
         Message msg = new Message();
         msg.what = 106;
         handler.sendMessageDelayed(msg, 500L);
         Message msg1 = new Message();
         msg1.what = 107;
         handler.sendMessageDelayed(msg1, 1000L);
         Message msg2 = new Message();
         msg2.what = 108;
         handler.sendMessageDelayed(msg2, 3000L);
         // The alarm notification channel is created with the platform's NotificationChannel API
         // on each start. If the user has notifications off, the app's notification settings
         // screen is opened every time onCreate reaches this point.
         NotificationManager manager = (NotificationManager) getSystemService("notification");
         NotificationChannel channel = new NotificationChannel("130274", "Alarm", 3);
         manager.createNotificationChannel(channel);
         if (!manager.areNotificationsEnabled()) {
            Intent intentSettings = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intentSettings.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
            startActivity(intentSettings);
         }
         // Must happen before buildReportList and the management loop, which both scan this list.
         userReportLiteList = app.userReportLiteList;
         buildReportList();

         UserReportLiteInfo manageInfo;
         int manageId;
         String urlData;
         // k runs 0 to 4, giving manageId 10001 to 10005. These keys stay clear of the report ids
         // 1 to 31 that share reportInfoMap.
         for(int k = 0; k < 5; ++k) {
            manageInfo = new UserReportLiteInfo();
            urlData = LogoutCallback.concat(app.serverUrl, "h5/index.html#/pages/operation/");
            int id = k + 1;
            manageId = id + 10000;
            if (manageId == 10001) {
               StringBuilder urlBuilder = StringConcat.builder(urlData, "vehicle/vehicleManage?language=");
               String manageUrl = StringConcat.appendLanguage(app, urlBuilder, "&jsessionId=");
               String manageName = appContext.getString(StringIds.manageName1);
               manageInfo.setInfoUrl(manageUrl);
               manageInfo.setInfoImageId(DrawableIds.report_page_mag_1);
               manageInfo.setInfoName(manageName);
            } else if (manageId == 10002) {
               StringBuilder urlBuilder = StringConcat.builder(urlData, "company/companyManage?language=");
               String manageUrl = StringConcat.appendLanguage(app, urlBuilder, "&jsessionId=");
               String manageName = appContext.getString(StringIds.manageName2);
               manageInfo.setInfoUrl(manageUrl);
               manageInfo.setInfoImageId(DrawableIds.report_page_mag_2);
               manageInfo.setInfoName(manageName);
            } else if (manageId == 10003) {
               StringBuilder urlBuilder = StringConcat.builder(urlData, "userRole/userRoleManage?language=");
               String manageUrl = StringConcat.appendLanguage(app, urlBuilder, "&jsessionId=");
               String manageName = appContext.getString(StringIds.manageName3);
               manageInfo.setInfoUrl(manageUrl);
               manageInfo.setInfoImageId(DrawableIds.report_page_mag_3);
               manageInfo.setInfoName(manageName);
            } else if (manageId == 10004) {
               StringBuilder urlBuilder = StringConcat.builder(urlData, "user/userManage?language=");
               String manageUrl = StringConcat.appendLanguage(app, urlBuilder, "&jsessionId=");
               String manageName = appContext.getString(StringIds.manageName4);
               manageInfo.setInfoUrl(manageUrl);
               manageInfo.setInfoImageId(DrawableIds.report_page_mag_4);
               manageInfo.setInfoName(manageName);
            } else if (manageId == 10005) {
               StringBuilder urlBuilder = StringConcat.builder(urlData, "image/ImageManage?language=");
               String manageUrl = StringConcat.appendLanguage(app, urlBuilder, "&jsessionId=");
               String manageName = appContext.getString(StringIds.manageName5Ex);
               manageInfo.setInfoUrl(manageUrl);
               manageInfo.setInfoImageId(DrawableIds.report_page_mag_5);
               manageInfo.setInfoName(manageName);
            }

            // nType 1 marks a management entry; buildReportList gives report entries nType 0.
            manageInfo.setnType(1);

            // The entry is flagged when the user's saved list contains its id. The first match
            // ends the scan.
            for(int i = 0; i < userReportLiteList.size(); ++i) {
               if (manageId == ((UserReportLite)userReportLiteList.get(i)).getId()) {
                  manageInfo.setmAddCol(true);
                  break;
               }
            }

            // Management entries go into manageInfoMap and the combined reportInfoMap, but not
            // into reportInfoCache.
            manageInfoMap.put(manageId, manageInfo);
            reportInfoMap.put(manageId, manageInfo);
         }

         // The user data loader is the only loader handed the activity and the preferences.
         if (userDataLoader == null) {
            userDataLoader = new UserDataLoader(this, appContext, prefs, app);
            if (userDataLoader.thread == null) {
               UserDataLoader.logger.debug("LoadDataThread Start");
               userDataLoader.stopped = false;
               userDataLoader.thread = new WorkerThread(userDataLoader, 6);
               userDataLoader.thread.start();
            }
         }
         // These run after the tabs exist, so the badge view is in place when updateAlarmBadge is
         // called right after them.
         app.initMainData();
         app.initMainConfig();
         app.initMainState();
         // The badge shows app.unreadAlarmCount, zeroed above unless the init calls changed it. A
         // count of 0 hides it.
         updateAlarmBadge(app.unreadAlarmCount);
         // BIND_AUTO_CREATE starts the web socket service if it is not running. A failed bind is
         // only logged, and onDestroy still unbinds outside device mode.
         Intent webSoc = new Intent(appContext, WebSocketService.class);
         boolean b = bindService(webSoc, serviceConnection, BIND_AUTO_CREATE);
         if (!b) {
            logger.info("MainActivity WebSocketServiceIntent Fail");
         }
      }
      // Runs in both modes. The assistant is attached whenever it is enabled, but shown only when
      // app.hideAiAssistant is false.
      if (AiAssistantConfig.getInstance().enabled) {
         AiAssistantManager.getInstance().attach(this);
         if (!app.hideAiAssistant) {
            AiAssistantManager.getInstance().show();
         }
      }
      // Runs last, so any screen named by the launch intent opens on top of the finished tab
      // setup.
      openNavigateTarget();
   }

   /**
    * The navigate_target extra holds a fully qualified activity class name. It is removed before
    * launching, so a later call on the same intent does nothing. The remaining extras are copied
    * to the new intent. An unknown class is printed and ignored.
    */
   public final void openNavigateTarget() {
      Intent smgr = getIntent();
      if (smgr == null || !smgr.hasExtra("navigate_target")) {
         return;
      }
      String navigate_target = smgr.getStringExtra("navigate_target");
      smgr.removeExtra("navigate_target");
      try {
         Class<?> clazz = Class.forName(navigate_target);
         Bundle extras = smgr.getExtras();
         Intent intent = new Intent(this, clazz);
         if (extras != null) {
            intent.putExtras(extras);
         }
         startActivity(intent);
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
         return;
      }
   }

   /**
    * Reads every bulletin row into bulletinInfoMap keyed by buId, so two rows with the same buId
    * leave the later one read. It does nothing while alarmDb is null.
    */
   public final void loadBulletins() {
      if (alarmDb != null) {
         Cursor cursor = alarmDb.rawQuery("SELECT * FROM bulletin_info_log", null);

         while(cursor.moveToNext()) {
            SqlBulletinInfo sqlBulletinInfoTemp = new SqlBulletinInfo();
            int buId = cursor.getInt(cursor.getColumnIndex("buId"));
            sqlBulletinInfoTemp.setSqlId(buId);
            int buIsRead = cursor.getInt(cursor.getColumnIndex("buIsRead"));
            sqlBulletinInfoTemp.setSqlIsRead(buIsRead);
            String buContent = cursor.getString(cursor.getColumnIndex("buContent"));
            sqlBulletinInfoTemp.setSqlContent(buContent);
            String buTitle = cursor.getString(cursor.getColumnIndex("buTitle"));
            sqlBulletinInfoTemp.setSqlTitle(buTitle);
            String buCreateTime = cursor.getString(cursor.getColumnIndex("buCreateTime"));
            sqlBulletinInfoTemp.setSqlCreateTime(buCreateTime);
            String buUpdateTime = cursor.getString(cursor.getColumnIndex("buUpdateTime"));
            sqlBulletinInfoTemp.setSqlUpdateTime(buUpdateTime);
            bulletinInfoMap.put(buId, sqlBulletinInfoTemp);
         }

         cursor.close();
      }

   }

   /**
    * Type codes 23, 9, 5, 2, 20 and 22 each map to a string shown by signOut, for example 22 gives
    * the current_user_log_out text. Any other code, including 0, falls through to a fresh login
    * request with the stored user name and password.
    */
   public static void showSignOutReason(MainActivity mainActivity, int cmsv7FAlarmType) {
      String message = "";
      boolean showReason = false;
      if (cmsv7FAlarmType == 23) {
         message = mainActivity.appContext.getString(StringIds.monitorActivity_del_company);
         showReason = true;
      } else if (cmsv7FAlarmType == 9) {
         message = mainActivity.appContext.getString(StringIds.monitorActivity_modify_vel_info);
         showReason = true;
      } else if (cmsv7FAlarmType == 5) {
         message = mainActivity.appContext.getString(StringIds.monitorActivity_modify_account_info);
         showReason = true;
      } else if (cmsv7FAlarmType == 2) {
         message = mainActivity.appContext.getString(StringIds.monitorActivity_modify_role_permisssions);
         showReason = true;
      } else if (cmsv7FAlarmType == 20) {
         message = mainActivity.appContext.getString(StringIds.monitorActivity_App_Number_Plate);
         showReason = true;
      } else if (cmsv7FAlarmType == 22) {
         message = mainActivity.appContext.getString(StringIds.monitorActivity_current_user_log_out);
         showReason = true;
      }

      if (showReason) {
         mainActivity.signOut(message);
      } else {
         // 重新连接
         String updateType = "gViewerAndroid";
         // The update parameter is "gViewerAndroid" for the two listed package names and the
         // package name itself for any other build.
         if (!GViewerApp.appPackage.equals("com.navistarmobil.app") && !GViewerApp.appPackage.equals("com.renvonia.cmsv7")) {
            updateType = GViewerApp.appPackage;
         }
         String pushId = mainActivity.app.pushToken;
         // The app id comes from the saved push_alarm_uuid. A fixed default string is sent when
         // none is saved.
         String pushUUID = mainActivity.prefs.getString("push_alarm_uuid", "");
         if (pushUUID == null || pushUUID.isEmpty()) {
            pushUUID = "12345678901";
         }
         String pwd = mainActivity.app.password;
         String registerId = "2345678901jiguang";
         String pushRegisterId = "1234567890getui";
         String googleId = "3456789012google";
         // With an empty token, all three id parameters keep their fixed defaults.
         if (!pushId.isEmpty()) {
            // the push channel decides which id carries the token
            switch(mainActivity.app.pushChannel) {
               case 0:
                  registerId = pushId;
                  break;
               case 1:
                  pushRegisterId = pushId;
                  break;
               case 2:
                  googleId = pushId;
                  break;
               default:
                  break;
            }
         }
         // Extra push is flagged for channels above 2 unless app.disableExtraPush is set. Channel
         // 3 with disableExtraPush false gives pushType=1, and channel 1 gives pushType=0.
         int pushChannel = mainActivity.app.pushChannel;
         boolean expandPush = false;
         if (pushChannel > 2 && !mainActivity.app.disableExtraPush) {
            expandPush = true;
         }
         // Parameter order in the login URL: update, server, userAccount, language, push flags,
         // appId, pushType, pushRegisterID, googlePushId, register, rtpVersion and pushTypeEx.
         // With channel 1 and token "t", pushRegisterID=t and pushTypeEx=1.
         String loginRoot = StringConcat.append(new StringBuilder(), mainActivity.app.serverUrl,
               "LoginAction_loginMobile.action?");
         HashMap filesMap = new HashMap<>();
         StringBuilder builder = new StringBuilder();
         builder.append(loginRoot);
         builder.append("update=");
         builder.append(updateType);
         builder.append("&server=login&userAccount=");
         // The one-argument URLEncoder.encode uses the platform default charset. The push token
         // below is encoded explicitly as UTF-8.
         builder.append(URLEncoder.encode(mainActivity.app.userName));
         builder.append("&isApp=1&type=2&language=");
         builder.append(mainActivity.app.getLanguage());
         builder.append("&enablePush=0&appType=2&appId=");
         builder.append(pushUUID);
         builder.append("&pushType=");
         builder.append(expandPush ? 1 : 0);
         builder.append("&pushRegisterID=");
         builder.append(pushRegisterId);
         builder.append("&googlePushId=");
         StringAppender.appendAll(builder, googleId, "&register=", registerId, "&rtpVersion=2&pushTypeEx=");
         String loginUrl = builder.append(pushChannel).toString();
         // If encoding throws, the exception is printed and the login goes out without
         // devPushToken.
         try {
            loginUrl = loginUrl + "&devPushToken=" + URLEncoder.encode(mainActivity.app.pushToken, "UTF-8");
         } catch (Exception e) {
            e.printStackTrace();
         }
         // The password goes in the form body, kept out of the URL and its logs.
         filesMap.put("encryptPwd", pwd);
         // LoginResultCallback receives the activity so it can act on the result here.
         HttpRequest.request(loginUrl, filesMap, new LoginResultCallback(mainActivity));
      }
   }

   /**
    * Shows the reason as a toast, then logs out. Push alarms are stopped before the logout request
    * is sent. LoginActivity is started with auto_login false before app.clearLoginData runs, and
    * finish ends this activity.
    */
   public final void signOut(String message) {
      ToastUtils.show(appContext, message);
      String logoutUrl;
      // With push support, the logout carries the same three id parameters as the login, and only
      // the one picked by app.pushChannel holds the real token.
      if (GViewerApp.pushSupported) {
         String registerId = "2345678901jiguang";
         String pushRegisterId = "1234567890getui";
         String googleId = "3456789012google";
         String pushId = app.pushToken;
         if (!pushId.isEmpty()) {
            switch(app.pushChannel) {
            case 0:
               registerId = pushId;
               break;
            case 1:
               pushRegisterId = pushId;
               break;
            case 2:
               googleId = pushId;
               break;
            default:
               break;
            }
         }
         StringBuilder builder = new StringBuilder();
         StringAppender.appendAll(builder, app.serverUrl, "LoginAction_logout.action?isApp=1&type=2&register=", registerId, "&pushRegisterID=");
         logoutUrl = StringConcat.append(builder, pushRegisterId, "&googlePushId=", googleId);
         // Servers at version 12.0 or above also get pushTypeEx and the UTF-8 encoded
         // devPushToken, but only when a token exists. Version 11.5 gets neither.
         if (app.serverVersion >= 12.0d && !TextUtils.isEmpty(app.pushToken)) {
            logoutUrl = StringConcat.builder(logoutUrl, "&pushTypeEx=").append(app.pushChannel).toString();
            try {
               logoutUrl = logoutUrl + "&devPushToken=" + URLEncoder.encode(app.pushToken, "UTF-8");
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         // Without push support, the plain logout action is called with no parameters.
         logoutUrl = StringConcat.append(new StringBuilder(), app.serverUrl, "LoginAction_logout.action");
      }
      if (PushMegBase.getInstance() != null) {
         PushMegBase.getInstance().stopPushAlarm();
      }
      HttpRequest.request(logoutUrl, null, new LogoutResultCallback());
      Intent intentLogin = new Intent();
      intentLogin.putExtra("auto_login", false);
      intentLogin.setClass(this, LoginActivity.class);
      startActivity(intentLogin);
      app.clearLoginData();
      finish();
   }

   /**
    * Builds the report entries with ids 1 to 31. Servers above version 5.0 get the newer mileage
    * pages for ids 1 and 2, which use a sessionId parameter. Version 5.0 itself still gets the
    * older vehicleDrving and companyDrving pages, which carry velocityType and use jsessionId.
    */
   public final void buildReportList() {
      byte isAddCal = 0;
      if (app.serverVersion > 5.0d) {
         isAddCal = 1;
      }
      // tempId runs 1 to 31, but the branches cover only 1 to 30. Entry 31 therefore carries just
      // its id, nType and column flag.
      for (int i = 0; i < 31; ++i) {
         UserReportLiteInfo reportInfo = new UserReportLiteInfo();
         // app.speedUnit is passed to the pages as velocityType, or as vt for id 16.
         int velType = app.speedUnit;
         int tempId = i + 1;
         String summaryUrlRoot = LogoutCallback.concat(app.serverUrl, "h5/index.html#/pages/rpt/");
         if (tempId == 1) {
            if (isAddCal != 0) {
               StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "vehicleMileage/vehicleMileageReport?language=");
               String url = StringConcat.appendLanguage(app, sessisonRoot, "&sessionId=");
               String reportVehicleMileageInfo = appContext.getString(StringIds.reportName1ex);
               reportInfo.setInfoUrl(url);
               reportInfo.setInfoImageId(DrawableIds.report_page_1);
               reportInfo.setInfoName(reportVehicleMileageInfo);
            } else {
               StringBuilder sessisonRoot = ReportUrls.builder(summaryUrlRoot, "vehicleDrving/vehicleDrving?isApp=1&velocityType=", velType, "&language=");
               String url = StringConcat.appendLanguage(app, sessisonRoot, "&jsessionId=");
               String reportVehicleMileageInfo = appContext.getString(StringIds.reportName1);
               reportInfo.setInfoUrl(url);
               reportInfo.setInfoImageId(DrawableIds.report_page_1);
               reportInfo.setInfoName(reportVehicleMileageInfo);
            }
         } else if (tempId == 2) {
            if (isAddCal != 0) {
               StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "companyMileage/companyMileageReport?language=");
               String url = StringConcat.appendLanguage(app, sessisonRoot, "&sessionId=");
               String reportVehicleMileageInfo = appContext.getString(StringIds.reportName2ex);
               reportInfo.setInfoUrl(url);
               reportInfo.setInfoImageId(DrawableIds.report_page_2);
               reportInfo.setInfoName(reportVehicleMileageInfo);
            } else {
               StringBuilder sessisonRoot = ReportUrls.builder(summaryUrlRoot, "companyDrving/companyDrving?isApp=1&velocityType=", velType, "&language=");
               String url = StringConcat.appendLanguage(app, sessisonRoot, "&jsessionId=");
               String reportVehicleMileageInfo = appContext.getString(StringIds.reportName2);
               reportInfo.setInfoUrl(url);
               reportInfo.setInfoImageId(DrawableIds.report_page_2);
               reportInfo.setInfoName(reportVehicleMileageInfo);
            }
         } else if (tempId == 3) {
            // The history alarm report, alone among these, also passes the app's toMap value.
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "historyAlarm/historyAlarm?isApp=1&toMap=")
                  .append(app.getToMap()).append("&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_3);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName3));
         } else if (tempId == 4) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "drivingbehaviorAnalysis/drivingbehaviorAnalysis?isApp=1&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_4);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName4));
         } else if (tempId == 5) {
            StringBuilder sessisonRoot = ReportUrls.builder(summaryUrlRoot, "companySafeTrends/companySafeTrends?isApp=1&velocityType=", velType, "&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_5);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName5));
         } else if (tempId == 6) {
            StringBuilder sessisonRoot = ReportUrls.builder(summaryUrlRoot, "vehiSafeTrends/vehiSafeTrends?isApp=1&velocityType=", velType, "&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_6);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName6));
         } else if (tempId == 7) {
            StringBuilder sessisonRoot = ReportUrls.builder(summaryUrlRoot, "companySafeCheck/companySafeCheck?isApp=1&velocityType=", velType, "&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_7);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName7));
         } else if (tempId == 8) {
            StringBuilder sessisonRoot = ReportUrls.builder(summaryUrlRoot, "driverSafeCheck/driverSafeCheck?velocityType=", velType, "&isApp=1&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_8);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName8));
         } else if (tempId == 9) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "inspectRpt/inspectRpt?isApp=1&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_9);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName9));
         } else if (tempId == 10) {
            StringBuilder sessisonRoot = ReportUrls.builder(summaryUrlRoot, "vehicleRiskPortrait/vehicleRiskPortrait?isApp=1&velocityType=", velType, "&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_10);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName10));
         } else if (tempId == 11) {
            StringBuilder sessisonRoot = ReportUrls.builder(summaryUrlRoot, "companyRiskPortrait/companyRiskPortrait?isApp=1&velocityType=", velType, "&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_11);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName11));
         } else if (tempId == 12) {
            StringBuilder sessisonRoot = ReportUrls.builder(summaryUrlRoot, "driverRiskPortrait/driverRiskPortrait?isApp=1&velocityType=", velType, "&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_12);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName12));
         } else if (tempId == 13) {
            // Ids 13 to 16 are built inline. The language comes from app.getLanguage, and
            // isWxApp=0 comes before the trailing jsessionId parameter.
            reportInfo.setInfoUrl(StringConcat.builder(summaryUrlRoot,
                  "companyControlReport/companyConReport?isApp=1&language=").append(app.getLanguage())
                  .append("&velocityType=").append(velType).append("&isWxApp=0&jsessionId=").toString());
            reportInfo.setInfoImageId(DrawableIds.report_page_13);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName13));
         } else if (tempId == 14) {
            reportInfo.setInfoUrl(StringConcat.builder(summaryUrlRoot,
                  "companySafetyReport/companySafetyReport?isApp=1&language=").append(app.getLanguage())
                  .append("&velocityType=").append(velType).append("&isWxApp=0&jsessionId=").toString());
            reportInfo.setInfoImageId(DrawableIds.report_page_14);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName14));
         } else if (tempId == 15) {
            reportInfo.setInfoUrl(StringConcat.builder(summaryUrlRoot,
                  "vehicleSafetyReport/vehicleSafetyReport?isApp=1&language=").append(app.getLanguage())
                  .append("&velocityType=").append(velType).append("&isWxApp=0&jsessionId=").toString());
            reportInfo.setInfoImageId(DrawableIds.report_page_15);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName15));
         } else if (tempId == 16) {
            // Id 16 names the speed unit vt rather than velocityType.
            reportInfo.setInfoUrl(StringConcat.builder(summaryUrlRoot,
                  "companyComplexReport/companyComplex?isApp=1&language=").append(app.getLanguage()).append("&vt=")
                  .append(velType).append("&isWxApp=0&jsessionId=").toString());
            reportInfo.setInfoImageId(DrawableIds.report_page_16);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName16));
         } else if (tempId == 17) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "overspeedAlarmReport/overspeedAlarmReport?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&sessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_17);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName17));
         } else if (tempId == 18) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "oilVolumeAnalysis/companyAnalysisReport?&language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&sessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_18);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName18));
         } else if (tempId == 19) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "oilVolumeAnalysis/vehicleAnalysisReport?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&sessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_19);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName19));
         } else if (tempId == 20) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "clockin/driverClockinSummaryReport?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&sessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_20);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName20));
         } else if (tempId == 21) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "clockin/driverClockinDetailReport?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&sessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_21);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName21));
         } else if (tempId == 22) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "supervisionReport/supervisionReport?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&sessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_22);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName22));
         } else if (tempId == 23) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "activeSafe/activeSafeAlarmReport?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&sessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_23);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName23));
         } else if (tempId == 24) {
            reportInfo.setInfoUrl(StringConcat.builder(summaryUrlRoot, "oilTrackDetail/oilTrackDetail?language=")
                  .append(app.getLanguage()).append("&velocityType=").append(velType).append("&jsessionId=").toString());
            reportInfo.setInfoImageId(DrawableIds.report_page_24);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName24));
         } else if (tempId == 25) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "parkReport/parkSummary?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_25);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName25));
         } else if (tempId == 26) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "parkReport/parkDetail?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_26);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName26));
         } else if (tempId == 27) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "parkReport/driveSummary?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_27);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName27));
         } else if (tempId == 28) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "parkReport/driveDetail?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_28);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName28));
         } else if (tempId == 29) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "passenger/vehiclePassengerReport?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_29);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName29));
         } else if (tempId == 30) {
            StringBuilder sessisonRoot = StringConcat.builder(summaryUrlRoot, "passenger/companyPassengerReport?language=");
            ReportUrls.setInfoUrl(app, sessisonRoot, "&jsessionId=", reportInfo);
            reportInfo.setInfoImageId(DrawableIds.report_page_30);
            reportInfo.setInfoName(appContext.getString(StringIds.reportName30));
         }
         // Every entry gets its id and nType 0 whichever branch ran, so the maps are keyed and
         // typed the same way.
         reportInfo.setId(tempId);
         reportInfo.setnType(0);
         // The entry is flagged when the user's saved report list contains its id. The first match
         // ends the scan.
         for (int j = 0; j < userReportLiteList.size(); ++j) {
            if (tempId == userReportLiteList.get(j).getId()) {
               reportInfo.setmAddCol(true);
               break;
            }
         }
         // Report entries go into both reportInfoCache and reportInfoMap under the same id,
         // replacing any entry from an earlier call.
         reportInfoCache.put(tempId, reportInfo);
         reportInfoMap.put(tempId, reportInfo);
      }
   }

   /**
    * Teardown runs in a fixed order: assistant and floating view first, then the report thread,
    * native client, timer and receiver. The loader threads come next, then both databases, the
    * dialog, the request map, push and the service binding.
    */
   @Override
   public final void onDestroy() {
      super.onDestroy();
      AiAssistantManager.getInstance().release();
      FloatingPopupHolder vl = FloatingPopupHolder.getInstance();
      // The floating view is removed only when both the view and its window manager exist. The
      // holder's static instance is then cleared.
      if (vl.floatView != null && vl.viewManager != null) {
         vl.viewManager.removeView(vl.floatView);
         vl.floatView = null;
      }
      FloatingPopupHolder.instance = null;
      logger.log(Level.INFO, "MainActivity onDestroy");
      // The task's thread field is set to null before the interrupt, and then the task itself is
      // dropped.
      if (reportTask != null) {
         Thread reportThread = reportTask.thread;
         if (reportThread != null) {
            reportTask.thread = null;
            reportThread.interrupt();
         }
         reportTask = null;
      }
      // Pairs with NetClient.Initialize in onCreate.
      NetClient.UnInitialize();
      if (refreshTimer != null) {
         refreshTimer.cancel();
      }
      refreshTimer = null;
      // Unregistered on appContext, the same context onResume registered it on. Setting the field
      // to null lets the next onResume register a new receiver.
      if (alarmReceiver != null) {
         appContext.unregisterReceiver(alarmReceiver);
         alarmReceiver = null;
      }
      // Marked false only here. onResume and onPause both set it to true.
      GViewerApp.isAlarmReceiverRegistered = false;
      if (sqlThread != null) {
         sqlThread.stopThread();
         sqlThread = null;
      }
      // stopped is set before the interrupt, so the watcher loop can see the stop request when it
      // wakes.
      if (backgroundTask != null) {
         Thread backgroundThread = backgroundTask.thread;
         if (backgroundThread != null) {
            backgroundTask.stopped = true;
            backgroundTask.thread = null;
            backgroundThread.interrupt();
         }
         backgroundTask = null;
      }
      if (sqlUtil != null) {
         sqlUtil.stopThread();
         sqlUtil = null;
      }
      if (userDataLoader != null) {
         userDataLoader.stopThread();
         userDataLoader = null;
      }
      if (dataLoader != null) {
         dataLoader.stopThread();
         dataLoader = null;
      }
      // The databases are closed only after every loader has been told to stop.
      if (alarmDb != null) {
         alarmDb.close();
      }
      if (gpsDb != null) {
         gpsDb.close();
      }
      if (exitDialog != null) {
         exitDialog.dismiss();
      }
      // Clears the shared map of pending HTTP requests kept by HttpRequest.
      if (HttpRequest.requestMap != null) {
         HttpRequest.requestMap.clear();
      }
      // Releases the push instance and clears the static slot, pairing with the setInstance calls
      // in onCreate and initMainState.
      PushMegBase pushMegBase = PushMegBase.getInstance();
      pushMegBase.onRelease();
      PushMegBase.setInstance(null);
      // Unbinds only outside device mode, matching onCreate, which binds only there. Setting the
      // field to null stops a second unbind.
      if (serviceConnection != null && !app.deviceMode) {
         unbindService(serviceConnection);
         serviceConnection = null;
      }
   }

   /**
    * The receiver is registered once and stays registered through onPause until onDestroy. Alarms
    * and sign-out notices therefore still arrive while another activity is in front.
    */
   @Override
   public final void onResume() {
      super.onResume();
      GViewerApp.isAlarmReceiverRegistered = true;
      logger.log(Level.INFO, "MainActivity onResume");
      if (alarmReceiver == null) {
         alarmReceiver = new MainActivity.PushAlarmMessageReceiver();
         IntentFilter alarmMessageFilter = new IntentFilter();
         // Priority only changes the order of ordered broadcasts among receivers.
         alarmMessageFilter.setPriority(1000);
         alarmMessageFilter.addAction("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO");
         alarmMessageFilter.addAction("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW");
         alarmMessageFilter.addAction("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7");
         alarmMessageFilter.addAction("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_READ");
         alarmMessageFilter.addAction("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_NUM_FLASH");
         alarmMessageFilter.addAction("net.renvonia.MESSAGE_PLAYBACK_FULLSCREEN");
         alarmMessageFilter.addAction("net.renvonia.MESSAGE_RECEIVED_PUSH_ID");
         // On API 33 and above, RECEIVER_NOT_EXPORTED accepts broadcasts from this app only. Below
         // that, senders must hold GViewerApp.BROADCAST_PERMISSION.
         if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(alarmReceiver, alarmMessageFilter, Context.RECEIVER_NOT_EXPORTED);
         } else {
            appContext.registerReceiver(alarmReceiver, alarmMessageFilter, GViewerApp.BROADCAST_PERMISSION, null);
         }
      }
   }

   /**
    * The flag stays true on pause because the receiver is not unregistered until onDestroy.
    */
   @Override
   public final void onPause() {
      logger.log(Level.INFO, "MainActivity onPause");
      GViewerApp.isAlarmReceiverRegistered = true;
      super.onPause();
   }

   /**
    * Inflates a tab indicator with parentWidget as the layout parent but does not attach it. The
    * icon is found as child 0 and the label as child 1, by position. title and img are resource
    * ids, and tag names the tab spec.
    */
   public final void addTab(TabWidget parentWidget, int title, int img, String tag, Intent intent) {
      LayoutInflater inflater = LayoutInflater.from(this);
      RelativeLayout layout = (RelativeLayout) inflater.inflate(LayoutIds.tab_indicator, parentWidget, false);
      if (tag.equals("alarminfoTAB")) {
         alarmBadgeView = (TextView) layout.findViewById(IdRes.main_tab_new_message);
      }

      TextView tv = (TextView) layout.getChildAt(1);
      tv.setText(title);
      ImageView imageView = (ImageView) layout.getChildAt(0);
      imageView.setBackgroundResource(img);
      TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
      tabSpec.setIndicator(layout);
      tabSpec.setContent(intent);
      tabHost.addTab(tabSpec);
   }

   /**
    * Kept so onDestroy can dismiss a dialog that is still showing.
    */
   public AlertDialog exitDialog;

   /**
    * Only the back key's ACTION_UP is handled here, so the DOWN event always reaches super. When
    * app.skipBackKey is set, one back release is let through and the flag is cleared. Otherwise
    * the press is consumed: the four-tab mode asks for confirmation through ExitListener, and
    * device mode finishes straight away.
    */
   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
         if (!app.skipBackKey) {
            if (!app.deviceMode) {
               exitDialog = new AlertDialog.Builder(this).setTitle(StringIds.exit_title).setMessage(StringIds.exit_tip).setPositiveButton(getString(android.R.string.ok), new ExitListener(this, 2)).setNegativeButton(getString(StringIds.cancel), null).create();
               exitDialog.show();
            } else {
               finish();
            }
            return true;
         }
         app.skipBackKey = false;
      }
      return super.dispatchKeyEvent(event);
   }

   /**
    * A non-static inner class, so each branch can reach the activity's database, preferences,
    * badge and tab widget. The action string decides which branch runs.
    */
   public class PushAlarmMessageReceiver extends BroadcastReceiver {
      public PushAlarmMessageReceiver() {
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         // Full screen comes only in device mode, which starts no push; the other messages need it.
         if (!GViewerApp.pushSupported && !"net.renvonia.MESSAGE_PLAYBACK_FULLSCREEN".equals(intent.getAction())) {
            return;
         }

         String pushId;
         // Saves the new push id and channel to preferences, stores the token on app and tells the
         // server. Server versions 12.0 and above get pushTypeEx plus the UTF-8 encoded token.
         if ("net.renvonia.MESSAGE_RECEIVED_PUSH_ID".equals(intent.getAction())) {
            pushId = intent.getExtras().getString("extra_push_id");
            int pushType = intent.getExtras().getInt("extra_push_type");
            Log.d("GViewerApp", " onReceiveClientId -> pushID = " + pushId + " type:" + pushType);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("push_id", pushId);
            editor.commit();
            app.pushToken = pushId;
            StringBuilder enablePushRoot = new StringBuilder().append(app.serverUrl)
                  .append("LoginAction_enablePush.action?appType=2&type=2&language=");
            String enablePushUrl = StringConcat.appendLanguage(app, enablePushRoot, "&enablePush=1");
            boolean bValidPush = true;
            if (app.serverVersion >= 12.0d) {
               if (app.pushToken != null && !app.pushToken.isEmpty()) {
                  enablePushUrl = enablePushUrl + "&pushTypeEx=" + pushType;
                  try {
                     enablePushUrl = enablePushUrl + "&devPushToken=" + URLEncoder.encode(app.pushToken, "UTF-8");
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               } else {
                  bValidPush = false;
               }
            } else {
               // Older servers get pushType only for types 0 to 2, and the token goes under
               // register, pushRegisterID or googlePushId by type. Type 1 with token "t" appends
               // "&pushType=1&pushRegisterID=t".
               if (pushType < 3) {
                  enablePushUrl = enablePushUrl + "&pushType=" + pushType;
               }
               if (pushType == 0) {
                  if (app.pushToken != null && !app.pushToken.isEmpty()) {
                     enablePushUrl = StringConcat.builder(enablePushUrl, "&register=").append(app.pushToken).toString();
                  } else {
                     bValidPush = false;
                  }
               } else if (pushType == 1) {
                  if (app.pushToken != null && !app.pushToken.isEmpty()) {
                     enablePushUrl = StringConcat.builder(enablePushUrl, "&pushRegisterID=").append(app.pushToken).toString();
                  } else {
                     bValidPush = false;
                  }
               } else if (pushType == 2) {
                  if (app.pushToken != null && !app.pushToken.isEmpty()) {
                     enablePushUrl = StringConcat.builder(enablePushUrl, "&googlePushId=").append(app.pushToken).toString();
                  } else {
                     bValidPush = false;
                  }
               }
            }
            // The enable request is sent only when a token was available. The channel is saved to
            // app and preferences either way.
            if (bValidPush) {
               logger.debug(StringConcat.concat("url :", enablePushUrl));
               HttpRequest.request(enablePushUrl, null, new EnablePushCallback());
            }
            app.pushChannel = pushType;
            editor.putInt("push_channel_num", pushType);
            editor.commit();
         } else if ("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO".equals(intent.getAction())) {
            if (alarmDb == null) {
               return;
            }
            if (!app.alarmReceiveEnabled) {
               return;
            }
            pushId = intent.getExtras().getString("push_alarm_key_message");
            boolean showMsg = intent.getExtras().getBoolean("push_alarm_show", false);
            Log.d("GViewerApp", "handlerAlarmInfo extras:" + pushId);
            handleAlarmMessage(MainActivity.this, pushId, showMsg);
         } else if ("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW".equals(intent.getAction())) {
            pushId = intent.getExtras().getString("push_alarm_key_message");
            String taskId = intent.getExtras().getString("push_alarm_taksId_message");
            String title = intent.getExtras().getString("push_alarm_title_message");
            String armGuid;
            PushAlarmMsg alarmDetail;
            if (pushId != null) {
               if (alarmDb == null) {
                  return;
               }
               try {
                  JSONObject jsonObject = new JSONObject(pushId);
                  if (jsonObject.length() <= 0) {
                     return;
                  }
                  PushAlarmStatus msg = PushAlarmStatus.parseJsonObject(MainActivity.this, jsonObject);
                  String[] args = new String[]{msg.getArmGuid(), msg.getDevIDNO()};
                  int isHandle = 0;
                  // The handle status comes from the stored row with the same guid and device.
                  // When several rows match, the last one read wins. With no row it stays 0.
                  Cursor cursor = alarmDb.rawQuery("SELECT * FROM alarm_log WHERE ArmGuid = ? and DevIDNO = ?", args);

                  while (cursor.moveToNext()) {
                     isHandle = cursor.getInt(cursor.getColumnIndex("handle"));
                     MainActivity.logger.log(Level.INFO, "PushAlarmMessageReceiver IsHandleAlarm: " + isHandle);
                  }

                  cursor.close();
                  PushAlarmMsg detailx = PushAlarmMsg.paresPushAlarmStatus(app, msg);
                  detailx.setHandelStatus(isHandle);
                  openAlarmDetail(MainActivity.this, detailx);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } else if (!TextUtils.isEmpty(taskId)) {
               armGuid = (String) app.guidByTaskId.get(taskId);
               MainActivity.logger.debug(StringConcat.builder("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW title:",
                     title, " taskId:", taskId, "guid:").append(armGuid).toString());
               if (armGuid != null && !armGuid.isEmpty()) {
                  alarmDetail = (PushAlarmMsg) app.alarmMsgByGuid.get(armGuid);
                  openAlarmDetail(MainActivity.this, alarmDetail);
               }
            }
         } else if ("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7".equals(intent.getAction())) {
            // A missing type extra reads as 0, which showSignOutReason treats as a re-login.
            int alarmType = intent.getIntExtra("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7_NAME", 0);
            showSignOutReason(MainActivity.this, alarmType);
         } else if ("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_READ".equals(intent.getAction())) {
            // Negative counts are clamped to 0, which hides the badge.
            int pushNum = intent.getExtras().getInt("push_alarm_num");
            if (pushNum < 0) {
               pushNum = 0;
            }
            updateAlarmBadge(pushNum);
         } else if ("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_NUM_FLASH".equals(intent.getAction())) {
            updateAlarmBadge(app.unreadAlarmCount);
         } else if ("net.renvonia.MESSAGE_PLAYBACK_FULLSCREEN".equals(intent.getAction())) {
            if (intent.getExtras().getBoolean("fullScreen_message")) {
               tabWidget.setVisibility(View.GONE);
            } else {
               tabWidget.setVisibility(View.VISIBLE);
            }
         }
      }
   }

   /**
    * Picks the page by the alarm's specialType. Type 0 opens the H5 alarm detail page with a JSON
    * summary, 1 the inspection page and 2 the supervision page. Any other type opens
    * WebViewActivity with an empty URL. The alarm type string becomes the title for types 0 to 2.
    */
   public static void openAlarmDetail(MainActivity mainActivity, PushAlarmMsg alarmMsg) {
      String title = "";
      String url;
      String strSession = mainActivity.app.jsession;
      // The script builder starts from the server URL and is used only for special types 1 and 2.
      JsScriptBuilder js = new JsScriptBuilder(mainActivity.app.serverUrl, 1);
      if (alarmMsg.getSpecialType() == 0) {
         StringBuilder builder = new StringBuilder();
         StringAppender.appendAll(builder, mainActivity.app.serverUrl, "h5/index.html#/pages/alarmmsg/alarmDetail?isApp=1&jsessionId=", strSession,
               "&toMap=");
         StringBuilder builder1 = builder.append(mainActivity.app.getToMap()).append("&language=");
         String newUrl = StringConcat.appendLanguage(mainActivity.app, builder1, "&info=");
         BitmapLoader.intOrZero(alarmMsg.getAlarmType()).intValue();
         VehicleAlarmDetail alarmDetailTemp = new VehicleAlarmDetail();
         // The alarm time text is parsed into epoch milliseconds for the summary's t field.
         long longTime = BitmapLoader.parseDate(alarmMsg.getTime()).getTime();
         DriverInfo driverInfo = mainActivity.app.getDriverInfo(alarmMsg.getDriverId());
         // An empty driver name is sent when no driver matches the id or the driver has no name.
         alarmDetailTemp.setD(driverInfo != null && driverInfo.getDn() != null ? driverInfo.getDn() : "");
         alarmDetailTemp.setT(longTime);
         alarmDetailTemp.setG(alarmMsg.getArmPostion());
         alarmDetailTemp.setV(alarmMsg.getVehiIDNO());
         alarmDetailTemp.setA(alarmMsg.getAlarmTypeStr());
         alarmDetailTemp.setGu(alarmMsg.getAlarmGuid());
         alarmDetailTemp.setDv(alarmMsg.getDevId());
         alarmDetailTemp.setArm(alarmMsg.getAlarmType());
         alarmDetailTemp.setS(BitmapLoader.intOrZero(alarmMsg.getAlarmSpeed()));
         VehicleInfo vehicleInfo = mainActivity.app.findVehicle(alarmMsg.getVehiIDNO());
         alarmDetailTemp.setHasTTs(0);
         // hasTTs is 1 only for a known vehicle that supports TTS.
         if (vehicleInfo != null && vehicleInfo.hasTts()) {
            alarmDetailTemp.setHasTTs(1);
         }
         // hasHp is 0 for the admin account and for users holding privilege "1050", and 1 for
         // everyone else.
         if (mainActivity.app.userName.equals("admin")) {
            alarmDetailTemp.setHasHp(0);
         } else {
            alarmDetailTemp.setHasHp(1);
            if (mainActivity.app.hasPrivilege("1050")) {
               alarmDetailTemp.setHasHp(0);
            }
         }
         alarmDetailTemp.setH(1);
         alarmDetailTemp.setUnit(mainActivity.app.speedUnit);
         // The summary is serialised to JSON, URL-encoded and appended as the value of the
         // trailing info parameter.
         newUrl = LogoutCallback.concat(newUrl, URLEncoder.encode(JsonUtils.toJson(alarmDetailTemp)));
         title = alarmMsg.getAlarmTypeStr();
         url = newUrl;
      } else if (alarmMsg.getSpecialType() == 1) {
         js.append("808gps/mobile/inspectMobile.html?ArmGuid=");
         js.append(alarmMsg.getAlarmGuid());
         js.append("&p1=" + alarmMsg.getP1());
         js.append("&p2=" + alarmMsg.getP2());
         js.append("&p3=" + alarmMsg.getP3());
         // Alarm status lines are split on CRLF and rejoined with <br/> markers for the page's
         // content parameter.
         String[] statusLines = alarmMsg.getAlarmStatus().split("\r\n");
         String content = "";
         for (int i = 0; i < statusLines.length; i++) {
            content = StringConcat.append(ReportUrls.builder(content), statusLines[i], "<br/>");
         }
         js.append("&content= " + content);
         String alarmDesc = alarmMsg.getAlarmDesc();
         // objID is the description text before the first '|', and serverId is its second
         // ';'-separated part. For "A|b;c;d", objID is "A" and serverId is "c".
         String objId = alarmDesc.substring(0, alarmDesc.indexOf("|"));
         String[] descParts = alarmDesc.split(";");
         String serverId = "";
         for (int i = 0; i < descParts.length; i++) {
            if (i == 1) {
               serverId = descParts[1].toString();
            }
         }
         js.append("&objID=" + objId);
         js.append("&serverId=" + serverId);
         js.append("&ArmTime=" + alarmMsg.getTime());
         js.append("&jsession=" + strSession);
         js.append("&handleStatus=" + alarmMsg.getHandelStatus());
         js.append("&toMap=" + mainActivity.app.getToMap());
         js.append("&language=" + mainActivity.app.getLanguage());
         js.append("&userId=" + mainActivity.app.userId);
         url = js.toString();
         title = alarmMsg.getAlarmTypeStr();
      } else if (alarmMsg.getSpecialType() == 2) {
         js.append("808gps/mobile/alarmSupervision.html?vehiIdno=");
         js.append(alarmMsg.getVehiIDNO());
         js.append("&ArmTime=" + alarmMsg.getTime());
         js.append("&ArmGuid=" + alarmMsg.getAlarmGuid());
         js.append("&jsession=" + strSession);
         js.append("&handleStatus=" + alarmMsg.getHandelStatus());
         js.append("&toMap=" + mainActivity.app.getToMap());
         js.append("&language=" + mainActivity.app.getLanguage());
         js.append("&userId=" + mainActivity.app.userId);
         url = js.toString();
         title = alarmMsg.getAlarmTypeStr();
      } else {
         url = "";
      }

      Intent intent = new Intent();
      intent.putExtra("title", title);
      intent.putExtra("url", url);
      intent.setClass(mainActivity.appContext, WebViewActivity.class);
      // Launched for result with request code 1. The result comes back through onActivityResult.
      mainActivity.startActivityForResult(intent, 1);
   }

   /**
    * Parses one pushed alarm, upserts it into alarm_log by guid and then updates memory and the
    * UI. That covers the address request, home text, latest alarm, notifications, flash message,
    * lookup maps and badge. It can also ask for the detail page.
    */
   public static void handleAlarmMessage(MainActivity mainActivity, String sMessage, boolean bShow) {
      try {
         JSONObject jsonObject = new JSONObject(sMessage);
         int specialType = 0;
         if (jsonObject.length() <= 0) {
            return;
         }

         PushAlarmStatus msg = PushAlarmStatus.parseJsonObject(mainActivity, jsonObject);
         int temp = msg.getDriverId();
         int driverSource = msg.getDriverSource();
         int iJindu = msg.getJingdu();
         int iWeidu = msg.getWeidu();
         int alarmDataType = msg.getArmType();
         boolean canTrans;
         // Arm type 113 is kept only with ArmInfo 21 (specialType 1) or 29 (specialType 2). Any
         // other arm type needs a vehicle known to app, or the alarm is dropped.
         if (alarmDataType == 113) {
            if (msg.getArmInfo() != 21 && msg.getArmInfo() != 29) {
               canTrans = false;
            } else {
               if (msg.getArmInfo() == 29) {
                  specialType = 2;
               } else if (msg.getArmInfo() == 21) {
                  specialType = 1;
               }
               canTrans = true;
            }
         } else {
            VehicleInfo vehicle = mainActivity.app.findVehicle(msg.getVehiIDNO());
            if (vehicle == null) {
               canTrans = false;
            } else {
               canTrans = true;
            }
         }

         if (!canTrans) {
            return;
         }
         // time records the local receipt time, formatted with an English locale so the digits do
         // not depend on the device locale.
         Calendar cal = Calendar.getInstance();
         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
         String sTime = df.format(cal.getTime());
         ContentValues values = new ContentValues();
         int safetype;
         // Without a safety field, app.getSafeType decides. Otherwise safety at or below 0 gives
         // 0. A positive safety then goes by level: below 2 gives 3, exactly 2 gives 2, and 3 or
         // more gives 1. Safety 1 with level 3 stores safetype 1.
         if (msg.getSafety() == null) {
            safetype = mainActivity.app.getSafeType(msg.getArmType());
         } else {
            if (msg.getSafety() > 0) {
               if (msg.getSafetyLevel() >= 2 ) {
                  safetype = msg.getSafetyLevel() == 2 ? 2 : 1;
               } else {
                  safetype = 3;
               }
            } else {
               safetype = 0;
            }
         }

         values.put("ArmDesc", msg.getArmDesc());
         values.put("ArmFlag", msg.getArmFlag());
         values.put("ArmGuid", msg.getArmGuid());
         values.put("ArmPos", msg.getArmPos());
         values.put("ArmStatus", msg.getArmStatus());
         values.put("ArmTime", msg.getArmTime());
         values.put("ArmType", msg.getArmType());
         values.put("ArmTypeStr", msg.getArmTypeStr());
         values.put("DevIDNO", msg.getDevIDNO());
         values.put("VehiIDNO", msg.getVehiIDNO());
         values.put("time", sTime);
         values.put("ArmInfo", msg.getArmInfo());
         values.put("p1", msg.getP1());
         values.put("p2", msg.getP2());
         values.put("p3", msg.getP3());
         values.put("p4", msg.getP4());
         values.put("ArmImgFile", BitmapLoader.textOrEmpty(msg.getArmImgFile()));
         values.put("ArmSpeed", BitmapLoader.intOrZero(msg.getArmSpeed()));
         values.put("Desc", BitmapLoader.textOrEmpty(msg.getDesc()));
         values.put("DriverId", temp);
         values.put("DriverSource", driverSource);
         values.put("SrcArmType", BitmapLoader.intOrZero(msg.getArmType()));
         values.put("SrcTime", BitmapLoader.textOrEmpty(msg.getSrcTime()));
         // A written row, new or updated, is reset to unhandled and unread.
         values.put("handle", 0);
         values.put("safetype", safetype);
         values.put("isRead", 0);
         values.put("specialType", specialType);
         values.put("TaskId", BitmapLoader.textOrEmpty(msg.getTaskId()));
         // Upsert by guid. An existing guid has every row with that guid rewritten, whatever its
         // device.
         boolean bIsExist = mainActivity.hasAlarm(msg.getArmGuid());
         long id = 0l;
         if (bIsExist) {
            String[] args = new String[]{msg.getArmGuid()};
            id = mainActivity.alarmDb.update("alarm_log", values, "ArmGuid = ?", args);
            logger.debug("alarm update");
         } else {
            id = mainActivity.alarmDb.insert("alarm_log", null, values);
            logger.debug("alarm insert");
         }

         // update returns the number of rows changed and insert returns -1 on failure. The rest
         // therefore runs after any update and after a successful insert.
         if (id != -1 && canTrans) {
            PushAlarmMsg alarmMsg = PushAlarmMsg.paresPushAlarmStatus(mainActivity.app, msg);
            String armPos = alarmMsg.getArmPostion();
            // An address is requested only for a position not yet in armGuidMap. When the integer
            // coordinates are both 0, the message's double coordinates are sent with the flag set;
            // otherwise the integers are sent.
            if (armPos != null && mainActivity.armGuidMap.get(armPos) == null) {
               if (iJindu == 0 && iWeidu == 0) {
                  mainActivity.app.requestAddress(0, 0, true, alarmMsg.getdJingDu(), alarmMsg.getdWeiDu());
               } else {
                  mainActivity.app.requestAddress(iJindu, iWeidu, false, 0.0d, 0.0d);
               }
            }

            // The home summary in slot 0 becomes "<vehicle> <alarm type> <just_alarm text>".
            ArrayList<String> messages = mainActivity.homeMessageList;
            String sText = "";
            if (messages != null && messages.size() > 0) {
               sText = alarmMsg.getVehiIDNO() + " " + alarmMsg.getAlarmTypeStr() + " " + mainActivity.getString(StringIds.just_alarm);
               if (messages.size() > 0) {
                  messages.set(0, sText);
               }
            }

            // Only a guid seen for the first time updates latestAlarms and raises notifications,
            // so a repeated push does not notify again. latestAlarms keeps just the newest alarm
            // in slot 0.
            if (!bIsExist) {
               ArrayList latestAlarms = mainActivity.app.latestAlarms;
               if (latestAlarms.size() == 0) {
                  latestAlarms.add(0, alarmMsg);
               } else {
                  latestAlarms.set(0, alarmMsg);
               }

               // With app.separateSafetyAlarm off, every new alarm gets the normal notification.
               // With it on, only safetype 0 does. Any nonzero safetype also gets the safety
               // notification, so separate on with safetype 2 raises only the safety one.
               if (!mainActivity.app.separateSafetyAlarm) {
                  mainActivity.app.notifyAlarm(alarmMsg, true);
               } else if (safetype == 0) {
                  mainActivity.app.notifyAlarm(alarmMsg, true);
               }

               if (safetype != 0) {
                  mainActivity.app.notifySafetyAlarm(alarmMsg, true);
               }
            }

            // A burst of alarms queues a single flash message, delayed 2 s and carrying the first
            // alarm's safetype in arg1.
            if (mainActivity.alarmFlashPending == false) {
               Message msgCall = new Message();
               msgCall.what = 3;
               msgCall.arg1 = safetype;
               mainActivity.handler.sendMessageDelayed(msgCall, 2000L);
               mainActivity.alarmFlashPending = true;
            }

            // These maps let the show broadcast resolve a task id to this message later.
            mainActivity.alarmMsgByGuid.put(alarmMsg.getAlarmGuid(), alarmMsg);
            mainActivity.guidByTaskId.put(alarmMsg.getTaskId(), alarmMsg.getAlarmGuid());
            mainActivity.updateAlarmBadge(mainActivity.app.unreadAlarmCount);
            // With bShow, the original JSON is rebroadcast as a show request, which the receiver's
            // show branch turns into a detail page.
            if (bShow) {
               Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW");
               intent.putExtra("push_alarm_key_message", sMessage);
               mainActivity.app.mainContext.sendBroadcast(intent);
            }
         }
      } catch (JSONException jsonException) {
         jsonException.printStackTrace();
      } catch (Exception exception) {
         exception.printStackTrace();
      }

   }

   /**
    * Selects only the ArmGuid column for the guid. moveToFirst is true when at least one row
    * matches, and the result is false while alarmDb is null.
    */
   public final boolean hasAlarm(String guid) {
      boolean hasAlarm = false;
      if (alarmDb != null) {
         String[] columns = new String[]{"ArmGuid"};
         String selection = "ArmGuid = ?";
         String[] selectionArgs = new String[]{guid};
         Cursor cursor = alarmDb.query("alarm_log", columns, selection, selectionArgs, null, null, null);
         hasAlarm = cursor.moveToFirst();
         cursor.close();
      }

      return hasAlarm;
   }

   /**
    * Positive counts show the badge, and counts above 99 read "99+": 7 shows "7" and 150 shows
    * "99+". Zero or negative hides it.
    */
   public final void updateAlarmBadge(int alarmNum) {
      if (alarmNum != 0 && alarmNum >= 0) {
         alarmBadgeView.setVisibility(View.VISIBLE);
         if (alarmNum > 99) {
            alarmBadgeView.setText("99+");
         } else {
            alarmBadgeView.setText(String.valueOf(alarmNum));
         }
      } else {
         alarmBadgeView.setVisibility(View.GONE);
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   /**
    * Forwards results to UMShareAPI, so share flows started from this activity receive their
    * results.
    */
   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
   }

   /**
    * The activity is reused for new launches. setIntent makes getIntent return the new intent, so
    * openNavigateTarget reads its navigate_target.
    */
   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      long vivoId = intent.getLongExtra("vivo_push_messageId", 0l);
      if (vivoId != 0) {
         Log.d("", "");
      }
      setIntent(intent);
      openNavigateTarget();
   }

   /**
    * A null value means no receiver is registered. onResume registers one only then, and onDestroy
    * resets it to null.
    */
   public PushAlarmMessageReceiver alarmReceiver;
   /**
    * Created with the activity. onCreate binds the web socket service through it outside device
    * mode, and onDestroy unbinds and clears it.
    */
   public ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(this, 2);

}
