/*
 * Plays back a vehicle's recorded track on a WebView map, one sample at a time, and shows that
 * sample's time, speed, mileage, oil, water level, status and alarm in a panel. onCreateView binds
 * the map bridge, the panel views, the seek bar and one shared click listener, and reads the line
 * width and colour from preferences. requestPage sends a paged track query whose reply goes to
 * searchCallback, while statusList and addressList hold the samples being played. startPlayback
 * schedules a PlayTask every 500 ms; showCurrentStatus draws the sample at currentIndex, moves the
 * markers and advances the index. reset and onDestroy stop the thread and timers, remove the
 * markers and clear the lists.
 */
package net.renvonia.cmsv7.fragment;

import res.ColorIds;
import res.ColorIds2;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import http.HttpRequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import loader.WorkerThread;
import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;

import listener.ItemActionListener;

import script.JsScriptBuilder;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.StandardDeviceInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;

import config.ScreenHandler;

import common.BitmapLoader;

import app.ui.PageCallback;
import app.ui.PlayTask;
import app.ui.ProgressSeekListener;
import app.ui.TrackPlayClickListener;

import app.webmap.VehicleMapBridge;

import vehicle.VehicleIcons;

public class TrackPlayFragment extends Fragment {

    public static final Logger logger = LoggerFactory.getLogger();

    public GViewerApp app;
    public SharedPreferences prefs;
    public VehicleMapBridge mapView;

    public LinearLayout playStatusLayout;
    public Button playStatusButton;
    public ImageView playSettingIcon;

    public WebView webView;
    public FragmentActivity hostActivity;
    public FragmentActivity activity;
    public TextView devTimeText;
    public TextView devStatusText;
    public LinearLayout devAlarmLayout;
    public TextView devAlarmText;
    public TextView devSpeedText;
    public TextView devOilText;
    public TextView devOilAssText;
    public LinearLayout oilLayout;
    public TextView waterLevelText;
    public LinearLayout waterLevelLayout;
    public TextView devPositionText;
    public TextView devMileText;
    public TextView devMileDrivingText;
    public LinearLayout statusInfoLayout;

    public Boolean visibleFlag = true;

    public LinearLayout statusContentLayout;
    public Button showInfoButton;
    public Button playButton;
    public boolean playing;
    public boolean selectGpsOnly = false;
    /**
     * playTimer is replaced on each startPlayback; reset cancels and nulls both timers, so a fresh
     * Timer is needed after that.
     */
    public Timer pollTimer, playTimer;

    /**
     * currentPage is sent as the currentPage parameter of requestPage, with a fixed page size of
     * 200 records.
     */
    public Integer pageTotal = 0, currentPage = 1;
    public double mapLatitude = 0, mapLongitude = 0;
    public double centerLatitude = 0, centerLongitude = 0;
    public int queryCount = 0;
    public int retryCount = 0;
    /**
     * trackLine is a preference index that sets lineWidth in onCreateView, and trackLineColor
     * picks the swatch colour in setLineColor; lineWidth stays 3 until then.
     */
    public int trackLine = 0, trackLineColor = 0, lineWidth = 3;
    /**
     * Index into statusList of the sample showCurrentStatus draws next; after the last step it is
     * clamped to statusList.size(), which marks the end of playback.
     */
    public int currentIndex;
    public SeekBar seekBar = null;
    public int startIndex;
    public Boolean paused = false;
    public PopupWindow popupWindow = null;
    public View anchorView = null;
    public int queryIndex = 0;
    /**
     * Map marker ids; an empty string means no marker is on the map, and reset deletes each
     * non-empty one and empties it again.
     */
    public String startTrackId = "", endTrackId = "", middleTrackId = "";
    /**
     * When non-null, reset removes this track from the page with the trackDeleteTrack script and
     * clears it.
     */
    public Integer deleteTrackId = null;
    public WorkerThread playbackThread = null;
    public Boolean autoPlay = false,
            isPaused = false, isPlaying = false;

    /**
     * statusList holds one DeviceStatusInfo per sample, and addressList holds the driving-mileage
     * text at the same index; showStatusInfo shows an empty string where addressList is shorter.
     */
    public final ArrayList addressList = new ArrayList();
    public final ArrayList positionList = new ArrayList();
    public final ArrayList oilList = new ArrayList();
    public final ArrayList statusList = new ArrayList();
    /**
     * Used as an android.os.Handler in showStatusInfo, which posts the position text to it as
     * message 5.
     */
    public final ScreenHandler handler = new ScreenHandler(this, 3);
    public final PageCallback searchCallback = new PageCallback(this);

    public TrackPlayClickListener clickListener;

    public VehicleInfo vehicleInfo;

    public JSONObject extraJson;
    public String vehicleIdno = "";
    public String devIdno;
    public String beginTime = "", endTime = "";
    /**
     * playSpeedLevel 0, 1 and 2 make showCurrentStatus step 1, 8 or 16 samples per tick; any other
     * level keeps the previous playStep, which starts at 4.
     */
    public int playSpeedLevel = 1, playStep = 4;

    public boolean isLoaded = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so app and prefs are set before the view code reads
        // them.
        hostActivity = getActivity();
        activity = getActivity();
        app = (GViewerApp) hostActivity.getApplication();
        PropertyConfigurator config = PropertyConfigurator.getConfigurator(activity);
        // Loads the logging configuration for this context before the fragment logs anything.
        config.configure();
        prefs = activity.getSharedPreferences("com.navistarmobil.app", 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against a
        // container here; the fragment manager attaches the returned view.
        final View view = inflater.inflate(
                LayoutIds.track_play_fg, null);
        if (view != null) {
            {
                webView = view.findViewById(IdRes.webview);
                mapView = new VehicleMapBridge(webView, getActivity(),
                        new ItemActionListener(this, 15));
                // The WebView must be set up before any marker or script call is made through
                // mapView.
                mapView.setupWebView();
            }

            {
                devTimeText = view.findViewById(IdRes.track_textview_dev_time_value);
                devStatusText = view.findViewById(IdRes.track_textview_dev_status_value);
                devAlarmLayout = view.findViewById(IdRes.track_layout_dev_alarm);
                devAlarmText = view.findViewById(IdRes.track_textview_dev_alarm_value);
                devSpeedText = view.findViewById(IdRes.track_textview_dev_speed_value);
                devOilText = view.findViewById(IdRes.track_textview_dev_oil_value);
                devOilAssText = view.findViewById(IdRes.track_textview_dev_oil_value_2);
                oilLayout = view.findViewById(IdRes.track_layout_dev_oil);
                waterLevelText = view.findViewById(IdRes.track_textview_dev_water_level_value);
                waterLevelLayout = view.findViewById(IdRes.track_layout_dev_water_level);
                devPositionText = view.findViewById(IdRes.track_textview_dev_position_value);
                devMileText = view.findViewById(IdRes.track_textview_dev_mile_value);
                devMileDrivingText = view.findViewById(IdRes.track_textview_dev_mile_driving_value);
            }

            // The seek bar progress is a sample index into statusList, set on each tick by
            // showCurrentStatus.
            seekBar = view.findViewById(IdRes.lyTrackback_pos);
            seekBar.setOnSeekBarChangeListener(
                    new ProgressSeekListener(this, 1));

            statusInfoLayout = view.findViewById(IdRes.track_layout_status_info);
            statusContentLayout = view.findViewById(IdRes.track_layout_status_content);
            playStatusLayout = view.findViewById(IdRes.track_llayout_playStatus);
            playStatusButton = view.findViewById(IdRes.track_btn_playStatus);
            playSettingIcon = view.findViewById(IdRes.ivTrackback_play_set);
            showInfoButton = view.findViewById(IdRes.track_btn_show_info);
            playButton = view.findViewById(IdRes.track_btn_play);

            // One listener instance serves all five controls; it is created only when no
            // listener exists yet and wired to each newly created view.
            if (clickListener == null) {
                clickListener = new TrackPlayClickListener(this, 2);
            }

            showInfoButton.setOnClickListener(clickListener);
            playButton.setOnClickListener(clickListener);
            playStatusLayout.setOnClickListener(clickListener);
            playStatusButton.setOnClickListener(clickListener);
            playSettingIcon.setOnClickListener(clickListener);

            selectGpsOnly = prefs.getBoolean("track_select_gps", false);
            trackLine = prefs.getInt("track_line", 0);
            trackLineColor = prefs.getInt("track_line_color", 0);
            // Width grows by 4 per step: index 0 gives 3, 1 gives 7, 2 gives 11, 3 gives 15;
            // anything above 3 falls back to 3.
            if (trackLine > 3) {
                lineWidth = 3;
            } else {
                lineWidth = 4 * (trackLine) + 3;
            }

            // Initial label shows the medium speed, matching the default playSpeedLevel of 1.
            playStatusButton.setText(
                    getText(StringIds.labelSpeed) + " "
                            + getText(StringIds.track_play_middle));

        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The bridge's timer is cancelled and nulled before release so it cannot fire against a
        // released map.
        VehicleMapBridge bridge = mapView;
        Timer mapTimer = bridge.refreshTimer;
        if (mapTimer != null) {
            mapTimer.cancel();
        }
        bridge.refreshTimer = null;
        // reset also cancels this fragment's own timers and thread, so nothing keeps ticking after
        // destruction.
        reset();
        VehicleMapBridge.LOG.log(Level.INFO, "freeMapView");
        mapView.webView.destroy();
    }

    /**
     * Stops playback and returns the fragment to its empty state; calling it twice is harmless
     * because every field it acts on is nulled or emptied after use.
     */
    public final void reset() {

        // The field is cleared before interrupting, so code checking playbackThread sees null once
        // the interrupt is sent.
        Thread thread = playbackThread;
        if (thread != null) {
            playbackThread = null;
            thread.interrupt();
        }

        Timer timer1 = playTimer;
        if (timer1 != null) {
            timer1.cancel();
        }
        playTimer = null;

        Timer timer2 = pollTimer;
        if (timer2 != null) {
            timer2.cancel();
        }
        pollTimer = null;

        if (!startTrackId.isEmpty()) {
            mapView.deleteVehicle2(startTrackId);
            startTrackId = "";
        }

        if (!endTrackId.isEmpty()) {
            mapView.deleteVehicle2(endTrackId);
            endTrackId = "";
        }

        if (!middleTrackId.isEmpty()) {
            mapView.deleteVehicle2(middleTrackId);
            middleTrackId = "";
        }

        if (deleteTrackId != null) {
            webView.loadUrl("javascript:trackDeleteTrack("
                    + deleteTrackId + ")");
            deleteTrackId = null;
        }

        // All four sample lists are cleared together so their indexes stay aligned for the next
        // load.
        statusList.clear();
        oilList.clear();
        positionList.clear();
        addressList.clear();

        playing = false;
        // Hides the panel that showCurrentStatus makes visible when it draws sample 0.
        statusInfoLayout.setVisibility(View.GONE);

        isLoaded = false;
        startIndex = 0;
    }

    /**
     * Paints the colour swatch for trackLineColor: 0 selects the title-button colour, 1 purple,
     * and any other value yellow; a null image instead dismisses popupWindow, which must then
     * exist.
     */
    public final void setLineColor(ImageView track_colorImage) {
        if (null == track_colorImage) {
            popupWindow.dismiss();
            return;
        } else {
            if (0 == trackLineColor) {
                track_colorImage.setBackgroundColor(activity.getResources()
                        .getColor(ColorIds2.title_btn_select_color));
            } else if (1 == trackLineColor) {
                track_colorImage.setBackgroundColor(activity.getResources()
                        .getColor(ColorIds2.purple));
            } else {
                track_colorImage.setBackgroundColor(activity.getResources()
                        .getColor(ColorIds2.yellowex));
            }
        }
    }

    /**
     * Restarts playback from sample 0 with the button showing the play icon, since isPlaying is
     * cleared first.
     */
    public final void startPlayback() {
        currentIndex = queryIndex = 0;
        isPaused = isPlaying = false;
        updatePlayButton();
        // The old timer is cancelled first so two PlayTasks never run at once; the new one first
        // fires after 500 ms and then every 500 ms.
        if (playTimer != null)
            playTimer.cancel();
        playTimer = null;
        playTimer = new Timer();
        playTimer.schedule(new PlayTask(this, 1), 500, 500);
    }

    /**
     * Shows the stop icon while isPlaying is true and the play icon otherwise.
     */
    public final void updatePlayButton() {
        if (isPlaying)
            playButton.setBackgroundResource(ColorIds.track_stop);
        else
            playButton.setBackgroundResource(ColorIds.track_play);
    }

    /**
     * Turns a coordinate stored in millionths of a degree into text with six decimals; coord must
     * not be null because it is unboxed. Example: 113123456 gives integer 113 and decimals 123456,
     * so "113.123456".
     */
    public static String formatCoordinate(Integer coord) {
        // US locale with grouping off keeps separators out of both parts before they are joined
        // with a dot.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setGroupingUsed(false);

        // 获取小数部分（去除符号后处理）
        int decimalPart = Math.abs(coord % 1_000_000);
        String decimalStr = nf.format(decimalPart);

        // 补零处理
        if (decimalStr.length() < 6) {
            // Pads the fraction to six digits: 5 becomes "000005", so 113000005 yields
            // "113.000005".
            int zeros = 6 - decimalStr.length();
            for (int i = 0; i < zeros; i++) {
                decimalStr = "0" + decimalStr;
            }
        }

        // 组合整数和小数部分
        int integerPart = coord / 1_000_000;
        String formatted = (coord < 0 ? "-" : "") + nf.format(Math.abs(integerPart)) + "." + decimalStr;
        return formatted.replace(',', '.');
    }

    /**
     * Builds the track query URL for currentPage and sends it without waiting; the reply is
     * handled by searchCallback.
     */
    public final void requestPage() {
        JsScriptBuilder builder = new JsScriptBuilder(app.serverUrl, 1);

        // When app.standardServer is false the mobile endpoint is queried by device only; otherwise the
        // standard endpoint also needs vehicleIdno and a non-null vehicleInfo for its id.
        if (!app.standardServer) {
            builder.append("MobileAction_track.action?devIdno=");
            builder.append(devIdno);
        } else {
            builder.append("StandardTrackAction_query.action?vehiIdno=");
            builder.append(URLEncoder.encode(this.vehicleIdno));
            builder.append("&vehiId=" + this.vehicleInfo.getId());
            builder.append("&devIdno=" + devIdno);
        }
        {
            builder.put("currentPage",
                    String.format(Locale.ENGLISH, "%d", currentPage));
            builder.put("pageRecords",
                    String.format(Locale.ENGLISH, "%d", 200));
            builder.put("begintime", beginTime);
            builder.put("endtime", endTime);
            // Park time and distance filters are sent as 0.
            builder.append("&parkTime=" + 0 + "&distance=" + 0);
            builder.append("&toMap=" + app.getMapType());
            builder.append("&isWebApi=" + "T");
        }
        String scriptUrl = builder.toString();

        HttpRequest.request(scriptUrl, null, searchCallback);
        logger.log(Level.INFO,
                "TrackPlayFragment searchPage url: " + scriptUrl);
    }

    /**
     * Draws the sample at currentIndex, which must be a valid index into statusList, then advances
     * currentIndex unless paused.
     */
    public final void showCurrentStatus() {
        DeviceStatusInfo deviceStatus = ((DeviceStatusInfo) statusList
                .get(currentIndex));
        // From the texts, index 0 is used as the alarm name and index 1 as the status name;
        // indexes 2, 3 and 5 are flags compared with "1".
        String[] statusInfo = VehicleIcons.getStatusTexts(
                hostActivity.getApplication(), deviceStatus, vehicleInfo, false);

        boolean bStatus3 = statusInfo[2].equals("1");
        int vehiIcon = 0;
        // Icon choice: a non-empty alarm name gives 3; otherwise flag 3 set gives 9 when flag 2 is
        // set and flag 5 is not, else 10; with flag 3 unset it is 0.
        if (statusInfo[0].length() > 0) {
            vehiIcon = 3;
        } else {
            boolean bAlarm = statusInfo[3].equals("1");
            boolean bStatus1 = statusInfo[5].equals("1");
            if (bAlarm) {
                if ((bStatus3) && (!bStatus1)) {
                    vehiIcon = 9;
                } else {
                    vehiIcon = 10;
                }
            } else {
                vehiIcon = 0;
            }
        }
        showStatusInfo(deviceStatus,
                statusInfo[0], statusInfo[1], currentIndex);
        // At the first sample the start marker "1" is pinned to statusList.get(0) with icon 5, the
        // moving marker "3" is labelled with the vehicle name, and the panel is shown; each is
        // inserted only if its id is empty.
        if (0 == currentIndex) {
            if (startTrackId.isEmpty()) {
                startTrackId = "1";
                mapView.insertVehicle2(startTrackId,
                        activity.getString(StringIds.track_play_start),
                        vehicleInfo.getIcon());
                mapView.updateVehicle2(
                        startTrackId, 5,
                        ((DeviceStatusInfo) statusList.get(0)),
                        true, vehicleInfo.isPerson(), true);
            }
            if (middleTrackId.isEmpty()) {
                middleTrackId = "3";
                mapView.insertVehicle2(
                        middleTrackId,
                        vehicleInfo.getVehiName(
                                app.openAbbr),
                        vehicleInfo.getIcon());
            }
            mapView.updateVehicle2(middleTrackId, vehiIcon, deviceStatus,
                    true, vehicleInfo.isPerson(), false);

            statusInfoLayout.setVisibility(View.VISIBLE);
        }

        // Middle samples only move marker "3"; the last sample is drawn by the end-of-track branch
        // below.
        if ((0 != currentIndex)
                && (currentIndex != statusList.size() - 1)) {
            mapView.updateVehicle2(middleTrackId, vehiIcon, deviceStatus, false,
                    vehicleInfo.isPerson(), false);
        }

        seekBar.setProgress(currentIndex);

        // While paused the same sample is redrawn on the next tick because the index is not
        // advanced.
        if (paused)
            return;
        if (playSpeedLevel == 0) {
            playStep = 1;
        } else if (playSpeedLevel == 1) {
            playStep = 8;
        } else if (playSpeedLevel == 2) {
            playStep = 16;
        }
        // Example at speed level 1 with 20 samples: index 16 becomes 24, which is at least 20, so
        // it is clamped to 20 and sample 19 is drawn as the final position.
        currentIndex += playStep;
        if ((currentIndex) >= statusList.size()) {
            currentIndex = statusList.size();
            if (statusList.size() == 0) {
                return;
            }
            // The last sample repeats the icon rules above so the track always ends on its final
            // point, even when the step skipped past it.
            DeviceStatusInfo deviceStatus1 = ((DeviceStatusInfo) statusList.get(statusList.size() - 1));

            String[] statusInfo1 = VehicleIcons.getStatusTexts(
                    hostActivity.getApplication(), deviceStatus1, vehicleInfo, false);

            boolean bStatus3_1 = statusInfo1[2].equals("1");
            int vehiIcon_1 = 0;
            if (statusInfo1[0].length() > 0) {
                vehiIcon_1 = 3;
            } else {
                boolean bAlarm = statusInfo1[3].equals("1");
                boolean bStatus1 = statusInfo1[5].equals("1");
                if (bAlarm) {
                    if ((bStatus3_1) && (!bStatus1)) {
                        vehiIcon_1 = 9;
                    } else {
                        vehiIcon_1 = 10;
                    }
                } else {
                    vehiIcon_1 = 0;
                }
            }
            showStatusInfo(deviceStatus1,
                    statusInfo1[0],
                    statusInfo1[1], statusList.size() - 1);

            mapView.updateVehicle2(middleTrackId,
                    vehiIcon_1, deviceStatus1, false,
                    vehicleInfo.isPerson(), false);

            // Progress is set to the last index, not to the clamped value.
            seekBar.setProgress(statusList.size() - 1);
        }
    }

    /**
     * Fills the panel for one sample; i is the sample index used to read addressList, and
     * alarmName and statusName come from VehicleIcons.getStatusTexts.
     */
    public final void showStatusInfo(DeviceStatusInfo deviceStatus,
                                String alarmName,
                                String statusName, int i) {
        String datetime = deviceStatus.getGpsTime();
        deviceStatus.getStatus1();
        String speed = VehicleIcons.formatSpeed(((GViewerApp) getActivity()
                .getApplication()), deviceStatus.getSpeed());
        String gps = deviceStatus.getAddressPos();
        app.requestAddress(deviceStatus.getJingDu(), deviceStatus.getWeiDu(),
                false, 0.0, 0.0);

        {
            String strGps = gps;

            // Post the position text to the handler after a short delay
            Handler handler = this.handler;
            Message msg = handler.obtainMessage();
            msg.what = 5;
            Bundle bundle = new Bundle();
            bundle.putString("strGps", strGps);
            msg.setData(bundle);
            handler.sendMessageDelayed(msg, 200);
        }

        String driving = "--";
        // An index past the end of addressList shows an empty string instead of throwing.
        if (i > addressList.size() - 1) {
            driving = "";
        } else {
            driving = (String) addressList.get(i);
        }
        String mile = VehicleIcons.formatMileage(
                ((GViewerApp) getActivity().getApplication()),
                deviceStatus.getLiCheng() / 10);
        double dOil = 0;
        double dOilAss = 0;
        boolean bOilMain = true;
        // Oil reading: with both oil and water sensors the raw value is used and labelled as plain
        // oil; with an oil sensor alone it is converted and divided by 100, so a converted 1234
        // shows 12.34.
        if (vehicleInfo
                .hasOilSensor()) {
            if (vehicleInfo.hasWaterSensor()) {
                dOil = deviceStatus.getYouLiang();
                bOilMain = false;
            } else {
                StandardDeviceInfo sensorOil = vehicleInfo.getOilSensor();

                dOil = BitmapLoader.convertOil(deviceStatus
                        .getYouLiang()).doubleValue() / 100.0;
                // The auxiliary tank reading exists only when the sensor enables it; otherwise the
                // main value is labelled as plain oil.
                if (sensorOil.enableOilAss()) {
                    dOilAss = deviceStatus.getYouLiangAss() / 100.0;
                } else {
                    bOilMain = false;
                }

            }
        }
        String waterLevel = VehicleIcons.formatWaterLevel(deviceStatus.getWaterLevel());
        // A reading of 0 or less hides the whole oil row.
        if (dOil > 0) {
            oilLayout.setVisibility(View.VISIBLE);
            if (bOilMain) {
                devOilText.setText(getString(StringIds.labelOilmain)
                        + String.valueOf(dOil));
            } else {
                devOilText.setText(getString(StringIds.labelOil)
                        + String.valueOf(dOil));
            }
        } else {
            oilLayout.setVisibility(View.GONE);
        }
        // The auxiliary row appears only with a positive reading while the main-tank label is in
        // use.
        if ((dOilAss > 0) && (bOilMain)) {
            devOilAssText.setText(getString(StringIds.labelOilass)
                    + String.valueOf(dOilAss));
            devOilAssText.setVisibility(View.VISIBLE);
        } else {
            devOilAssText.setVisibility(View.GONE);
        }

        // 水位
        waterLevelLayout.setVisibility(View.GONE);
        if (vehicleInfo.hasWaterDepath()) {
            waterLevelLayout.setVisibility(View.VISIBLE);
            String unit = (getString(StringIds.adapter_water_unit));
            waterLevel = waterLevel + unit;
            waterLevelText.setText(getString(StringIds.labelWaterLevel)
                    + waterLevel);
        } else if (vehicleInfo.hasWaterSensorEx()) {
            waterLevelLayout.setVisibility(View.VISIBLE);
            String unit = (getString(StringIds.adapter_oil_unit));
            waterLevel = waterLevel + unit;
            waterLevelText.setText(getString(StringIds.labelWaterLevelEx)
                    + waterLevel);
        }

        devTimeText.setText(datetime);
        devSpeedText.setText(speed);
        devMileText.setText(mile);
        devMileDrivingText.setText(driving);

        devStatusText.setText(statusName);
        // An empty alarm name hides the alarm row, so a sample without alarms never shows the
        // previous sample's text.
        if (alarmName.isEmpty()) {
            devAlarmLayout.setVisibility(View.GONE);
        } else {
            devAlarmText.setText(alarmName);
            devAlarmLayout.setVisibility(View.VISIBLE);
        }
    }
}
