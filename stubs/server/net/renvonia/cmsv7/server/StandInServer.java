/*
 * Stand-in for the maker's web server (the one the app logs into and queries), for the start command
 * and the tests only. It runs in-process on 127.0.0.1 (a free port) on the JDK's HTTP server and answers
 * each path from its data file and the request. The data is read from the file system:
 * stubs/server/net/renvonia/cmsv7/server/standin-data.json, relative to the project root (the working
 * directory of mvn), or the path given to the constructor. Use: start() gives the base URL
 * ("http://127.0.0.1:port/", the app's server address), getPort(), stop().
 *
 * Paths (the last path segment counts; parameters come from the query string, a form body or a JSON body):
 *   LoginAction_getWebPort.action   -> {result:0, port (this server's), Https:0, HttpsPort:0, serverEncry:0}
 *   LoginAction_loginMobile.action  userAccount, encryptPwd (the password as typed, URL-encoded); optional
 *       enablePush, pushTypeEx|pushType, devPushToken -> {result:0, JSESSIONID, vision:"808gps",
 *       vehicleLogin, isAdmin, accountId, companyId, companyName, name, createTime, expiryDate,
 *       privilege (rights, comma list), userAlarmShield, enableStrongPassword, serverVersion, latestVersion,
 *       apkFileName};
 *       result 1 unknown account, 2 wrong password, 3 account expired
 *   LoginAction_logout.action       session optional -> {result:0}; the session ends
 *   LoginAction_enablePush.action   enablePush, pushTypeEx|pushType, devPushToken (or, before server 12, the
 *       token in register / pushRegisterID / googlePushId for push type 0 / 1 / 2); session optional
 *       -> {result:0}; the session's push settings are replaced, and the token is kept in pushDevices
 *   StandardLoginAction_getUserVehicleEx.action  session; hasCompany=1 adds the companies
 *       -> {result:0, vehicles:[{id, vehiIDNO, pid (company id), pname, icon, chnCount, chnName,
 *       lstDevice:[{devIDNO, module (bit 0 video, bit 1 GPS, bit 7 speaks text)}]}], company:[{id, name, parentId, level,
 *       companyId}]}
 *   StandardPositionAction_statusEx.action  session; json={"devIdnos":"a,b"} as a form field or JSON
 *       body {"json":{...}} (empty: every device); hasDriver=1 adds the drivers
 *       -> {result:0, status:[DeviceStatusInfo keys: devIdno, online, gpsTime, jingDu, weiDu, mapJingDu,
 *       mapWeiDu, speed, huangXiang, liCheng, status1..3, parkTime, youLiang, netType, addressPos,
 *       protocol], drivers:[{id, dn, dt, vid}]}; mapJingDu/mapWeiDu are the position in degrees
 *       (toMap is not applied)
 *   StandardTrackAction_query.action  vehiIdno (plate) or devIdno, begintime, endtime (yyyy-MM-dd HH:mm:ss),
 *   MobileAction_track.action         currentPage (from 1), pageRecords; no session (the app sends none)
 *       -> {result:0, tracks:[DeviceStatusInfo keys as in statusEx, status1 bit 0 set where there is a
 *       position], pagination:{currentPage, pageRecords, totalPages, totalRecords}}: the points of the
 *       device (or of the vehicle's devices) in the period, by time; an end before the begin gets
 *       {result:1}
 *   websocket                       jsession -> the alarm feed: a WebSocket whose text messages are the
 *       alarms of the session's vehicles, each as the app's pushed alarm JSON (ArmGuid, DevIDNO, VehiIDNO
 *       (plate), ArmType, ArmTypeStr, ArmTime, Jingdu, Weidu, ArmSpeed, DriverId), all sent on connect.
 *       The JDK's HTTP server cannot switch protocols, so the feed runs on its own port and this path
 *       redirects there (307, the client follows with its upgrade request); 403 without a known session.
 *   MobileAction_aiChat.action      session; question, type (0 operation, 1 knowledge Q&A), menus (the
 *       names the app can open, comma list), functions (those of them that need a vehicle)
 *       -> {result:0, answer, command (a name of menus the question names, on type 0), vehiIdno (the
 *       plate the question names)}: a vehicle function without a plate is answered with the question
 *       which vehicle; with no name, a plate gets the status of the vehicle's devices
 *   StandardApiAction_queryProclamation.action  session -> {result:0, notices:[{id, title, content,
 *       create_time, update_time (milliseconds)}]}: the bulletins of the user's company and those for all
 *   StandardApiAction_queryCustomMap.action  session -> {result:0, infos:[{i id, n name, s share, c user,
 *       u company, mt map type, tp type, j longitudes, w latitudes (comma lists, degrees), cl colour (RGB),
 *       r radius, m kind (1 point, 4 or 9 line, other surface)}]}: the custom map areas of the user's company
 *   StandardUserAction_setParamInfo.action  session; type, p1, p2, p3 -> {result:0}: kept as the user's
 *       parameter of that type (the user's "params"); types 1 (video) and 3 (talk) are the seconds after
 *       which they close, 2 the control type; other types but 4 get {result:1}; type 4 is the map centre (p1 longitude, p2
 *       latitude in degrees, p3 zoom 1-20), {result:1} when out of range
 *   StandardApiAction_queryDueReminder.action  session; without reminderValue -> {result:0, reminderValue
 *       (bit per kind the user's vehicles have a reminder of)}; with it -> {result:0, infos:[{type,
 *       dateStr, vehiIdno (plate), driver, company}]}: the reminders of the kinds whose bit is set
 *   share/insert                    jsessionId; vehid, shour (hours) -> {result:0, data:{token, vehid,
 *       expire}}: a share of one of the user's vehicles; {result:1} for another vehicle or no hours
 *   StandardApiAction_vehicleControlOthers.action  session; DevIDNO, CtrlType (7 sleep, 8 wake), Usr, Pwd
 *       -> {result:0} for a device of the user's vehicles that is online; {result:1} for any other device
 *   StandardApiAction_sendText.action  session; DevIDNO, Text (spoken by the device) -> as vehicleControlOthers;
 *       {result:1} without a text
 * Account and vehicle-detail paths (session as below, or the JSESSIONID cookie the login sets):
 *   LoginAction_changePasswordApp.action  oldPwd, encryptPwd -> {result:0} and the password changes;
 *       result 2 when oldPwd is not the user's password
 *   LoginAction_getPrivacyStatement.action, LoginAction_getUserAgreement.action  -> {result:0,
 *       PrivacyStatementZh/En/Tw | UserAgreementZh/En/Tw (texts), privacyAgreementHtml | userAgreementHtml
 *       (a page under upload/..., "" when none)} from the data's statements
 *   VehiAction_switchVelocityType.action  velocityType 0|1 -> {result:0}, kept on the session; other 1
 *   StandardApiAction_uploadAppLog.action  multipart field "file" -> {result:0, size}; no file {result:1}
 *   StandardApiAction_getVehicleInfo.action  vehiIdno (plate) of the user's company -> {result:0, info:{
 *       the vehicle's detail (dates yyyy-MM-dd as milliseconds), devices:[{devIDNO, serialID, simInfo:
 *       {simCard}}], deviceInstallImgSrc, deviceInstallVideoUrl (";" lists), driverEx:{dn} (its driver)}};
 *       unknown plate {result:8}
 *   StandardApiAction_editVehicleDevice.action  vehiIdno, devIdno1, xl1 (serial), pt, vt, ic, st, et, it
 *       (yyyy-MM-dd), pc, ph, pr, pe, lm -> {result:0} and the detail changes; an end before the start
 *       {result:1}, a speed limit over 300 {result:2}, unknown plate {result:8}
 *   StandardApiAction_uploadDeviceInstallImage.action / ...Video.action  form vehiIdno, fileName, file
 *       (Base64) -> {result:0, filePath | name: upload/devInstall/<plate>/<n>_<fileName>, n counting the uploads}; served at
 *       that path
 *   StandardApiAction_editVehicleDeviceImage.action  vehiIdno, deviceInstallImage, deleteDeviceInstallImage,
 *       deviceInstallVideo, delDeviceInstallVideo (";" lists) -> {result:0}; the vehicle's lists change
 *   StandardApiAction_uploadCertificate.action  json={image (Base64), fileName, jessionId, type 1..8,
 *       vehiIdno, ...fields} -> {result:0}, the fields kept in the vehicle's detail; no image {result:1}
 *   ocr/oauth/2.0/token, ocr/rest/2.0/ocr/v1/<kind>  (the OCR setting points at ocr/) -> {access_token, refresh_token};
 *       a recognition with that token reads the picture's "name:words" text lines -> {words_result:{name:
 *       {words}}, words_result_num}; without the token {error_code:110}
 *   geocode/<lat>,<lng>  (the geocoder setting points here) -> Bing form {resourceSets:[{resources:[
 *       {address:{formattedAddress}}]}]}: the data's place nearest the point
 * The session goes in jsession, jsessionId or sessionId, or the cookie JSESSIONID the login sets; a query without a
 * known session gets {result:4}.
 *   product/mobile/logo.png         the server's logo: a PNG of the data's "logo" width, height and colour
 *   appCollect/edit                 session; item (comma list "R-n"/"O-n") -> {result:0}; the user's collected
 *       reports, sent again as "collect" in the login reply
 * Vehicles and statuses are those of the user's company (every company for a user of company 0).
 *
 * Paths of the NetClient stand-in (stubs/java/com/renvonia/gviewer/NetClient.java), text replies:
 *   netclient/searchDevice?addr=&port=   no session; one line per LAN device at addr (all when empty):
 *       devIdno;netType;netName;ipAddr;webPort;webUrl (a webPort of 0 in the data is this server's port)
 *   netclient/searchFile?jsession=&devIdno=&location=&year=&month=&day=&fileType=&chn=&begin=&end=...
 *       one line per recorded file, see searchFile
 *   netclient/downloadFile?jsession=&file=&begin=&end=   the bytes of that part of the file
 *   Without a known session searchFile and downloadFile answer HTTP 403 (the search fails).
 */
package net.renvonia.cmsv7.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    public static final String DATA_FILE = "stubs/server/net/renvonia/cmsv7/server/standin-data.json";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final JSONObject data;
    /** session id -> the logged-in user's entry, with the push settings of that session */
    public final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** Files uploaded for the vehicles (device-install photos and videos), by path: upload/devInstall/<plate>/<name>. */
    public final Map<String, byte[]> uploadedFiles = new ConcurrentHashMap<>();
    /** push token -> {enablePush, pushType, devPushToken}, from LoginAction_enablePush.action */
    public final Map<String, JSONObject> pushDevices = new ConcurrentHashMap<>();
    /** action -> the query string of its latest request ("" without one) */
    public final Map<String, String> queries = new ConcurrentHashMap<>();
    private HttpServer server;
    private ServerSocket feed;

    public StandInServer() throws IOException {
        this(DATA_FILE);
    }

    public StandInServer(String dataPath) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    /** Starts on 127.0.0.1, a free port; returns the base URL the app's server address points at. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        feed = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = feed.accept();
                    Thread client = new Thread(() -> serveFeed(socket));
                    client.setDaemon(true);
                    client.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            feed.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.startsWith("/netclient/") ? path.substring(1) : path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = readParams(exchange);
        String query = exchange.getRequestURI().getRawQuery();
        queries.put(action, query == null ? "" : query);
        if (path.startsWith("/geocode/") || path.startsWith("/ocr/")) {
            params.put("point", action);
            action = path.startsWith("/ocr/") ? "ocr" : "geocode";
        }
        JSONObject reply = null;
        byte[] body = null;
        switch (action) {
            case "LoginAction_getWebPort.action":
                reply = webPort();
                break;
            case "LoginAction_loginMobile.action":
                reply = login(params);
                if (reply.containsKey("JSESSIONID")) {
                    exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + reply.getString("JSESSIONID") + "; Path=/");
                }
                break;
            case "LoginAction_logout.action":
                sessions.remove(sessionOf(params));
                reply = result(0);
                break;
            case "LoginAction_enablePush.action":
                reply = enablePush(params);
                break;
            case "StandardLoginAction_getUserVehicleEx.action":
                reply = userVehicles(params);
                break;
            case "StandardPositionAction_statusEx.action":
                reply = status(params);
                break;
            case "StandardTrackAction_query.action":
            case "MobileAction_track.action":
                reply = track(params);
                break;
            case "MobileAction_aiChat.action":
                reply = aiChat(params);
                break;
            case "StandardApiAction_queryProclamation.action":
                reply = notices(params);
                break;
            case "StandardApiAction_queryCustomMap.action":
                reply = customMaps(params);
                break;
            // monitor map tab: map centre, due reminders, vehicle share links
            case "StandardUserAction_setParamInfo.action":
                reply = setParamInfo(params);
                break;
            case "StandardApiAction_queryDueReminder.action":
                reply = dueReminders(params);
                break;
            case "insert":
                reply = path.endsWith("/share/insert") ? shareInsert(params) : null;
                break;
            case "StandardApiAction_vehicleControlOthers.action":
                reply = vehicleControl(params);
                break;
            case "StandardApiAction_sendText.action":
                reply = params.getOrDefault("Text", "").isEmpty() ? result(1) : vehicleControl(params);
                break;
            // the login screen's jobs: the company logo the main screen fetches, the collected reports
            case "logo.png":
                body = path.equals("/product/mobile/logo.png") ? logo() : null;
                break;
            case "edit":
                reply = path.equals("/appCollect/edit") ? collectEdit(params) : null;
                break;
            default:
                reply = accountOrVehicle(action, params);
                body = reply == null ? uploadedFiles.get(path.substring(1)) : null;
                break;
            case "netclient/searchDevice":
                body = searchDevice(params);
                break;
            case "netclient/searchFile":
                body = sessions.containsKey(sessionOf(params)) ? searchFile(params) : null;
                break;
            case "netclient/downloadFile":
                body = sessions.containsKey(sessionOf(params)) ? downloadFile(params) : null;
                break;
            case "websocket":
                if (sessions.containsKey(sessionOf(params))) {
                    exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + feed.getLocalPort() + "/websocket?"
                            + exchange.getRequestURI().getRawQuery());
                    exchange.sendResponseHeaders(307, -1);
                } else {
                    exchange.sendResponseHeaders(403, -1);
                }
                exchange.close();
                return;
        }
        if (reply != null) {
            body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (body != null) {
            exchange.getResponseHeaders().set("Content-Type", action.equals("netclient/downloadFile")
                    ? "application/octet-stream" : "text/plain; charset=utf-8");
        } else {
            // an unknown path, or a NetClient request without a known session or file
            exchange.sendResponseHeaders(action.startsWith("netclient/") ? 403 : 404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query string, then a form body or the top-level keys of a JSON body (objects as JSON text). */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        putForm(params, exchange.getRequestURI().getRawQuery());
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.contains("JSESSIONID=")) {
            params.put("JSESSIONID", cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1"));
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (type != null && type.startsWith("multipart/")) {
            params.put("multipart", new String(raw, StandardCharsets.ISO_8859_1));
        } else if (body.startsWith("{")) {
            for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                Object v = e.getValue();
                params.put(e.getKey(), v instanceof String ? (String) v : JSON.toJSONString(v));
            }
        } else {
            putForm(params, body);
        }
        return params;
    }

    private static void putForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JSONObject result(int code) {
        JSONObject reply = new JSONObject(true);
        reply.put("result", code);
        return reply;
    }

    private JSONObject webPort() {
        JSONObject reply = result(0);
        reply.put("port", getPort());
        reply.put("Https", 0);
        reply.put("HttpsPort", 0);
        reply.put("serverEncry", 0);
        return reply;
    }

    private JSONObject login(Map<String, String> params) {
        JSONObject user = find(data.getJSONArray("users"), "account", params.get("userAccount"));
        if (user == null) {
            return result(1);
        }
        if (!user.getString("password").equals(params.get("encryptPwd"))) {
            return result(2);
        }
        if (LocalDate.parse(user.getString("expiryDate")).isBefore(LocalDate.now())) {
            return result(3);
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        JSONObject session = new JSONObject();
        session.put("user", user);
        sessions.put(sessionId, session);
        setPush(session, params);

        JSONObject company = find(data.getJSONArray("companies"), "id", user.getString("companyId"));
        JSONObject reply = result(0);
        reply.put("JSESSIONID", sessionId);
        reply.put("vision", "808gps");
        reply.put("vehicleLogin", false);
        reply.put("isAdmin", user.getIntValue("isAdmin"));
        reply.put("accountId", user.getIntValue("id"));
        reply.put("companyId", user.getIntValue("companyId"));
        reply.put("companyName", company == null ? "" : company.getString("name"));
        reply.put("name", user.getString("name"));
        reply.put("createTime", user.getString("createTime"));
        reply.put("expiryDate", user.getString("expiryDate"));
        reply.put("privilege", user.getString("privilege"));
        reply.put("collect", user.getString("collect"));
        reply.put("userAlarmShield", user.getString("alarmShield"));
        reply.put("enableStrongPassword", data.getIntValue("enableStrongPassword"));
        reply.put("serverVersion", data.getString("serverVersion"));
        reply.put("latestVersion", data.getString("latestVersion"));
        reply.put("apkFileName", data.getString("apkFileName"));
        return reply;
    }

    private JSONObject enablePush(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session != null) {
            setPush(session, params);
        }
        // Without a session (the app sends none here) the device is known by its token.
        JSONObject device = new JSONObject();
        setPush(device, params);
        if (!device.getString("devPushToken").isEmpty()) {
            pushDevices.put(device.getString("devPushToken"), device);
        }
        return result(0);
    }

    /** The token: devPushToken (server 12 and up), else the field of the push type (0 register, 1 pushRegisterID, 2 googlePushId). */
    private static void setPush(JSONObject session, Map<String, String> params) {
        String type = params.containsKey("pushTypeEx") ? params.get("pushTypeEx") : params.get("pushType");
        String[] fields = {"register", "pushRegisterID", "googlePushId"};
        String token = params.get("devPushToken");
        if (token == null && type != null && type.matches("[012]")) {
            token = params.get(fields[Integer.parseInt(type)]);
        }
        session.put("enablePush", params.get("enablePush"));
        session.put("pushType", type);
        session.put("devPushToken", token == null ? "" : token);
    }

    private JSONObject userVehicles(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session == null) {
            return result(4);
        }
        int companyId = session.getJSONObject("user").getIntValue("companyId");
        JSONArray vehicles = new JSONArray();
        for (Object o : data.getJSONArray("vehicles")) {
            JSONObject v = (JSONObject) o;
            if (companyId != 0 && v.getIntValue("companyId") != companyId) {
                continue;
            }
            JSONArray devices = new JSONArray();
            String channels = "";
            for (Object d : v.getJSONArray("devices")) {
                JSONObject dev = (JSONObject) d;
                if (dev.getIntValue("video") == 1 && channels.isEmpty()) {
                    channels = dev.getString("chnNames");
                }
                JSONObject item = new JSONObject(true);
                item.put("devIDNO", dev.getString("devIdno"));
                item.put("module", dev.getIntValue("video") | dev.getIntValue("gps") << 1 | dev.getIntValue("tts") << 7);
                devices.add(item);
            }
            JSONObject company = find(data.getJSONArray("companies"), "id", v.getString("companyId"));
            JSONObject item = new JSONObject(true);
            item.put("id", v.getIntValue("id"));
            item.put("vehiIDNO", v.getString("plate"));
            item.put("pid", v.getIntValue("companyId"));
            item.put("pname", company.getString("name"));
            item.put("icon", v.getIntValue("icon"));
            item.put("chnCount", channels.isEmpty() ? 0 : channels.split(",").length);
            item.put("chnName", channels);
            item.put("lstDevice", devices);
            vehicles.add(item);
        }
        JSONObject reply = result(0);
        reply.put("vehicles", vehicles);
        if ("1".equals(params.get("hasCompany"))) {
            JSONArray companies = new JSONArray();
            for (Object o : data.getJSONArray("companies")) {
                JSONObject c = (JSONObject) o;
                if (companyId != 0 && c.getIntValue("id") != companyId) {
                    continue;
                }
                JSONObject item = new JSONObject(true);
                item.put("id", c.getIntValue("id"));
                item.put("name", c.getString("name"));
                item.put("parentId", c.getIntValue("parentId"));
                item.put("level", c.getIntValue("level"));
                item.put("companyId", c.getIntValue("id"));
                companies.add(item);
            }
            reply.put("company", companies);
        }
        return reply;
    }

    private JSONObject setParamInfo(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session == null) {
            return result(4);
        }
        String type = params.getOrDefault("type", "");
        if (!type.matches("[1-4]")) {
            return result(1);
        }
        if (type.equals("4")) {
            try {
                double lng = Double.parseDouble(params.get("p1"));
                double lat = Double.parseDouble(params.get("p2"));
                int zoom = Integer.parseInt(params.get("p3"));
                if (Math.abs(lng) > 180 || Math.abs(lat) > 90 || zoom < 1 || zoom > 20) {
                    return result(1);
                }
            } catch (RuntimeException e) {
                return result(1);
            }
        }
        JSONObject value = new JSONObject(true);
        value.put("p1", params.get("p1"));
        value.put("p2", params.get("p2"));
        value.put("p3", params.get("p3"));
        JSONObject user = session.getJSONObject("user");
        JSONObject saved = user.getJSONObject("params");
        if (saved == null) {
            user.put("params", saved = new JSONObject(true));
        }
        saved.put(type, value);
        return result(0);
    }

    private JSONObject dueReminders(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session == null) {
            return result(4);
        }
        int companyId = session.getJSONObject("user").getIntValue("companyId");
        String mask = params.get("reminderValue");
        int kinds = 0;
        JSONArray infos = new JSONArray();
        for (Object o : data.getJSONArray("dueReminders")) {
            JSONObject r = (JSONObject) o;
            JSONObject vehicle = find(data.getJSONArray("vehicles"), "id", r.getString("vehicleId"));
            if (companyId != 0 && vehicle.getIntValue("companyId") != companyId) {
                continue;
            }
            kinds |= 1 << r.getIntValue("type");
            if (mask == null || (Integer.parseInt(mask) >> r.getIntValue("type") & 1) == 0) {
                continue;
            }
            JSONObject driver = find(data.getJSONArray("drivers"), "vehicleId", vehicle.getString("id"));
            JSONObject item = new JSONObject(true);
            item.put("type", r.getIntValue("type"));
            item.put("dateStr", r.getString("date"));
            item.put("vehiIdno", vehicle.getString("plate"));
            item.put("driver", driver == null ? "" : driver.getString("name"));
            item.put("company", find(data.getJSONArray("companies"), "id", vehicle.getString("companyId")).getString("name"));
            infos.add(item);
        }
        JSONObject reply = result(0);
        if (mask == null) {
            reply.put("reminderValue", kinds);
        } else {
            reply.put("infos", infos);
        }
        return reply;
    }

    private JSONObject shareInsert(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session == null) {
            return result(4);
        }
        int companyId = session.getJSONObject("user").getIntValue("companyId");
        JSONObject vehicle = find(data.getJSONArray("vehicles"), "id", params.get("vehid"));
        int hours = Integer.parseInt(params.getOrDefault("shour", "0"));
        if (vehicle == null || companyId != 0 && vehicle.getIntValue("companyId") != companyId || hours <= 0) {
            return result(1);
        }
        JSONObject share = new JSONObject(true);
        share.put("token", UUID.randomUUID().toString().replace("-", ""));
        share.put("vehid", vehicle.getIntValue("id"));
        share.put("expire", LocalDateTime.now().plusHours(hours).format(TIME));
        JSONObject reply = result(0);
        reply.put("data", share);
        return reply;
    }

    private JSONObject notices(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session == null) {
            return result(4);
        }
        int companyId = session.getJSONObject("user").getIntValue("companyId");
        JSONArray notices = new JSONArray();
        for (Object o : data.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            if (companyId != 0 && n.getIntValue("companyId") != 0 && n.getIntValue("companyId") != companyId) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", n.getIntValue("id"));
            item.put("title", n.getString("title"));
            item.put("content", n.getString("content"));
            item.put("create_time", LocalDateTime.parse(n.getString("createTime"), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            item.put("update_time", LocalDateTime.parse(n.getString("updateTime"), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            notices.add(item);
        }
        JSONObject reply = result(0);
        reply.put("notices", notices);
        return reply;
    }

    private JSONObject customMaps(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session == null) {
            return result(4);
        }
        int companyId = session.getJSONObject("user").getIntValue("companyId");
        JSONArray infos = new JSONArray();
        for (Object o : data.getJSONArray("customMaps")) {
            JSONObject a = (JSONObject) o;
            if (companyId != 0 && a.getIntValue("companyId") != companyId) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("i", a.getIntValue("id"));
            item.put("n", a.getString("name"));
            item.put("s", a.getIntValue("share"));
            item.put("c", a.getIntValue("userId"));
            item.put("u", a.getIntValue("companyId"));
            item.put("mt", a.getIntValue("mapType"));
            item.put("tp", a.getIntValue("type"));
            item.put("j", a.getString("lngs"));
            item.put("w", a.getString("lats"));
            item.put("cl", a.getIntValue("color"));
            item.put("r", a.getIntValue("radius"));
            item.put("m", a.getIntValue("kind"));
            infos.add(item);
        }
        JSONObject reply = result(0);
        reply.put("infos", infos);
        return reply;
    }

    private JSONObject status(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session == null) {
            return result(4);
        }
        int companyId = session.getJSONObject("user").getIntValue("companyId");
        String wanted = params.containsKey("json") ? JSON.parseObject(params.get("json")).getString("devIdnos") : null;
        List<String> ids = wanted == null || wanted.isEmpty() ? null : Arrays.asList(wanted.split(","));
        JSONArray status = new JSONArray();
        JSONArray drivers = new JSONArray();
        for (Object o : data.getJSONArray("vehicles")) {
            JSONObject v = (JSONObject) o;
            if (companyId != 0 && v.getIntValue("companyId") != companyId) {
                continue;
            }
            boolean listed = false;
            for (Object d : v.getJSONArray("devices")) {
                JSONObject dev = (JSONObject) d;
                if (ids != null && !ids.contains(dev.getString("devIdno"))) {
                    continue;
                }
                listed = true;
                JSONObject item = new JSONObject(true);
                item.put("devIdno", dev.getString("devIdno"));
                item.putAll(dev.getJSONObject("status"));
                item.put("mapJingDu", String.format(Locale.ROOT, "%.6f", item.getIntValue("jingDu") / 1e6));
                item.put("mapWeiDu", String.format(Locale.ROOT, "%.6f", item.getIntValue("weiDu") / 1e6));
                status.add(item);
            }
            JSONObject driver = find(data.getJSONArray("drivers"), "vehicleId", v.getString("id"));
            if (listed && driver != null) {
                JSONObject item = new JSONObject(true);
                item.put("id", driver.getIntValue("id"));
                item.put("dn", driver.getString("name"));
                item.put("dt", driver.getString("phone"));
                item.put("vid", v.getIntValue("id"));
                drivers.add(item);
            }
        }
        JSONObject reply = result(0);
        reply.put("status", status);
        if ("1".equals(params.get("hasDriver"))) {
            reply.put("drivers", drivers);
        }
        return reply;
    }

    private JSONObject track(Map<String, String> params) {
        LocalDateTime begin = LocalDateTime.parse(params.getOrDefault("begintime", ""), TIME);
        LocalDateTime end = LocalDateTime.parse(params.getOrDefault("endtime", ""), TIME);
        if (end.isBefore(begin)) {
            return result(1);
        }
        JSONObject vehicle = find(data.getJSONArray("vehicles"), "plate", params.get("vehiIdno"));
        String devIdno = params.getOrDefault("devIdno", "");
        JSONArray points = new JSONArray();
        for (Object o : data.getJSONArray("tracks")) {
            JSONObject t = (JSONObject) o;
            boolean ofDevice = vehicle == null ? t.getString("devIdno").equals(devIdno)
                    : find(vehicle.getJSONArray("devices"), "devIdno", t.getString("devIdno")) != null;
            LocalDateTime time = LocalDateTime.parse(t.getString("gpsTime"), TIME);
            if (ofDevice && !time.isBefore(begin) && !time.isAfter(end)) {
                points.add(t);
            }
        }
        points.sort((a, b) -> ((JSONObject) a).getString("gpsTime").compareTo(((JSONObject) b).getString("gpsTime")));
        int pageRecords = Math.max(1, Integer.parseInt(params.getOrDefault("pageRecords", "200")));
        int currentPage = Math.max(1, Integer.parseInt(params.getOrDefault("currentPage", "1")));
        JSONArray tracks = new JSONArray();
        for (int i = (currentPage - 1) * pageRecords; i < Math.min(points.size(), currentPage * pageRecords); i++) {
            JSONObject item = new JSONObject(true);
            item.putAll(points.getJSONObject(i));
            if (!item.containsKey("status1")) {
                item.put("status1", item.getIntValue("jingDu") != 0 || item.getIntValue("weiDu") != 0 ? 1 : 0);
            }
            item.put("mapJingDu", String.format(Locale.ROOT, "%.6f", item.getIntValue("jingDu") / 1e6));
            item.put("mapWeiDu", String.format(Locale.ROOT, "%.6f", item.getIntValue("weiDu") / 1e6));
            tracks.add(item);
        }
        JSONObject pagination = new JSONObject(true);
        pagination.put("currentPage", currentPage);
        pagination.put("pageRecords", pageRecords);
        pagination.put("totalPages", Math.max(1, (points.size() + pageRecords - 1) / pageRecords));
        pagination.put("totalRecords", points.size());
        JSONObject reply = result(0);
        reply.put("tracks", tracks);
        reply.put("pagination", pagination);
        return reply;
    }

    /** The assistant's answer, from the question and the session's vehicles (see the paths above). */
    private JSONObject aiChat(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session == null) {
            return result(4);
        }
        int companyId = session.getJSONObject("user").getIntValue("companyId");
        String question = params.getOrDefault("question", "").toLowerCase(Locale.ROOT);
        List<String> plates = new java.util.ArrayList<>();
        JSONObject vehicle = null;
        for (Object o : data.getJSONArray("vehicles")) {
            JSONObject v = (JSONObject) o;
            if (companyId != 0 && v.getIntValue("companyId") != companyId) {
                continue;
            }
            plates.add(v.getString("plate"));
            if (question.contains(v.getString("plate").toLowerCase(Locale.ROOT))) {
                vehicle = v;
            }
        }
        String menus = params.getOrDefault("menus", "");
        String command = null;
        if (!"1".equals(params.get("type"))) {
            for (String name : menus.split(",")) {
                if (!name.isEmpty() && question.contains(name.toLowerCase(Locale.ROOT))
                        && (command == null || name.length() > command.length())) {
                    command = name;
                }
            }
        }
        JSONObject reply = result(0);
        String answer;
        if (command != null && vehicle == null && Arrays.asList(params.getOrDefault("functions", "").split(",")).contains(command)) {
            answer = command + ": which vehicle? " + String.join(", ", plates);
        } else if (command != null) {
            reply.put("command", command);
            if (vehicle != null) {
                reply.put("vehiIdno", vehicle.getString("plate"));
            }
            answer = "Opening " + command + (vehicle == null ? "" : " of " + vehicle.getString("plate"));
        } else if (vehicle != null) {
            reply.put("vehiIdno", vehicle.getString("plate"));
            StringBuilder text = new StringBuilder(vehicle.getString("plate")).append(':');
            for (Object d : vehicle.getJSONArray("devices")) {
                JSONObject dev = (JSONObject) d;
                JSONObject status = dev.getJSONObject("status");
                text.append(String.format(Locale.ROOT, " device %s %s, %.1f km/h at %s, position %.6f, %.6f, mileage %.1f km.",
                        dev.getString("devIdno"), status.getIntValue("online") == 1 ? "online" : "offline",
                        status.getIntValue("speed") / 10.0, status.getString("gpsTime"), status.getIntValue("jingDu") / 1e6,
                        status.getIntValue("weiDu") / 1e6, status.getIntValue("liCheng") / 1000.0));
            }
            answer = text.toString();
        } else {
            answer = "Ask about a vehicle by its plate (" + String.join(", ", plates) + ")"
                    + ("1".equals(params.get("type")) ? "." : ", or ask me to open one of: " + menus.replace(",", ", "));
        }
        reply.put("answer", answer);
        return reply;
    }

    /** The server's logo: a PNG of the data's "logo" size and colour. */
    private byte[] logo() throws IOException {
        JSONObject logo = data.getJSONObject("logo");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(logo.getIntValue("width"), logo.getIntValue("height"),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, logo.getIntValue("color"));
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** appCollect/edit: item, the user's collected reports ("R-n" report n, "O-n" page n), replaces the saved ones. */
    private JSONObject collectEdit(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session == null || params.get("item") == null) {
            return result(session == null ? 4 : 1);
        }
        session.getJSONObject("user").put("collect", params.get("item"));
        return result(0);
    }

    /** LAN devices at addr (every one when addr is empty): devIdno;netType;netName;ipAddr;webPort;webUrl */
    private byte[] searchDevice(Map<String, String> params) {
        String addr = params.getOrDefault("addr", "");
        StringBuilder lines = new StringBuilder();
        for (Object o : data.getJSONArray("lanDevices")) {
            JSONObject d = (JSONObject) o;
            if (!addr.isEmpty() && !addr.equals(d.getString("ipAddr"))) {
                continue;
            }
            int webPort = d.getIntValue("webPort") == 0 ? getPort() : d.getIntValue("webPort");
            lines.append(d.getString("devIdno")).append(';').append(d.getIntValue("netType")).append(';')
                    .append(d.getString("netName")).append(';').append(d.getString("ipAddr")).append(';')
                    .append(webPort).append(';').append(d.getString("webUrl")).append('\n');
        }
        return lines.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Recorded files of the device (devIdno: a device number or a plate) on the day, overlapping
     * begin..end (seconds of the day), of channel chn (99 all) and fileType (-1 all), one line each:
     * name;year;month;day;begin;end;devFlag;[devIdno;]chn;length;fileType;location;svrId;chnMask;
     * alarmInfo;offset;recording;stream. devFlag and devIdno are sent for a search on the device
     * (location 1) only.
     */
    private byte[] searchFile(Map<String, String> params) {
        String devIdno = params.get("devIdno");
        JSONObject vehicle = find(data.getJSONArray("vehicles"), "plate", devIdno);
        int location = Integer.parseInt(params.get("location"));
        int chn = Integer.parseInt(params.get("chn"));
        int fileType = Integer.parseInt(params.get("fileType"));
        int begin = Integer.parseInt(params.get("begin"));
        int end = Integer.parseInt(params.get("end"));
        LocalDate day = LocalDate.of(Integer.parseInt(params.get("year")), Integer.parseInt(params.get("month")),
                Integer.parseInt(params.get("day")));
        StringBuilder lines = new StringBuilder();
        for (Object o : data.getJSONArray("files")) {
            JSONObject f = (JSONObject) o;
            boolean ofDevice = vehicle == null ? f.getString("devIdno").equals(devIdno)
                    : find(vehicle.getJSONArray("devices"), "devIdno", f.getString("devIdno")) != null;
            LocalDateTime from = LocalDateTime.parse(f.getString("beginTime"), TIME);
            LocalDateTime to = LocalDateTime.parse(f.getString("endTime"), TIME);
            int fromSecond = from.toLocalTime().toSecondOfDay();
            int toSecond = to.toLocalTime().toSecondOfDay();
            if (!ofDevice || !from.toLocalDate().equals(day) || toSecond < begin || fromSecond > end
                    || (chn != 99 && f.getIntValue("chn") != chn)
                    || (fileType != -1 && f.getIntValue("fileType") != fileType)) {
                continue;
            }
            lines.append(f.getString("name")).append(';').append(day.getYear()).append(';')
                    .append(day.getMonthValue()).append(';').append(day.getDayOfMonth()).append(';')
                    .append(fromSecond).append(';').append(toSecond).append(';');
            if (location == 1) {
                lines.append("1;").append(f.getString("devIdno")).append(';');
            } else {
                lines.append(';');
            }
            lines.append(f.getIntValue("chn")).append(';').append(f.getIntValue("fileLength")).append(';')
                    .append(f.getIntValue("fileType")).append(';').append(location).append(";0;0;0;0;0;0\n");
        }
        return lines.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The part begin..end (ms from the file's begin; end 0: to its end) of the file named by the
     * first field of the searched record: its share of the file's length, as zero bytes (no video).
     */
    private byte[] downloadFile(Map<String, String> params) {
        String name = params.getOrDefault("file", "").split(";")[0];
        JSONObject f = find(data.getJSONArray("files"), "name", name);
        if (f == null) {
            return null;
        }
        long duration = Duration.between(LocalDateTime.parse(f.getString("beginTime"), TIME),
                LocalDateTime.parse(f.getString("endTime"), TIME)).toMillis();
        long begin = Math.max(0, Long.parseLong(params.getOrDefault("begin", "0")));
        long end = Long.parseLong(params.getOrDefault("end", "0"));
        if (end <= begin || end > duration) {
            end = duration;
        }
        return new byte[(int) (f.getLongValue("fileLength") * Math.max(0, end - begin) / duration)];
    }

    /**
     * One client of the alarm feed: the upgrade (RFC 6455), the session's alarms as text frames, then
     * frames are read until the client's close, which is answered.
     */
    private void serveFeed(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            String key = "";
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase(Locale.ROOT).startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            Map<String, String> params = new HashMap<>();
            String target = requestLine.split(" ")[1];
            putForm(params, target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
            JSONObject session = sessions.get(sessionOf(params));
            OutputStream out = s.getOutputStream();
            if (session == null) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            for (Object o : feedAlarms(session)) {
                writeFrame(out, 0x81, ((JSONObject) o).toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            // The app sends nothing but its close frame (masked, at most 125 bytes of payload).
            for (int first = in.read(); first >= 0; first = in.read()) {
                in.readNBytes(4 + (in.read() & 0x7f));
                if ((first & 0x0f) == 8) {
                    writeFrame(out, 0x88, new byte[0]);
                    return;
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    /** The alarms of the session user's vehicles, by time, as the app's pushed alarm JSON. */
    private JSONArray feedAlarms(JSONObject session) {
        int companyId = session.getJSONObject("user").getIntValue("companyId");
        JSONArray alarms = new JSONArray();
        for (Object o : data.getJSONArray("alarms")) {
            JSONObject a = (JSONObject) o;
            JSONObject vehicle = null;
            for (Object v : data.getJSONArray("vehicles")) {
                if (find(((JSONObject) v).getJSONArray("devices"), "devIdno", a.getString("devIdno")) != null) {
                    vehicle = (JSONObject) v;
                }
            }
            if (vehicle == null || companyId != 0 && vehicle.getIntValue("companyId") != companyId) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("ArmGuid", a.getString("guid"));
            item.put("DevIDNO", a.getString("devIdno"));
            item.put("VehiIDNO", vehicle.getString("plate"));
            item.put("ArmType", a.getIntValue("type"));
            item.put("ArmTypeStr", a.getString("desc"));
            item.put("ArmTime", a.getString("time"));
            item.put("Jingdu", a.getIntValue("jingDu"));
            item.put("Weidu", a.getIntValue("weiDu"));
            item.put("ArmSpeed", a.getIntValue("speed"));
            JSONObject driver = find(data.getJSONArray("drivers"), "vehicleId", vehicle.getString("id"));
            item.put("DriverId", driver == null ? 0 : driver.getIntValue("id"));
            alarms.add(item);
        }
        alarms.sort((a, b) -> ((JSONObject) a).getString("ArmTime").compareTo(((JSONObject) b).getString("ArmTime")));
        return alarms;
    }

    /** A WebSocket frame from the server (unmasked), FIN set: 0x81 text, 0x88 close. */
    private static void writeFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(opcode);
        if (payload.length < 126) {
            out.write(payload.length);
        } else {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xff);
        }
        out.write(payload);
        out.flush();
    }

    /** A header line of the upgrade request, without its CRLF. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    // ---------------------------------------------------------------- live video: device control, durations

    /** Result 0 when DevIDNO is an online device of the session's vehicles, else 1. */
    private JSONObject vehicleControl(Map<String, String> params) {
        JSONObject session = sessions.get(sessionOf(params));
        if (session == null) {
            return result(4);
        }
        int companyId = session.getJSONObject("user").getIntValue("companyId");
        for (Object o : data.getJSONArray("vehicles")) {
            JSONObject v = (JSONObject) o;
            JSONObject dev = find(v.getJSONArray("devices"), "devIdno", params.get("DevIDNO"));
            if ((companyId == 0 || v.getIntValue("companyId") == companyId) && dev != null
                    && dev.getJSONObject("status").getIntValue("online") > 0) {
                return result(0);
            }
        }
        return result(1);
    }

    // ------------------------------------------------------------ account and vehicle details

    private static final List<String> ACCOUNT_AND_VEHICLE_PATHS = Arrays.asList("LoginAction_changePasswordApp.action",
            "LoginAction_getPrivacyStatement.action", "LoginAction_getUserAgreement.action", "VehiAction_switchVelocityType.action",
            "StandardApiAction_uploadAppLog.action", "StandardApiAction_getVehicleInfo.action",
            "StandardApiAction_editVehicleDevice.action", "StandardApiAction_uploadDeviceInstallImage.action",
            "StandardApiAction_uploadDeviceInstallVideo.action", "StandardApiAction_editVehicleDeviceImage.action",
            "StandardApiAction_uploadCertificate.action");

    private JSONObject accountOrVehicle(String action, Map<String, String> params) {
        if (action.equals("geocode")) {
            return geocode(params.get("point"));
        }
        if (action.equals("ocr")) {
            return ocr(params);
        }
        JSONObject session = sessions.get(sessionOf(params));
        if (!ACCOUNT_AND_VEHICLE_PATHS.contains(action)) {
            return null;
        }
        if (action.startsWith("LoginAction_get")) {
            return statement(action.contains("Privacy") ? "privacy" : "agreement");
        }
        if (session == null) {
            return result(4);
        }
        JSONObject user = session.getJSONObject("user");
        switch (action) {
            case "LoginAction_changePasswordApp.action":
                if (!user.getString("password").equals(params.get("oldPwd"))) {
                    return result(2);
                }
                user.put("password", params.get("encryptPwd"));
                return result(0);
            case "VehiAction_switchVelocityType.action":
                if (!"0".equals(params.get("velocityType")) && !"1".equals(params.get("velocityType"))) {
                    return result(1);
                }
                session.put("velocityType", Integer.parseInt(params.get("velocityType")));
                return result(0);
            case "StandardApiAction_uploadAppLog.action": {
                String part = params.getOrDefault("multipart", "");
                int start = part.indexOf("\r\n\r\n", part.indexOf("name=\"file\""));
                int end = part.lastIndexOf("\r\n--");
                if (!part.contains("name=\"file\"") || start < 0 || end <= start + 4) {
                    return result(1);
                }
                JSONObject reply = result(0);
                reply.put("size", end - start - 4);
                return reply;
            }
            case "StandardApiAction_uploadCertificate.action":
                params = params.containsKey("json") ? JSON.parseObject(params.get("json"), Map.class) : params;
                break;
            default:
                break;
        }
        JSONObject vehicle = find(data.getJSONArray("vehicles"), "plate", params.get("vehiIdno"));
        int companyId = user.getIntValue("companyId");
        if (vehicle == null || companyId != 0 && vehicle.getIntValue("companyId") != companyId) {
            return result(8);
        }
        vehicle.putIfAbsent("detail", new JSONObject(true));
        JSONObject detail = vehicle.getJSONObject("detail");
        switch (action) {
            case "StandardApiAction_getVehicleInfo.action":
                return vehicleInfo(vehicle);
            case "StandardApiAction_editVehicleDevice.action": {
                if (!params.get("st").isEmpty() && !params.get("et").isEmpty() && params.get("et").compareTo(params.get("st")) < 0) {
                    return result(1);
                }
                if (Integer.parseInt(params.get("lm")) > 300) {
                    return result(2);
                }
                String[] keys = {"pt", "plateType", "vt", "vehicleType", "ic", "icon", "st", "payBegin", "et", "payEnd", "it", "stlTm",
                        "pc", "approvedNumber", "ph", "approvedLoad", "pr", "linkPeople", "pe", "linkPhone", "lm", "speedLimit"};
                for (int i = 0; i < keys.length; i += 2) {
                    detail.put(keys[i + 1], params.get(keys[i]));
                }
                JSONObject device = find(vehicle.getJSONArray("devices"), "devIdno", params.get("devIdno1"));
                if (device != null) {
                    device.put("serialID", params.get("xl1"));
                }
                return result(0);
            }
            case "StandardApiAction_uploadDeviceInstallImage.action":
            case "StandardApiAction_uploadDeviceInstallVideo.action": {
                String path = "upload/devInstall/" + vehicle.getString("plate") + "/" + (uploadedFiles.size() + 1) + "_" + params.get("fileName");
                uploadedFiles.put(path, Base64.getMimeDecoder().decode(params.getOrDefault("file", "")));
                JSONObject reply = result(0);
                reply.put(action.contains("Image") ? "filePath" : "name", path);
                return reply;
            }
            case "StandardApiAction_editVehicleDeviceImage.action":
                vehicle.put("installImages", editList((String) vehicle.getOrDefault("installImages", ""), params.get("deviceInstallImage"),
                        params.get("deleteDeviceInstallImage")));
                vehicle.put("installVideos", editList((String) vehicle.getOrDefault("installVideos", ""), params.get("deviceInstallVideo"),
                        params.get("delDeviceInstallVideo")));
                return result(0);
            case "StandardApiAction_uploadCertificate.action":
                if (params.getOrDefault("image", "").isEmpty()) {
                    return result(1);
                }
                for (String key : new String[] {"image", "fileName", "jessionId", "type", "vehiIdno", "dId"}) {
                    params.remove(key);
                }
                detail.putAll(params);
                return result(0);
            default:
                return null;
        }
    }

    /**
     * The OCR service: oauth/2.0/token gives a token for client_id; a recognition reads the picture's
     * text ("name:words" lines) into words_result, Baidu's form.
     */
    private JSONObject ocr(Map<String, String> params) {
        JSONObject reply = new JSONObject(true);
        if (params.get("point").equals("token")) {
            reply.put("access_token", "token-" + params.get("client_id"));
            reply.put("refresh_token", "refresh-" + params.get("client_id"));
            return reply;
        }
        if (!params.getOrDefault("access_token", "").startsWith("token-")) {
            reply.put("error_code", 110);
            return reply;
        }
        JSONObject words = new JSONObject(true);
        for (String line : new String(Base64.getMimeDecoder().decode(params.getOrDefault("image", "")), StandardCharsets.UTF_8).split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                JSONObject item = new JSONObject();
                item.put("words", line.substring(colon + 1).trim());
                words.put(line.substring(0, colon).trim(), item);
            }
        }
        reply.put("words_result", words);
        reply.put("words_result_num", words.size());
        return reply;
    }

    private JSONObject statement(String kind) {
        JSONObject texts = data.getJSONObject("statements").getJSONObject(kind);
        String prefix = kind.equals("privacy") ? "PrivacyStatement" : "UserAgreement";
        JSONObject reply = result(0);
        for (String language : new String[] {"Zh", "En", "Tw"}) {
            reply.put(prefix + language, texts.getString(language));
        }
        reply.put(kind.equals("privacy") ? "privacyAgreementHtml" : "userAgreementHtml", texts.getString("page"));
        return reply;
    }

    private JSONObject vehicleInfo(JSONObject vehicle) {
        JSONObject info = new JSONObject(true);
        for (Map.Entry<String, Object> e : vehicle.getJSONObject("detail").entrySet()) {
            String value = String.valueOf(e.getValue());
            boolean date = value.matches("\\d{4}-\\d{2}-\\d{2}");
            info.put(e.getKey(), date ? LocalDate.parse(value).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() : e.getValue());
        }
        JSONArray devices = new JSONArray();
        for (Object o : vehicle.getJSONArray("devices")) {
            JSONObject dev = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("devIDNO", dev.getString("devIdno"));
            item.put("serialID", dev.getString("serialID"));
            JSONObject sim = new JSONObject();
            sim.put("simCard", dev.getString("simCard"));
            item.put("simInfo", sim);
            devices.add(item);
        }
        info.put("devices", devices);
        JSONObject driver = find(data.getJSONArray("drivers"), "vehicleId", vehicle.getString("id"));
        if (driver != null) {
            JSONObject driverEx = new JSONObject(true);
            driverEx.put("dn", driver.getString("name"));
            info.put("driverEx", driverEx);
        }
        info.put("deviceInstallImgSrc", vehicle.getOrDefault("installImages", ""));
        info.put("deviceInstallVideoUrl", vehicle.getOrDefault("installVideos", ""));
        JSONObject reply = result(0);
        reply.put("info", info);
        return reply;
    }

    /** The ";" list with the added entries joined in and the deleted ones left out. */
    private static String editList(String list, String added, String deleted) {
        java.util.LinkedHashSet<String> items = new java.util.LinkedHashSet<>();
        for (String part : (list + ";" + added).split(";")) {
            if (!part.isEmpty()) {
                items.add(part);
            }
        }
        items.removeAll(Arrays.asList(deleted.split(";")));
        return String.join(";", items);
    }

    private JSONObject geocode(String point) {
        String[] latLng = point.split(",");
        double lat = Double.parseDouble(latLng[0]);
        double lng = Double.parseDouble(latLng[1]);
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (Object o : data.getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            double d = Math.pow(place.getDoubleValue("weiDu") / 1000000.0 - lat, 2) + Math.pow(place.getDoubleValue("jingDu") / 1000000.0 - lng, 2);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        JSONObject address = new JSONObject();
        address.put("formattedAddress", nearest.getString("address"));
        JSONObject resource = new JSONObject();
        resource.put("address", address);
        JSONObject set = new JSONObject();
        set.put("resources", Arrays.asList(resource));
        JSONObject reply = new JSONObject();
        reply.put("resourceSets", Arrays.asList(set));
        return reply;
    }

    private static String sessionOf(Map<String, String> params) {
        for (String key : new String[] {"jsession", "jsessionId", "sessionId", "JSESSIONID"}) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /** The entry of list whose key has value (compared as text), or null. */
    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            if (String.valueOf(item.get(key)).equals(value)) {
                return item;
            }
        }
        return null;
    }
}
