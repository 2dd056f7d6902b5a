/*
 * Drives a vehicle map page running inside a WebView by turning device status records into
 * JavaScript calls sent through loadUrl or evaluateJavascript. setupWebView has to run first: it
 * configures the WebView, registers the JS interface, picks the page URL from the app's map
 * settings and starts a repeating 300 ms timer task. The coordinate helpers turn fixed-point
 * integer or text coordinates from DeviceStatusInfo into a LatLng, falling back to a fixed default
 * position. The update methods send that position, a rounded heading index and a label to the
 * page. updateVehicle2, updateVehicleInfo2 and updateVehicleWithPlate send nothing while enabled
 * is false, and GViewerApp flags read on each call choose between map variants and label content.
 */
package app.webmap;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;

import org.json.JSONException;
import org.json.JSONObject;

import config.ScreenHandler;
import res.StringIds;
import script.JsCallBuilder;
import task.MapTimerTask;
import vehicle.VehicleIcons;

/**
 * VehicleMapBridge - Connects the app to the vehicle HTML map loaded in a WebView.
 * Loads the map page, registers the JS interface and sends all vehicle commands.
 */
public final class VehicleMapBridge implements MapCallback {

    /**
     * Shared logger: openMarkClusterEx records each TTX cluster command with it, and setupWebView
     * records the chosen map URL.
     */
    public static final Logger LOG = LoggerFactory.getLogger();

    /**
     * Repeating timer that runs MapTimerTask every 300 ms. setupWebView cancels any earlier
     * instance before it creates a new one, so a repeated setup does not leave the old timer
     * running.
     */
    public Timer refreshTimer;
    /**
     * Gate for updateVehicle2, updateVehicleInfo2 and updateVehicleWithPlate, which return at once
     * while it is false. setupWebView sets it back to false before it loads a new page. It is a
     * boxed Boolean, so those checks unbox it.
     */
    public Boolean enabled = Boolean.FALSE;
    public final ScreenHandler updateTask = new ScreenHandler(this, 4);

    /**
     * Replaced with a fresh JsBridge on each setupWebView call.
     */
    public JsBridge jsHandler = new JsBridge(this);
    /**
     * Read only in setupWebView, and only for a Baidu map loaded from assets, where true selects
     * the baiduOld page.
     */
    public boolean useOldBaiduMap = false;

    public final WebView webView;
    public final Activity activity;
    public final VehicleListener listener;
    public final GViewerApp app;

    // ------------------------------------------------------------------ //
    // Constructor                                                         //
    // ------------------------------------------------------------------ //

    public VehicleMapBridge(WebView webView, Activity activity, VehicleListener listener) {
        this.webView = webView;
        this.activity = activity;
        this.listener = listener;
        // The Activity's Application must be a GViewerApp; any other type makes this cast throw
        // ClassCastException. Every map setting used later is read from this object.
        this.app = (GViewerApp) activity.getApplication();
    }

    // ================================================================== //
    // Coordinate helpers                                                    //
    // ================================================================== //

    public static LatLng checkLatLng(LatLng latLng) {
        // Null input returns null. Otherwise a fixed default position replaces the coordinates
        // when either text is empty, when they start with one particular pair of prefixes, or when
        // both are exactly "0.0". Only the both-zero case matches, so "0.0" with a non-zero
        // partner passes through unchanged. Both strings must be non-null, since isEmpty is called
        // on them.
        if (latLng == null) return null;
        String jingDu = latLng.jingDu;
        String weiDu = latLng.weiDu;
        // Missing or placeholder coordinates fall back to a fixed default position
        if (jingDu.isEmpty() || weiDu.isEmpty()
                || (jingDu.startsWith("104.809") && weiDu.startsWith("37.939"))
                || ("0.0".equals(jingDu) && "0.0".equals(weiDu))) {
            // The constructor takes jingDu first, so "28.978359" becomes jingDu and "41.008237"
            // becomes weiDu. getVehicleLatLng returns the same pair for a record without a valid
            // GPS fix.
            return new LatLng("28.978359", "41.008237");
        }
        return latLng;
    }

    private static String jsString(String value) {
        if (value == null) return "null";
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': case '>': case '%': case '&': case '\u2028': case '\u2029':
                    sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Turns a fixed-point value in millionths of a degree into decimal text with exactly six
     * fraction digits. Both parts are formatted from absolute values and the sign is added
     * separately, so it survives an integer part of zero. Examples: 116397428 gives "116.397428",
     * -5001234 gives "-5.001234" and -500000 gives "-0.500000". A null argument throws
     * NullPointerException on unboxing.
     */
    public static String formatCoordinate(Integer coord) {
        // A US-locale formatter with grouping off gives plain digits with no separators, e.g. 1234
        // rather than 1,234.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setGroupingUsed(false);
        String fraction = nf.format(Math.abs(coord % 1_000_000));
        // Left-pads the fraction to six digits. A remainder of 1234 becomes 001234, so 5001234
        // reads 5.001234 and not 5.1234.
        if (fraction.length() < 6) {
            int zerosNeeded = 6 - fraction.length();
            for (int i = 0; i < zerosNeeded; i++) {
                fraction = "0".concat(fraction);
            }
        }
        String integer = (coord < 0 ? "-" : "") + nf.format(Math.abs(coord / 1_000_000));
        return (integer + "." + fraction).replace(',', '.');
    }

    /**
     * Chooses between the text map coordinates and the raw integer ones. The text pair is used
     * only when gcj is true and both strings are non-null, non-empty and neither is "0.0" or
     * "0,0"; a single zero axis is enough to fall through to the integer pair. The integers must
     * both be non-null and are formatted through formatCoordinate; if either is null the result is
     * null, and checkLatLng then returns null too.
     */
    public static LatLng pickLatLng(boolean gcj, Integer jingDu, Integer weiDu,
                                    String mapJingDu, String mapWeiDu) {
        // When gcj is set, prefer the map coordinates if they are usable
        if (gcj && mapJingDu != null && mapWeiDu != null
                && !mapJingDu.isEmpty() && !mapWeiDu.isEmpty()
                && !mapJingDu.equals("0.0") && !mapJingDu.equals("0,0")
                && !mapWeiDu.equals("0.0") && !mapWeiDu.equals("0,0")) {
            // Comma decimal separators become dots, so "113,95" turns into "113.95". The text is
            // not otherwise parsed or checked.
            String weiDuText = mapWeiDu.replace(',', '.');
            String jingDuText = mapJingDu.replace(',', '.');
            return new LatLng(jingDuText, weiDuText);
        }
        if (jingDu != null && weiDu != null) {
            return new LatLng(formatCoordinate(jingDu), formatCoordinate(weiDu));
        }
        return null;
    }

    /**
     * Static variant that takes gcj from the caller and, unlike getVehicleLatLng, never consults
     * isGpsValid. info must be non-null because its getters are called directly.
     */
    public static LatLng getLatLng(DeviceStatusInfo info, boolean gcj) {
        LatLng raw = pickLatLng(gcj, info.getJingDu(), info.getWeiDu(),
                info.getMapJingDu(), info.getMapWeiDu());
        return checkLatLng(raw);
    }

    // ================================================================== //
    // Public vehicle-map API                                               //
    // ================================================================== //

    /**
     * initUpdateVehicle - Send the initial position, heading and icon of a vehicle.
     */
    public final void initUpdateVehicle(String deviceId, int iconId, DeviceStatusInfo statusInfo) {
        // Sends initUpdateVehicle(deviceId, jingDu, weiDu, heading index, iconId, "") and runs
        // whether or not enabled is set. statusInfo must be non-null: for null, getVehicleLatLng
        // returns null and the field read on latLng throws.
        JsCallBuilder buf = new JsCallBuilder("javascript:initUpdateVehicle(", 0);
        buf.appendString(deviceId);
        buf.appendSeparator();

        LatLng latLng = getVehicleLatLng(statusInfo);
        buf.appendString(latLng.jingDu);
        buf.appendSeparator();
        buf.appendString(latLng.weiDu);
        buf.appendSeparator();

        // Heading angle rounded to the nearest 45-degree step
        int headingIdx = statusInfo.getHuangXiang() / 45;
        // A remainder above 22 rounds up to the next sector. Example: 68 gives 68/45 = 1 with
        // remainder 23, so index 2, while 67 stays at 1. Headings from 338 to 359 give 8, which
        // the page receives as it is.
        if (statusInfo.getHuangXiang() % 45 > 22) {
            headingIdx++;
        }
        buf.appendNumber(headingIdx);
        buf.appendSeparator();
        buf.appendNumber(iconId);
        buf.appendSeparator();
        // The final argument is an empty string, so the page receives six arguments.
        buf.appendString("");
        buf.finish();
        webView.loadUrl(buf.toString());
    }

    /**
     * initInsertVehicle2 - Add a vehicle marker with its name and icon during map initialization.
     */
    public final void initInsertVehicle2(String deviceId, String plateNo, Integer iconId) {
        // Sends three separate javascript: URLs in order: insert, name, then icon. Both strings go
        // through jsString, but iconId is concatenated directly, so a null becomes the bare word
        // null.
        String js = "javascript:initInsertVehicle('" + jsString(deviceId) + "')";
        webView.loadUrl(js);
        js = "javascript:initSetVehiName('" + jsString(deviceId) + "','" + jsString(plateNo) + "')";
        webView.loadUrl(js);
        js = "javascript:initSetVehiIcon('" + jsString(deviceId) + "', " + iconId + ")";
        webView.loadUrl(js);
    }

    /**
     * insertVehicle2 - Place a vehicle marker on the map and set its name and icon.
     */
    public final void insertVehicle2(String deviceId, String plateNo, Integer iconId) {
        // Unlike initInsertVehicle2, the insert is built with JsCallBuilder and carries a trailing
        // true. Name and icon then go to the non-init page functions setVehiName and setVehiIcon.
        JsCallBuilder buf = new JsCallBuilder("javascript:insertVehicle(", 0);
        buf.appendString(deviceId);
        buf.appendSeparator();
        buf.appendBoolean(true);
        buf.finish();
        webView.loadUrl(buf.toString());

        String js = "javascript:setVehiName('" + jsString(deviceId) + "','" + jsString(plateNo) + "')";
        webView.loadUrl(js);

        js = "javascript:setVehiIcon('" + jsString(deviceId) + "', " + iconId + ")";
        webView.loadUrl(js);
    }

    /**
     * setVehicleName - Update the label text shown next to the vehicle icon.
     */
    public final void setVehicleName(String deviceId, String plateNo) {
        // The device id and the plate both pass through jsString, so a quote in a plate number
        // cannot end the literal.
        String js = "javascript:setVehiName('" + jsString(deviceId) + "','" + jsString(plateNo) + "')";
        webView.loadUrl(js);
    }

    /**
     * setVehicleMenu - Set the menu entry of a vehicle marker.
     */
    public final void setVehicleMenu(String deviceId, Integer iconId) {
        // Sends setVehiMenu(deviceId, iconId, 'Video', 0). The menu text and the trailing 0 are
        // fixed, and only the id is escaped.
        String js = "javascript:setVehiMenu('" + jsString(deviceId) + "'," + iconId + ",'Video',0)";
        webView.loadUrl(js);
    }

    /**
     * updateVehicle2 - Update vehicle position, heading, speed and status label,
     * optionally selecting the vehicle afterwards.
     */
    public final void updateVehicle2(String deviceId, int iconId,
                                     DeviceStatusInfo statusInfo,
                                     boolean select, boolean timeOnly, boolean hideStatus) {
        // Returns without sending anything while enabled is false or statusInfo is null. With
        // timeOnly, the speed and label parts are skipped. hideStatus suppresses the alarm and
        // parking parts of the label but not the speed.
        if (!enabled) return;
        if (statusInfo == null) return;

        boolean alarmFlag = false;
        boolean parkingFlag = false;
        String alarmDesc = "";
        String carSpeedText = "";
        String parkDesc = "";

        if (!timeOnly) {
            // Alarm text comes from VehicleIcons only when the app shows status in labels and the
            // caller has not asked to hide it. It is wrapped in brackets.
            if (app.showStatusInLabel && !hideStatus) {
                alarmFlag = VehicleIcons.isStatusSet(statusInfo.getStatus1(), 1);
                if (alarmFlag) {
                    alarmDesc = "[" + VehicleIcons.getStatusText(statusInfo.getStatus1(), app) + "]";
                }
            }

            Integer speed = statusInfo.getSpeed();
            statusInfo.getStatus1();
            carSpeedText = VehicleIcons.getSpeedText(app, speed);

            // Parking needs all four conditions: speed zero, a positive park time, the app's
            // parking-label setting and no hideStatus.
            if (statusInfo.getSpeed() == 0
                    && statusInfo.getParkTime() > 0
                    && app.showParkingInLabel
                    && !hideStatus) {
                parkingFlag = true;
            }

            // Parking label only while bit 1 of status1 is clear
            if (parkingFlag && ((statusInfo.getStatus1() >> 1) & 1) == 0) {
                // Example: status1 = 4 (binary 100) has bit 1 clear and gets the bracketed parking
                // text. status1 = 6 (binary 110) still sets parkingFlag but leaves parkDesc empty,
                // so the label gains nothing from it.
                parkDesc = "[" + activity.getString(StringIds.adapter_status_parking) + "]";
            }
        }

        // ------------------------------------------------------------------ //
        // Build JS: updateVehicle(deviceId, jingDu, weiDu, rotation, iconId,   //
        //          carSpeedText, gpsTime, label)                               //
        // ------------------------------------------------------------------ //
        JsCallBuilder buf = new JsCallBuilder("javascript:updateVehicle(", 0);
        buf.appendString(deviceId);
        buf.appendSeparator();

        // A record without a valid fix is sent at the fixed default position rather than skipped,
        // unlike in updateVehicleInfo2 and updateVehicleWithPlate.
        LatLng latLng = getVehicleLatLng(statusInfo);
        buf.appendString(latLng.jingDu);
        buf.appendSeparator();
        buf.appendString(latLng.weiDu);
        buf.appendSeparator();

        // Heading angle rounded to the nearest 45-degree step
        int headingIdx = statusInfo.getHuangXiang() / 45;
        if (statusInfo.getHuangXiang() % 45 > 22) {
            headingIdx++;
        }
        buf.appendNumber(headingIdx);
        buf.appendSeparator();
        buf.appendNumber(iconId);
        buf.appendSeparator();

        buf.appendString(carSpeedText);
        buf.appendSeparator();
        buf.appendString(statusInfo.getGpsTime());

        // Build label string with optional status / parking / speed
        if (!timeOnly) {
            // The label starts as a single space, so the page always gets eight arguments. An
            // alarm replaces that space, and parking and speed are appended. Example: alarm "[A]",
            // parking "[P]" and speed text "S" give "[A][P](S)"; without the alarm the same case
            // gives " [P](S)".
            String label = " ";
            if (alarmFlag) {
                label = alarmDesc;
            }
            if (parkingFlag) {
                label = label + parkDesc;
            }
            if (app.showSpeedInLabel && !carSpeedText.isEmpty()) {
                label = label + "(" + carSpeedText + ")";
            }
            buf.appendSeparator();
            buf.appendString(label);
        } else {
            buf.appendSeparator();
            // In time-only mode the speed argument is empty and the label is the GPS time followed
            // by an HTML line break.
            buf.appendString(statusInfo.getGpsTime() + "</br>");
        }
        buf.finish();

        String updateCmd = buf.toString();
        webView.loadUrl(updateCmd);

        // Optionally call selectVehicleEx to highlight this vehicle
        if (select) {
            // Here selectVehicleEx gets two true flags. updateVehicleWithPlate passes true then
            // false, and selectVehicle passes a single true.
            JsCallBuilder selectCmd = new JsCallBuilder("javascript:selectVehicleEx(", 0);
            selectCmd.appendString(deviceId);
            selectCmd.appendSeparator();
            selectCmd.appendBoolean(true);
            selectCmd.appendSeparator();
            selectCmd.appendBoolean(true);
            selectCmd.finish();
            webView.loadUrl(selectCmd.toString());
        }
    }

    /**
     * updateVehicleInfo2 - Update the position and info of a vehicle with a valid GPS fix.
     * With positionOnly set, heading and icon are left out.
     */
    public final void updateVehicleInfo2(String deviceId, int iconId,
                                         DeviceStatusInfo statusInfo,
                                         boolean positionOnly, boolean timeOnly) {
        // Records without a valid GPS fix are skipped as well as null ones, so getVehicleLatLng's
        // fallback position is never sent from here.
        if (!enabled) return;
        if (statusInfo == null || !statusInfo.isGpsValid()) return;

        JsCallBuilder buf = new JsCallBuilder("javascript:updateVehicleInfo(", 0);
        buf.appendString(deviceId);
        buf.appendSeparator();

        LatLng latLng = getVehicleLatLng(statusInfo);
        buf.appendString(latLng.jingDu);
        buf.appendSeparator();
        buf.appendString(latLng.weiDu);
        buf.appendSeparator();

        // With positionOnly, the heading index becomes -1 and the icon slot gets an empty string.
        // This keeps the later arguments in the same positions.
        int headingIdx;
        if (!positionOnly) {
            headingIdx = statusInfo.getHuangXiang() / 45;
            if (statusInfo.getHuangXiang() % 45 > 22) {
                headingIdx++;
            }
        } else {
            headingIdx = -1;
        }
        buf.appendNumber(headingIdx);
        buf.appendSeparator();

        if (!positionOnly) {
            buf.appendNumber(iconId);
            buf.appendSeparator();
        } else {
            buf.appendString("");
            buf.appendSeparator();
        }

        boolean alarmFlag = false;
        boolean parkingFlag = false;
        String alarmDesc = "";
        String carSpeedText = "";
        String parkDesc = "";

        // Label parts are computed only when neither timeOnly nor positionOnly is set. There is no
        // hideStatus parameter here, so the app settings alone decide.
        if (!timeOnly && !positionOnly) {
            if (app.showStatusInLabel) {
                alarmFlag = VehicleIcons.isStatusSet(statusInfo.getStatus1(), 1);
                alarmDesc = alarmFlag ? "["
                        + VehicleIcons.getStatusText(statusInfo.getStatus1(), app) + "]" : "";
            }

            Integer speed = statusInfo.getSpeed();
            statusInfo.getStatus1();
            carSpeedText = VehicleIcons.getSpeedText(app, speed);

            if (statusInfo.getSpeed() == 0
                    && statusInfo.getParkTime() > 0
                    && app.showParkingInLabel) {
                parkingFlag = true;
            }

            // Parking label only while bit 1 of status1 is clear
            if (parkingFlag && ((statusInfo.getStatus1() >> 1) & 1) == 0) {
                parkDesc = "[" + activity.getString(StringIds.adapter_status_parking) + "]";
            }
        }

        buf.appendString(carSpeedText);
        buf.appendSeparator();
        buf.appendString(statusInfo.getGpsTime());

        if (!timeOnly && !positionOnly) {
            // Unlike updateVehicle2, the label starts empty and is appended only when something
            // was added. The call therefore has seven arguments without a label and eight with
            // one.
            String label = "";
            if (alarmFlag) {
                label = alarmDesc;
            }
            if (parkingFlag) {
                label = label + parkDesc;
            }
            if (app.showSpeedInLabel && !carSpeedText.isEmpty()) {
                label = label + "(" + carSpeedText + ")";
            }
            if (!label.isEmpty()) {
                buf.appendSeparator();
                buf.appendString(label);
            }
        } else {
            // In time-only or position-only mode the GPS time is sent a second time as the last
            // argument, without the </br> that updateVehicle2 adds.
            buf.appendSeparator();
            buf.appendString(statusInfo.getGpsTime());
        }
        buf.finish();
        String result = buf.toString();
        webView.loadUrl(result);
    }

    /**
     * selectVehicle - Highlight a vehicle marker on the map.
     */
    public final void selectVehicle(String deviceId) {
        // Sends selectVehicleEx(deviceId, true) with a single flag, one fewer than the calls in
        // updateVehicle2 and updateVehicleWithPlate.
        JsCallBuilder buf = new JsCallBuilder("javascript:selectVehicleEx(", 0);
        buf.appendString(deviceId);
        buf.appendSeparator();
        buf.appendBoolean(true);
        buf.finish();
        String js = buf.toString();
        webView.loadUrl(js);
    }

    /**
     * deleteVehicle2 - Remove a single vehicle marker.
     */
    public final void deleteVehicle2(String deviceId) {
        // The device id is escaped; the trailing semicolon is part of the script text.
        String js = "javascript:deleteVehicle('" + jsString(deviceId) + "');";
        webView.loadUrl(js);
    }

    /**
     * deleteAllVehicle2 - Remove all vehicle markers.
     */
    public final void deleteAllVehicle2() {
        // The complete call is passed as the builder prefix; no arguments are appended and finish
        // is not called.
        JsCallBuilder buf = new JsCallBuilder("javascript:deleteAllVehicle()", 0);
        String js = buf.toString();
        webView.loadUrl(js);
    }

    /**
     * openMarkCluster2 - Enable marker clustering mode.
     */
    public final void openMarkCluster2() {
        String js;
        // The TTX page uses one setEnableCluster(flag) function, while the other pages have
        // separate openMarkCluster and closeMarkCluster functions.
        if (app.useTtxMap) {
            JsCallBuilder buf = new JsCallBuilder("javascript:setEnableCluster(true)", 0);
            js = buf.toString();
        } else {
            JsCallBuilder buf = new JsCallBuilder("javascript:openMarkCluster()", 0);
            js = buf.toString();
        }
        webView.loadUrl(js);
    }

    /**
     * closeMarkCluster2 - Disable marker clustering mode.
     */
    public final void closeMarkCluster2() {
        String js;
        if (app.useTtxMap) {
            JsCallBuilder buf = new JsCallBuilder("javascript:setEnableCluster(false)", 0);
            js = buf.toString();
        } else {
            JsCallBuilder buf = new JsCallBuilder("javascript:closeMarkCluster()", 0);
            js = buf.toString();
        }
        webView.loadUrl(js);
    }

    /**
     * openMarkClusterEx - Enable clustering with a distance value.
     */
    public final void openMarkClusterEx(int distance) {
        // On the TTX page the call carries 1 and the distance. On other maps it falls back to
        // openMarkCluster2, and the distance is not sent.
        if (app.useTtxMap) {
            JsCallBuilder buf = new JsCallBuilder("javascript:setEnableCluster(", 0);
            buf.appendNumber(1);
            buf.appendSeparator();
            buf.appendNumber(distance);
            buf.finish();
            String cmd = buf.toString();
            webView.loadUrl(cmd);
            LOG.log(Level.INFO, "openMarkClusterEx:" + cmd);
        } else {
            openMarkCluster2();
        }
    }

    /**
     * setClusterEnabled - Disable clustering on the TTX map, passing the distance value.
     */
    public final void setClusterEnabled(int distance) {
        // Does nothing on other maps. On the TTX page it sends 0 and the distance to the same
        // setEnableCluster function that openMarkClusterEx calls with 1.
        if (!app.useTtxMap) return;
        JsCallBuilder buf = new JsCallBuilder("javascript:setEnableCluster(", 0);
        buf.appendNumber(0);
        buf.appendSeparator();
        buf.appendNumber(distance);
        buf.finish();
        String js = buf.toString();
        webView.loadUrl(js);
    }

    /**
     * setRoadActive - Enable/disable road / traffic layer.
     */
    public final void setRoadActive(Boolean enabled) {
        // The Boolean is concatenated as text, so the script gets true, false, or null for a null
        // argument. The TTX page and the other pages use different function names.
        String js;
        if (app.useTtxMap) {
            js = "javascript:setEnableRoadActive(" + enabled + ")";
        } else {
            js = "javascript:switchTrafficControl(" + enabled + ")";
        }
        webView.loadUrl(js);
    }

    /**
     * set3DMap - Enable/disable the 3D map.
     */
    public final void set3DMap(Boolean enabled) {
        // There is no map-type check; the same setEnable3DMap call goes to whichever page is
        // loaded.
        String js = "javascript:setEnable3DMap(" + enabled + ")";
        webView.loadUrl(js);
    }

    /**
     * setSatelliteActive - Enable/disable satellite image layer.
     */
    public final void setSatelliteActive(Boolean enabled) {
        String js = "javascript:setEnableSatelliteActive(" + enabled + ")";
        webView.loadUrl(js);
    }

    /**
     * setCenter2 - Center the map on a coordinate.
     */
    public final void setCenter2(String jingDu, String weiDu, Integer weight) {
        // Produces text such as setCenter('113.95',22.54,'12',1): jingDu and weight are quoted,
        // and weiDu is inserted bare.
        String js = "javascript:setCenter('" + jingDu + "'," + weiDu + ",'" + weight + "',1)";
        webView.loadUrl(js);
    }

    /**
     * setPlateOption2 - Configure plate label style (TTX map only).
     */
    public final void setPlateOption2(int plateTextSize, int plateIconSize,
                                      boolean showBgColorTranslucent) {
        // Only the TTX page receives plate options; on other maps the call does nothing. The
        // options go as one JSON object with the background colour always enabled.
        if (app.useTtxMap) {
            JSONObject options = new JSONObject();
            try {
                options.put("plateTextSize", plateTextSize);
                options.put("palteIconSize", plateIconSize);
                options.put("enableShowPlateBgColor", true);
                options.put("enableShowPlateBgColorTranslucent", showBgColorTranslucent);
            } catch (JSONException e) {
                // JSONObject.put declares JSONException; it is rethrown unchecked, so the caller
                // sees a RuntimeException.
                throw new RuntimeException(e);
            }
            String json = options.toString();
            // All values are numbers or booleans, so the JSON text holds only double quotes and
            // fits inside the single-quoted literal without escaping.
            String js = "javascript:setPlateOption('" + json + "');";
            // evaluateJavascript runs the script in the current page; the null callback discards
            // any result.
            webView.evaluateJavascript(js, null);
        }
    }

    /**
     * updateVehicleWithPlate - Update a vehicle with a valid GPS fix and its label,
     * optionally selecting it afterwards.
     */
    public final void updateVehicleWithPlate(String deviceId, int iconId,
                                             DeviceStatusInfo statusInfo,
                                             boolean select, boolean timeOnly) {
        // Same argument layout as updateVehicle2, but it also skips records without a valid GPS
        // fix and has no hideStatus parameter.
        if (!enabled) return;
        if (statusInfo == null || !statusInfo.isGpsValid()) return;

        JsCallBuilder buf = new JsCallBuilder("javascript:updateVehicle(", 0);
        buf.appendString(deviceId);
        buf.appendSeparator();

        LatLng latLng = getVehicleLatLng(statusInfo);
        buf.appendString(latLng.jingDu);
        buf.appendSeparator();
        buf.appendString(latLng.weiDu);
        buf.appendSeparator();

        int headingIdx = statusInfo.getHuangXiang() / 45;
        if (statusInfo.getHuangXiang() % 45 > 22) {
            headingIdx++;
        }
        buf.appendNumber(headingIdx);
        buf.appendSeparator();
        buf.appendNumber(iconId);
        buf.appendSeparator();

        boolean alarmFlag = false;
        boolean parkingFlag = false;
        String carSpeedText = "";
        String alarmDesc = "";
        String stateDesc = "";

        if (!timeOnly) {
            if (app.showStatusInLabel) {
                alarmFlag = VehicleIcons.isStatusSet(statusInfo.getStatus1(), 1);
                alarmDesc = alarmFlag ? "["
                        + VehicleIcons.getStatusText(statusInfo.getStatus1(), app) + "]" : "";
            }

            Integer speed = statusInfo.getSpeed();
            statusInfo.getStatus1();
            carSpeedText = VehicleIcons.getSpeedText(app, speed);

            if (statusInfo.getSpeed() == 0
                    && statusInfo.getParkTime() > 0
                    && app.showParkingInLabel) {
                parkingFlag = true;
            }

            // Parking label only while bit 1 of status1 is clear
            if (parkingFlag && ((statusInfo.getStatus1() >> 1) & 1) == 0) {
                stateDesc = "[" + activity.getString(StringIds.adapter_status_parking) + "]";
            }
        }

        buf.appendString(carSpeedText);
        buf.appendSeparator();
        buf.appendString(statusInfo.getGpsTime());

        String label;
        if (!timeOnly) {
            label = "";
            if (alarmFlag) {
                label = alarmDesc;
            }
            if (parkingFlag) {
                label = label + stateDesc;
            }
            if (app.showSpeedInLabel && !carSpeedText.isEmpty()) {
                label = label + "(" + carSpeedText + ")";
            }
            // An empty label is replaced by a single space, so the page always gets the eighth
            // argument. An alarm label has no leading space here, because the label starts empty.
            if (label.isEmpty()) {
                label = " ";
            }
            buf.appendSeparator();
            buf.appendString(label);
        } else {
            buf.appendSeparator();
            buf.appendString(statusInfo.getGpsTime() + "</br>");
        }
        buf.finish();
        String cmd = buf.toString();
        webView.loadUrl(cmd);

        // Optionally call selectVehicleEx to highlight this vehicle
        if (select) {
            // Selection here passes true then false, unlike the true, true of updateVehicle2.
            JsCallBuilder selectCmd = new JsCallBuilder("javascript:selectVehicleEx(", 0);
            selectCmd.appendString(deviceId);
            selectCmd.appendSeparator();
            selectCmd.appendBoolean(true);
            selectCmd.appendSeparator();
            selectCmd.appendBoolean(false);
            selectCmd.finish();
            webView.loadUrl(selectCmd.toString());
        }
    }

    /**
     * batchInsertVehicle2 - Trigger the batch insert of vehicles on the map.
     */
    public final void batchInsertVehicle2() {
        // Carries no per-vehicle data; the fixed call text is sent as it is.
        JsCallBuilder buf = new JsCallBuilder("javascript:batchInsertVehicle(true)", 0);
        String js = buf.toString();
        webView.loadUrl(js);
    }

    /**
     * batchUpdateVehicle2 - Trigger the batch update of vehicles on the map.
     */
    public final void batchUpdateVehicle2() {
        JsCallBuilder buf = new JsCallBuilder("javascript:batchUpdateVehicle()", 0);
        String js = buf.toString();
        webView.loadUrl(js);
    }

    /**
     * updateMarker2 - Update a map marker.
     */
    public final void updateMarker2(Integer lat, Integer lng, String deviceId,
                                    String plateNo, String iconId,
                                    Integer markerType, String label,
                                    Integer weight, Integer tag) {
        // Sends nine arguments in parameter order. lat and lng go as raw numbers without
        // formatCoordinate; then come the id, plate and icon as strings, marker type, label,
        // weight and tag.
        JsCallBuilder buf = new JsCallBuilder("javascript:updateMarker(", 0);
        buf.appendNumber(lat);
        buf.appendSeparator();
        buf.appendNumber(lng);
        buf.appendSeparator();
        buf.appendString(deviceId);
        buf.appendSeparator();
        buf.appendString(plateNo);
        buf.appendSeparator();
        buf.appendString(iconId);
        buf.appendSeparator();
        buf.appendNumber(markerType);
        buf.appendSeparator();
        buf.appendString(label);
        buf.appendSeparator();
        buf.appendNumber(weight);
        buf.appendSeparator();
        buf.appendNumber(tag);
        buf.finish();
        String js = buf.toString();
        webView.loadUrl(js);
    }

    /**
     * refreshVehicleMap - Ask the map to refresh its vehicles.
     */
    public final void refreshVehicleMap() {
        // Calls the page function freshVehicleMap with no arguments.
        JsCallBuilder buf = new JsCallBuilder("javascript:freshVehicleMap()", 0);
        String js = buf.toString();
        webView.loadUrl(js);
    }

    /**
     * getVehicleLatLng - Compute the map LatLng for a given device status.
     */
    public final LatLng getVehicleLatLng(DeviceStatusInfo statusInfo) {
        // Null status returns null. Without a valid GPS fix it returns the fixed default pair
        // without looking at the coordinates. Otherwise the app's useMapCoordinates setting
        // decides whether the text map pair may be used, and checkLatLng applies the default to
        // empty or zero results. It can still return null when the text pair is not chosen and
        // either integer is null.
        if (statusInfo == null) return null;
        if (!statusInfo.isGpsValid()) {
            return new LatLng("28.978359", "41.008237");
        }
        LatLng raw = pickLatLng(app.useMapCoordinates,
                statusInfo.getJingDu(), statusInfo.getWeiDu(),
                statusInfo.getMapJingDu(), statusInfo.getMapWeiDu());
        return checkLatLng(raw);
    }

    // ================================================================== //
    // WebView setup                                                       //
    // ================================================================== //

    @JavascriptInterface
    public void setupWebView() {
        // Clearing enabled first makes the update methods return at once until it is set again.
        // The interface and clients must be in place before loadUrl, since addJavascriptInterface
        // takes effect on the next page load.
        enabled = false;

        // The same ChromeClient instance is set here and again after the settings block.
        WebChromeClient chromeClient = new ChromeClient(this, 0);
        webView.setWebChromeClient(chromeClient);

        jsHandler = new JsBridge(this);

        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // DOM storage and, further down, the database API are enabled for the page scripts.
        webView.getSettings().setDomStorageEnabled(true);
        // The map page's scripts get no reach into other local files or other origins.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Disable pinch zoom
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setAllowFileAccess(true);
        // LOAD_NO_CACHE makes each load, the map page included, fetch from its source instead of
        // the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.getSettings().setDatabaseEnabled(true);
        // Compatibility mode lets a secure page load some insecure content.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(false);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new PriStatementWebViewClient(this, 0));

        // Registered under the name returned by getInterface before the page loads, so the page's
        // scripts can call back into this bridge.
        JsInterface jsi = new JsInterface(this, this);
        webView.addJavascriptInterface(jsi, jsi.getInterface());

        // Country code of the configuration locale. "CN" selects the _cn pages for Google, Google
        // tiles and OpenStreetMap and for the local Google offline page, while Gaode and Bing load
        // the same page either way.
        String country = activity.getResources().getConfiguration().locale.getCountry();

        String mapUrl = null;
        String ttxmapApiKey = "";
        String ttxmapSecretKey = "";

        if (app.useTtxMap) {
            // TtxMap
            int toMap = app.ttxMapType;
            ttxmapApiKey = app.ttxMapKey;
            ttxmapSecretKey = app.ttxMapSecret;
            // toMap ends up as the result of getTtxToMap and goes into the query with the
            // language; jingDu and weiDu are sent as empty parameters.
            toMap = app.getTtxToMap();
            if (ttxmapApiKey.isEmpty() || ttxmapSecretKey.isEmpty()) {
                // Empty values are accepted as they are
            }
            if (app.loadMapFromServer) {
                String language = app.getLanguage();
                mapUrl = app.serverUrl + "js/ttxmap/ttxmap2.0-mobile.html?lang=" + language + "&toMap=" + toMap;
                mapUrl = mapUrl + "&jingDu=" + "" + "&weiDu=" + "";
            } else {
                String language = app.getLanguage();
                mapUrl = "file:///android_asset/ttxmap/ttxmap2.0-mobile.html?lang=" + language + "&toMap=" + toMap;
                mapUrl = mapUrl + "&jingDu=&weiDu=";
            }
        } else if (app.isBaiduMap()) {
            // Baidu Map
            if (app.loadMapFromServer) {
                mapUrl = app.serverUrl + "mobile/map/baidu/baidu.html";
            } else {
                if (useOldBaiduMap) {
                    mapUrl = "file:///android_asset/baiduOld/baidu.html";
                } else {
                    mapUrl = "file:///android_asset/baidu/baidu.html";
                }
            }
        } else if (app.isGoogleMap()) {
            // Google Map
            if (country.equals("CN")) {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/google/gmap_cn.html";
                } else {
                    mapUrl = "file:///android_asset/google/gmap_cn.html?keys=" + app.googleMapKey;
                }
            } else {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/google/gmap.html";
                } else {
                    mapUrl = "file:///android_asset/google/gmap.html?keys=" + app.googleMapKey;
                }
            }
        } else if (app.isGoogleTilesMap()) {
            // GoogleTiles
            if (country.equals("CN")) {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/googleTiles/gmap_cn.html";
                } else {
                    mapUrl = "file:///android_asset/googleTiles/gmap_cn.html";
                }
            } else {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/googleTiles/gmap.html";
                } else {
                    mapUrl = "file:///android_asset/googleTiles/gmap.html";
                }
            }
        } else if (app.isOpenStreetMap()) {
            // OpenStreetMap
            if (country.equals("CN")) {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/openStreetTiles/gmap_cn.html";
                } else {
                    mapUrl = "file:///android_asset/openStreetTiles/gmap_cn.html";
                }
            } else {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/openStreetTiles/gmap.html";
                } else {
                    mapUrl = "file:///android_asset/openStreetTiles/gmap.html";
                }
            }
        } else if (app.isGaodeMap()) {
            // gaodeMap
            if (country.equals("CN")) {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/gaodeMap/gaode.html";
                } else {
                    mapUrl = "file:///android_asset/gaode/gaode.html";
                }
            } else {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/gaodeMap/gaode.html";
                } else {
                    mapUrl = "file:///android_asset/gaode/gaode.html";
                }
            }
        } else if (app.isGoogleOfflineMap()) {
            // Google offline map
            if (country.equals("CN")) {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/google/gmapOffline.html";
                } else {
                    // Offline Google loaded from assets uses the online gmap pages with the key.
                    mapUrl = "file:///android_asset/google/gmap_cn.html?keys=" + app.googleMapKey;
                }
            } else {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/google/gmapOffline.html";
                } else {
                    mapUrl = "file:///android_asset/google/gmap.html?keys=" + app.googleMapKey;
                }
            }
        } else if (app.isBaiduOfflineMap()) {
            // Baidu offline map
            if (app.loadMapFromServer) {
                mapUrl = app.serverUrl + "mobile/map/baidu/baiduOffline.html";
            } else {
                // Offline Baidu loaded from assets uses the same baidu.html as the online variant,
                // whatever useOldBaiduMap says.
                mapUrl = "file:///android_asset/baidu/baidu.html";
            }
        } else {
            // Bing (default)
            if (country.equals("CN")) {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/bingMap/bing.html";
                } else {
                    mapUrl = "file:///android_asset/bing/bing.html";
                }
            } else {
                if (app.loadMapFromServer) {
                    mapUrl = app.serverUrl + "mobile/map/bingMap/bing.html";
                } else {
                    mapUrl = "file:///android_asset/bing/bing.html";
                }
            }
        }

        LOG.log(Level.INFO, "getMapUrl:" + mapUrl);
        webView.loadUrl(mapUrl);

        // Cancelling the earlier timer stops its thread and any pending runs, so a repeated setup
        // does not stack MapTimerTask instances.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;
        refreshTimer = new Timer();
        // The first run comes after 300 ms and then every 300 ms, on the Timer's own background
        // thread rather than the UI thread.
        refreshTimer.schedule(new MapTimerTask(this, 1), 300L, 300L);
    }
}
