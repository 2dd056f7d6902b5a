/*
 * Shows the fleet as four tabs with counts: all, online, moving, and a filter tab that switches
 * between alarm, idle, parking, no-position and offline vehicles. onCreate wires views and
 * listeners, and onResume builds placeholder tab and filter titles before calling refreshList.
 * refreshList sorts each VehicleInfo into status lists, writes the counts into those titles, and
 * calls applySort. applySort points the adapter at the list for tabIndex and filterType, sorting
 * it first when that list's order flag is set. State sits in public fields that the listener,
 * handler and receiver objects built with this activity can reach, and the receiver registered in
 * onResume is released in onDestroy.
 */
package net.renvonia.cmsv7.view;

import res.ColorIds;
import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.ScreenReceiver;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callbacks.DevListComparator;
import callbacks.DeviceListClickListener;
import callbacks.DeviceListListener;
import callbacks.DeviceListTouchListener;
import app.listeners.SearchTextWatcher;

import com.flyco.tablayout.CommonTabLayout;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.bean.SortListBean;
import net.renvonia.cmsv7.bean.TabEntity;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;

import adapter.DeviceListAdapter;
import app.listing.SortAdapter;

import config.ScreenHandler;

import common.BitmapLoader;

import vehicle.VehicleIcons;

public class DeviceListActivity extends BaseActivity {
    public ImageView backImage;

    public DeviceListAdapter deviceAdapter;

    public ImageView voiceImage;

    /**
     * Taken from the app's showVehicleList in onCreate; onResume compares its size with the app's
     * full vehicleList to choose the all or filter label.
     */
    public List<VehicleInfo> devices;

    public RecyclerView tabRecyclerView;
    public EditText searchEdit;

    public CommonTabLayout tabLayout;
    public SwipeRefreshLayout refreshLayout;

    public LinearLayout companyListLayout;
    public TextView companySelectText;

    public ListView sortListView,listView;
    public SortAdapter sortAdapter;

    /**
     * Raw list given to tabLayout.setTabData; onResume fills it with the same TabEntity objects it
     * adds to tabEntities, so the titles refreshList sets on those entities are the ones the
     * layout holds.
     */
    public ArrayList tabData = new ArrayList<>();
    /**
     * Per-status lists that applySort may sort in place; a vehicle can sit in several at once,
     * e.g. an online, moving, idle one is in the online, moving and idle lists.
     */
    public ArrayList<DevListBean> allDevices = new ArrayList<>(); //所有车辆
    public ArrayList<DevListBean> onlineDevices = new ArrayList<>(); //在线车辆
    public ArrayList<DevListBean> movingDevices = new ArrayList<>(); //行驶车辆
    public ArrayList<DevListBean> parkingDevices = new ArrayList<>(); //停车车辆
    public ArrayList<DevListBean> idleDevices = new ArrayList<>(); //怠速车辆
    public ArrayList<DevListBean> alarmDevices = new ArrayList<>(); //报警车辆
    public ArrayList<DevListBean> noPositionDevices = new ArrayList<>();//未定位
    public ArrayList<DevListBean> offlineDevices = new ArrayList<>(); //离线车辆

    /**
     * Second copies of the online, offline, moving, parking and idle buckets, filled in input
     * order and not sorted by applySort; it shows these when the matching order flag is 0, which
     * brings back the unsorted order after a sort.
     */
    public ArrayList<DevListBean> onlineAll = new ArrayList<>(); //在线车辆
    public ArrayList<DevListBean> offlineAll = new ArrayList<>(); //离线车辆
    public ArrayList<DevListBean> movingAll = new ArrayList<>(); //行驶车辆
    public ArrayList<DevListBean> parkingAll = new ArrayList<>(); //停车车辆
    public ArrayList<DevListBean> idleAll = new ArrayList<>(); //怠速车辆

    /**
     * Four tab labels, overwritten by index in refreshList; onResume must first add placeholders,
     * because ArrayList.set on a missing index throws IndexOutOfBoundsException.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Five filter labels indexed by filterType: 0 alarm, 1 idle, 2 parking, 3 no position, 4
     * offline, the same order as the branches in applySort.
     */
    public ArrayList<String> filterTitles = new ArrayList<>();
    public ArrayList<TabEntity> tabEntities = new ArrayList<>();
    /**
     * Tab shown: 0 all, 1 online, 2 moving, 3 filter; applySort picks the list from it and
     * onResume hides the sort icon for 0.
     */
    public int tabIndex = 0;
    /**
     * When true, onResume rebuilds from filteredDevices instead of devices.
     */
    public boolean filtered = false;
    public ScreenReceiver receiver;
    public TextView paramSetText;
    public Toast toast;

    public final String cloudType = "cloud",dataFormat = "json";

    public final LinkedHashMap paramMap = new LinkedHashMap();
    public ArrayList filteredDevices = new ArrayList();

    public DeviceListActivity activity;
    public GViewerApp GViewerApp;
    public ScreenHandler handler = null;
    /**
     * Sort switches: a value above 0 makes applySort sort that bucket with DevListComparator
     * before showing it, 0 shows the input-order copy; sortSpeedOrder governs the online tab.
     */
    public int sortSpeedOrder = 0, sortOfflineOrder = 0,sortMovingOrder=0, sortParkingOrder=0,sortIdleOrder=0;
    public SpeechRecognizer speechRecognizer; // 语音识别对象
    public ImageView sortImage;
    /**
     * Chooses which list tab 3 shows and whose filter label replaces tab 3's title.
     */
    public int filterType=0;
    public final DeviceListListener tabSelectListener = new DeviceListListener(this, 0);
    public final DeviceListListener refreshListener = new DeviceListListener(this, 1);
    public PopupWindow sortPopup = null,filterPopup = null;
    public SortAdapter sortListAdapter;
    public ArrayList sortOnlineList = new ArrayList<>();
    public ArrayList sortMovingList = new ArrayList<>();
    public ArrayList sortParkingList = new ArrayList<>();
    public ArrayList sortIdleList = new ArrayList<>();
    public ArrayList sortOfflineList = new ArrayList<>();

    /**
     * Filter popup rows; while the popup shows, refreshList renames row i to filterTitles[i], so
     * it must not hold more rows than the five filter titles.
     */
    public final ArrayList<SortListBean> sortItems = new ArrayList();


    /**
     * Rebuilds every status list from devItems, whose elements must be VehicleInfo, then recounts,
     * retitles and reapplies the sort. A null devItems returns with nothing changed; an empty one
     * empties every list and labels every count 0. tabTitles, filterTitles and tabEntities must
     * already hold their placeholders from onResume.
     */
    public final void refreshList(List devItems,String title,boolean isLoadTabText){
        if(null==devItems)return;

        //清空各状态车辆集合
        allDevices.clear();
        // Both the sortable list and the input-order copy of each bucket are cleared, since the
        // loop only appends.
        onlineDevices.clear();onlineAll.clear();
        movingDevices.clear();movingAll.clear();
        parkingDevices.clear();parkingAll.clear();
        idleDevices.clear();idleAll.clear();
        alarmDevices.clear();
        noPositionDevices.clear();
        offlineDevices.clear();offlineAll.clear();
        // Each count ends equal to the size of its list, e.g. onlineInt to onlineDevices.size().
        int allInt = 0, onlineInt=0,onlineParkingInt = 0, onLineIdleInt = 0,movingInt=0, offlineInt = 0, alarmInt = 0,noPositionInt=0;
        for (int ii = 0; ii < devItems.size(); ii++) {
            VehicleInfo deviceGroup = (VehicleInfo) devItems.get(ii);
            DeviceStatusInfo devStatus = deviceGroup.getStatus();
            DevListBean deviceItem = new DevListBean();
            // Zero defaults, so whichever value a branch does not set reads 0: an offline vehicle
            // keeps speed 0 and an online one keeps offline time 0.
            deviceItem.setmParkTime(0);
            deviceItem.setnOfflineTime(0);
            deviceItem.setnSpeed(0);
            int nIconIdx = VehicleIcons.getStatusIcon(getApplication(), devStatus, deviceGroup, true, false);
            // No status at all: shown as offline with offline time 0, and never checked for alarm
            // or position.
            if (devStatus == null) {
                deviceItem.setVelId(deviceGroup.getVehiIDNO());
                deviceItem.setStatus(nIconIdx);
                deviceItem.setOnline(false);
                deviceItem.setGpsVail(false);
                deviceItem.setnOfflineTime(0);
                offlineAll.add(deviceItem);
                offlineInt += 1;
                offlineDevices.add(deviceItem);
            } else {
                boolean isVailGps = devStatus.isGpsValid();
                deviceItem.setVelId(deviceGroup.getVehiIDNO());
                deviceItem.setStatus(nIconIdx);
                deviceItem.setOnline(deviceGroup.isOnline());
                deviceItem.setGpsVail(isVailGps);
                // A null or non-positive online value files the vehicle as offline, even when
                // deviceGroup.isOnline gave true for setOnline above.
                if (null==devStatus.getOnline() || devStatus.getOnline() <= 0) {
                    //离线车辆，计算离线时长
                    int offTime = BitmapLoader.getElapsedTime(devStatus.getGpsTime());
                    deviceItem.setnOfflineTime(offTime);
                    offlineInt += 1;
                    offlineDevices.add(deviceItem);
                    offlineAll.add(deviceItem);
                }  else {
                    //在线
                    deviceItem.setnSpeed(devStatus.getSpeed());
                    //在线车辆
                    onlineDevices.add(deviceItem);
                    onlineAll.add(deviceItem);
                    onlineInt+=1;

                    // Independent of the idle/park check below, so one vehicle can be both moving
                    // and idle or parked.
                    if(devStatus.getSpeed()>0){//行驶车辆
                        movingDevices.add(deviceItem);
                        movingAll.add(deviceItem);
                        movingInt+=1;
                    }

                    // 1 files the vehicle as idle, 2 as parked; any other value puts it in neither
                    // list and leaves park time 0.
                    int idleOrParking = devStatus.isIdleAndPark();
                    if (idleOrParking == 1) {
                        //怠速车辆
                        deviceItem.setmParkTime( devStatus.getParkTime());
                        idleDevices.add(deviceItem);
                        idleAll.add(deviceItem);
                        onLineIdleInt+= 1;
                    }else if (idleOrParking ==  2) {
                        //停车车辆
                        deviceItem.setmParkTime( devStatus.getParkTime());
                        parkingDevices.add(deviceItem);
                        parkingAll.add(deviceItem);
                        onlineParkingInt+= 1;
                    }
                    //报警车辆
                    if (VehicleIcons.isAlarm(getApplication(), devStatus, deviceGroup)) {
                        // The alarm and no-position checks sit inside the online branch, so
                        // offline vehicles are never counted for those filters.
                        alarmInt += 1;
                        alarmDevices.add(deviceItem);
                    }
                    // Invalid GPS or an unpositioned status counts as no position; with both true
                    // the vehicle is still added once.
                    if(!isVailGps || devStatus.isUnPosition()){
                        noPositionInt+=1;
                        noPositionDevices.add(deviceItem);
                    }

                }
            }
            // Every item, whatever its status, is counted in the all list.
            allInt += 1;
            allDevices.add(deviceItem);
        }

        // Worked example: 10 vehicles, 6 online, 2 of them moving and 3 parked, give labels
        // all(10), online(6), moving(2) and parking(3) for tab 3.
        tabTitles.set(0,getString(StringIds.adapter_status_all)+"("+allInt+")");
        tabTitles.set(1,getString(StringIds.map_list_text_Online)+"("+onlineInt+")");
        tabTitles.set(2,getString(StringIds.travel)+"("+movingInt+")");
        tabTitles.set(3,getString(StringIds.adapter_status_parking)+"("+onlineParkingInt+")");

        filterTitles.set(0,getString(StringIds.adapter_status_alarm)+"("+alarmInt+")");
        filterTitles.set(1,getString(StringIds.adapter_status_idle)+"("+onLineIdleInt+")");
        filterTitles.set(2,getString(StringIds.adapter_status_parking)+"("+onlineParkingInt+")");
        filterTitles.set(3,getString(StringIds.adapter_status_no_position)+"("+noPositionInt+")");
        filterTitles.set(4,getString(StringIds.adapter_status_offline)+"("+offlineInt+")");
        // The parking label just written to tab 3 is then replaced by the chosen filter's label;
        // with filterType 4 tab 3 reads offline with its count.
        tabTitles.set(3,String.valueOf(filterTitles.get(filterType)));
        //底部导航栏
        for (int i=0;i<4;i++){
            ((TabEntity) tabEntities.get(i)).setTitle(String.valueOf(tabTitles.get(i)));
        }

        if(isLoadTabText)companySelectText.setText(title);//当前筛选状态

        // Pushes the retitled entities to the tab layout.
        tabLayout.notifyDataSetChanged();

        // Runs after every list is rebuilt, so stored order flags apply to the fresh data.
        applySort(tabIndex);
        //筛选弹窗显示时同步更新标题
        if(null!= sortListAdapter && filterPopup.isShowing()){
            for(int i=0;i< sortItems.size();i++){
                sortItems.get(i).setName(String.valueOf(filterTitles.get(i)));
            }
            sortListAdapter.notifyDataSetChanged();
        }
    }

    //排序：tab_index:0-所有，1-在线，2-行驶，3-筛选
    public final void applySort(int tab_index){
        // Assigns one of the activity's own lists to deviceAdapter.deviceList, a shared reference
        // rather than a copy, then refreshes the adapter. For tabs 1 to 3, a positive order flag
        // sorts the bucket in place and shows it, and 0 shows the input-order copy. applySort does
        // not sort the alarm and no-position lists, and any other tab_index keeps the current list
        // and only refreshes.
        if(tab_index == 1){//在线
            if (sortSpeedOrder > 0) {
                Collections.sort(onlineDevices, new DevListComparator(this, 3));
                deviceAdapter.deviceList = (onlineDevices);
            } else {
                deviceAdapter.deviceList = (onlineAll);
            }
        }else if(tab_index == 2){//行驶
            if (sortMovingOrder > 0) {
                Collections.sort(movingDevices, new DevListComparator(this, 4));
                deviceAdapter.deviceList = (movingDevices);
            } else {
                deviceAdapter.deviceList = (movingAll);
            }
        }else if (tab_index == 3) {//筛选
            if(filterType == 2) {//停车
                if (sortParkingOrder > 0) {
                    Collections.sort(parkingDevices, new DevListComparator(this, 5));
                    deviceAdapter.deviceList = (parkingDevices);
                } else {
                    deviceAdapter.deviceList = (parkingAll);
                }
            } else if(filterType == 1) {//怠速
                if (sortIdleOrder > 0) {
                    Collections.sort(idleDevices, new DevListComparator(this, 0));
                    deviceAdapter.deviceList = (idleDevices);
                } else {
                    deviceAdapter.deviceList = (idleAll);
                }
            }else if(filterType == 0) {//报警
                deviceAdapter.deviceList = (alarmDevices);
            }else if(filterType == 3) {//未定位
                deviceAdapter.deviceList = (noPositionDevices);
            }else if(filterType == 4) {//离线
                if (sortOfflineOrder > 0) {
                    Collections.sort(offlineDevices, new DevListComparator(this, 1));
                    deviceAdapter.deviceList = (offlineDevices);
                } else {
                    deviceAdapter.deviceList = (offlineAll);
                }
            }
        }else if(tab_index == 0){//所有
            if(allDevices.size()>0) {
                try {
                    // Tab 0 is sorted with comparator variant 2 whatever the order flags.
                    // Collections.sort throws IllegalArgumentException when a comparator breaks
                    // its contract; it is caught so the list still shows in whatever order was
                    // left.
                    Collections.sort(allDevices, new DevListComparator(this, 2));
                } catch (IllegalArgumentException ef) {
                    ef.printStackTrace();
                }
            }
            // Assigned even when allDevices is empty, so an empty fleet shows an empty list.
            deviceAdapter.deviceList = allDevices;
        }

        // Runs for every tab_index, including values outside 0 to 3.
        deviceAdapter.notifyDataSetChanged();
    }
    /**
     * Wires views and listeners only; the list data is first loaded in onResume.
     * needRefreshDevList is cleared as devices takes the app's showVehicleList.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_dev_list);
        GViewerApp = (GViewerApp)getApplication();
        activity = this;
        devices = GViewerApp.showVehicleList;
        GViewerApp.needRefreshDevList = false;

        backImage = findViewById(IdRes.device_list_iv_back);
        paramSetText = findViewById(IdRes.tv_dev_list_param_set);

        voiceImage = findViewById(IdRes.device_list_iv_voice);
        sortImage = findViewById(IdRes.iv_company_list_sort);
        backImage.setOnTouchListener(new DeviceListTouchListener(this, 0));
        backImage.setOnClickListener(new DeviceListClickListener(this, 0));
        searchEdit = findViewById(IdRes.device_edittext_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this, 0));
        searchEdit.setOnClickListener(new DeviceListClickListener(this, 1));
        searchEdit.setOnTouchListener(new DeviceListTouchListener(this, 1));

        companyListLayout = findViewById(IdRes.layout_company_list_select);
        companySelectText = findViewById(IdRes.tv_company_list_select);

        tabLayout = findViewById(IdRes.commonTabLayout);

        refreshLayout = findViewById(IdRes.dev_list_sRefresh);
        tabRecyclerView = findViewById(IdRes.tab_recyclerView);

        //底部导航栏点击监听
        tabLayout.setOnTabSelectListener(new DeviceListListener(this, 4));
        //刷新监听
        refreshLayout.setOnRefreshListener(new DeviceListListener(this, 2));
        refreshLayout.setColorSchemeResources(ColorIds.color_blue1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        tabRecyclerView.setLayoutManager(layoutManager);
        tabRecyclerView.setItemAnimator(new DefaultItemAnimator());
        deviceAdapter = new DeviceListAdapter(activity,GViewerApp);
        //设备点击监听
        deviceAdapter.setOnItemClickListener(new DeviceListListener(this, 3));
        tabRecyclerView.setAdapter(deviceAdapter);

        // Created once; onResume later posts it a message with what 1 after a return from
        // parameter setting.
        if (handler == null) {
            handler = new ScreenHandler(this,6);
        }

        // One instance with code 2 serves clicks on the company label, voice, sort and parameter
        // views, and the company label's long click.
        DeviceListClickListener clickListener = new DeviceListClickListener(this, 2);
        companyListLayout.setOnClickListener(clickListener);
        companyListLayout.setOnLongClickListener(clickListener);
        voiceImage.setOnClickListener(clickListener);
        sortImage.setOnClickListener(clickListener);
        paramSetText.setOnClickListener(clickListener);
    }

    /**
     * Unregisters the receiver that onResume registered, destroys the speech recognizer, and
     * empties each list before setting it to null.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if(receiver!=null){
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        if(allDevices!=null) {
            allDevices.clear();
            allDevices = null;
        }
        if(onlineDevices!=null) {
            onlineDevices.clear();
            onlineDevices = null;
        }
        if(offlineDevices!=null) {
            offlineDevices.clear();
            offlineDevices = null;
        }

        if(movingDevices!=null){
            movingDevices.clear();
            movingDevices = null;
        }
        if(parkingDevices!=null){
            parkingDevices.clear();
            parkingDevices = null;
        }
        if(idleDevices!=null){
            idleDevices.clear();
            idleDevices = null;
        }
        if(alarmDevices!=null){
            alarmDevices.clear();
            alarmDevices = null;
        }
        if(noPositionDevices!=null){
            noPositionDevices.clear();
            noPositionDevices = null;
        }
        if(onlineAll!=null){
            onlineAll.clear();
            onlineAll = null;
        }
        if(offlineAll!=null){
            offlineAll.clear();
            offlineAll = null;
        }
        if(movingAll!=null){
            movingAll.clear();
            movingAll = null;
        }
        if(parkingAll!=null){
            parkingAll.clear();
            parkingAll = null;
        }
        if(idleAll!=null) {
            idleAll.clear();
            idleAll = null;
        }
        if(tabEntities!=null) {
            tabEntities.clear();
            tabEntities = null;
        }
        if(tabTitles!=null) {
            tabTitles.clear();
            tabTitles = null;
        }
        if(filterTitles!=null) {
            filterTitles.clear();
            filterTitles = null;
        }
        if (tabData != null) {
            tabData.clear();
            tabData = null;
        }
        if(sortOnlineList!=null){
            sortOnlineList.clear();
            sortOnlineList = null;
        }
        if(sortMovingList!=null){
            sortMovingList.clear();
            sortMovingList = null;
        }

        if(sortParkingList!=null){
            sortParkingList.clear();
            sortParkingList = null;
        }
        if(sortOfflineList!=null){
            sortOfflineList.clear();
            sortOfflineList = null;
        }
        if(sortIdleList!=null){
            sortIdleList.clear();
            sortIdleList = null;
        }
        // paramMap is final, so it can only be cleared, not set to null.
        if(paramMap!=null)paramMap.clear();
        if(filteredDevices!=null){
            filteredDevices.clear();
            filteredDevices = null;
        }
        if(speechRecognizer!=null){
            speechRecognizer.destroy();
            speechRecognizer = null;//销毁实例
        }
    }

    /**
     * A true devparam extra in the launching intent means a return from parameter setting: the
     * lists are kept, the adapter redraws, and handler gets what 1 after 3000 ms. Any other case
     * rebuilds tabs and lists.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Intent intent = getIntent();
        boolean isParamSet = false;
        if (intent.hasExtra("devparam")) {
            isParamSet = intent.getBooleanExtra("devparam", false);
        }
        if(!isParamSet){
            String title  = getString(StringIds.adapter_status_all);
            // The all label is used when the shown vehicles match the full list in size, the
            // filter label otherwise; 40 of 50 vehicles gives the filter label.
            if (devices.size() != GViewerApp.vehicleList.size()) {
                title = getString(StringIds.adapter_status_filter);
            }
            // The loop that follows runs i from 0 to 4: indices 0 to 3 each add a tab entity and a
            // tab placeholder, and every index adds a filter placeholder. That makes the 4 tab
            // slots and 5 filter slots that refreshList overwrites by index.
            tabData.clear();
            tabTitles.clear();
            filterTitles.clear();
            for (int i = 0; i < 5; i++) {
                if (i < 4) {
                    TabEntity tabEntity = new TabEntity("", 0, 0);
                    // Tab 3, the filter tab, uses the same down icon selected or not.
                    if (i == 3) {
                        tabEntity.setSelectedIcon(DrawableIds.iv_down);
                        tabEntity.setUnSelectedIcon(DrawableIds.iv_down);
                    }
                    tabEntities.add(tabEntity);
                    tabData.add(tabEntities.get(i));
                    tabTitles.add(""+i);
                }
                filterTitles.add(""+i);
            }
            // Set before refreshList, which retitles these entities and calls
            // tabLayout.notifyDataSetChanged.
            tabLayout.setTabData(tabData);

            // Rebuilds from the filtered set when filtered is true, the full devices list
            // otherwise; the label goes into companySelectText either way.
            if(!filtered)refreshList(devices,title,true);
            else refreshList(filteredDevices,title,true);
        }else{
            // Lists are not rebuilt here; the adapter only redraws its current list.
            deviceAdapter.notifyDataSetChanged();
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessageDelayed(msg, 3000);
        }
        // Tab 0 ignores the order flags in applySort, and the sort icon is hidden for it.
        if(tabIndex==0)sortImage.setVisibility(View.INVISIBLE);
        else sortImage.setVisibility(View.VISIBLE);

        // Registered only while receiver is null; onDestroy unregisters it and resets it to null.
        // From API 33 the overload taking RECEIVER_NOT_EXPORTED limits it to broadcasts from this
        // app; older levels lack that parameter and take the app's own permission instead.
        if (receiver == null) {
            receiver = new ScreenReceiver(this);
            IntentFilter filter = new IntentFilter();
            // A higher priority puts this receiver earlier among receivers of an ordered broadcast
            // for this action.
            filter.setPriority(1000);
            filter.addAction("net.renvonia.MESSAGE_RECEIVED_VEHI_STATUS_CSMV7");
            if(Build.VERSION.SDK_INT>=33)activity.registerReceiver(receiver, filter,Context.RECEIVER_NOT_EXPORTED);
            else activity.registerReceiver(receiver, filter, GViewerApp.BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Adds nothing to the base class; the receiver stays registered while stopped and is released
     * only in onDestroy.
     */
    @Override
    public final void onStop() {
        super.onStop();
    }
}
