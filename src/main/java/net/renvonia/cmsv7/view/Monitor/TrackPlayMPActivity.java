package net.renvonia.cmsv7.view.Monitor;

import res.ColorIds;
import res.Colors;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import loader.WorkerThread;
import com.flyco.tablayout.CommonTabLayout;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.LoggerFactory;

import app.monitor.ui.TrackAsyncResponseListener;
import app.monitor.ui.TrackMessageTimerTask;
import app.monitor.ui.TrackPlayCallbacks;
import app.monitor.ui.TrackPlayClickListener;

import http.HttpRequest;

import app.listing.SortAdapter;
import app.listing.TrackParkInfoAdapter;

import app.webmap.VehicleMapBridge;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import chartdata.ChartDataSet;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.DevTrackPlaySpeedBean;
import net.renvonia.cmsv7.bean.SortListBean;
import net.renvonia.cmsv7.bean.TabEntity;
import net.renvonia.cmsv7.model.TrackPlayParkInfo;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.StandardDeviceInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.BaseActivity;

import touch.TrackBackTouchListener;

import tools.UrlBuilder;
import util.ToastUtils;

import common.ChartListener;
import control.ControlDialog;

import app.ui.ProgressSeekListener;
import trackchart.MileChartFragment;
import trackchart.OilChartFragment;
import trackchart.SpeedChartFragment;

import picker.DateTimePicker;

import vehicle.VehicleIcons;

import config.ScreenHandler;

import common.BitmapLoader;

/**
 * Implements ChartListener so that each chart fragment, which is given this activity as its
 * listener in onCreate, can report touches back here.
 */
public class TrackPlayMPActivity extends BaseActivity implements ChartListener {
    public static final int TYPE_DEFAULT;
    /**
     * Index into deviceStatusList of the point updateStatus shows; updateStatus adds stepSize
     * after each display and caps it at the list size, so it can equal size once playback has run
     * past the last point.
     */
    public int trackIndex;
    public TextView devIdText;
    public DateTimePicker beginTimePicker;
    /**
     * Set in onCreate only when the vehicle has more than one device; showMenu then fills and
     * shows the device row of the period menu.
     */
    public boolean multiDevice;
    public DateTimePicker endTimePicker;
    public TextView waterLevelText;
    public TextView arrowText;
    public LinearLayout waterLevelLayout;
    public LinearLayout expandLayout;
    /**
     * Shown as the maximum speed in updateTrackSummary after formatting, without further scaling.
     */
    public int maxSpeed;
    public LinearLayout playStatusLayout;
    /**
     * Shown as a plain count in updateTrackSummary, like alarmCount and invalidCount.
     */
    public int supplementaryCount;
    public TextView playStatusText;
    public int alarmCount;
    public ImageView playSetIcon;
    public int invalidCount;
    public LinearLayout beginTimeLayout;
    /**
     * Taken from the "autoSearch" intent extra; showMenu clears it the first time it runs so the
     * menu popup is skipped exactly once.
     */
    public boolean autoSearch;
    public TextView beginTimeText;
    /**
     * Created from the intent in an auto search or lazily in showMenu; requestTrackData may
     * rewrite its year before building the query, so the value held here can change on a request.
     */
    public Calendar beginCalendar;
    public TextView lineSettingText;
    public ListView mileTypeList;
    public LinearLayout endTimeLayout;
    public TextView endTimeText;
    public SortAdapter mileTypeAdapter;
    public Calendar endCalendar;
    public EditText parkTimeEdit;
    public Button lastHourButton;
    /**
     * Holds the saved track settings read in onCreate: whether to show parks, line style, line
     * colour and mile type.
     */
    public SharedPreferences prefs;
    public LinearLayout controlLayout;
    public Button todayButton;
    public Button yesterdayButton;
    public int trackPointCount;
    public Button beforeYesterdayButton;
    /**
     * Cleared by resetTrack along with the point lists.
     */
    public boolean dataLoaded;
    public Button cancelButton;
    public int selectedDeviceIndex;
    public Button confirmButton;
    public String selectedDevIdno;
    /**
     * One listener instance handles clicks for the main screen controls and for every button and
     * row of the period menu.
     */
    public TrackPlayClickListener clickListener;
    public String beginGps;
    public String endGps;
    public String devIdno;
    public SpeedChartFragment speedFragment;
    public MileChartFragment mileFragment;
    public WebView webView;
    public OilChartFragment oilFragment;
    public VehicleMapBridge mapBridge;
    public String endTimeStr;
    public GViewerApp app;
    public View menuView;
    public TextView beginAddressTimeText;
    public TextView titleText;
    public String vehiIdno;
    public TextView endAddressTimeText;
    public LinearLayout statusLayout;
    public TextView beginAddressText;
    public TextView devTimeText;
    public TextView endAddressText;
    public LinearLayout timeLayout;
    public RelativeLayout playLayout;
    public Button playButton;
    /**
     * False until the first window focus, which opens the period menu; onWindowFocusChanged sets
     * it so later focus changes do not reopen it.
     */
    public boolean initialized;
    public TextView devStatusText;
    public LinearLayout mileLayout0;
    /**
     * Playback timer created by startPlayTimer; resetTrack cancels and drops it together with
     * refreshTimer.
     */
    public Timer playTimer;
    public TextView alarmText;
    public LinearLayout mileLayout1;
    public Timer refreshTimer;
    public LinearLayout alarmLayout;
    public TextView speedText;
    public TextView positionText;
    public TextView mileText;
    public CommonTabLayout tabLayout;
    public TextView drivingMileText;
    public View decorView;
    public Button showInfoButton;
    public VehicleInfo vehicleInfo;
    public ControlDialog progressDialog;
    public LinearLayout statusContentLayout;
    public JSONObject jsonData;
    public Context appContext;
    public LinearLayout parkInfoContainer;
    public TextView oilText;
    public RecyclerView parkRecycler;
    public TextView oilText2;
    public TrackParkInfoAdapter parkAdapter;
    public LinearLayout oilLayout;
    public LinearLayout parkInfoLayout;
    public LinearLayout devIdLayout;
    /**
     * Starts at 4 and resetTrack puts it back to 4 whenever the track is cleared.
     */
    public int mode = 4;
    public final ScreenHandler handler = new ScreenHandler(this, 16);
    /**
     * Background worker for the track; resetTrack interrupts it and sets the field to null.
     */
    public WorkerThread trackThread = null;
    public Boolean seeking;
    public Boolean playing;
    public Boolean switching;
    /**
     * Page number sent as currentPage in each track request; starts at 1 while pageCount starts at
     * 0.
     */
    public Integer currentPage;
    public Integer pageCount;
    /**
     * Point and park collections are final and created once in the constructor; resetTrack and
     * onDestroy only clear them, so references handed out stay valid.
     */
    public final ArrayList trackList;
    public final ArrayList parkPoints;
    public final ArrayList deviceStatusList;
    /**
     * The same list object is assigned to app.trackSpeedList and to the speedList field of all
     * three chart fragments in onCreate, so clearing it in resetTrack empties it for each of them;
     * updateDeviceInfo reads per-point mile strings from it by index.
     */
    public final ArrayList speedList;
    public int requestCount;
    public int sequence;
    /**
     * Map marker ids; an empty string means the marker does not exist. updateStatus sets the start
     * marker to "1" and the moving marker to "3" when it shows point 0, and resetTrack deletes
     * both and empties the ids.
     */
    public String startMarkerId;
    public String playMarkerId;
    public String endMarkerId;
    public String pendingTrackId;
    /**
     * Non-null while a track line exists in the map page; resetTrack passes it to the page's
     * trackDeleteTrack script and then clears it.
     */
    public Integer trackEventId;
    public PopupWindow menuPopup;
    /**
     * Receives the response of the GET sent by requestTrackData.
     */
    public final TrackAsyncResponseListener httpCallback;
    public SeekBar seekBar;
    /**
     * When true, updateStatus shows the current point but returns before advancing trackIndex.
     */
    public Boolean position;
    public Boolean playPaused;
    /**
     * Playback speed level mapped by updateStatus to stepSize: 0 gives 1, 1 gives 8, 2 gives 16;
     * any other value keeps the previous step.
     */
    public int speedLevel;
    public int stepSize;
    public Boolean searching;
    /**
     * Filled in onCreate with one entry per device (its index and device id) when the vehicle has
     * several devices.
     */
    public final ArrayList deviceItems;
    public long lastTimestamp;
    public PopupWindow colorPopup;
    public View colorView;
    public boolean showPark;
    public boolean moreExpanded = true;
    /**
     * Saved line style; onCreate derives lineWidth from it, replacing the default width of 3.
     */
    public int lineStyle;
    /**
     * Saved line colour choice read by setLineColor: 0, 1, or any other value for the third
     * colour.
     */
    public int lineColor;
    public int lineWidth;
    /**
     * Chart fragments in tab order speed, mile, oil; the tab layout switches between them.
     */
    public final ArrayList fragments;
    /**
     * Address text and GPS time saved by fillAddress; updateStatus shows them and stores the
     * looked-up result in beginGeocode and endGeocode, and a non-empty geocode stops that lookup
     * from repeating.
     */
    public String endAddress;
    public String beginAddress;
    public String endGeocode;
    public String beginGeocode;
    /**
     * Unselected and selected tab icons, indexed in the same order as fragments: speed, mile, oil.
     */
    public final int[] normalIcons;
    public final int[] pressedIcons;
    public final ArrayList tabEntities;
    public final ArrayList parkInfos;
    public PopupWindow shortcutPopup;
    public View shortcutView;
    /**
     * Value written into the park-time box each time showMenu runs; the auto search in onCreate
     * refuses a value above 99999.
     */
    public int parkTime;
    /**
     * Mile display mode, saved as "track_mile_type" with 1 as default: 1 shows only the first mile
     * row, 2 only the second and the GPS mile label, anything else both rows.
     */
    public int mileType;
    public PopupWindow mileTypePopup;
    /**
     * Three entries filled in onCreate with the names mile_type_0, mile_type_1 and mile_type_2, in
     * that order.
     */
    public final ArrayList<SortListBean> mileTypes;

    static {
        TYPE_DEFAULT = 0;
        LoggerFactory.getLogger();
    }

    /**
     * Sets playback defaults: page 1, step size 1, line width 3, park time 300, empty marker ids
     * and empty address strings; all final collections are created here and never replaced
     * afterwards.
     */
    public TrackPlayMPActivity() {
        seeking = false;
        playing = false;
        switching = false;
        currentPage = 1;
        pageCount = 0;
        trackList = new ArrayList();
        parkPoints = new ArrayList();
        deviceStatusList = new ArrayList();
        speedList = new ArrayList();
        requestCount = 0;
        sequence = 0;
        startMarkerId = "";
        playMarkerId = "";
        endMarkerId = "";
        pendingTrackId = "";
        trackEventId = null;
        menuPopup = null;
        httpCallback = new TrackAsyncResponseListener(this);
        seekBar = null;
        position = false;
        playPaused = false;
        speedLevel = 0;
        stepSize = 1;
        searching = false;
        deviceItems = new ArrayList();
        lastTimestamp = 0L;
        colorPopup = null;
        colorView = null;
        showPark = false;
        lineStyle = 0;
        lineColor = 0;
        lineWidth = 3;
        fragments = new ArrayList();
        endAddress = "";
        beginAddress = "";
        endGeocode = "";
        beginGeocode = "";
        this.normalIcons = new int[]{ColorIds.track_play_speed_nor, ColorIds.track_play_mile_nor, ColorIds.track_play_oil_nor};
        this.pressedIcons = new int[]{ColorIds.track_play_speed_press, ColorIds.track_play_mile_press, ColorIds.track_play_oil_press};
        tabEntities = new ArrayList();
        this.parkInfos = new ArrayList();
        shortcutPopup = null;
        shortcutView = null;
        parkTime = 300;
        mileType = 0;
        mileTypePopup = null;
        mileTypes = new ArrayList();
    }

    /**
     * Chart fragments call this when a chart is touched; it only raises the chartTouched flag on
     * the application object.
     */
    @Override
    public final void onChartTouched() {
        app.chartTouched = true;
    }

    /**
     * Clears everything tied to the current track so a new search starts from nothing. When
     * destroying is true the charts skip setting their no-data text and colour, which read
     * resources while the activity is being torn down. The period and settings are kept; only
     * point data, markers, chart data, address text and counters are reset.
     */
    public final void resetTrack(boolean destroying) {
        // The field is cleared before the thread is interrupted, so any check of trackThread
        // already sees no worker while the old thread stops.
        if (trackThread != null) {
            WorkerThread trackThread = this.trackThread;
            this.trackThread = null;

            trackThread.interrupt();
        }
        // Reset together with the two timers so a later playback starts with no stale timestamp.
        lastTimestamp = 0L;
        if (playTimer != null) {
            playTimer.cancel();
        }
        playTimer = null;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;

        // Each marker is deleted only when it was created, and its id is emptied so updateStatus
        // recreates it the next time point 0 is shown.
        if (!startMarkerId.isEmpty()) {
            mapBridge.deleteVehicle2(startMarkerId);
            startMarkerId = "";
        }
        if (!playMarkerId.isEmpty()) {
            mapBridge.deleteVehicle2(playMarkerId);
            playMarkerId = "";
        }
        if(!endMarkerId.isEmpty()) {
            mapBridge.deleteVehicle2(endMarkerId);
            endMarkerId = "";
        }
        // The track line in the map page is removed through JavaScript, using the id kept when it
        // was drawn.
        if (trackEventId != null) {
            webView.loadUrl("javascript:trackDeleteTrack("+this.trackEventId+")");
            this.trackEventId = null;
        }
        // Removes any markers still left on the map after the three named ones.
        mapBridge.deleteAllVehicle2();
        // Clearing speedList also empties the list seen by the application and by the charts,
        // since they hold the same object.
        parkPoints.clear();
        deviceStatusList.clear();
        trackList.clear();
        speedList.clear();
        parkInfos.clear();
        dataLoaded = false;
        this.pendingTrackId = "";
        // Playback state returns to its initial mode and the track is marked as not loaded.
        mode = 4;

        // A chart is reset only when its view has been created; a fragment whose tab has never
        // been shown has nothing to clear.
        SpeedChartFragment speedChart = this.speedFragment;
        if (speedChart.viewCreated) {
            speedChart.position = 0;
            speedChart.minY = 0.0F;
            speedChart.decimals = 0;
            speedChart.highlightIndex = 0;
            speedChart.dataLoaded = false;
            ArrayList entries = speedChart.entries;
            if (entries != null) {
                entries.clear();
            }
            // Only the speed chart has a pending update runnable, which is removed here so it does
            // not redraw old data after the reset.
            speedChart.handler.removeCallbacks(speedChart.updateRunnable);
            ChartDataSet dataSet = speedChart.dataSet;
            if (dataSet != null) {
                dataSet.values.clear();
                dataSet.notifyDataSetChanged();
                speedChart.dataSet = null;
            }
            Chart chart = speedChart.chart;
            // The no-data text and colour are set only when not destroying.
            if (chart != null && !destroying) {
                chart.setNoDataText(speedChart.getString(StringIds.text_no_data));
                speedChart.chart.setNoDataTextColor(this.appContext.getResources().getColor(Colors.black));
            }
            speedChart.chart.o();
            LineChart lineChart = speedChart.chart;
            if (lineChart != null) {
                lineChart.b = null;
                lineChart.x = false;
                lineChart.y = null;
                lineChart.m.b = null;
                lineChart.invalidate();
            }
        }

        // The mile chart is reset the same way as the speed chart, without a pending runnable to
        // remove.
        MileChartFragment mileChart = this.mileFragment;
        if (mileChart.viewCreated) {
            mileChart.position = 0;
            mileChart.minY = 0.0F;
            mileChart.decimals = 0;
            mileChart.highlightIndex = 0;
            mileChart.dataLoaded = false;
            ArrayList entries = mileChart.entries;
            if (entries != null) {
                entries.clear();
            }
            ChartDataSet dataSet = mileChart.dataSet;
            if (dataSet != null) {
                dataSet.values.clear();
                dataSet.notifyDataSetChanged();
                mileChart.dataSet = null;
            }
            Chart chart = mileChart.chart;
            if (chart != null && !destroying) {
                chart.setNoDataText(mileChart.getString(StringIds.text_no_data));
                mileChart.chart.setNoDataTextColor(this.appContext.getResources().getColor(Colors.black));
            }
            mileChart.chart.o();
            LineChart lineChart = mileChart.chart;
            if (lineChart != null) {
                lineChart.b = null;
                lineChart.x = false;
                lineChart.y = null;
                lineChart.m.b = null;
                lineChart.invalidate();
            }
        }

        // The oil chart is reset like the others, and in addition its auxiliary data set is
        // cleared and dropped.
        OilChartFragment oilChart = this.oilFragment;
        if (oilChart.viewCreated) {
            oilChart.position = 0;
            oilChart.minY = 0.0F;
            oilChart.decimals = 0;
            oilChart.highlightIndex = 0;
            oilChart.dataLoaded = false;
            ArrayList entries = oilChart.entries;
            if (entries != null) {
                entries.clear();
            }
            ChartDataSet dataSet = oilChart.dataSet;
            if (dataSet != null) {
                dataSet.values.clear();
                dataSet.notifyDataSetChanged();
                oilChart.dataSet = null;
            }
            ChartDataSet auxDataSet = oilChart.auxDataSet;
            if (auxDataSet != null) {
                auxDataSet.values.clear();
                auxDataSet.notifyDataSetChanged();
                oilChart.auxDataSet = null;
            }
            Chart chart = oilChart.chart;
            if (chart != null && !destroying) {
                chart.setNoDataText(oilChart.getString(StringIds.text_no_data));
                oilChart.chart.setNoDataTextColor(this.appContext.getResources().getColor(Colors.black));
            }
            oilChart.chart.o();
            LineChart lineChart = oilChart.chart;
            if (lineChart != null) {
                lineChart.b = null;
                lineChart.x = false;
                lineChart.y = null;
                lineChart.m.b = null;
                lineChart.invalidate();
            }
        }

        // The status panel is hidden and the begin and end labels return to their default
        // captions, since the addresses and GPS times behind them were just emptied.
        this.devTimeText.setText("");
        this.statusLayout.setVisibility(View.GONE);
        this.beginGeocode = "";
        this.endGeocode = "";
        this.beginAddress = "";
        this.endAddress = "";
        this.beginGps = "";
        this.endGps = "";
        this.beginAddressText.setVisibility(View.GONE);
        this.beginAddressTimeText.setText(this.appContext.getString(StringIds.track_beg_point));
        this.endAddressText.setVisibility(View.GONE);
        this.endAddressTimeText.setText(this.appContext.getString(StringIds.track_end_point));
        // Reapplies mileType to the mile rows, then the request counter returns to zero.
        updateMileLayout();
        this.requestCount = 0;
    }

    /**
     * Fills the twelve summary fields. With showData false each field shows only its caption; with
     * showData true and at least one point, each gets its caption followed by a value; with
     * showData true and no points the fields are left unchanged.
     */
    public final void updateTrackSummary(boolean showData) {
        TextView drivingSpeedView = (TextView) this.findViewById(IdRes.track_driving_speed);
        TextView averageSpeedView = (TextView) this.findViewById(IdRes.track_average_speed);
        TextView maximumSpeedView = (TextView) this.findViewById(IdRes.track_maximum_speed);
        TextView durationView = (TextView) this.findViewById(IdRes.track_duration);
        TextView drivingDurationView = (TextView) this.findViewById(IdRes.track_driving_duration);
        TextView parkingDurationView = (TextView) this.findViewById(IdRes.track_parking_duration);
        TextView totalLocationView = (TextView) this.findViewById(IdRes.track_total_location_tv);
        TextView invalidLocationView = (TextView) this.findViewById(IdRes.track_invalid_location_tv);
        TextView supplementaryLocationView = (TextView) this.findViewById(IdRes.track_supplementary_location_tv);
        TextView allAlarmView = (TextView) this.findViewById(IdRes.track_all_alarm_tv);
        TextView mileView = (TextView) this.findViewById(IdRes.track_mile_info_tv);
        TextView gpsMileView = (TextView) this.findViewById(IdRes.track_gps_mile_info_tv);
        if (showData) {
            if (!this.deviceStatusList.isEmpty()) {
                // The first and last points bound the track: total time runs from the first GPS
                // time to the last, and distance comes from the last point's lcNew and lcNewGps
                // values.
                DeviceStatusInfo firstInfo = (DeviceStatusInfo) this.deviceStatusList.get(0);
                DeviceStatusInfo lastInfo = (DeviceStatusInfo) this.deviceStatusList.get(this.deviceStatusList.size() - 1);
                // A mile coefficient of zero is treated as 100.
                int mileCoefficient = this.vehicleInfo.getLiChengCoefficient();
                if (mileCoefficient == 0) {
                    mileCoefficient = 100;
                }

                long totalSeconds = BitmapLoader.diffSeconds(lastInfo.getGpsTime(), firstInfo.getGpsTime());
                long parkSeconds = 0L;
                if (!this.parkInfos.isEmpty()) {
                    // Adds up parking time over all park records; a record whose first and end
                    // point are the same object counts as zero.
                    for (int index = 0; index < this.parkInfos.size(); ++index) {
                        TrackPlayParkInfo parkInfo = (TrackPlayParkInfo) this.parkInfos.get(index);
                        long parkDuration;
                        if (parkInfo.getFirst() != parkInfo.getEnd()) {
                            parkDuration = BitmapLoader.diffSeconds(parkInfo.getEnd().getGpsTime(), parkInfo.getFirst().getGpsTime());
                            // A positive park time stored on the park's first point is added on
                            // top of the span between its first and end points.
                            if (parkInfo.getFirst().getParkTime().intValue() > 0) {
                                parkDuration += (long) parkInfo.getFirst().getParkTime().intValue();
                            }
                        } else {
                            parkDuration = 0L;
                        }

                        if (parkDuration > 0L) {
                            // Example: track start 1000 s, park duration 600 s, park end 1400 s;
                            // 1000 + 600 = 1600 exceeds 1400, so the park counts as 400 s.
                            long trackStart = BitmapLoader.parseMillis(firstInfo.getGpsTime()) / 1000L;
                            long parkEnd = BitmapLoader.parseMillis(parkInfo.getEnd().getGpsTime()) / 1000L;
                            // a park counted from the track start may not run past its own end point
                            if (trackStart + parkDuration > parkEnd) {
                                parkDuration = parkEnd - trackStart;
                            }
                        }

                        parkSeconds += parkDuration;
                    }
                }

                // Driving time is total time minus parking time; it divides the mile value for the
                // driving speed, while total time divides it for the average speed.
                long drivingSeconds = totalSeconds - parkSeconds;
                // Speed before formatting is lcNew / 100 * 3600 / seconds; for example lcNew 5000
                // over 1800 driving seconds gives 50 * 3600 / 1800 = 100.
                String drivingSpeed = VehicleIcons.formatSpeed(this.app, (int) ((double) lastInfo.getLcNew() / 100.0D * 3600.0D / (double) drivingSeconds));
                VehicleIcons.formatSpeed(this.app, (int) ((double) lastInfo.getLcNewGps() / 100.0D * 3600.0D / (double) drivingSeconds));
                String averageSpeed = VehicleIcons.formatSpeed(this.app, (int) ((double) lastInfo.getLcNew() / 100.0D * 3600.0D / (double) totalSeconds));
                VehicleIcons.formatSpeed(this.app, (int) ((double) lastInfo.getLcNewGps() / 100.0D * 3600.0D / (double) totalSeconds));
                String maximumSpeed = VehicleIcons.formatSpeed(this.app, this.maxSpeed);
                // Each duration is cast to int seconds and formatted with the localized day, hour,
                // minute and second unit strings.
                String duration = BitmapLoader.formatDuration((int) totalSeconds, this.appContext.getString(StringIds.short_day_ex),
                        this.appContext.getString(StringIds.short_hour_ex), this.appContext.getString(StringIds.short_minute_ex),
                        this.appContext.getString(StringIds.second));
                String drivingDuration = BitmapLoader.formatDuration((int) drivingSeconds, this.appContext.getString(StringIds.short_day_ex),
                        this.appContext.getString(StringIds.short_hour_ex), this.appContext.getString(StringIds.short_minute_ex),
                        this.appContext.getString(StringIds.second));
                String parkingDuration = BitmapLoader.formatDuration((int) parkSeconds, this.appContext.getString(StringIds.short_day_ex),
                        this.appContext.getString(StringIds.short_hour_ex), this.appContext.getString(StringIds.short_minute_ex),
                        this.appContext.getString(StringIds.second));
                // Total location is the number of loaded points; the invalid, supplementary and
                // alarm counts come from their fields unchanged.
                String totalLocation = String.valueOf(this.deviceStatusList.size());
                String invalidLocation = String.valueOf(this.invalidCount);
                String supplementaryLocation = String.valueOf(this.supplementaryCount);
                String allAlarm = String.valueOf(this.alarmCount);
                // Mile before formatting is lcNew * coefficient / 1000; for example 5000 * 100 /
                // 1000 = 500. The GPS mile uses lcNewGps the same way.
                String mile = VehicleIcons.formatMile(this.app, (int) ((double) lastInfo.getLcNew() * (double) mileCoefficient / 1000.0D));
                String gpsMile = VehicleIcons.formatMile(this.app, (int) ((double) lastInfo.getLcNewGps() * (double) mileCoefficient / 1000.0D));
                // Each summary line is its caption followed directly by the value.
                drivingSpeedView.setText(String.format("%s%s", this.getString(StringIds.driving_speed), drivingSpeed));
                averageSpeedView.setText(String.format("%s%s", this.getString(StringIds.average_speed), averageSpeed));
                maximumSpeedView.setText(String.format("%s%s", this.getString(StringIds.maximum_speed), maximumSpeed));
                durationView.setText(String.format("%s%s", this.getString(StringIds.n_duration), duration));
                drivingDurationView.setText(String.format("%s%s", this.getString(StringIds.driving_duration), drivingDuration));
                parkingDurationView.setText(String.format("%s%s", this.getString(StringIds.parking_duration), parkingDuration));
                totalLocationView.setText(String.format("%s%s", this.getString(StringIds.total_location), totalLocation));
                invalidLocationView.setText(String.format("%s%s", this.getString(StringIds.invalid_location), invalidLocation));
                supplementaryLocationView.setText(String.format("%s%s", this.getString(StringIds.supplementary_location), supplementaryLocation));
                allAlarmView.setText(String.format("%s%s", this.getString(StringIds.all_alarm), allAlarm));
                mileView.setText(String.format("%s%s", this.getString(StringIds.labelDrivingMile), mile));
                gpsMileView.setText(String.format("%s%s", this.getString(StringIds.labelDrivingMileGps), gpsMile));
            }
        } else {
            drivingSpeedView.setText(this.getString(StringIds.driving_speed));
            averageSpeedView.setText(this.getString(StringIds.average_speed));
            maximumSpeedView.setText(this.getString(StringIds.maximum_speed));
            durationView.setText(this.getString(StringIds.n_duration));
            drivingDurationView.setText(this.getString(StringIds.driving_duration));
            parkingDurationView.setText(this.getString(StringIds.parking_duration));
            totalLocationView.setText(this.getString(StringIds.total_location));
            invalidLocationView.setText(this.getString(StringIds.invalid_location));
            supplementaryLocationView.setText(this.getString(StringIds.supplementary_location));
            allAlarmView.setText(this.getString(StringIds.all_alarm));
            mileView.setText(this.getString(StringIds.labelDrivingMile));
            gpsMileView.setText(this.getString(StringIds.labelDrivingMileGps));
        }
    }

    /**
     * Builds, shows and configures a date-time picker set to date, with a range from 1 January
     * 2000 at 00:00:00 up to the current moment with its year replaced by year + 10. The Calendar
     * fields used are 1 YEAR, 2 MONTH (0 is January), 5 DAY_OF_MONTH, 11 HOUR_OF_DAY, 12 MINUTE
     * and 13 SECOND; milliseconds are left as they are.
     */
    public final DateTimePicker createTimeDialog(Date date, int type, int year) {
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(1, 2000);
        minCalendar.set(2, 0);
        minCalendar.set(5, 1);
        minCalendar.set(11, 0);
        minCalendar.set(12, 0);
        minCalendar.set(13, 0);
        Date minDate = minCalendar.getTime();
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(1, year + 10);
        Date maxDate = maxCalendar.getTime();
        DateTimePicker dialog = new DateTimePicker(this);
        // The dialog is shown first, and its title, type, range and date are set on the visible
        // dialog.
        dialog.show();
        dialog.setTitle(this.getString(StringIds.select_time));
        dialog.setType(5);
        dialog.setRange(minDate, maxDate);
        dialog.setDate(date);
        return dialog;
    }

    /**
     * Opens the period menu. The popup and its views are inflated once, on the first call, with
     * every button and row wired to clickListener; each call then refreshes the device row, the
     * begin and end times and the park time before showing the popup at the bottom of the screen.
     */
    public final void showMenu() {
        if (menuPopup == null) {
            this.menuView = this.getLayoutInflater().inflate(LayoutIds.track_play_menu, null, false);
            // The -1 sizes are MATCH_PARENT, so the popup covers the whole window, and it is
            // focusable.
            this.menuPopup = new PopupWindow(this.menuView, -1, -1, true);
            this.menuPopup.setBackgroundDrawable(new BitmapDrawable());
            this.lastHourButton = (Button) this.menuView.findViewById(IdRes.track_play_last_hour);
            this.todayButton = (Button) this.menuView.findViewById(IdRes.track_play_today);
            this.yesterdayButton = (Button) this.menuView.findViewById(IdRes.track_play_yesterday);
            this.beforeYesterdayButton = (Button) this.menuView.findViewById(IdRes.track_play_before_yesterday);
            this.cancelButton = (Button) this.menuView.findViewById(IdRes.track_play_cancle);
            this.confirmButton = (Button) this.menuView.findViewById(IdRes.track_play_confirm);
            this.beginTimeLayout = (LinearLayout) this.menuView.findViewById(IdRes.track_play_layout_begin_time);
            this.parkTimeEdit = (EditText) this.menuView.findViewById(IdRes.et_track_play_park_time_value);
            this.beginTimeLayout.setOnClickListener(this.clickListener);
            this.beginTimeText = (TextView) this.menuView.findViewById(IdRes.track_play_begin_time_value);
            this.endTimeLayout = (LinearLayout) this.menuView.findViewById(IdRes.track_play_layout_end_time);
            this.endTimeLayout.setOnClickListener(this.clickListener);
            this.endTimeText = (TextView) this.menuView.findViewById(IdRes.track_play_end_time_value);
            this.devIdLayout = (LinearLayout) this.menuView.findViewById(IdRes.track_play_layout_devId);
            this.devIdText = (TextView) this.menuView.findViewById(IdRes.track_play_devId_value);
            ((TextView) this.menuView.findViewById(IdRes.track_play_menu_tip)).setText(this.getText(StringIds.track_play_select_period));
            this.lastHourButton.setOnClickListener(this.clickListener);
            this.todayButton.setOnClickListener(this.clickListener);
            this.yesterdayButton.setOnClickListener(this.clickListener);
            this.beforeYesterdayButton.setOnClickListener(this.clickListener);
            this.cancelButton.setOnClickListener(this.clickListener);
            this.confirmButton.setOnClickListener(this.clickListener);
            this.devIdLayout.setOnClickListener(this.clickListener);
        }

        // The device row is only made visible here, for vehicles with several devices; nothing in
        // this method hides it.
        if (this.multiDevice) {
            this.devIdText.setText(devIdno);
            this.devIdLayout.setVisibility(View.VISIBLE);
        }

        // The default begin time is one hour ago; in the first two hours of the day it is today at
        // 00:00:00 instead. For example at 14:20 it becomes 13:20, while at 00:40 or 01:30 it
        // becomes 00:00:00.
        if (this.beginCalendar == null) {
            this.beginCalendar = Calendar.getInstance();
            if (this.beginCalendar.get(Calendar.HOUR_OF_DAY) > 1) {
                this.beginCalendar.add(Calendar.HOUR_OF_DAY, -1);
            } else {
                this.beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                this.beginCalendar.set(Calendar.MINUTE, 0);
                this.beginCalendar.set(Calendar.SECOND, 0);
            }
        }
        this.beginTimeText.setText(BitmapLoader.formatDateTime(this.beginCalendar.getTime()));
        // The end time defaults to the moment the menu is first shown and keeps that value on
        // later calls until changed.
        if (this.endCalendar == null) {
            this.endCalendar = Calendar.getInstance();
        }
        this.endTimeText.setText(BitmapLoader.formatDateTime(this.endCalendar.getTime()));
        this.parkTimeEdit.setText(String.valueOf(this.parkTime));
        // an automatic search starts on its own, so the menu is skipped once
        if (this.autoSearch) {
            this.autoSearch = false;
        } else {
            this.menuPopup.showAtLocation(this.menuView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Closes the progress dialog only when it exists and is showing, so it can be called at any
     * time.
     */
    public final void dismissDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Builds the screen: finds the views, wires the listeners, loads the vehicle from the
     * "velIdno" extra, sets up the map bridge and the three chart fragments with their tabs, reads
     * the saved settings, and, when the intent asks for an automatic search, checks the given
     * period and starts the search through the handler.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutIds.track_play_mp);
        this.app = (GViewerApp) this.getApplication();
        // The activity's speedList becomes the application's track speed list; the fragments below
        // take it from there, so all of them share one list.
        this.app.trackSpeedList = this.speedList;
        this.prefs = this.getSharedPreferences("com.navistarmobil.app", MODE_PRIVATE);
        this.appContext = this.getApplicationContext();
        this.titleText = (TextView) this.findViewById(IdRes.track_textview_title);
        this.devTimeText = (TextView) this.findViewById(IdRes.track_textview_dev_time_value);
        this.devStatusText = (TextView) this.findViewById(IdRes.track_textview_dev_status_value);
        this.alarmLayout = (LinearLayout) this.findViewById(IdRes.track_layout_dev_alarm);
        this.alarmText = (TextView) this.findViewById(IdRes.track_textview_dev_alarm_value);
        this.speedText = (TextView) this.findViewById(IdRes.track_textview_dev_speed_value);
        this.oilText = (TextView) this.findViewById(IdRes.track_textview_dev_oil_value);
        this.oilText2 = (TextView) this.findViewById(IdRes.track_textview_dev_oil_value_2);
        this.oilLayout = (LinearLayout) this.findViewById(IdRes.track_layout_dev_oil);
        this.waterLevelText = (TextView) this.findViewById(IdRes.track_textview_dev_water_level_value);
        this.waterLevelLayout = (LinearLayout) this.findViewById(IdRes.track_layout_dev_water_level);
        this.positionText = (TextView) this.findViewById(IdRes.track_textview_dev_position_value);
        this.mileText = (TextView) this.findViewById(IdRes.track_textview_dev_mile_value);
        this.drivingMileText = (TextView) this.findViewById(IdRes.track_textview_dev_mile_driving);
        this.seekBar = (SeekBar) this.findViewById(IdRes.lyTrackback_pos);
        this.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 3));
        this.statusLayout = (LinearLayout) this.findViewById(IdRes.track_layout_status_info);
        this.statusContentLayout = (LinearLayout) this.findViewById(IdRes.track_layout_status_content);
        this.playStatusLayout = (LinearLayout) this.findViewById(IdRes.track_lllayout_playStatus);
        this.playStatusText = (TextView) this.findViewById(IdRes.track_tv_playStatus);
        this.playSetIcon = (ImageView) this.findViewById(IdRes.ivTrackback_play_set);
        this.beginAddressText = (TextView) this.findViewById(IdRes.track_beg_address_tv);
        this.beginAddressTimeText = (TextView) this.findViewById(IdRes.track_beg_address_time_tv);
        this.endAddressText = (TextView) this.findViewById(IdRes.track_end_address_tv);
        this.endAddressTimeText = (TextView) this.findViewById(IdRes.track_end_address_time_tv);
        this.mileLayout0 = (LinearLayout) this.findViewById(IdRes.ll_layout_mile_info_0);
        this.mileLayout1 = (LinearLayout) this.findViewById(IdRes.ll_layout_mile_info_1);
        this.timeLayout = (LinearLayout) this.findViewById(IdRes.lyTrackback_searchtime);
        this.showInfoButton = (Button) this.findViewById(IdRes.track_btn_show_info);
        this.parkInfoLayout = (LinearLayout) this.findViewById(IdRes.llayout_park_info);
        this.arrowText = (TextView) this.findViewById(IdRes.tv_text_arrow);
        this.expandLayout = (LinearLayout) this.findViewById(IdRes.ll_expand);
        // One listener instance is shared by all clickable views here and in the period menu.
        this.clickListener = new TrackPlayClickListener(this, 4);
        this.showInfoButton.setOnClickListener(this.clickListener);
        this.parkInfoLayout.setOnClickListener(this.clickListener);
        this.timeLayout.setOnClickListener(this.clickListener);
        this.playStatusLayout.setOnClickListener(this.clickListener);
        this.playStatusText.setOnClickListener(this.clickListener);
        this.playSetIcon.setOnClickListener(this.clickListener);
        this.arrowText.setOnClickListener(this.clickListener);
        ((ImageView) this.findViewById(IdRes.track_play_iv_back)).setOnTouchListener(new TrackBackTouchListener(this, 22));

        Intent intent = this.getIntent();
        this.vehiIdno = intent.getStringExtra("velIdno");
        // A non-empty id is looked up among the application's vehicles; the device id is the video
        // device id, or the vehicle's device ids when that is empty.
        if (!vehiIdno.equals("")) {
            this.vehicleInfo = this.app.findVehicle(this.vehiIdno);
            this.devIdno = this.vehicleInfo.getVideoDevIdno();
            if (this.devIdno.isEmpty()) {
                this.devIdno = this.vehicleInfo.getDevIdnos();
            }

            // For a vehicle with several devices, one item per device is collected holding its
            // index and device id.
            if (this.vehicleInfo.getDeviceSize() > 1) {
                this.multiDevice = true;

                for (int index = 0; index < this.vehicleInfo.getDeviceSize(); ++index) {
                    StandardDeviceInfo device = (StandardDeviceInfo) this.vehicleInfo.getLstDevice().get(index);
                    com.lee.wheel.widget.a_2 item = new com.lee.wheel.widget.a_2();
                    item.a = index;
                    item.b = device.getDevIDNO();
                    this.deviceItems.add(item);
                }
            }

            titleText.setText(this.vehicleInfo.getVehiName(this.app.openAbbr));
        } else {
            this.vehiIdno = "";
            titleText.setText("");
        }
        autoSearch = intent.getBooleanExtra("autoSearch", false);
        playLayout = (RelativeLayout) this.findViewById(IdRes.track_layout_play);
        playButton = (Button) this.findViewById(IdRes.track_btn_play);
        playButton.setOnClickListener(this.clickListener);
        playLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);

        webView = (WebView) this.findViewById(IdRes.webview);
        // The map bridge drives the WebView and reports back through a TrackPlayCallbacks
        // instance.
        this.mapBridge = new VehicleMapBridge(webView, this, new TrackPlayCallbacks(this, 6));
        this.mapBridge.useOldBaiduMap = false;
        mapBridge.setupWebView();
        initialized = false;

        playStatusText.setText(this.getText(StringIds.labelSpeed) + " " + this.getText(StringIds.track_play_slow));
        // Each chart gets this activity as listener and the shared speed list. Speed starts at a
        // minimum Y of 0 with no decimals, while mile and oil use a minimum Y of 3 with one
        // decimal; the oil chart gets the application context instead of the application.
        this.speedFragment = new SpeedChartFragment();
        this.speedFragment.listener = this;
        this.speedFragment.getActivity();
        this.speedFragment.app = this.app;
        this.speedFragment.position = 0;
        this.speedFragment.minY = 0.0F;
        this.speedFragment.decimals = 0;
        this.speedFragment.highlightIndex = 0;
        this.speedFragment.speedList = this.app.trackSpeedList;
        this.mileFragment = new MileChartFragment();
        this.mileFragment.listener = this;
        this.mileFragment.getActivity();
        this.mileFragment.app = this.app;
        this.mileFragment.position = 0;
        this.mileFragment.minY = 3.0F;
        this.mileFragment.decimals = 1;
        this.mileFragment.highlightIndex = 0;
        this.mileFragment.speedList = this.app.trackSpeedList;
        this.oilFragment = new OilChartFragment();
        this.oilFragment.listener = this;
        this.oilFragment.context = this.appContext;
        this.oilFragment.position = 0;
        this.oilFragment.minY = 3.0F;
        this.oilFragment.decimals = 1;
        this.oilFragment.highlightIndex = 0;
        this.oilFragment.speedList = this.app.trackSpeedList;
        this.fragments.add(this.speedFragment);
        this.fragments.add(this.mileFragment);
        this.fragments.add(this.oilFragment);

        int i;
        // One tab entry per chart, pairing the selected and unselected icon at the same index.
        for (i = 0; i < 3; ++i) {
            this.tabEntities.add(new TabEntity("", this.pressedIcons[i], this.normalIcons[i]));
        }

        this.decorView = getWindow().getDecorView();
        this.tabLayout = (CommonTabLayout) this.decorView.findViewById(IdRes.tl_3);
        // the tabs switch between the chart fragments shown in fl_change
        this.tabLayout.setTabData(this.tabEntities, this, IdRes.fl_change, this.fragments);

        this.controlLayout = (LinearLayout) this.findViewById(IdRes.exllayout_track_play_control);
        this.tabLayout.setOnTabSelectListener(new TrackPlayCallbacks(this, 3));
        this.tabLayout.setCurrentTab(0);                 //default tab setting

        // Saved settings with their defaults: parks shown, line style 0, colour 0, mile type 1;
        // updateMileLayout applies the mile type right away.
        this.showPark = this.prefs.getBoolean("track_show_park", true);
        this.lineStyle = this.prefs.getInt("track_line", 0);
        this.lineColor = this.prefs.getInt("track_line_color", 0);
        this.mileType = this.prefs.getInt("track_mile_type", 1);
        updateMileLayout();

        for (i = 0; i < 3; ++i) {
            SortListBean bean = new SortListBean();
            String name = this.appContext.getString(StringIds.mile_type_0);
            if (i == 1) {
                name = this.appContext.getString(StringIds.mile_type_1);
            } else if (i == 2) {
                name = this.appContext.getString(StringIds.mile_type_2);
            }

            bean.setName(name);
            this.mileTypes.add(bean);
        }

        // Line width is lineStyle * 4 + 10 for styles 0 to 3, giving 10, 14, 18 or 22; any style
        // above 3 gets 10.
        if (this.lineStyle > 3) {
            this.lineWidth = 10;
        } else {
            this.lineWidth = this.lineStyle * 4 + 10;
        }

        // The begin and end times come from the "startTime" and "endTime" extras. The checks run
        // in order and only the first failure is reported: disabled device, begin not before end,
        // range over seven days, park time too long.
        if (this.autoSearch) {//自动搜索轨迹
            Intent searchIntent = this.getIntent();
            String startTime = searchIntent.getStringExtra("startTime");
            String endTime = searchIntent.getStringExtra("endTime");
            Date beginDate = BitmapLoader.parseDateTime(startTime);
            Date endDate = BitmapLoader.parseDateTime(endTime);
            this.beginCalendar = Calendar.getInstance();
            this.beginCalendar.setTime(beginDate);
            this.endCalendar = Calendar.getInstance();
            this.endCalendar.setTime(endDate);
            // The device is found by devIdno; a user status of 1 makes the search stop with the
            // disabled message.
            if (this.vehicleInfo.findDevice(this.devIdno).getUserStatus().intValue() == 1) {
                ToastUtils.showError(this, this.appContext.getString(StringIds.map_list_text_disable));
            } else if (this.beginCalendar.getTimeInMillis() >= this.endCalendar.getTimeInMillis()) {
                ToastUtils.showTip(this, this.appContext.getString(StringIds.select_time_tip));
            } else if (this.endCalendar.getTimeInMillis() - this.beginCalendar.getTimeInMillis() > 7*24*60*60*1000) {
                ToastUtils.showTip(this, this.appContext.getString(StringIds.toast_not_exceed_7_day));
            } else if (this.parkTime > 99999) {
                ToastUtils.showTip(this, "Duraklama s\u00fcresi \u00e7ok uzun");
            } else {
                // When every check passes, the end time text is stored, the seek bar goes back to
                // 0 and message 2 is sent to the handler.
                this.endTimeStr = BitmapLoader.formatDateTime(this.endCalendar.getTime());
                this.seekBar.setProgress(0);
                Message message = new Message();
                message.what = 2;
                this.handler.sendMessage(message);
            }
        }
    }

    /**
     * Stops the map bridge's refresh timer, dismisses the three popups, resets the track with
     * destroying set, clears the device, tab and fragment lists and finally closes the progress
     * dialog.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        VehicleMapBridge bridge = this.mapBridge;
        // The bridge's refresh timer is cancelled and dropped first, before the track and markers
        // are removed.
        Timer bridgeTimer = bridge.refreshTimer;
        if (bridgeTimer != null) {
            bridgeTimer.cancel();
        }
        bridge.refreshTimer = null;
        Level level = Level.INFO;
        VehicleMapBridge.LOG.log(level, "freeMapView");
        if (this.menuPopup != null && this.menuPopup.isShowing()) {
            this.menuPopup.dismiss();
        }

        if (this.colorPopup != null && this.colorPopup.isShowing()) {
            this.colorPopup.dismiss();
        }

        if (this.shortcutPopup != null && this.shortcutPopup.isShowing()) {
            this.shortcutPopup.dismiss();
        }

        // Passing true makes the chart reset skip its resource lookups during teardown.
        this.resetTrack(true);
        // Markers are cleared once more after the reset, which already called deleteAllVehicle2.
        this.mapBridge.deleteAllVehicle2();
        if (this.deviceItems != null) {
            this.deviceItems.clear();
        }

        if (this.tabEntities != null) {
            this.tabEntities.clear();
        }

        if (this.fragments != null) {
            this.fragments.clear();
        }

        dismissDialog();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * The period menu opens on the first window focus only; initialized stops later focus changes
     * from opening it again.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!this.initialized) {
            this.showMenu();
            this.initialized = true;
        }

    }

    /**
     * Asks the application for the address of the point's coordinates, then stores the point's
     * address text and GPS time as the end of the track when isEnd is true and as its beginning
     * otherwise. updateStatus shows these values later.
     */
    public final void fillAddress(DeviceStatusInfo info, boolean isEnd) {
        this.app.requestAddress(info.getJingDu(), info.getWeiDu(), false, 0.0, 0.0);
        if (isEnd) {
            this.endAddress = info.getAddressPos();
            this.endGps = info.getGpsTime();
        } else {
            this.beginAddress = info.getAddressPos();
            this.beginGps = info.getGpsTime();
        }

    }

    /**
     * Builds the track query and sends it. A standard server gets the vehicle id, URL-encoded
     * vehicle idno and device id; otherwise only the device id is sent. Paging, the period, fixed
     * park and distance values, the map type and the web-API flag follow, and the GET response
     * goes to httpCallback.
     */
    public final void requestTrackData() {

        UrlBuilder request = new UrlBuilder(this.app.serverUrl, 1);
        if (!this.app.standardServer) {
            request.append("MobileAction_track.action?devIdno=");
            request.append(this.devIdno);
        } else {
            request.append("StandardTrackAction_query.action?vehiIdno=");
            request.append(URLEncoder.encode(this.vehiIdno));
            request.append("&vehiId=" + this.vehicleInfo.getId());
            request.append("&devIdno=" + this.devIdno);
        }

        // Asks for page currentPage with 200 records per page, formatted with English digits.
        request.addParam("currentPage", String.format(Locale.ENGLISH, "%d", this.currentPage));
        request.addParam("pageRecords", String.format(Locale.ENGLISH, "%d", 200));
        int beginYear = beginCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);

        // Buddhist-era years are turned into Gregorian ones
        beginYear -= 543;
        // The year is changed only when the result is above 2000: 2567 becomes 2024 and is stored,
        // while 2024 would become 1481 and is left alone. The calendar field itself is
        // overwritten, so a second call does not subtract again.
        if(beginYear>2000)
            beginCalendar.set(Calendar.YEAR,beginYear);

        endYear -= 543;
        if(endYear>2000)
            endCalendar.set(Calendar.YEAR,endYear);


        // The period is formatted after the year change, so the changed calendars are what gets
        // sent.
        request.addParam("begintime", BitmapLoader.formatDateTime(this.beginCalendar.getTime()));
        request.addParam("endtime", BitmapLoader.formatDateTime(this.endCalendar.getTime()));

        // Park time and distance are sent as 0 here, whatever the menu holds.
        request.append("&parkTime=0&distance=0");
        request.append("&toMap=" + this.app.getMapType());
        request.append("&isWebApi=T");
        String url = request.toString();
        HttpRequest.get(url, null, this.httpCallback);
    }

    /**
     * Paints view with the colour for lineColor: 0 and 1 each have their own colour and any other
     * value gets the third. A null view instead dismisses the colour popup.
     */
    public final void setLineColor(ImageView view) {
        if (view == null) {
            this.colorPopup.dismiss();
        } else if (this.lineColor == 0) {
            view.setBackgroundColor(this.appContext.getResources().getColor(Colors.title_btn_select_color));
        } else if (this.lineColor == 1) {
            view.setBackgroundColor(this.appContext.getResources().getColor(Colors.purple));
        } else {
            view.setBackgroundColor(this.appContext.getResources().getColor(Colors.yellowex));
        }

    }

    /**
     * Shows the mile rows for mileType: 1 shows only the first row, 2 only the second, any other
     * value both.
     */
    public final void updateMileLayout() {
        if (this.mileType == 1) {
            this.mileLayout0.setVisibility(View.VISIBLE);
            this.mileLayout1.setVisibility(View.GONE);
        } else if (this.mileType == 2) {
            this.mileLayout1.setVisibility(View.VISIBLE);
            this.mileLayout0.setVisibility(View.GONE);
        } else {
            this.mileLayout1.setVisibility(View.VISIBLE);
            this.mileLayout0.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the point at trackIndex on the map, in the status panel, on the seek bar and in the
     * three charts, then advances trackIndex unless position is true. trackIndex must be a valid
     * index into deviceStatusList when this is called.
     */
    public final void updateStatus() {
        ArrayList statusList = this.deviceStatusList;
        DeviceStatusInfo info = (DeviceStatusInfo) statusList.get(this.trackIndex);
        String[] statusStrings = VehicleIcons.getStatusStrings(this.getApplication(), info, this.vehicleInfo, false);
        boolean flag2 = statusStrings[2].equals("1");
        int iconType;
        // marker icon: 3 alarm, 9 or 10 by the status flags, 0 otherwise
        if (statusStrings[0].length() > 0) {
            iconType = 3;
        } else {
            boolean flag3 = statusStrings[3].equals("1");
            boolean flag5 = statusStrings[5].equals("1");
            if (flag3) {
                if (flag2 && !flag5) {
                    iconType = 9;
                } else {
                    iconType = 10;
                }
            } else {
                iconType = 0;
            }
        }
        // The status panel is filled before any marker changes, using the alarm text and status
        // text from the status strings.
        this.updateDeviceInfo(info, statusStrings[0], statusStrings[1], this.trackIndex);
        // At point 0 the start marker and the moving marker are created if missing, the moving
        // marker is placed on the first point, and the play and status panels are shown.
        if (this.trackIndex == 0) {
            if (this.startMarkerId.isEmpty()) {
                String script = new StringBuffer().append("javascript:setChangeMapZoom(").append(Boolean.TRUE).append(");")
                        .toString();
                mapBridge.webView.loadUrl(script);

                this.startMarkerId = "1";
                mapBridge.insertVehicle2("1", this.appContext.getString(StringIds.track_play_start), this.vehicleInfo.getIcon());
                // The start marker is placed on the first point with icon type 5.
                mapBridge.updateVehicle2(startMarkerId, 5, info, true, this.vehicleInfo.isPerson(), true);
            }
            if (this.endMarkerId.isEmpty()) {
                String script = new StringBuffer().append("javascript:setChangeMapZoom(").append(Boolean.FALSE).append(");")
                        .toString();
                mapBridge.webView.loadUrl(script);

                this.endMarkerId = "3";
                mapBridge.insertVehicle2("3", this.vehicleInfo.getVehiName(this.app.openAbbr), this.vehicleInfo.getIcon());
            }

            mapBridge.updateVehicle2(this.endMarkerId, iconType, info, true, this.vehicleInfo.isPerson(), false);
            playLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
        }

        // The begin address is shown once: after a non-empty geocode is stored the block is
        // skipped; while the lookup returns nothing, the raw address is shown and the lookup
        // repeats on the next call.
        if (!this.beginAddress.isEmpty() && this.beginGeocode.isEmpty()) {//比如开始起点
            String address = this.beginAddress;
            this.beginGeocode = this.app.getAddress(0.0, 0.0, address);
            if (this.beginGeocode == null) {
                this.beginGeocode = "";
            }

            if (!this.beginGeocode.isEmpty()) {
                address = this.beginGeocode;
            }

            if (!this.beginAddressText.isShown()) {
                this.beginAddressText.setVisibility(View.VISIBLE);
            }

            this.beginAddressText.setText(address);
            this.beginAddressTimeText.setText(this.beginGps);//起始时间
        }

        // The end address follows the same rule as the begin address, with the end GPS time as its
        // label.
        if (!this.endAddress.isEmpty() && this.endGeocode.isEmpty()) {
            String address = this.endAddress;
            this.endGeocode = this.app.getAddress(0.0, 0.0, address);
            if (this.endGeocode == null) {
                this.endGeocode = "";
            }

            if (!this.endGeocode.isEmpty()) {
                address = this.endGeocode;
            }

            if (!this.endAddressText.isShown()) {
                this.endAddressText.setVisibility(View.VISIBLE);
            }

            this.endAddressText.setText(address);
            this.endAddressTimeText.setText(this.endGps);//结束时间
        }

        // The moving marker follows every point between the first and the last; point 0 was
        // handled above and the last point is handled when the step runs past the end.
        if (this.trackIndex != 0 && this.trackIndex != statusList.size() - 1) {
            mapBridge.updateVehicle2(this.endMarkerId, iconType, info, true, this.vehicleInfo.isPerson(), false);
        }

        // The seek bar and the three charts move to the point just shown, before trackIndex is
        // advanced.
        this.seekBar.setProgress(this.trackIndex);
        speedFragment.moveTo(this.trackIndex);
        mileFragment.moveTo(this.trackIndex);
        oilFragment.moveTo(this.trackIndex);
        if (this.position) {
            return;
        }

        if (this.speedLevel == 0) {
            this.stepSize = 1;
        } else if (this.speedLevel == 1) {
            this.stepSize = 8;
        } else if (this.speedLevel == 2) {
            this.stepSize = 16;
        }

        // If the step reaches or passes the end, trackIndex is set to the list size and the last
        // point is shown. For example with 20 points, trackIndex 16 and step 8, 24 >= 20 gives
        // trackIndex 20 and point 19 is displayed.
        this.trackIndex += this.stepSize;
        if (this.trackIndex >= statusList.size()) {
            this.trackIndex = statusList.size();
            int size = statusList.size();
            if (size != 0) {
                // the step passed the end, so the last point is shown
                int lastIndex = size - 1;
                DeviceStatusInfo lastInfo = (DeviceStatusInfo) statusList.get(lastIndex);
                String[] lastStrings = VehicleIcons.getStatusStrings(this.getApplication(), lastInfo, this.vehicleInfo, false);
                boolean lastFlag2 = lastStrings[2].equals("1");
                int lastIconType;
                if (lastStrings[0].length() > 0) {
                    lastIconType = 3;
                } else {
                    boolean lastFlag3 = lastStrings[3].equals("1");
                    boolean lastFlag5 = lastStrings[5].equals("1");
                    if (lastFlag3) {
                        if (lastFlag2 && !lastFlag5) {
                            lastIconType = 9;
                        } else {
                            lastIconType = 10;
                        }
                    } else {
                        lastIconType = 0;
                    }
                }

                this.updateDeviceInfo(lastInfo, lastStrings[0], lastStrings[1], lastIndex);
                // The last point moves the marker with false as its fourth argument, where the
                // other updates pass true.
                mapBridge.updateVehicle2(this.endMarkerId, lastIconType, lastInfo, false, this.vehicleInfo.isPerson(), false);
                this.seekBar.setProgress(lastIndex);
            }
        }
    }

    /**
     * Fills the status panel for one point: time, speed, total mile, driving mile, oil, water
     * level, status and alarm. It also asks for the point's address and posts message 5 carrying
     * the stored address text. index selects the matching entry of speedList when one exists.
     */
    public final void updateDeviceInfo(DeviceStatusInfo info, String alarm, String status, int index) {
        String gpsTime = info.getGpsTime();
        String mileLabel = this.appContext.getString(StringIds.labelDrivingMile);
        String gpsMileLabel = this.appContext.getString(StringIds.labelDrivingMileGps);
        GViewerApp application = (GViewerApp) this.getApplication();
        Integer speed = info.getSpeed();
        info.getStatus1();
        String speedStr = VehicleIcons.formatDeviceSpeed(application, speed);//速度
        String addressPos = info.getAddressPos();
        // Message 5 carries the point's address text under "strGps" and is delivered after 200 ms.
        this.app.requestAddress(info.getJingDu(), info.getWeiDu(), false, 0.0, 0.0);
        Handler messageHandler = this.handler;
        Message message = messageHandler.obtainMessage();
        message.what = 5;
        Bundle bundle = new Bundle();
        bundle.putString("strGps", addressPos);
        message.setData(bundle);
        messageHandler.sendMessageDelayed(message, 200L);
        ArrayList speedList = this.speedList;
        String totalMile;
        // Without a speedList entry for this index, the total mile is the point's liCheng divided
        // by 10 and the driving mile labels stay bare; with one, the entry's formatted strings are
        // used.
        if (index > speedList.size() - 1) {
            int mile = BitmapLoader.getInteger(info.getLiCheng()).intValue() / 10;
            totalMile = VehicleIcons.formatMile((GViewerApp) this.getApplication(), mile);
        } else {
            mileLabel = new StringBuilder(mileLabel).append(((DevTrackPlaySpeedBean) speedList.get(index)).getStrMile()).toString();
            gpsMileLabel = new StringBuilder(gpsMileLabel).append(((DevTrackPlaySpeedBean) speedList.get(index)).getStrMileGps()).toString();
            totalMile = ((DevTrackPlaySpeedBean) speedList.get(index)).getStrMileTotal();
        }

        boolean hasOilAss;
        double oil;
        double oilAss;
        // With both oil and water sensors the raw oil value is shown; with an oil sensor only it
        // is divided by 100, for example 12345 becomes 123.45, and the second tank reading is used
        // when the sensor enables it.
        if (this.vehicleInfo.hasOilSensor()) {
            if (this.vehicleInfo.hasWaterSensor()) {
                oil = info.getYouLiang().intValue();
                hasOilAss = false;
                oilAss = 0.0D;
            } else {
                StandardDeviceInfo oilSensor = this.vehicleInfo.getOilSensor();
                oil = BitmapLoader.getInteger(info.getYouLiang()).doubleValue() / 100.0D;
                if (oilSensor.enableOilAss()) {
                    oilAss = (double) info.getYouLiangAss() / 100.0D;
                    hasOilAss = true;
                } else {
                    hasOilAss = false;
                    oilAss = 0.0D;
                }
            }
        } else {
            hasOilAss = false;
            oil = 0.0D;
            oilAss = 0.0D;
        }

        // The oil row is shown only for a positive reading, and the second oil line only when it
        // is positive and enabled.
        if (oil > 0.0D) {
            this.oilLayout.setVisibility(View.VISIBLE);
            if (hasOilAss) {
                this.oilText.setText(this.getString(StringIds.labelOilmain) + String.valueOf(oil) + this.getString(StringIds.adapter_oil_unit));
            } else {
                this.oilText.setText(this.getString(StringIds.labelOil) + String.valueOf(oil) + this.getString(StringIds.adapter_oil_unit));
            }
        } else {
            this.oilLayout.setVisibility(View.GONE);
        }

        if (oilAss > 0.0D && hasOilAss) {
            this.oilText2.setVisibility(View.VISIBLE);
            this.oilText2.setText(this.getString(StringIds.labelOilass) + String.valueOf(oilAss) + this.getString(StringIds.adapter_oil_unit));
        } else {
            this.oilText2.setVisibility(View.GONE);
        }

        String waterLevel = VehicleIcons.formatWaterLevel(info.getWaterLevel());
        // The water row is hidden first and shown again only when the vehicle has a depth or
        // extended water sensor and the formatted level is not empty.
        this.waterLevelLayout.setVisibility(View.GONE);
        if (this.vehicleInfo.hasWaterDepath() && !waterLevel.isEmpty()) {
            this.waterLevelLayout.setVisibility(View.VISIBLE);
            String waterText = waterLevel + this.getString(StringIds.adapter_water_unit);
            this.waterLevelText.setText(this.getString(StringIds.labelWaterLevel) + waterText);
        } else if (this.vehicleInfo.hasWaterSensorEx() && !waterLevel.isEmpty()) {
            this.waterLevelLayout.setVisibility(View.VISIBLE);
            String waterText = waterLevel + this.getString(StringIds.adapter_oil_unit);
            this.waterLevelText.setText(this.getString(StringIds.labelWaterLevelEx) + waterText);
        }

        this.devTimeText.setText(gpsTime);
        this.speedText.setText(speedStr);
        this.mileText.setText(totalMile);
        // Mile type 2 shows the GPS driving mile; any other type shows the regular one.
        if (this.mileType == 2) {
            this.drivingMileText.setText(gpsMileLabel);
        } else {
            this.drivingMileText.setText(mileLabel);
        }

        this.devStatusText.setText(status);
        // An empty alarm text hides the alarm row instead of showing it blank.
        if (alarm.isEmpty()) {
            this.alarmLayout.setVisibility(View.GONE);
        } else {
            this.alarmText.setText(alarm);
            this.alarmLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts playback from the first point with a fresh timer. The old timer is cancelled first
     * so only one ticks, the index, sequence and flags go back to zero or false, and the play
     * button shows the play image before the first tick.
     */
    public final void startPlayTimer() {
        this.trackIndex = 0;
        this.sequence = 0;
        this.seeking = false;
        this.playing = false;
        this.updatePlayButton();
        if (this.playTimer != null) {
            this.playTimer.cancel();
        }

        this.playTimer = null;
        this.playTimer = new Timer();
        // First tick after 500 ms, then every 500 ms.
        this.playTimer.schedule(new TrackMessageTimerTask(this, 1), 500L, 500L);
    }

    /**
     * Shows the stop image while playing and the play image otherwise.
     */
    public final void updatePlayButton() {
        if (this.playing) {
            playButton.setBackgroundResource(ColorIds.track_stop);
        } else {
            playButton.setBackgroundResource(ColorIds.track_play);
        }

    }
}
