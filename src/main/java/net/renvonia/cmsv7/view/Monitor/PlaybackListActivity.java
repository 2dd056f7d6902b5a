/*
 * Shows a vehicle's recorded playback files as one list page per channel: an "all channels" page
 * first, then CH1 to CHn. The user sets search filters in a bottom popup menu, the search runs
 * through NetClient, and a chosen file is played or downloaded. The filters live on the GViewerApp
 * instance in its playback* fields. startSearch reads them, opens a search handle and posts
 * searchTask on the handler to follow results. stopSearch closes the handle and must run before
 * another search can start. Picking a file goes through playFile, then onFileSelected, which
 * writes the choice back to the app and starts a player. A Timer runs RefreshTask every 3000 ms
 * from onCreate until onDestroy.
 */
package net.renvonia.cmsv7.view.Monitor;

import android.view.Gravity;
import res.ColorIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.listing.PlaybackDownloadAdapter;
import app.monitor.ui.PlaybackListListener;
import app.monitor.ui.PlaybackClickListener;
import app.monitor.ui.PlaybackPagerAdapter;
import app.monitor.ui.PlaybackPollThread;
import app.monitor.ui.SearchRunnable;

import dialog.ChannelPickDialog;

import timer.RefreshTask;

import com.renvonia.gviewer.NetClient;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.code.microlog4android.LoggerFactory;

import common.TitleItemClickListener;
import dialog.SelectOptions;

import app.listing.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.fragment.PlaybackVodFragment;
import net.renvonia.cmsv7.fragment.TrackPlayFragment;
import net.renvonia.cmsv7.model.DownLoadLite;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.utils.CustomViewPager;
import net.renvonia.cmsv7.view.BaseActivity;

import touch.TrackBackTouchListener;

import search.SearchDialog;
import search.SearchStopCallback;

import config.ScreenHandler;

import common.BitmapLoader;

import app.ui.PlaybackListFragment;

import picker.DateTimePicker;

/**
 * Implements SearchStopCallback, and startSearch passes this activity as the second argument when
 * it builds SearchDialog; onSearchStop ends the native search and raises app.stopFlag.
 */
public class PlaybackListActivity extends BaseActivity implements SearchStopCallback {
    public static final int DEFAULT_FLAG = 0;

    static {
        LoggerFactory.getLogger();
    }

    /**
     * Built with this activity and 14; both the delayed searchTask and the landscape
     * SearchRunnable are posted through it, and stopSearch removes searchTask from it.
     */
    public final ScreenHandler handler;
    public GViewerApp app;
    public boolean menuShown;
    public ListView titleList;
    public VehicleInfo vehicleInfo;
    /**
     * Read from vehicleInfo.getChnCount() in onCreate; it decides the number of tabs (channelCount
     * + 1) and caps how many channels playFile offers.
     */
    public int channelCount;
    /**
     * Taken from the "autoSearch" intent extra; when true, onCreate searches at once and initMenu
     * skips showing the popup one time, then clears the flag.
     */
    public boolean autoSearch;

    /**
     * Used as both the first delay and the repeat period, in milliseconds, for RefreshTask.
     */
    public final int refreshPeriod = 3000;
    public Timer refreshTimer;

    /**
     * While true, onFileSelected ignores every selection.
     */
    public boolean busyFlag = false;
    /** Set when the chosen file goes to the full-screen player (PlaybackVodActivity) instead. */
    public boolean vodScreen = false;

    public LinearLayout rootLayout;
    public RelativeLayout titleBar;

    public LinearLayout listPanel;

    public CustomViewPager contentPager;
    /**
     * Entry 0 is the all-channels title and the rest are "CH1".."CHn"; onCreate builds one tab per
     * entry in this order, matching tabItems index for index.
     */
    public final ArrayList<String> channelTitles = new ArrayList<>();
    /**
     * One fragment per channel title; the items list of entry 0 is shared as fileList and as
     * app.playbackFiles.
     */
    public final ArrayList<PlaybackListFragment> tabItems = new ArrayList<>();

    // status widgets for list loading/empty/error
    public ProgressBar loadingProgress;
    public TextView loadTipText;
    public LinearLayout searchLayout;
    public RelativeLayout nullLayout;
    public RelativeLayout errorLayout;
    public ImageView reflashIcon;
    public TextView nullText;
    public TextView searchText;

    // map/track layout and fragments
    public LinearLayout searchPanel;
    public boolean searchShown;
    public PlaybackVodFragment vodFragment;
    public TrackPlayFragment trackFragment;

    /**
     * The same list object as tabItems.get(0).items, so playFile's index refers to the
     * all-channels page.
     */
    public List fileList;

    public boolean stopFlag;
    public SearchDialog searchDialog;
    /**
     * Zero means no search is open; while it is nonzero startSearch returns at once, until
     * stopSearch closes the handle and resets it.
     */
    public long searchHandle = 0L;
    public final SearchRunnable searchTask;
    /**
     * Copies app.playbackLocation (1, 2 or 4) when a search opens; the extended search call is
     * used only when this is 1.
     */
    public int searchType;

    public String devIdno;
    public String vehiIdno;

    public ImageView backIcon;
    public TextView titleText;
    public ImageView downloadIcon;

    public PopupWindow titlePopup;
    public View titleView;
    public int screenWidth;

    public PopupWindow menuPopup = null;
    public PlaybackListActivity context;

    // MENU BAR
    public View menuView;
    public LinearLayout channelLayout;
    public TextView channelText;
    public AlertDialog channelDialog;
    public LinearLayout locationLayout;
    public TextView locationText;
    public AlertDialog locationDialog;
    public LinearLayout fileTypeLayout;
    public TextView fileTypeText;
    public AlertDialog fileTypeDialog;
    public LinearLayout alarm1Layout;
    public TextView alarm1Text;
    public LinearLayout alarm2Layout;
    public TextView alarm2Text;
    public LinearLayout mediaTypeLayout;
    public TextView mediaTypeText;
    public AlertDialog mediaTypeDialog;
    public LinearLayout streamTypeLayout;
    public TextView streamTypeText;
    public AlertDialog streamTypeDialog;
    public LinearLayout memoryTypeLayout;
    public TextView memoryTypeText;
    public AlertDialog memoryTypeDialog;

    public LinearLayout beginTimeLayout;
    public TextView beginTimeText;
    public LinearLayout endTimeLayout;
    public TextView endTimeText;
    public LinearLayout dateLayout;
    public TextView dateText;
    public DateTimePicker datePicker;
    public DateTimePicker beginTimePicker;
    public DateTimePicker endTimePicker;

    public Button playbackConfirmButton;
    public Button playbackCancelButton;

    /**
     * 99 stands for all channels; initMenu and onCreate turn any other value at or above the
     * vehicle's channel count into 99.
     */
    public int channelNumber;
    public int fileType;
    public int locationType;
    public int alarm1Type;
    public int alarm2Setting;
    public int alarm2Type;
    /**
     * Alarm bitmask copied from app.playbackAlarm1; initMenu derives alarm1Type from how many bits
     * are set.
     */
    public int alarm1Setting;
    public int mediaType;
    public int streamType;
    public int memoryType;
    public SelectOptions alarm1Options;
    public SelectOptions alarm2Options;

    public Calendar dateCalendar;
    public Calendar beginCalendar;
    public Calendar endCalendar;

    /**
     * One flag per alarm-1 type, 31 entries.
     */
    public boolean[] alarm1Flags = new boolean[]{
            false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false
    };

    /**
     * One flag per alarm-2 type, 7 entries.
     */
    public boolean[] alarm2Flags = new boolean[]{
            false, false, false, false, false, false, false
    };

    /**
     * A single listener with second argument 0 is shared by the menu rows and buttons, the
     * download popup controls, the download icon and the search layout.
     */
    public final PlaybackClickListener clickListener = new PlaybackClickListener(this, 0);
    public boolean pendingFlag = false;

    public final int[] locationPoint = new int[2];

    // DOWNLOAD DIALOG
    public final ArrayList<DownLoadLite> downloadList = new ArrayList<>();
    /**
     * Created once in initDownloadList over downloadList and set as the adapter of titleList in
     * the title popup.
     */
    public PlaybackDownloadAdapter fileAdapter = null;
    /**
     * onDestroy raises its stopped flag, drops the reference and interrupts it.
     */
    public PlaybackPollThread downloadThread = null;
    public View downloadMenuView;
    public PopupWindow downloadPopup = null;
    public TextView beginNameText;
    public TextView beginValueText;
    public LinearLayout beginValueLayout;
    public TextView endNameText;
    public TextView endValueText;
    public LinearLayout endValueLayout;
    public Button confirmButton;
    public Button cancelButton;
    /**
     * showDownloadMenu fills beginDate/endDate and searchBeginDate/searchEndDate from the same two
     * strings, each through its own parse call.
     */
    public Date beginDate;
    public Date endDate;
    public DateTimePicker endPicker;
    public DateTimePicker beginPicker;
    public Date searchBeginDate;
    public Date searchEndDate;

    /**
     * Set by playFile to the tapped row and copied into app.playbackFileIndex by onFileSelected.
     */
    public Integer selectedIndex;
    /**
     * Holds channel bit positions parallel to the names and colors arrays handed to
     * ChannelPickDialog.
     */
    public Integer[] channelIndexes;

    /**
     * Seconds since midnight, ignoring the date; for 13:05:30 it gives 3600*13 + 60*5 + 30 =
     * 47130. startSearch passes these values as the begin and end times.
     */
    public static int toSeconds(Calendar calendar) {
        return 3600 * calendar.get(Calendar.HOUR_OF_DAY) + 60 * calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND);
    }

    /**
     * Maps 1 and 0 to the two stream labels and any other value to the "all" label.
     */
    public final void updateStreamTypeText() {
        if (this.streamType == 1) {
            this.streamTypeText.setText(StringIds.playback_stream_type_content_2);
        } else {
            if (this.streamType == 0) {
                this.streamTypeText.setText(StringIds.playback_stream_type_content_1);
            } else {
                this.streamTypeText.setText(StringIds.playback_file_all);
            }
        }

    }

    /**
     * Static helper that inflates the download popup only on the first call and reuses it
     * afterwards. Every call refreshes its texts and dates from the two time strings, then shows
     * it.
     */
    public static void showDownloadMenu(PlaybackListActivity activity, String beginTime, String endTime) {
        if (activity.downloadPopup == null) {
            activity.downloadMenuView = activity.getLayoutInflater().inflate(LayoutIds.playback_down_menu, null, false);
            // Both -1 values are MATCH_PARENT, so the popup fills the window; true makes it
            // focusable.
            activity.downloadPopup = new PopupWindow(activity.downloadMenuView, -1, -1, true);
            // A background drawable is set because on older Android versions a PopupWindow without
            // one does not dismiss on outside touches or Back.
            activity.downloadPopup.setBackgroundDrawable(new BitmapDrawable());
            activity.beginValueLayout = activity.downloadMenuView.findViewById(IdRes.pd_load_llayout_beg);
            activity.beginValueText = activity.downloadMenuView.findViewById(IdRes.pd_load_tv_beg_value);
            activity.beginNameText = activity.downloadMenuView.findViewById(IdRes.pd_load_tv_beg_name);
            activity.endValueLayout = activity.downloadMenuView.findViewById(IdRes.pd_load_llayout_end);
            activity.endValueText = activity.downloadMenuView.findViewById(IdRes.pd_load_tv_end_value);
            activity.endNameText = activity.downloadMenuView.findViewById(IdRes.pd_load_tv_end_name);
            activity.cancelButton = activity.downloadMenuView.findViewById(IdRes.btn_pd_down_load_cancle);
            activity.confirmButton = activity.downloadMenuView.findViewById(IdRes.btn_pd_down_load_sure);
            activity.cancelButton.setOnClickListener(activity.clickListener);
            activity.confirmButton.setOnClickListener(activity.clickListener);
            activity.beginValueLayout.setOnClickListener(activity.clickListener);
            activity.endValueLayout.setOnClickListener(activity.clickListener);
        }

        // The name labels prefix the times with the "greater or equal" and "less or equal" signs,
        // marking the bounds of the range.
        String beginLabel = "\u2265" + beginTime;
        String endLabel = "\u2264" + endTime;
        activity.beginValueText.setText(beginTime);
        activity.endValueText.setText(endTime);
        activity.beginNameText.setText(beginLabel);
        activity.endNameText.setText(endLabel);
        // Both pairs of dates are parsed from the strings with BitmapLoader.parseDateTime, so the
        // editable range starts equal to the search bounds.
        activity.beginDate = BitmapLoader.parseDateTime(beginTime);
        activity.endDate = BitmapLoader.parseDateTime(endTime);
        activity.searchBeginDate = BitmapLoader.parseDateTime(beginTime);
        activity.searchEndDate = BitmapLoader.parseDateTime(endTime);
        activity.downloadPopup.showAtLocation(activity.downloadMenuView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Builds and shows a DateTimePicker limited to 2000-01-01 00:00:00 through the current moment
     * moved to year + 10. With year 2024 the upper bound is now's month, day and time in 2034. The
     * picker is shown first and then given its title, type, range and start date. Calendar fields
     * 1, 2 and 5 are YEAR, MONTH (0 is January) and DAY_OF_MONTH.
     */
    public final DateTimePicker createTimePicker(Date date, int type, int year) {
        Calendar calendar;
        Date minDate;
        (calendar = Calendar.getInstance()).set(1, 2000);
        calendar.set(2, 0);
        calendar.set(5, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        minDate = calendar.getTime();
        (calendar = Calendar.getInstance()).set(1, year + 10);
        Date maxDate = calendar.getTime();
        DateTimePicker dateTimePicker = new DateTimePicker(this);
        dateTimePicker.show();
        dateTimePicker.setTitle(this.getString(StringIds.select_time));
        dateTimePicker.setType(type);
        dateTimePicker.setRange(minDate, maxDate);
        dateTimePicker.setDate(date);
        return dateTimePicker;
    }

    /**
     * The handler and searchTask need this activity, so they are created here rather than at field
     * declaration; searchTask uses mode 3.
     */
    public PlaybackListActivity() {
        this.handler = new ScreenHandler(this, 14);
        this.searchTask = new SearchRunnable(this, 3);
    }

    /**
     * Binds every menu row to its view and loads its value from the app's playback* settings. An
     * open popup is dismissed first. Filter rows are then hidden or shown for the vehicle, and the
     * popup is shown at the bottom unless an auto search is pending.
     */
    public final void initMenu() {
        if (this.menuPopup != null) {
            this.menuPopup.dismiss();
        }

        this.channelLayout = this.menuView.findViewById(IdRes.playback_layout_channel);
        this.channelLayout.setOnClickListener(this.clickListener);
        this.channelText = this.menuView.findViewById(IdRes.playback_file_chn_value);
        this.channelNumber = this.app.playbackChannel;
        if (this.vehicleInfo != null) {
            // Example: a saved channel of 5 on a 4-channel vehicle falls back to 99, all channels;
            // with no vehicle the channel is always 99.
            if (this.channelNumber != 99 && this.channelNumber >= this.vehicleInfo.getChnCount()) {
                this.channelNumber = 99;
            }
        } else {
            this.channelNumber = 99;
        }

        this.updateChannelText();
        this.locationLayout = this.menuView.findViewById(IdRes.playback_layout_location);
        this.locationLayout.setOnClickListener(this.clickListener);
        this.locationText = this.menuView.findViewById(IdRes.playback_loc_value);
        this.locationType = this.app.playbackLocation;
        this.updateLocationText();
        this.fileTypeLayout = this.menuView.findViewById(IdRes.playback_layout_file_type);
        this.fileTypeLayout.setOnClickListener(this.clickListener);
        this.fileTypeText = this.menuView.findViewById(IdRes.playback_file_type_value);
        this.fileType = this.app.playbackFileType;
        this.fileTypeText.setText(SearchFile.sGetFileTypeRsID(this.fileType));
        this.alarm1Layout = this.menuView.findViewById(IdRes.playback_layout_Alarm1_type);
        this.alarm1Layout.setOnClickListener(this.clickListener);
        this.alarm1Text = this.menuView.findViewById(IdRes.playback_alarm1_type_value);
        this.alarm1Setting = this.app.playbackAlarm1;
        // Zero means none selected, fewer than 31 set bits means partial, and 31 or more means
        // all; 0b101 gives 1, and 0x7FFFFFFF gives 2.
        this.alarm1Type = this.alarm1Setting == 0 ? 0 : Integer.bitCount(this.alarm1Setting) < 31 ? 1 : 2;
        this.updateAlarm1Text();
        this.alarm2Layout = this.menuView.findViewById(IdRes.playback_layout_Alarm2_type);
        this.alarm2Layout.setOnClickListener(this.clickListener);
        this.alarm2Text = this.menuView.findViewById(IdRes.playback_alarm2_type_value);
        this.alarm2Setting = this.app.playbackAlarm2;
        // Same rule over 7 bits: 0x7F gives 2, and 0x05 gives 1.
        this.alarm2Type = this.alarm2Setting == 0 ? 0 : Integer.bitCount(this.alarm2Setting) < 7 ? 1 : 2;
        this.updateAlarm2Text();
        this.mediaTypeLayout = this.menuView.findViewById(IdRes.playback_layout_media_type);
        this.mediaTypeLayout.setOnClickListener(this.clickListener);
        this.mediaTypeText = this.menuView.findViewById(IdRes.playback_media_type_value);
        this.mediaType = this.app.playbackMediaType;
        this.updateMediaTypeText();
        this.streamTypeLayout = this.menuView.findViewById(IdRes.playback_layout_stream_type);
        this.streamTypeLayout.setOnClickListener(this.clickListener);
        this.streamTypeText = this.menuView.findViewById(IdRes.playback_stream_type_value);
        this.streamType = this.app.playbackStreamType;
        this.updateStreamTypeText();
        this.memoryTypeLayout = this.menuView.findViewById(IdRes.playback_layout_memory_type);
        this.memoryTypeLayout.setOnClickListener(this.clickListener);
        this.memoryTypeText = this.menuView.findViewById(IdRes.playback_memory_type_value);
        this.memoryType = this.app.playbackMemoryType;
        this.updateMemoryTypeText();
        this.dateLayout = this.menuView.findViewById(IdRes.playback_layout_date);
        this.dateLayout.setOnClickListener(this.clickListener);
        this.dateText = this.menuView.findViewById(IdRes.playback_date_value);
        this.dateCalendar = null;
        // The date row always starts at today, not at app.playbackDate.
        this.dateCalendar = Calendar.getInstance();
        this.dateText.setText(BitmapLoader.formatDate(this.dateCalendar.getTime()));
        this.beginTimeLayout = this.menuView.findViewById(IdRes.playback_layout_begin_time);
        this.beginTimeLayout.setOnClickListener(this.clickListener);
        this.beginTimeText = this.menuView.findViewById(IdRes.playback_begin_time_value);
        this.beginCalendar = this.app.playbackBeginTime;
        // Without a saved begin time, the row starts today at 00:00:00; fields 11, 12 and 13 are
        // HOUR_OF_DAY, MINUTE and SECOND.
        if (this.beginCalendar == null) {
            (this.beginCalendar = Calendar.getInstance()).set(11, 0);
            this.beginCalendar.set(12, 0);
            this.beginCalendar.set(13, 0);
        }

        this.beginTimeText.setText(BitmapLoader.formatTime(this.beginCalendar.getTime()));
        this.endTimeLayout = this.menuView.findViewById(IdRes.playback_layout_end_time);
        this.endTimeLayout.setOnClickListener(this.clickListener);
        this.endTimeText = this.menuView.findViewById(IdRes.playback_end_time_value);
        this.endCalendar = this.app.playbackEndTime;
        // Without a saved end time, the row starts today at 23:59:59, so the default range covers
        // a full day.
        if (this.endCalendar == null) {
            (this.endCalendar = Calendar.getInstance()).set(11, 23);
            this.endCalendar.set(12, 59);
            this.endCalendar.set(13, 59);
        }

        this.endTimeText.setText(BitmapLoader.formatTime(this.endCalendar.getTime()));
        this.playbackCancelButton = this.menuView.findViewById(IdRes.playback_cancle);
        this.playbackConfirmButton = this.menuView.findViewById(IdRes.playback_confirm);
        this.playbackCancelButton.setOnClickListener(this.clickListener);
        this.playbackConfirmButton.setOnClickListener(this.clickListener);
        // With a vehicle, only the file type filter shows. The media, stream, memory and both
        // alarm rows replace it when the device status reports is1078Device and the location type
        // is 1.
        if (this.vehicleInfo != null) {
            this.mediaTypeLayout.setVisibility(View.GONE);
            this.streamTypeLayout.setVisibility(View.GONE);
            this.memoryTypeLayout.setVisibility(View.GONE);
            this.alarm1Layout.setVisibility(View.GONE);
            this.alarm2Layout.setVisibility(View.GONE);
            this.fileTypeLayout.setVisibility(View.VISIBLE);
            DeviceStatusInfo status;
            if ((status = this.vehicleInfo.getStatus()) != null && status.is1078Device()
                    && this.locationType == 1) {
                this.mediaTypeLayout.setVisibility(View.VISIBLE);
                this.streamTypeLayout.setVisibility(View.VISIBLE);
                this.memoryTypeLayout.setVisibility(View.VISIBLE);
                this.alarm1Layout.setVisibility(View.VISIBLE);
                this.alarm2Layout.setVisibility(View.VISIBLE);
                this.fileTypeLayout.setVisibility(View.GONE);
            }
        }

        // autoSearch is consumed here so only the first initMenu call skips the popup.
        if (this.autoSearch) {
            this.autoSearch = false;
        } else {
            this.menuPopup.showAtLocation(this.menuView, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * In landscape, posts a SearchRunnable in mode 2 after 100 ms; portrait and any other
     * orientation make the root layout fit system windows.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                SearchRunnable landscapeTask = new SearchRunnable(this, 2);
                this.handler.postDelayed(landscapeTask, 100L);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                this.rootLayout.setFitsSystemWindows(true);
                break;
            default:
                this.rootLayout.setFitsSystemWindows(true);
        }

        Log.i("TAG", "onConfigurationChanged orientation:" + newConfig.orientation);
    }

    /**
     * Runs one file search from the app's saved filters. It shows the search dialog, opens a
     * handle for the storage location and empties every tab. It then starts a basic or extended
     * search and polls it through searchTask.
     */
    public final void startSearch() {
        // Only one search may be open; a second call is ignored until stopSearch resets
        // searchHandle.
        if (0L != this.searchHandle) {
            return;
        }

        if (this.searchDialog == null) {
            this.searchDialog = new SearchDialog(this, this);
        }
        this.searchText.setText(this.getString(StringIds.devsearch_tv_stop));

        this.searchDialog.show();
        // This is the app's own Calendar, so the year change below also changes app.playbackDate.
        Calendar calendar = this.app.playbackDate;
        // convert a Buddhist-era year to the Gregorian year
        int year = calendar.get(1) - 543;
        // Example: a stored year of 2567 gives 2024, which is over 2000 and replaces the year; a
        // stored 2024 gives 1481 and the year is left as it is.
        if (year > 2000) {
            calendar.set(1, year);
        }

        // Location 1 opens the search with the vehicle's video device id; locations 2 and 4 use
        // the vehicle id. Any other value opens nothing and leaves searchType unchanged.
        if (this.app.playbackLocation == 1) {
            this.searchType = 1;
            this.searchHandle = NetClient.SFOpenSrchFile(this.vehicleInfo.getVideoDevIdno(), this.app.playbackLocation, 2);
        } else if (this.app.playbackLocation == 2) {
            this.searchType = 2;
            this.searchHandle = NetClient.SFOpenSrchFile(this.vehiIdno, this.app.playbackLocation, 2);
        } else if (this.app.playbackLocation == 4) {
            this.searchType = 4;
            this.searchHandle = NetClient.SFOpenSrchFile(this.vehiIdno, this.app.playbackLocation, 2);
        }

        // Each tab is emptied and redrawn before results arrive, so old files never mix with new
        // ones.
        for (int index = 0; index < this.tabItems.size(); ++index) {
            PlaybackListFragment item = this.tabItems.get(index);
            if (item.items != null) {
                item.items.clear();
            }

            if (item.adapter != null) {
                item.adapter.notifyDataSetChanged();
            }
        }

        int useSearchEx = 0;
        // In device mode a real server is set from the vehicle's LAN IP and port when an IP
        // exists, and the basic search is always used. Calendar months are 0-based, hence the +1.
        if (this.app.deviceMode) {
            if (this.vehicleInfo.getVideoLanIp() != null) {
                NetClient.SFSetRealServer(this.searchHandle, this.vehicleInfo.getVideoLanIp(), this.vehicleInfo.getVideoLanPort(), "");
            }

            NetClient.SFStartSearchFile(this.searchHandle, calendar.get(1), calendar.get(2) + 1, calendar.get(5),
                    this.app.playbackFileType, this.app.playbackChannel,
                    toSeconds(this.app.playbackBeginTime), toSeconds(this.app.playbackEndTime));
        } else {
            // The extended search is chosen when the factory device type is 3 or the status
            // reports a 1078 device, and only for a location-1 search.
            if (this.vehicleInfo.getFactoryDevType() != null) {
                if (this.vehicleInfo.getFactoryDevType() == 3) {
                    useSearchEx = 1;
                }
                if (this.vehicleInfo.getStatus().is1078Device()) {
                    useSearchEx = 1;
                }
            }
            if (useSearchEx != 0 && this.searchType == 1) {
                // The extended call passes the same day as both start and end date, followed by
                // the location, media, stream, memory and alarm filters.
                NetClient.SFStartSearchFileEx(this.searchHandle, calendar.get(1), calendar.get(2) + 1, calendar.get(5),
                        calendar.get(1), calendar.get(2) + 1, calendar.get(5),
                        this.app.playbackFileType, this.app.playbackChannel,
                        toSeconds(this.app.playbackBeginTime), toSeconds(this.app.playbackEndTime),
                        this.app.playbackLocation, 0, this.app.playbackMediaType,
                        this.app.playbackStreamType, this.app.playbackMemoryType, 0,
                        this.app.playbackAlarm1, this.app.playbackAlarm2);
            } else {
                NetClient.SFStartSearchFile(this.searchHandle, calendar.get(1), calendar.get(2) + 1, calendar.get(5),
                        this.app.playbackFileType, this.app.playbackChannel,
                        toSeconds(this.app.playbackBeginTime), toSeconds(this.app.playbackEndTime));
            }
        }

        // The first poll of search results runs 200 ms later; stopSearch cancels it.
        this.handler.postDelayed(this.searchTask, 200L);
    }

    @Override
    public final void onSearchStop() {
        this.stopSearch();
        this.app.stopFlag = true;
    }

    /**
     * Stops and then closes the native search, cancels polling, and sets the handle to 0 so
     * startSearch can run again. The dialog is dismissed, and the search label restored, only
     * while it is showing.
     */
    public final void stopSearch() {
        if (0L != this.searchHandle) {
            NetClient.SFStopSearchFile(this.searchHandle);
            NetClient.SFCloseSearchFile(this.searchHandle);
            this.handler.removeCallbacks(this.searchTask);
            this.searchHandle = 0L;
        }

        if (this.searchDialog != null && this.searchDialog.isShowing()) {
            this.searchDialog.dismiss();
            this.searchText.setText(this.getString(StringIds.devsearch_btn));
        }

    }

    /**
     * Builds the channel tabs, status widgets, embedded player and track fragments, popups,
     * download list and refresh timer. It then starts an automatic search when the intent asks for
     * one.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.playback_list);
        this.rootLayout = this.findViewById(IdRes.llayout_pb_root);
        this.app = (GViewerApp) this.getApplication();
        Intent intent = this.getIntent();
        // In device mode the intent carries "devIdno" and the vehicle id is read from the vehicle;
        // otherwise it carries "velIdno" and the device id is read from the vehicle. vehicleInfo
        // must be found, or the next line fails.
        if (this.app.deviceMode) {
            this.devIdno = intent.getStringExtra("devIdno");
            this.vehicleInfo = this.app.findVehicle(this.devIdno);
            this.vehiIdno = this.vehicleInfo.getVehiIDNO();
        } else {
            this.vehiIdno = intent.getStringExtra("velIdno");
            this.vehicleInfo = this.app.findVehicle(this.vehiIdno);
            this.devIdno = this.vehicleInfo.getVideoDevIdno();
        }

        this.autoSearch = intent.getBooleanExtra("autoSearch", false);
        this.channelCount = this.vehicleInfo.getChnCount();
        // Title 0 is the all-channels entry; channel titles follow and are numbered from 1.
        this.channelTitles.add(this.getString(StringIds.all_chn));

        int index;
        for (index = 0; index < this.channelCount; ++index) {
            this.channelTitles.add("CH" + (index + 1));
        }

        this.backIcon = this.findViewById(IdRes.playback_iv_back);
        if (this.app.deviceMode) {
            this.backIcon.setVisibility(View.GONE);
        }

        this.backIcon.setOnTouchListener(new TrackBackTouchListener(this, 20));
        this.context = this;
        this.titleText = this.findViewById(IdRes.playback_textview_title);
        this.listPanel = this.findViewById(IdRes.llayout_pb_list_content);

        PlaybackListFragment item;
        // Each tab gets its own fragment with a PlaybackListListener (mode 15) as its loader.
        for (index = 0; index < this.channelTitles.size(); ++index) {
            this.tabItems.add(item = new PlaybackListFragment());
            item.loader = new PlaybackListListener(this, 15);
        }

        View decorView = this.getWindow().getDecorView();
        this.contentPager = decorView.findViewById(IdRes.vp_pb_list_content);
        PlaybackPagerAdapter pagerAdapter = new PlaybackPagerAdapter(this, this.getSupportFragmentManager());
        this.contentPager.setAdapter(pagerAdapter);

        SlidingTabLayout tabLayout = decorView.findViewById(IdRes.tl_3);
        String[] titles = new String[this.channelTitles.size()];

        for (index = 0; index < titles.length; ++index) {
            titles[index] = this.channelTitles.get(index);
        }

        // bind the tab layout to the pager, one page per channel
        ViewPager viewPager = this.contentPager;
        // Checks kept from tab binding: the pager must exist and there must be at least one title,
        // which the all-channels entry guarantees.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        if (titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        // TabPagerAdapter pairs each title with the fragment at the same index in tabItems.
        viewPager.setAdapter(new TabPagerAdapter(this.getSupportFragmentManager(), titles, this.tabItems));
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new PlaybackListListener(this, 11));
        this.contentPager.setCurrentItem(0);

        this.titleBar = this.findViewById(IdRes.playback_layout_top);

        // fileList and app.playbackFiles point at the all-channels list, so results added to that
        // fragment are seen by playFile and by the rest of the app.
        this.fileList = this.tabItems.get(0).items;
        this.app.playbackFiles = (ArrayList) this.fileList;
        String vehiName = this.vehicleInfo.getVehiName(this.app.openAbbr);
        this.titleText.setText(vehiName);

        this.downloadIcon = this.findViewById(IdRes.playback_iv_download);
        this.downloadIcon.setOnClickListener(this.clickListener);
        this.loadingProgress = this.findViewById(IdRes.lyListContent_waitting);
        this.loadTipText = this.findViewById(IdRes.lyListContent_tvLoadTip);
        this.nullLayout = this.findViewById(IdRes.lyListContent_lyNull);
        ImageView nullIcon = this.findViewById(IdRes.lyListContent_ivNull);
        this.nullText = this.findViewById(IdRes.lyListContent_tvNull);
        this.errorLayout = this.findViewById(IdRes.lyListContent_lyError);
        ImageView errorIcon = this.findViewById(IdRes.lyListContent_ivError);
        TextView errorText = this.findViewById(IdRes.lyListContent_tvError);
        this.reflashIcon = this.findViewById(IdRes.lyListContent_ivReflash);
        TextView reflashText = this.findViewById(IdRes.lyListContent_tvReflash);
        this.searchLayout = this.findViewById(IdRes.lyListContent_lySearch);
        this.searchText = this.findViewById(IdRes.lyListContent_tvSearch);
        // The refresh icon gets its own listener in mode 1; the search layout uses the shared
        // listener for both click and long click.
        PlaybackClickListener reflashListener = new PlaybackClickListener(this, 1);
        this.reflashIcon.setOnClickListener(reflashListener);
        this.searchLayout.setOnClickListener(this.clickListener);
        this.searchLayout.setOnLongClickListener(this.clickListener);
        this.loadingProgress.setVisibility(View.GONE);
        // Before any search, the list area shows the "search first" prompt in the empty layout and
        // hides the pager.
        this.nullText.setText(StringIds.playback_search_first_ex);
        this.setLoadingState(true);

        // The player and track fragments come from the layout; the player reports back through a
        // PlaybackListListener in mode 14.
        this.vodFragment = (PlaybackVodFragment) this.getSupportFragmentManager().findFragmentById(IdRes.playback_list_fragment_playback);
        this.vodFragment.callback = new PlaybackListListener(this, 14);
        this.searchPanel = this.findViewById(IdRes.llayout_pb_map);
        this.trackFragment = (TrackPlayFragment) this.getSupportFragmentManager().findFragmentById(IdRes.playback_list_fragment_track);
        this.menuView = this.getLayoutInflater().inflate(LayoutIds.playback_menu, null, false);
        // The filter popup is only built here; initMenu fills its rows later.
        this.menuPopup = new PopupWindow(this.menuView, -1, -1, true);
        this.menuPopup.setBackgroundDrawable(new BitmapDrawable());
        this.menuShown = false;
        // In device mode menuShown starts true, so onWindowFocusChanged never opens the filter
        // menu by itself.
        if (this.app.deviceMode) {
            this.menuShown = true;
        }

        this.titleView = this.getLayoutInflater().inflate(LayoutIds.title_popup, null, false);
        // -2 is WRAP_CONTENT; the title popup hosts titleList, which later shows the download
        // list.
        this.titlePopup = new PopupWindow(this.titleView, -2, -2, true);
        this.titleList = this.titleView.findViewById(IdRes.title_list);
        this.titlePopup.setFocusable(true); // 设置PopupWindow可获得焦点
        this.titlePopup.setTouchable(true); // 设置PopupWindow可触摸
        this.titlePopup.setOutsideTouchable(true);
        this.titlePopup.setWidth(-2);
        this.titlePopup.setHeight(-2);
        this.titlePopup.setBackgroundDrawable(new BitmapDrawable());
        this.screenWidth = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.getApplicationContext().getResources().getDisplayMetrics().heightPixels;

        this.titleList.setOnItemClickListener(new TitleItemClickListener(this, 8));

        // Must follow the titleList lookup, because initDownloadList sets the adapter on it.
        this.initDownloadList();
        // Any previous timer is cancelled before a new one starts, so only one RefreshTask
        // schedule runs.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }

        this.refreshTimer = null;
        this.refreshTimer = new Timer();
        RefreshTask refreshTask = new RefreshTask(this);
        this.refreshTimer.schedule(refreshTask, this.refreshPeriod, this.refreshPeriod);
        // Copies the saved filters into the menu fields, applying the same channel clamp as
        // initMenu, and then searches before the menu is first built.
        if (this.autoSearch) {
            this.channelNumber = this.app.playbackChannel;
            if (this.vehicleInfo != null) {
                if (this.channelNumber != 99 && this.channelNumber >= this.vehicleInfo.getChnCount()) {
                    this.channelNumber = 99;
                }
            } else {
                this.channelNumber = 99;
            }

            this.locationType = this.app.playbackLocation;
            this.fileType = this.app.playbackFileType;
            this.alarm2Setting = this.app.playbackAlarm2;
            this.mediaType = this.app.playbackMediaType;
            this.streamType = this.app.playbackStreamType;
            this.memoryType = this.app.playbackMemoryType;
            this.dateCalendar = null;
            this.beginCalendar = this.app.playbackBeginTime;
            this.endCalendar = this.app.playbackEndTime;
            this.startSearch();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search form has stored its device, date, times and filters in app.playback*.
        if (resultCode == RESULT_OK) {
            this.startSearch();
        }
    }

    /**
     * Stops the search, drops the tabs and cancels the timer. It stops every running download,
     * empties the list and signals the poll thread to finish.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.stopSearch();
        if (this.tabItems != null) {
            this.tabItems.clear();
        }

        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        this.refreshTimer = null;
        if (this.downloadList != null) {
            for (int index = 0; index < this.downloadList.size(); ++index) {
                (this.downloadList.get(index)).stopPBDownLoad();
            }

            this.downloadList.clear();
            this.stopFlag = true;
            PlaybackPollThread thread = this.downloadThread;
            if (thread != null) {
                thread.stopped = true;
                this.downloadThread = null;
                thread.interrupt();
            }
        }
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
     * The first focus change builds and shows the filter menu once; later ones do nothing.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!this.menuShown) {
            this.initMenu();
            this.menuShown = true;
        }

    }

    /**
     * Always hides the progress, tip and error views. true shows the empty layout and hides the
     * pager; false does the reverse.
     */
    public final void setLoadingState(boolean empty) {
        this.loadingProgress.setVisibility(View.GONE);
        this.loadTipText.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        if (!empty) {
            this.nullLayout.setVisibility(View.GONE);
            this.contentPager.setVisibility(View.VISIBLE);
        } else {
            this.nullLayout.setVisibility(View.VISIBLE);
            this.contentPager.setVisibility(View.GONE);
        }

    }

    /**
     * Clears stopFlag every time, but the adapter and its item listener (mode 6) are created only
     * once.
     */
    public final void initDownloadList() {
        this.stopFlag = false;
        if (this.fileAdapter == null) {
            this.fileAdapter = new PlaybackDownloadAdapter(this.context, this.downloadList);
            this.fileAdapter.setOnItemClickListener(new PlaybackListListener(this, 6));
            this.titleList.setAdapter(this.fileAdapter);
        }

    }

    /**
     * index is the chosen channel. The channel, the row from selectedIndex and the storage
     * location go into the app before playback starts. The full-screen PlaybackVodActivity is used
     * when vodScreen is set; otherwise the embedded player starts.
     */
    public final void onFileSelected(int index) {
        if (this.busyFlag) {
            return;
        }

        this.app.playbackFileChannel = index;
        this.app.playbackFileIndex = this.selectedIndex;
        this.app.playbackFileLocation = this.app.playbackLocation;
        if (this.vodScreen) {
            this.startActivity(new Intent(this, PlaybackVodActivity.class));
            return;
        }
        this.vodFragment.startPlayback();
    }

    /**
     * Plays row index of the all-channels list. A file recorded on more than one channel first
     * asks for a channel. A single-channel file goes straight to onFileSelected. Outside device
     * mode, the track fragment is also pointed at the file's time span.
     */
    public final void playFile(int index) {
        this.selectedIndex = index;
        SearchFile file = (SearchFile) this.fileList.get(index);
        // A positive mask with more than one channel bit means a multi-channel file.
        if (file.getChnMask() > 0 && file.getChnCountByMask() > 1) {
            int width = this.getWindowManager().getDefaultDisplay().getWidth();
            int height = this.getWindowManager().getDefaultDisplay().getHeight();
            int chnCountByMask = file.getChnCountByMask();
            // The dialog never lists more channels than the vehicle has.
            if (chnCountByMask > this.channelCount) {
                chnCountByMask = this.channelCount;
            }

            this.channelIndexes = new Integer[chnCountByMask];
            int[] colors = new int[chnCountByMask];
            String[] names = new String[chnCountByMask];
            Integer count;
            // Without a channel count on the vehicle, count is 0 and no channel is collected.
            if (this.vehicleInfo.getChnCount() != null) {
                count = chnCountByMask;
            } else {
                count = 0;
            }

            int mask = file.getChnMask();
            Boolean noChannelName = true;
            // Caps the loop at the 32 bits of an int mask.
            if (count > 32) {
                count = 32;
            }

            // collect the channels whose bits are set in the mask
            int found = 0;
            // Records the set bits in ascending order; mask 0b1010 gives channelIndexes {1, 3}.
            for (int bit = 0; bit < 32 && found < count && mask > 0; ++bit) {
                if ((mask >> bit & 1) > 0) {
                    this.channelIndexes[found] = bit;
                    found++;
                }
            }

            // Only channels with a non-empty name get a label and the live color.
            for (int channel = 0; channel < count && channel < this.channelCount && mask > 0; ++channel) {
                String channelName = this.vehicleInfo.getChannelName(file.getDevIdno(), this.channelIndexes[channel]);
                if (channelName != null && !channelName.isEmpty()) {
                    names[channel] = channelName;
                    colors[channel] = ColorIds.device_live;
                    noChannelName = false;
                }
            }

            // When no channel has a name, the first entry falls back to the file's own channel
            // name with index 0.
            if (noChannelName) {
                names[0] = this.vehicleInfo.getChannelName(file.getDevIdno(), file.getChn());
                colors[0] = ColorIds.device_live;
                this.channelIndexes[0] = 0;
            }

            // The dialog reports the pick through a PlaybackListListener in mode 12.
            ChannelPickDialog pickDialog = new ChannelPickDialog(this, width, height, colors, names);
            pickDialog.setOnClickListener(new PlaybackListListener(this, 12));
            pickDialog.show();
        } else {
            // With a mask, the lowest set bit wins over getChn(); mask 0b1000 gives channel 3.
            int channel = file.getChn();
            if (file.getChnMask() > 0) {
                int firstChannel = 0;
                int mask = file.getChnMask();
                for (int bit = 0; bit < 32 && mask > 0; ++bit) {
                    if ((mask >> bit & 1) > 0) {
                        firstChannel = bit;
                        break;
                    }
                }
                channel = firstChannel;
            }

            this.onFileSelected(channel);
        }

        // The track is reloaded only when the vehicle, begin time or end time differs from what
        // the fragment already holds.
        if (!this.app.deviceMode) {
            String beginTime = file.getFileDate() + " " + file.formatSecond2Time(file.getBeginTime());
            String endTime = file.getFileDate() + " " + file.formatSecond2Time(file.getEndTime());
            TrackPlayFragment fragment = this.trackFragment;
            if (this.vehiIdno.equals(fragment.vehicleIdno) && beginTime.equals(fragment.beginTime) && endTime.equals(fragment.endTime)) {
                return;
            }

            // The new span is loaded from page 1 without starting playback.
            fragment.beginTime = beginTime;
            fragment.endTime = endTime;
            fragment.devIdno = this.devIdno;
            fragment.vehicleIdno = this.vehiIdno;

            fragment.vehicleInfo = fragment.app.findVehicle(this.vehiIdno);
            fragment.reset();
            fragment.currentPage = 1;
            fragment.autoPlay = false;
            fragment.requestPage();
        }

    }

    /**
     * Maps alarm1Type 0, 1 and any other value to the none, partial and all labels.
     */
    public final void updateAlarm1Text() {
        if (this.alarm1Type == 0) {
            this.alarm1Text.setText(this.getString(StringIds.playback_alarm_no_select));
        } else if (this.alarm1Type == 1) {
            this.alarm1Text.setText(this.getString(StringIds.playback_alarm_select_part));
        } else {
            this.alarm1Text.setText(this.getString(StringIds.playback_alarm_select_all));
        }

    }

    /**
     * Same mapping as updateAlarm1Text, for alarm2Type.
     */
    public final void updateAlarm2Text() {
        if (this.alarm2Type == 0) {
            this.alarm2Text.setText(this.getString(StringIds.playback_alarm_no_select));
        } else if (this.alarm2Type == 1) {
            this.alarm2Text.setText(this.getString(StringIds.playback_alarm_select_part));
        } else {
            this.alarm2Text.setText(this.getString(StringIds.playback_alarm_select_all));
        }

    }

    /**
     * 99 shows the all-channels label; otherwise the vehicle's name for that channel, or an empty
     * text without a vehicle.
     */
    public final void updateChannelText() {
        if (this.channelNumber == 99) {
            this.channelText.setText(StringIds.playback_channel_all);
        } else if (this.vehicleInfo != null) {
            this.channelText.setText(this.vehicleInfo.getChannelName(this.channelNumber));
        } else {
            this.channelText.setText("");
        }

    }

    /**
     * 2 is the server label, 1 the device label, and any other value the download-server label.
     */
    public final void updateLocationText() {
        if (this.locationType == 2) {
            this.locationText.setText(StringIds.playback_loc_server);
        } else if (this.locationType == 1) {
            this.locationText.setText(StringIds.playback_loc_device);
        } else {
            this.locationText.setText(StringIds.playback_loc_down_server);
        }

    }

    /**
     * 0, 1 and 2 get their own labels; any other value gets the fourth.
     */
    public final void updateMediaTypeText() {
        if (this.mediaType == 0) {
            this.mediaTypeText.setText(StringIds.playback_media_type_content_1);
        } else if (this.mediaType == 1) {
            this.mediaTypeText.setText(StringIds.playback_media_type_content_2);
        } else if (this.mediaType == 2) {
            this.mediaTypeText.setText(StringIds.playback_media_type_content_3);
        } else {
            this.mediaTypeText.setText(StringIds.playback_media_type_content_4);
        }

    }

    /**
     * 1 and 2 get their own labels; any other value shows the "all" label.
     */
    public final void updateMemoryTypeText() {
        if (this.memoryType == 1) {
            this.memoryTypeText.setText(StringIds.playback_memory_type_content_1);
        } else if (this.memoryType == 2) {
            this.memoryTypeText.setText(StringIds.playback_memory_type_content_2);
        } else {
            this.memoryTypeText.setText(StringIds.playback_file_all);
        }

    }
}
