package net.renvonia.cmsv7.view.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.json.JsonUtils;
import app.splash.listener.LoginResponseListener;
import app.splash.listener.WebPortResponseListener;
import codec.UrlEncoder;
import config.ScreenHandler;
import http.HttpRequest;
import util.ZipUtils;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.DeviceStatusLite;
import net.renvonia.cmsv7.model.UserLoginLite;
import net.renvonia.cmsv7.model.UserReportLite;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import net.renvonia.cmsv7.view.Main.MainActivity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import res.R;

/**
 * The launcher. With auto-login on and a saved account it logs in by itself; started by
 * LoginActivity (extra "login") it logs in with the account typed there; otherwise it opens
 * LoginActivity. Logging in: ask the server for its web port (WebPortResponseListener), send the
 * login request (LoginResponseListener), then load vehicles, vehicle information and device
 * statuses through postHandler, save the account and open MainActivity.
 */
public class SplashActivity extends Activity {
    public static final Logger logger = LoggerFactory.getLogger();
    public GViewerApp app;
    public Resources resources;
    public SharedPreferences preferences;
    /** Shown while logging in for LoginActivity. */
    public ProgressDialog dialog;
    public TextView statusText;
    public ScreenHandler postHandler;
    public boolean loginRetried = false;
    public int needWaitTime;
    /** Started by LoginActivity for a result. */
    public boolean fromLogin = false;
    public JSONObject vehicleInfoJson;
    public JSONObject deviceStatusJson;
    public boolean vehicleInfoParsed = false;
    /** Package of the newer version the server offers (login reply "apkFileName"). */
    public String apkFileName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        app = (GViewerApp) getApplication();
        resources = getResources();
        preferences = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        statusText = (TextView) findViewById(R.id.tv_splash_status);
        postHandler = new ScreenHandler(this, 11);

        Intent intent = getIntent();
        fromLogin = intent.getBooleanExtra("login", false);
        String server;
        String account;
        String password;
        if (fromLogin) {
            server = intent.getStringExtra("server");
            account = intent.getStringExtra("account");
            password = intent.getStringExtra("password");
            dialog = ProgressDialog.show(this, null, getString(R.string.login_logging_in), true, false);
        } else {
            server = preferences.getString("server_ip", "");
            account = preferences.getString("user_name", "");
            String encrypted = preferences.getString("password_3des", "");
            password = encrypted.isEmpty() ? "" : GViewerApp.decryptPassword(encrypted);
            if (!app.autoLogin || server.isEmpty() || account.isEmpty() || password.isEmpty()) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
        }
        statusText.setText(R.string.login_logging_in);
        // Each login starts over plain HTTP, as in a new process; the web port or a failed try
        // switches to HTTPS, not a flag left by an earlier session on another server.
        app.useHttps = false;
        setServer(server);
        app.password = password;
        app.updateUser(account);
        HttpRequest.request(app.serverUrl + "LoginAction_getWebPort.action", null, new WebPortResponseListener(this));
    }

    /** The server setting is "host" or "host:port"; the port defaults to 80. */
    final void setServer(String server) {
        int colon = server.lastIndexOf(':');
        app.serverAddr = colon > 0 ? server.substring(0, colon) : server;
        app.serverPort = 80;
        if (colon > 0) {
            try {
                app.serverPort = Integer.parseInt(server.substring(colon + 1));
            } catch (NumberFormatException e) {
                logger.info("SplashActivity bad port in " + server);
            }
        }
    }

    /** The web port is known (or the probe failed and the address is kept): log in. */
    public final void onWebPortResult() {
        retryLogin();
    }

    /** Sends the login request to app.serverUrl with the account in app. */
    public final void retryLogin() {
        String updateType = "gViewerAndroid";
        if (!GViewerApp.appPackage.equals("com.navistarmobil.app") && !GViewerApp.appPackage.equals("com.renvonia.cmsv7")) {
            updateType = GViewerApp.appPackage;
        }
        String pushUUID = preferences.getString("push_alarm_uuid", "");
        if (pushUUID.isEmpty()) {
            pushUUID = "12345678901";
        }
        String registerId = "2345678901jiguang";
        String pushRegisterId = "1234567890getui";
        String googleId = "3456789012google";
        String pushId = app.pushToken;
        if (!pushId.isEmpty()) {
            if (app.pushChannel == 0) {
                registerId = pushId;
            } else if (app.pushChannel == 1) {
                pushRegisterId = pushId;
            } else if (app.pushChannel == 2) {
                googleId = pushId;
            }
        }
        String url = app.serverUrl + "LoginAction_loginMobile.action?update=" + updateType
                + "&server=login&userAccount=" + UrlEncoder.encode(app.userName)
                + "&isApp=1&type=2&language=" + app.getLanguage()
                + "&enablePush=0"
                + "&appType=2&appId=" + pushUUID
                + "&pushType=" + (app.pushChannel > 2 ? 1 : 0)
                + "&pushRegisterID=" + pushRegisterId + "&googlePushId=" + googleId + "&register=" + registerId
                + "&rtpVersion=2&pushTypeEx=" + app.pushChannel + "&devPushToken=" + UrlEncoder.encode(pushId);
        // The password goes in the form body, kept out of the URL and its logs.
        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("encryptPwd", app.password);
        HttpRequest.request(url, loginParams, new LoginResponseListener(this));
    }

    /**
     * Tells why logging in or loading failed. On OK the splash closes; with openLogin the login
     * screen is brought up (the one that started this screen, if any).
     */
    public final void showLoginFailed(final String title, final String message, final boolean openLogin) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            statusText.setText(message);
            new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (openLogin && !fromLogin) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("auto_login", false);
                            startActivity(intent);
                        }
                        finish();
                    }).show();
        });
    }

    /**
     * The server asks for the app's log (login reply "other": the upload path). The time is noted
     * per account, so LoginResponseListener asks again only after 7 days, and the zipped log
     * folder is posted to the server.
     */
    public final void uploadLog(String other, HashMap<String, Long> mapValue) {
        mapValue.put(app.userName, System.currentTimeMillis() / 1000L);
        preferences.edit().putString("appData_uploadLog", new Gson().toJson(mapValue)).apply();
        File logDir = getExternalFilesDir("log");
        if (logDir == null || !logDir.exists()) {
            return;
        }
        String zipPath = getExternalFilesDir("").getAbsolutePath() + "/android_" + app.userName + "_"
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date()) + ".zip";
        ZipUtils.zip(logDir.getAbsolutePath(), zipPath);
        final File zip = new File(zipPath);
        if (!zip.exists()) {
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", zip.getName(), RequestBody.create(MediaType.get("application/zip"), zip)).build();
        new OkHttpClient().newCall(new Request.Builder().url(app.serverUrl + other + "?jsession=" + app.jsession).post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        logger.info("SplashActivity log upload failed: " + e.getMessage());
                        zip.delete();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        response.close();
                        zip.delete();
                    }
                });
    }

    // ---------------------------------------------------------------- login reply parts

    static String text(JSONObject response, String key) {
        String value = response.getString(key);
        return value == null ? "" : value;
    }

    /** Rights: "privilege", a comma list of privilege ids. */
    public static void parseLoginPart1(SplashActivity activity, JSONObject response) {
        activity.app.privileges.clear();
        for (String id : text(response, "privilege").split(",")) {
            if (!id.trim().isEmpty()) {
                activity.app.privileges.add(id.trim());
            }
        }
    }

    /** "serverVersion", e.g. "7.8.1": kept as major.minor. */
    public static void parseLoginPart2(SplashActivity activity, JSONObject response) {
        String[] parts = text(response, "serverVersion").split("\\.");
        try {
            activity.app.serverVersion = Double.parseDouble(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
        } catch (NumberFormatException e) {
            logger.info("SplashActivity no server version");
        }
    }

    /** "userId", else the "accountId" of the reply. */
    public static void parseLoginPart3(SplashActivity activity, JSONObject response) {
        activity.app.userId = response.containsKey("userId") ? response.getIntValue("userId") : response.getIntValue("accountId");
    }

    public static void parseLoginPart4(SplashActivity activity, JSONObject response) {
        activity.app.accountType = response.getIntValue("accountType");
    }

    /** "noEdit" 1: the vehicle details may not be edited. */
    public static void parseLoginPart5(SplashActivity activity, JSONObject response) {
        activity.app.loginNoEdit = response.getIntValue("noEdit") == 1;
    }

    /** The server's own map: "ttxMapType", "ttxMapKey", "ttxMapSecret". */
    public static void parseLoginPart6(SplashActivity activity, JSONObject response) {
        activity.app.ttxMapKey = text(response, "ttxMapKey");
        activity.app.ttxMapSecret = text(response, "ttxMapSecret");
        activity.app.ttxMapType = response.getIntValue("ttxMapType");
        activity.app.useTtxMap = !activity.app.ttxMapKey.isEmpty();
    }

    public static void parseLoginPart7(SplashActivity activity, JSONObject response) {
        activity.app.weatherKey = text(response, "weatherKey");
    }

    /** The company logo: "logoUrl" (path on the server) and "logoVersion". */
    public static void parseLoginPart8(SplashActivity activity, JSONObject response) {
        activity.app.logoUrl = text(response, "logoUrl");
        activity.app.logoVersion = response.getIntValue("logoVersion");
    }

    /** A newer app: "latestVersion" ("version date") and its package "apkFileName". */
    public static void parseLoginPart9(SplashActivity activity, JSONObject response) {
        activity.app.latestVersion = text(response, "latestVersion");
        activity.apkFileName = text(response, "apkFileName");
        activity.app.apkFileName = activity.apkFileName;
    }

    /** The video directory server: "dirServerAddress", "dirServerHost", "dirServerPort". */
    public static void parseLoginPart10(SplashActivity activity, JSONObject response) {
        if (response.containsKey("dirServerHost")) {
            activity.app.dirServerAddress = text(response, "dirServerAddress");
            activity.app.dirServerHost = text(response, "dirServerHost");
            activity.app.dirServerPort = response.getIntValue("dirServerPort");
        }
    }

    /** "gpsParse" 1: the server sends the addresses with the positions. */
    public static void parseLoginPart11(SplashActivity activity, JSONObject response) {
        activity.app.serverGpsParse = response.getIntValue("gpsParse") == 1;
    }

    /** "jsonParam" 1: the server takes request bodies as JSON. */
    public static void parseLoginPart12(SplashActivity activity, JSONObject response) {
        activity.app.jsonMode = response.getIntValue("jsonParam") == 1;
    }

    public static void parseLoginPart13(SplashActivity activity, JSONObject response) {
        activity.app.reportEnabled = response.getIntValue("reportEnabled") == 1;
    }

    /** Reports the user collected: "collect", ids "R-n" (report n) or "O-n" (page 10000 + n). */
    public static void parseLoginPart14(SplashActivity activity, JSONObject response) {
        activity.app.userReportLiteList.clear();
        for (String item : text(response, "collect").split(",")) {
            if (item.length() > 2 && (item.startsWith("R-") || item.startsWith("O-"))) {
                try {
                    UserReportLite lite = new UserReportLite();
                    int id = Integer.parseInt(item.substring(2));
                    lite.setId(item.startsWith("R-") ? id : id + 10000);
                    activity.app.userReportLiteList.add(lite);
                } catch (NumberFormatException e) {
                    logger.info("SplashActivity bad collect id " + item);
                }
            }
        }
    }

    /** Optional fields the screens may show: "displayOptions", a comma list. */
    public static void parseLoginPart15(SplashActivity activity, JSONObject response) {
        activity.app.displayOptions.clear();
        for (String name : text(response, "displayOptions").split(",")) {
            if (!name.trim().isEmpty()) {
                activity.app.displayOptions.add(name.trim());
            }
        }
    }

    public static void parseLoginPart16(SplashActivity activity, JSONObject response) {
        activity.app.adtSwitch = response.getIntValue("adtSwitch");
    }

    /** "safetyAlarm" 1: safety alarms are notified apart from the others. */
    public static void parseLoginPart17(SplashActivity activity, JSONObject response) {
        activity.app.separateSafetyAlarm = response.getIntValue("safetyAlarm") == 1;
    }

    /** "pushLevel": the lowest alarm level pushed to the phone. */
    public static void parseLoginPart18(SplashActivity activity, JSONObject response) {
        if (response.containsKey("pushLevel")) {
            activity.app.pushAlarmLevel = response.getIntValue("pushLevel");
        }
    }

    // ---------------------------------------------------------------- startup data

    /** Called while the login reply is read: the lists are asked for once it is done. */
    public static void requestBackList(SplashActivity activity) {
        activity.postHandler.sendEmptyMessage(0);
    }

    /** The vehicles of a server that is not an 808 one: "vehicles", as they are. */
    public final void parseVehicles(JSONObject json) {
        JSONArray vehicles = json.getJSONArray("vehicles");
        List<VehicleInfo> list = new ArrayList<VehicleInfo>();
        for (int i = 0; vehicles != null && i < vehicles.size(); i++) {
            list.add(JsonUtils.parseObject(vehicles.getJSONObject(i), VehicleInfo.class));
        }
        app.vehicleList = list;
    }

    /** The vehicles of an 808 server, with their devices ("lstDevice"). */
    public final void parseVehicleEx(JSONObject json) {
        parseVehicles(json);
        for (VehicleInfo vehicle : app.vehicleList) {
            if (vehicle.getLstDevice() == null) {
                vehicle.setLstDevice(new ArrayList<>());
            }
        }
    }

    /** Servers before 8.0 send no channel count: it is the number of channel names. */
    public final void parseVehicleExLegacy(JSONObject json) {
        JSONArray vehicles = json.getJSONArray("vehicles");
        for (int i = 0; vehicles != null && i < vehicles.size(); i++) {
            JSONObject item = vehicles.getJSONObject(i);
            VehicleInfo vehicle = app.vehicleList.get(i);
            String names = item.getString("chnName");
            if (!item.containsKey("chnCount") && names != null && !names.isEmpty()) {
                vehicle.setChnCount(names.split(",").length);
            }
        }
    }

    /** The vehicle information of the reply: its companies ("company") become the teams. */
    public final void parseVehicleInfo(JSONObject json) {
        app.teamMap.clear();
        JSONArray companies = json.getJSONArray("company");
        for (int i = 0; companies != null && i < companies.size(); i++) {
            VehicleTeam team = JsonUtils.parseObject(companies.getJSONObject(i), VehicleTeam.class);
            app.teamMap.put(team.getId(), team);
        }
    }

    /** The vehicle list is parsed (on a worker thread): the vehicle information comes next. */
    public static void onVehiclesLoaded(SplashActivity activity) {
        activity.postHandler.sendEmptyMessage(1);
    }

    /** A lite status is a DeviceStatusInfo already: the lite reply carries the same fields. */
    public static DeviceStatusInfo toDeviceStatusInfo(DeviceStatusLite lite) {
        return lite;
    }

    /** Everything is loaded (called on a worker thread): offer a newer app, then go on. */
    public static void onDeviceStatusParsed(final SplashActivity activity) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.saveAccount();
            String latest = activity.app.latestVersion;
            if (latest != null && !latest.isEmpty() && !latest.split(" ")[0].equals(activity.versionName())) {
                new app.ui.ScreenTask(27, activity, latest).run();
            } else {
                activity.startMain();
            }
        });
    }

    final String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Opens the newer package on the server (update dialog, "Update"). */
    public final void downloadUpdate() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.serverUrl + "product/mobile/android/"
                    + URLEncoder.encode(apkFileName, "UTF-8"))));
        } catch (Exception e) {
            logger.info("SplashActivity cannot open the update: " + e.getMessage());
        }
    }

    /** Logged in and loaded: the main screen. */
    public final void startMain() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        startActivity(new Intent(this, MainActivity.class));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The account that logged in becomes the first saved one ("user_name_more0" ...), with the
     * server and the encrypted password, and the current one ("user_name", "server_ip",
     * "password_3des").
     */
    final void saveAccount() {
        String server = app.serverAddr + ":" + app.serverPort;
        String encrypted = GViewerApp.encryptPassword(app.password);
        ArrayList<UserLoginLite> accounts = LoginActivity.loadAccounts(preferences);
        ArrayList<String> passwords = LoginActivity.loadPasswords(preferences, accounts.size());
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getAccount().equals(app.userName) && accounts.get(i).getServerip().equals(server)) {
                accounts.remove(i);
                passwords.remove(i);
            }
        }
        UserLoginLite current = new UserLoginLite();
        current.setAccount(app.userName);
        current.setServerip(server);
        accounts.add(0, current);
        passwords.add(0, encrypted);
        LoginActivity.storeAccounts(preferences, accounts, passwords);
    }
}
