/*
 * Lets the user pick organisations or drivers from a searchable RecyclerView, either one at a time
 * or by checkbox. onCreate reads the intent options and clears the app-wide resultBeans list. It
 * then builds ComListBean rows from one of three sources: every top-level team of
 * viewerApp.teamMap (or every team when showTeam is set), the chain from showTopId up to the root,
 * or, when webType is non-zero, the DriverInfoAll values of viewerApp.endValueLayout. The rows are
 * sorted and handed to ComListAdapter. Checkbox mode shows the select-all and confirm controls;
 * otherwise item clicks go to a ComListRefreshListener.
 */
package net.renvonia.cmsv7.view.MyWeb;

import res.ColorIds2;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.SearchTextWatcher;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import callbacks.DeviceListTouchListener;
import weblist.ComListClickListener;
import weblist.ComListRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.ComListBean;
import net.renvonia.cmsv7.model.bd808.DriverInfoAll;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import net.renvonia.cmsv7.view.BaseActivity;

import app.listing.ComListAdapter;

import common.ComListComparator;

/**
 * 列表选择
 */
public class SelectComListActivity extends BaseActivity {

	private static final Logger logger = LoggerFactory.getLogger();
	public GViewerApp viewerApp;
	public SelectComListActivity activity;

	public ImageView backButton;

	/**复显列表*/
	public final ArrayList comList = new ArrayList();
	/**
	 * 选择结果列表
	 */
	public ArrayList resultBeans = null;
	/**显示仅部门树*/
	public boolean showTeam;
	/**显示多选布局*/
	public boolean isCheckBox = false;
	public static final int defaultCode = 0;

	/**webType 为 0 时显示机构列表，否则显示驾驶员列表*/
	public int webType = 0;

	/**最高顶级id*/
	public int showTopId = 0;

	public boolean isAllChecked = false;

	/**刷新布局展示*/
	public SwipeRefreshLayout refreshLayout;
	/**展示列表*/
	public RecyclerView recyclerView;
	/**适配器*/
	public ComListAdapter comAdapter;

	public EditText searchEdit;

	/**多选布局*/
	public LinearLayout checkBoxLayout;
	/**全选布局图片*/
	public TextView checkBoxView;
	/**确定布局*/
	public TextView sureView;

	/**
	 * 初始化各控件
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.select_com_list);
		viewerApp = (GViewerApp) this.getApplication();
		activity = this;

		resultBeans = viewerApp.resultBeans;
		if (resultBeans != null) {
			resultBeans.clear();
		}

		Logger appLogger = GViewerApp.logger;
		this.getSharedPreferences("com.examplefleet.app", 0);

		Intent intent = getIntent();
		isCheckBox = intent.getBooleanExtra("isCheckBox", false);
		this.webType = intent.getIntExtra("webtype", 0);
		// 最高顶级ID
		this.showTopId = intent.getIntExtra("nShowTopId", 0);
		// 是否显示根机构
		showTeam = intent.getBooleanExtra("isShowTeam", false);

		backButton = (ImageView)this.findViewById(IdRes.com_list_iv_back);
		TextView companyTitle = (TextView)this.findViewById(IdRes.company_list_title);
		// Only driver mode replaces the title; organisation mode keeps the layout's text.
		if(webType > 0){
			companyTitle.setText(getString(StringIds.select_driver_title_tv));
		}

		backButton.setOnTouchListener(new DeviceListTouchListener(this, 0));
		backButton.setOnClickListener(new ComListClickListener(this, 0));

		// 多选布局
		checkBoxLayout = (LinearLayout)this.findViewById(IdRes.llayout_company_list_checkBox);
		checkBoxView = (TextView)this.findViewById(IdRes.tv_company_list_checkBox);
		// 确定按钮
		sureView = (TextView)this.findViewById(IdRes.tv_com_list_sure);

		searchEdit = (EditText) this.findViewById(IdRes.edittext_com_search);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this, 6));
		searchEdit.setOnClickListener(new ComListClickListener(this, 1));
		searchEdit.setOnTouchListener(new DeviceListTouchListener(this, 1));

		refreshLayout = (SwipeRefreshLayout) findViewById(IdRes.com_list_sRefresh);
		recyclerView = (RecyclerView) findViewById(IdRes.rv_com_list);
		refreshLayout.setOnRefreshListener(new ComListRefreshListener(this));
		// loading 圈颜色是随着切换变换，可以不写，写了之后每次颜色都一样
		refreshLayout.setColorSchemeResources(ColorIds2.color_blue1);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		comAdapter = new ComListAdapter(activity);
		recyclerView.setAdapter(comAdapter);
		// Multi-select shows the select-all row and the confirm button; single-select instead
		// routes adapter item clicks to the listener.
		if (isCheckBox) {
			checkBoxLayout.setVisibility(View.VISIBLE);
			sureView.setVisibility(View.VISIBLE);
			checkBoxLayout.setOnClickListener(new ComListClickListener(this, 3));
			sureView.setOnClickListener(new ComListClickListener(this, 2));
		}else{
			comAdapter.setOnItemClickListener(new ComListRefreshListener(this));
		}
		// The adapter learns the selection mode and the list type before any rows are shown.
		comAdapter.checkable = isCheckBox;
		comAdapter.webType = webType;

		ArrayList comList12 = comList;
		if(this.webType == 0){
			if(this.showTopId == 0){
				Map teamHashMap = viewerApp.teamMap;
				for (Integer key : (Set<Integer>) teamHashMap.keySet()) {
					VehicleTeam vehicleInfo = (VehicleTeam) teamHashMap.get(key);

					// A row is added for a level-1 team, or for any team when showTeam is true.
					// Example: a level-2 team appears only with showTeam set.
					if (vehicleInfo.getLevel() == 1 || showTeam) {
						ComListBean bean = new ComListBean();
						bean.setCompanyId(vehicleInfo.getCompanyId());
						bean.setName(vehicleInfo.getName());
						bean.setId(vehicleInfo.getId());

						comList12.add(bean);
					}
				}
			} else {
				//组装车辆组织树
				addTeamAndParents(this.showTopId);
			}
		} else {
			//驾驶员整理如下
			Map tMap = viewerApp.endValueLayout;
			for (Integer key : (Set<Integer>) tMap.keySet()) {
				DriverInfoAll driverInfo = (DriverInfoAll)tMap.get(key);

				ComListBean bean = new ComListBean();
				bean.setName(driverInfo.getName());
				bean.setId(driverInfo.getId());

				comList12.add(bean);
			}
		}

		if (comList12.size() > 0) {
			try {
				// Collections.sort throws IllegalArgumentException when a comparator breaks its
				// contract; the exception is caught, and the list keeps whatever order the sort
				// left.
				Collections.sort(comList12,new ComListComparator(this,8));
			}catch (java.lang.IllegalArgumentException e){
				e.printStackTrace();
			}
		}
		// Both adapter lists point at comList, which stays empty when no source rows exist.
		comAdapter.datas = comList12;
		comAdapter.sourceList = comList12;
		comAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onDestroy() {
		if (comList != null) {
			comList.clear();
		}

		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Appends the team with the given id, then its parent, grandparent and so on, so the list runs
	 * leaf first before sorting. It finds the entry whose id matches and whose parent id equals
	 * that of the looked-up team. Example: team 7 under 3, with 3 under 0, gives rows [7,3].
	 */
	public final void addTeamAndParents(int id) {
		VehicleTeam currentTeam = null;
		ConcurrentHashMap teamHashMap = viewerApp.teamMap;
		if (teamHashMap != null) {
			currentTeam = (VehicleTeam)teamHashMap.get(id);
		}
		if (currentTeam == null) {
			return;
		}

		Map tMap = viewerApp.teamMap;
		for (Integer key : (Set<Integer>) tMap.keySet()) {
			VehicleTeam vehicle = (VehicleTeam)tMap.get(key);

			if (currentTeam.getParentId().intValue() == vehicle.getParentId().intValue() && vehicle.getId()==id) {
				ComListBean bean = new ComListBean();
				bean.setCompanyId(vehicle.getCompanyId());
				bean.setName(vehicle.getName());
				bean.setId(vehicle.getId());
				comList.add(bean);
				// A team whose parent id is 0 is the top of the chain, so the scan ends there
				// instead of recursing further.
				if(currentTeam.getParentId() == 0){
					break;
				}
				addTeamAndParents(vehicle.getParentId());
			}
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}
}
