/*
 * Shows the app's vehicle list as a selectable device list over four tabs: index 0 holds all
 * devices, 1 online, 2 moving, and 3 one of four sub-lists chosen by alarmSelected. onResume
 * rebuilds the four tab entities and title placeholders. It then calls refreshDevices, which sorts
 * each vehicle into per-status lists, writes the counts into the tab titles and ends with
 * sortDevices. sortDevices points the adapter at the list for the current tab. In multi-select
 * mode, onCreate first loads the ids already chosen from the app's comma-separated id string into
 * selectedIds. The status lists share bean objects, and onDestroy empties and nulls them.
 */
package net.renvonia.cmsv7.view.MyWeb;

import res.ColorIds2;
import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.SearchTextWatcher;
import app.listing.DeviceListAdapter;
import app.listing.SortAdapter;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.code.microlog4android.LoggerFactory;

import devicelist.DeviceActionListener;
import devicelist.DeviceClickListener;
import devicelist.DeviceSortComparator;
import callbacks.DeviceListTouchListener;

import assistant.FloatingPopupHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.bean.TabEntity;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.BaseActivity;

import common.BitmapLoader;

import vehicle.VehicleIcons;

// 选择车辆的界面
public class SelectDeviceListActivity extends BaseActivity
{
    static
    {
        LoggerFactory.getLogger();
    }

    public GViewerApp app;

    public ImageView backImage;
    public TextView sureText;//确认按钮，多选模式下使用
    public TextView checkBoxText;//全选，多选模式下使用
    public ImageView sortImage;

    public EditText searchEdit;

    public CommonTabLayout tabLayout;
    public SwipeRefreshLayout refreshLayout;
    
    public RecyclerView tabRecyclerView;
    /**
     * Tab entries handed to tabLayout.setTabData in onResume, refilled there from tabEntities on
     * every resume.
     */
    public ArrayList<CustomTabEntity> tabData = new ArrayList<>();
    /**
     * Every vehicle that passed the oil filter, offline ones included; offline vehicles reach no
     * other list. Tab 0 sorts this list in place, and it has no unsorted copy.
     */
    public ArrayList<DevListBean> allDevices = new ArrayList<>();
    
    public DeviceListAdapter deviceAdapter;
    public ArrayList<DevListBean> onlineDevices = new ArrayList<>();//在线的设备
    public ArrayList<DevListBean> movingDevices = new ArrayList<>();//行驶中的设备
    public ArrayList<DevListBean> parkingDevices = new ArrayList<>();//停车中的设备
    public ArrayList<DevListBean> idleDevices = new ArrayList<>();//怠速中的设备
    public ArrayList<DevListBean> alarmDevices = new ArrayList<>();//报警的设备
    public ArrayList<DevListBean> noPositionDevices = new ArrayList<>();//未定位的设备
    /**
     * Each Copy list holds the same bean objects as its twin, in insertion order. A sort mode of 0
     * can then show the original order while the twin may have been sorted.
     */
    public ArrayList<DevListBean> onlineCopy = new ArrayList<>();//所有在线设备Copy
    public ArrayList<DevListBean> movingCopy = new ArrayList<>();//所有行驶设备Copy
    public ArrayList<DevListBean> parkingCopy = new ArrayList<>();//所有停车设备Copy
    public ArrayList<DevListBean> idleCopy = new ArrayList<>();//所有怠速设备Copy
    /**
     * Titles of the four tabs by index. refreshDevices writes them with set(index), so onResume
     * must first fill four entries, or set throws IndexOutOfBoundsException.
     */
    public ArrayList<String> statusTitles = new ArrayList<>();
    /**
     * Titles of the fourth tab's sub-states in alarmSelected order: 0 alarm, 1 idle, 2 parking, 3
     * unlocated.
     */
    public ArrayList<String> alarmTitles = new ArrayList<>();
    /**
     * Tab entity objects whose titles refreshDevices updates at indices 0 to 3.
     */
    public ArrayList<TabEntity> tabEntities = new ArrayList<>();

    /**
     * Tab index 0 to 3 passed to sortDevices by refreshDevices; onResume resets it to 0.
     */
    public int selected = 0;//当前选中的Tab索引
    public boolean isCheckable = false;//是否是多选
    public int webId;
    public boolean isJson;
    /**
     * Set from the isOil extra. When true, refreshDevices leaves vehicles without an oil sensor
     * out of every list and every count.
     */
    public boolean oilOnly = false;
    /**
     * The app's showVehicleList reference, taken in onCreate. onResume compares its size with the
     * full vehicleList and passes it to refreshDevices.
     */
    public List<VehicleInfo> vehicles;
    //多选中的旧结果
    public ArrayList<DevListBean> selectedDevices = null;
    /**
     * Set in onResume when the number of preloaded ids equals the number of listed devices.
     */
    public boolean allSelected = false;//全选标识
    public ArrayList<DevListBean> tempList = new ArrayList<>();
    //多选中的新结果
    public ConcurrentHashMap selectedIds = new ConcurrentHashMap();

    public ArrayList<VehicleInfo> extraList = new ArrayList<>();

    /**
     * A value above 0 makes sortDevices sort that status list in place; 0 shows the
     * insertion-order copy. The idle and parking modes only matter on tab 3.
     */
    public int onlineSortMode = 0;
    public int movingSortMode = 0;
    public int parkingSortMode = 0;
    public int idleSortMode = 0;
    public LinearLayout checkBoxLayout;
    public LinearLayout companySelectLayout;
    public TextView companySelectText;
    /**
     * Must stay within 0 to 3, because refreshDevices reads alarmTitles with it. It also picks
     * which list sortDevices shows on tab 3.
     */
    public int alarmSelected = 0; //第4个Tab选中的子状态索引
    public SelectDeviceListActivity activity;
    public PopupWindow sortPopup=null;
    public ListView firstListView;
    public SortAdapter firstListAdapter;
    public SortAdapter secondListAdapter;
    public final ArrayList<String> tabEntityList = new ArrayList<>();
    public final ArrayList<String> tabTitleList = new ArrayList<>();
    public final ArrayList<String> tabSubList = new ArrayList<>();


    public PopupWindow filterPopup=null;
    public ListView filterListView;
    public final ArrayList<String> hiddenList = new ArrayList<>();
    public boolean aiDevSelect;   // 是否是AI设备选择界面


    /**
     * 更新设备状态
     * @param devices 设备
     * @param girdId 显示在公司选择框中的文字
     * @param isSelect 是否更新公司选择框的文字
     */
    public final void refreshDevices(List<VehicleInfo> devices, String girdId, boolean isSelect)
    {
        // A null list leaves every list, title and the adapter untouched, so the screen keeps its
        // previous data.
        if (devices == null)
        {
            return;
        }

        // The lists are emptied in place, not replaced. The adapter holds one of them by reference
        // and sees the new contents once sortDevices notifies it.
        allDevices.clear();
        onlineDevices.clear();
        onlineCopy.clear();
        movingDevices.clear();
        movingCopy.clear();
        parkingDevices.clear();
        parkingCopy.clear();
        idleDevices.clear();
        idleCopy.clear();
        alarmDevices.clear();
        noPositionDevices.clear();

        VehicleInfo devInfo;
        DevListBean devListBean;
        DeviceStatusInfo status = null;

        int online = 0;
        int moving = 0;
        int idle = 0;
        int parking = 0;
        int alarm = 0;
        int noPosition = 0;

        for (int i = 0; i < devices.size(); i++)
        {
            devInfo = devices.get(i);
            status = devInfo.getStatus();
            
            
            // The oil filter runs before a bean is built, so a skipped vehicle is counted in no
            // tab.
            if (oilOnly && !devInfo.hasOilSensor())
            {
                continue;
            }

            // Speed, park time and offline time start at 0 and keep it unless a branch below sets
            // them. For example, an online vehicle that is neither idle nor parked keeps park time
            // 0.
            devListBean = new DevListBean();
            devListBean.setmParkTime(0);
            devListBean.setnOfflineTime(0);
            devListBean.setnSpeed(0);
            // The status code is computed even when status is null and is stored in the bean on
            // both paths.
            int statusIdle = VehicleIcons.getVehicleStatus(getApplication(), status, devInfo, true, false);

            // Without a status record, the vehicle is marked offline without GPS and ends up only
            // in allDevices.
            if (status == null)
            {
                devListBean.setVelId(devInfo.getVehiIDNO());
                devListBean.setStatus(statusIdle);
                devListBean.setOnline(false);
                devListBean.setGpsVail(false);
                devListBean.setnOfflineTime(0);
            }
            else
            {
                // 是否定位
                boolean isGpsValid = status.isGpsValid();

                devListBean.setVelId(devInfo.getVehiIDNO());
                devListBean.setStatus(statusIdle);
                // The bean's online flag comes from the vehicle object. Membership in the online
                // lists below depends on the status record's online value instead.
                devListBean.setOnline(devInfo.isOnline());
                devListBean.setGpsVail(isGpsValid);

                // 是否在线
                if (status.getOnline() != null && status.getOnline().intValue() > 0)
                {
                    //设置车辆速度
                    devListBean.setnSpeed(status.getSpeed());

                    // 在线列表
                    onlineDevices.add(devListBean);
                    // One bean can go into several lists: online, moving, idle or parking, alarm,
                    // unlocated. Editing a bean shows in all of them, but sorting one list does
                    // not reorder another.
                    onlineCopy.add(devListBean);// 备份数据
                    online++;

                    // 行驶列表
                    if (status.getSpeed().intValue() > 0)
                    {
                        // A moving vehicle can also land in the idle or parking list below,
                        // because these checks are independent.
                        movingDevices.add(devListBean);
                        movingCopy.add(devListBean);// 备份数据
                        moving++;
                    }

                    // 怠速/停车
                    int idleAndParking = status.isIdleAndPark();
                    // A result of 1 goes to idle and 2 to parking; any other value goes to
                    // neither. Only these two branches set the park time.
                    if (idleAndParking == 1)
                    {
                        // 怠速列表
                        devListBean.setmParkTime(status.getParkTime());
                        idleDevices.add(devListBean);
                        idleCopy.add(devListBean);                        // 备份数据
                        idle++;
                    }
                    else if (idleAndParking == 2)
                    {
                        // 停车列表
                        devListBean.setmParkTime(status.getParkTime());
                        parkingDevices.add(devListBean);
                        parkingCopy.add(devListBean);// 备份数据
                        parking++;
                    }

                    // 报警
                    if(VehicleIcons.isAlarm(getApplication(),status,devInfo))
                    {
                        alarm++;
                        alarmDevices.add(devListBean);
                    }

                    // 未定位
                     if (!isGpsValid || status.isUnPosition())
                    {
                        // A vehicle counts as unlocated when GPS is invalid or the status flags
                        // it, so it may also sit in the moving list.
                        noPosition++;
                        noPositionDevices.add(devListBean);
                    }
                }
                else
                {
                    // Offline, but with a status record: the offline time is the time elapsed
                    // since the parsed GPS time.
                    devListBean.setnOfflineTime(BitmapLoader.getElapsed(BitmapLoader.parseTime(status.getGpsTime())));
                }
            }
            // Every processed bean ends up here whatever its state, so the all-count includes
            // offline vehicles.
            allDevices.add(devListBean);
        }

        int size = allDevices.size();
        // Example: 10 vehicles, 6 online, 2 moving and 3 parked give the four labels followed by
        // (10), (6), (2) and (3). Index 3 is then overwritten below.
        statusTitles.set(0,getString(StringIds.adapter_status_all)+"("+size+")");
        statusTitles.set(1,getString(StringIds.map_list_text_Online)+"("+online+")");
        statusTitles.set(2,getString(StringIds.travel)+"("+moving+")");
        statusTitles.set(3,getString(StringIds.adapter_status_parking)+"("+parking+")");

        alarmTitles.set(0,getString(StringIds.adapter_status_alarm)+"("+alarm+")");
        alarmTitles.set(1,getString(StringIds.adapter_status_idle)+"("+idle+")");
        alarmTitles.set(2,getString(StringIds.adapter_status_parking)+"("+parking+")");
        alarmTitles.set(3,getString(StringIds.adapter_status_no_position)+"("+noPosition+")");
        // The fourth tab shows the chosen sub-state's title. With alarmSelected 1 and 4 idle
        // vehicles, it reads the idle label plus (4) instead of the parking title set above.
        statusTitles.set(3,alarmTitles.get(alarmSelected));
        // Copies the titles into the first four tab entities, so tabEntities and statusTitles both
        // need at least four entries.
        for(int i=0;i<4;i++){
            tabEntities.get(i).setTitle(statusTitles.get(i));
        }

        if(isSelect){
            companySelectText.setText(girdId);
        }
        // The tab bar is redrawn first, then sortDevices shows the list for the current tab, so
        // titles and list change together.
        tabLayout.notifyDataSetChanged();
        sortDevices(selected);
    }

    /**
     * Points the adapter's dataList at one list by reference, not a copy, and notifies the
     * adapter. Sorting happens in place with DeviceSortComparator, given this activity and a mode
     * number. A position outside 0 to 3, or tab 3 with alarmSelected outside 0 to 3, leaves the
     * adapter's list unchanged but still refreshes it.
     */
    public final void sortDevices(int position)
    {
        if (position == 1)
        {
            // 在线
            if (onlineSortMode > 0)
            {
                Collections.sort(onlineDevices, new DeviceSortComparator(this, 4));
                deviceAdapter.dataList = onlineDevices;
            }
            else
            {
                deviceAdapter.dataList = onlineCopy;// 归位 备份数据
            }

        }
        else if (position == 2)
        {
            // 在行驶
            if (movingSortMode > 0)
            {
                Collections.sort(movingDevices, new DeviceSortComparator(this, 0));
                deviceAdapter.dataList = movingDevices;
            }
            else
            {
                deviceAdapter.dataList = movingCopy;// 归位 备份数据
            }
        }
        else if(position == 3)
        {
            // 报警/怠速/停车/未定位
            if(alarmSelected == 2){
                // On tab 3 the sub-state decides the list. Parking (2) and idle (1) can be sorted
                // by their own modes, while alarm (0) and unlocated (3) are always shown in
                // insertion order.
                if (parkingSortMode > 0)
                {
                    Collections.sort(parkingDevices, new DeviceSortComparator(this, 1));
                    deviceAdapter.dataList = parkingDevices;
                }
                else
                {
                    deviceAdapter.dataList = parkingCopy;// 归位 备份数据
                }
            }
            else if(alarmSelected == 1){
                if (idleSortMode > 0)
                {
                    Collections.sort(idleDevices, new DeviceSortComparator(this, 2));
                    deviceAdapter.dataList = idleDevices;
                }
                else
                {
                    deviceAdapter.dataList = idleCopy;// 归位 备份数据
                }
            }
            else if(alarmSelected == 0){
                deviceAdapter.dataList = alarmDevices;
            }
            else if(alarmSelected == 3){
                deviceAdapter.dataList = noPositionDevices;
            }
        }
        else if (position == 0)
        {
            // 全部
            if (allDevices.size() > 0)
            {
                // Collections.sort throws IllegalArgumentException when it detects a comparator
                // breaking its contract. The exception is printed, and the list is shown in
                // whatever order the sort left it.
                try
                {
                    Collections.sort(allDevices, new DeviceSortComparator(this, 3));
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }
            // Tab 0 has no unsorted fallback; an empty list just skips the sort.
            deviceAdapter.dataList = allDevices;
        }
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.select_dev_list_ex);
        app = (GViewerApp) getApplication();
        // The app-wide selection list is emptied and then shared as selectedDevices, so this
        // screen and whichever screen installed that list work on the same object.
        // WebViewActivityEx installs its resultList there. If the app's list is null,
        // selectedDevices stays null.
        if (app.selectDevList != null)
        {
            app.selectDevList.clear();
        }
        selectedDevices = app.selectDevList;

        activity = this;
        vehicles = ((GViewerApp) getApplication()).showVehicleList;
        ((GViewerApp) getApplication()).needRefreshDevList = false;

        Intent intent = getIntent();
        // isCheckBox turns on multi-select, and isOil turns on the oil filter. mIsAiDevSel turns
        // on the floating-view handling in onPause and onResume. webId defaults to 1.
        isCheckable = intent.getBooleanExtra("isCheckBox", false);
        oilOnly = intent.getBooleanExtra("isOil", false);
        webId = intent.getIntExtra("webId", 1);
        isJson = intent.getBooleanExtra("isJson", false);
        intent.getBooleanExtra("refresh", true);
        aiDevSelect = intent.getBooleanExtra("mIsAiDevSel",false);

        backImage = (ImageView) findViewById(IdRes.select_dev_list_iv_back);
        sortImage = (ImageView) findViewById(IdRes.iv_company_list_sort);
        backImage.setOnTouchListener(new DeviceListTouchListener(this,0));

        sureText = (TextView) findViewById(IdRes.tv_dev_list_sure);

        backImage.setOnClickListener(new DeviceClickListener(this,0));

        checkBoxLayout = (LinearLayout) findViewById(IdRes.llayout_dev_list_isCheckBox);
        checkBoxText = (TextView) findViewById(IdRes.tv_dev_list_isCheckBox);
        searchEdit = (EditText) findViewById(IdRes.select_dev_edittext_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this,7));
        searchEdit.setOnClickListener(new DeviceClickListener(this,1));
        searchEdit.setOnTouchListener(new DeviceListTouchListener(this,1));

        companySelectLayout = (LinearLayout) findViewById(IdRes.layout_company_list_select);
        companySelectText = (TextView) findViewById(IdRes.tv_company_list_select);

        tabLayout = (CommonTabLayout) findViewById(IdRes.commonTabLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(IdRes.dev_list_sRefresh);
        tabRecyclerView = (RecyclerView) findViewById(IdRes.tab_recyclerView);

        tabLayout.setOnTabSelectListener(new DeviceActionListener(this,2));

        refreshLayout.setOnRefreshListener(new DeviceActionListener(this,0));
        refreshLayout.setColorSchemeResources(ColorIds2.color_blue1);

        //导入布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        tabRecyclerView.setLayoutManager(layoutManager);

        //创建适配器、并设置
        tabRecyclerView.setItemAnimator(new DefaultItemAnimator());

        deviceAdapter = new DeviceListAdapter(activity,app);
        // Multi-select shows the select-all row and the confirm button, and preloads the ids
        // already chosen.
        if (isCheckable)
        {
            checkBoxLayout.setVisibility(View.VISIBLE);
            sureText.setVisibility(View.VISIBLE);
            sureText.setOnClickListener(new DeviceClickListener(this,2));
            checkBoxLayout.setOnClickListener(new DeviceClickListener(this,3));

            // A null id string becomes empty. The isEmpty check skips the split, which on an empty
            // string would yield one empty id. Example: "a,b" gives keys a and b, each mapped to
            // itself, and a repeated id collapses into one entry.
            if (app.selectDevIds == null) app.selectDevIds = "";
            if (!app.selectDevIds.isEmpty())
            {
                if (app.selectDevIds == null) app.selectDevIds = "";
                String[] selectedIdDatas = app.selectDevIds.split(",");
                if (!app.selectDevIds.equals(""))
                {
                    for (int i = 0; i < selectedIdDatas.length; i++)
                    {
                        String id = selectedIdDatas[i];
                        selectedIds.put(id, id);
                    }
                }
            }
        }
        deviceAdapter.setOnItemClickListener(new DeviceActionListener(this,1));

        // The adapter learns the mode after construction and before it is attached to the
        // RecyclerView.
        deviceAdapter.isCheckBox = isCheckable;
        tabRecyclerView.setAdapter(deviceAdapter);

        // One listener instance serves both the company selector and the sort icon.
        DeviceClickListener listener = new DeviceClickListener(this,4);
        companySelectLayout.setOnClickListener(listener);
        sortImage.setOnClickListener(listener);

    }

    
    /**
     * Clears and drops the bitmap cache held statically in BitmapLoader, then empties and nulls
     * the lists this screen owns before calling super. The adapter's current list is emptied with
     * them. After this, refreshDevices and sortDevices cannot run. selectedDevices is not touched,
     * so the app's shared selection list keeps its contents.
     */
    @Override
    public final void onDestroy()
    {
        if (BitmapLoader.cacheRef != null) {
            BitmapLoader.cacheRef.clear();
            BitmapLoader.cacheRef = null;
        }
        if (allDevices != null) {
            allDevices.clear();
            allDevices =null;
        }
        if (onlineDevices != null) {
            onlineDevices.clear();
            onlineDevices =null;
        }
        if (movingDevices != null) {
            movingDevices.clear();
            movingDevices =null;
        }
        if (parkingDevices != null) {
            parkingDevices.clear();
            parkingDevices =null;
        }
        if (idleDevices != null) {
            idleDevices.clear();
            idleDevices =null;
        }
        if (alarmDevices != null) {
            alarmDevices.clear();
            alarmDevices =null;
        }
        if (noPositionDevices != null) {
            noPositionDevices.clear();
            noPositionDevices =null;
        }
        if (onlineCopy != null) {
            onlineCopy.clear();
            onlineCopy =null;
        }
        if (movingCopy != null) {
            movingCopy.clear();
            movingCopy =null;
        }
        if (parkingCopy != null) {
            parkingCopy.clear();
            parkingCopy =null;
        }
        if (idleCopy != null) {
            idleCopy.clear();
            idleCopy =null;
        }
        if (tabEntities != null) {
            tabEntities.clear();
            tabEntities =null;
        }
        if (statusTitles != null) {
            statusTitles.clear();
            statusTitles =null;
        }
        if (alarmTitles != null) {
            alarmTitles.clear();
            alarmTitles =null;
        }
        if (tabData != null) {
            tabData.clear();
            tabData =null;
        }
        if (tempList != null) {
            tempList.clear();
            tempList =null;
        }
        if (selectedIds != null) {
            selectedIds.clear();
            selectedIds =null;
        }
        if (extraList != null) {
            extraList.clear();
            extraList =null;
        }

        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // In AI device selection mode, the floating view hidden in onResume is shown again, but
        // only when its holder marks it visible.
        if(aiDevSelect)
        {
            FloatingPopupHolder popupObj = FloatingPopupHolder.getInstance();
            if(null != popupObj.floatView && popupObj.floatVisible){
                popupObj.floatView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Runs on every resume, so returning to this screen goes back to tab 0 and re-reads the
        // vehicle list.
        selected = 0;
        String girdId = getString(StringIds.adapter_status_all);
        // The company box shows the all label when the shown list has as many entries as the full
        // vehicle list, and the filter label otherwise. Only sizes are compared.
        if (vehicles.size() != ((GViewerApp) getApplication()).vehicleList.size())
        {
            girdId = getString(StringIds.adapter_status_filter);
        }
        // Title lists are refilled with four placeholder strings so that refreshDevices can set
        // indices 0 to 3.
        tabData.clear();
        statusTitles.clear();
        alarmTitles.clear();
        for (int i = 0; i < 4; i++)
        {
            TabEntity tb = new TabEntity("", 0, 0);
            // Only the fourth tab, whose content has sub-states, gets the down-arrow icon, for
            // both selected and unselected states.
            if(i==3){
                tb.setSelectedIcon(DrawableIds.iv_down);
                tb.setUnSelectedIcon(DrawableIds.iv_down);
            }

            tabEntities.add(tb);
            tabData.add(tabEntities.get(i));
            statusTitles.add(""+i);
            alarmTitles.add(""+i);
        }
        tabLayout.setTabData(tabData);
        refreshDevices(vehicles,girdId,true);

        // Only counts are compared, not ids: 3 preloaded ids and 3 listed devices switch
        // select-all on.
        if(isCheckable)
        {
            int selectNum = selectedIds.size();
            if(selectNum > 0)
            {
                int dsNum = allDevices.size();
                if(selectNum == dsNum)
                {
                    allSelected = true;
                    checkBoxText.setText(getString(StringIds.adapter_status_all_nor));
                }
            }
        }

        // Hides the floating view while this screen is in front; onPause restores it.
        if(aiDevSelect)
        {
            FloatingPopupHolder popupObj = FloatingPopupHolder.getInstance();
            if(null != popupObj.floatView){
                popupObj.floatView.setVisibility(View.GONE);
            }
        }

    }
}
