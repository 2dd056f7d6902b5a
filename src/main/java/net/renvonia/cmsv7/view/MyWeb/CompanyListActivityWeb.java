/*
 * Shows the organisation (team) hierarchy as a tree list and returns the user's pick to the
 * caller. onCreate reads the intent options, clears the app-wide resultBeans list and requests the
 * user's vehicles with companies over HTTP, handing the response to a CompanyLoadCallback. The
 * static helpers setupTeamList and buildTeamTree turn the app's team map, or the local teamMap,
 * into a CompanyListNode tree for a CompanyListAdapter. setResultAndFinish appends a
 * WebViewVehiInfoBean to resultBeans and finishes with RESULT_OK. The pick travels only through
 * that shared list, because setResult is given no Intent.
 */
package net.renvonia.cmsv7.view.MyWeb;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import app.listeners.SearchTextWatcher;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import clicks.ItemClickListener;

import callbacks.DeviceListTouchListener;
import weblist.CompanyClickListener;
import weblist.CompanyLoadCallback;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.WebViewVehiInfoBean;
import net.renvonia.cmsv7.model.CompanyListNode;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import net.renvonia.cmsv7.view.BaseActivity;

import app.listing.CompanyListAdapter;

import http.HttpRequest;

import cleanup.ActivityCleaner;

/**
 * 多级组织机构树列表
 */
public class CompanyListActivityWeb extends BaseActivity {

	private static final Logger logger = LoggerFactory.getLogger();
	public GViewerApp viewerApp;

	public CompanyListAdapter listAdapter;
	public FrameLayout listLayout;
	public ListView listView;

	public ImageView backButton;

	public EditText searchEdit;

	public boolean showTeam;
	/**
	 * A positive id selects the path mode in setupTeamList; -1 is the default.
	 */
	public int showTopId = -1;
	/**
	 * A positive id selects the full-tree mode that leaves out this team. onCreate overwrites the
	 * field with -1 when the extra is absent.
	 */
	public int filterSubId = 0;

	/**
	 * Teams in the order they become tree nodes: root first for the path mode, depth-first visit
	 * order for the full-tree mode. onDestroy nulls it.
	 */
	public ArrayList<VehicleTeam> teamList = new ArrayList<>();
	/**
	 * Source of the single chain built when buildTeamTree is called with activateFilter set.
	 */
	public final ArrayList flatTeamList = new ArrayList();
	public ArrayList resultBeans = null;

	/**
	 * Becomes true only once setupTeamList has attached an adapter.
	 */
	public boolean adapterReady = false;

	public final HashMap teamMap = new HashMap();
	/**
	 * Chooses this screen's teamMap over viewerApp.teamMap as the source for currentTeamMap.
	 */
	public boolean useTeamMap = false;
	public AbstractMap currentTeamMap = null;

	/**
	 * 初始化各控件
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.company_list_web);

		viewerApp = (GViewerApp) this.getApplication();
		resultBeans = viewerApp.resultBeans;
		// Emptied so that no result from an earlier selection is still there when this screen
		// returns.
		if (resultBeans != null)resultBeans.clear();

		listView = (ListView) findViewById(IdRes.device_listview_device);
		// A cache colour hint of 0 is transparent, which keeps the list background visible while
		// scrolling.
		listView.setCacheColorHint(0);
		listView.setAlwaysDrawnWithCacheEnabled(true);

		backButton = (ImageView)this.findViewById(IdRes.device_list_iv_back);
		backButton.setOnTouchListener(new DeviceListTouchListener(this, 0));

		listLayout = (FrameLayout) findViewById(IdRes.devlist_layout_list);
		
		Intent intent = getIntent();
		// 输入组织机构
		showTopId = intent.getIntExtra("nShowTopId", -1);
		// 是否显示根机构
		showTeam = intent.getBooleanExtra("isShowTeam", true);
		// 显示ID
		filterSubId = intent.getIntExtra("filterSubId", -1);
		backButton.setOnClickListener(new CompanyClickListener(this, 0));

		searchEdit = (EditText) this.findViewById(IdRes.edittext_com_search);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this, 5));
		searchEdit.setOnClickListener(new CompanyClickListener(this, 1));
		searchEdit.setOnTouchListener(new DeviceListTouchListener(this, 1));

        // GET request prefixed with viewerApp.serverUrl, carrying toMap, hasCompany=1 and the
        // session id; CompanyLoadCallback receives the reply.
        String url = viewerApp.serverUrl + "StandardLoginAction_getUserVehicleEx.action?";
		url += "toMap=" + viewerApp.getToMap();
		url += "&hasCompany=1";
		url += "&jsession=" + viewerApp.jsession;
		HttpRequest.get(url, null, new CompanyLoadCallback(this));
	}

	@Override
	public final void onDestroy() {
		// The lists and the map are emptied before ActivityCleaner.clean and super.onDestroy run.
		if (teamList != null) {
			teamList.clear();
			teamList = null;
		}
		if (flatTeamList != null) {
			flatTeamList.clear();
		}

		if (teamMap != null) {
			teamMap.clear();
		}
		ActivityCleaner.clean(this);
		super.onDestroy();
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
	 * Rebuilds the adapter's root. The root comes from the first element of the passed list at
	 * depth 0, but the chain below it is read from act.flatTeamList or act.teamList starting at
	 * index 1. Example: teamList [A,B,C] with activateFilter false gives A→B→C. An empty or null
	 * list changes nothing.
	 */
	public static void buildTeamTree(CompanyListActivityWeb act, ArrayList teamList, boolean activateFilter) {
		if (teamList != null && teamList.size() > 0) {
			CompanyListNode node = new CompanyListNode(null, ((VehicleTeam) teamList.get(0)).getName(), ""
					+ ((VehicleTeam) teamList.get(0)).getId(), false, 0, 0);
			node.setExpanded(true);
			node.clearChildren();
			if (activateFilter) {
				act.addChildFromFlatList(node, 0);
			} else {
				act.addChildFromList(node, 0);
			}
			act.listAdapter.setRootNode(node);
			act.listAdapter.notifyDataSetChanged();
		}
	}

	public static void setupTeamList(CompanyListActivityWeb act) {
		if (act.useTeamMap){
			act.currentTeamMap = act.teamMap;
		} else {
			act.currentTeamMap = act.viewerApp.teamMap;
		}
		VehicleTeam checkedTeam;
		// Full-tree mode: an "all" root with id "0", then every team whose parent id is 0,
		// recursively.
		if (act.filterSubId > 0) {
			String allTeamName = act.getString(StringIds.devlist_all);
			CompanyListNode node = new CompanyListNode(null, allTeamName, "0", false, 0, 0);
			node.setExpanded(true);
			act.addChildTeams(node, 0);

			act.listAdapter = new CompanyListAdapter(act, node);
			act.listView.setAdapter(act.listAdapter);
			act.listAdapter.expandable = false;

			act.listView.setOnItemClickListener(new ItemClickListener(act, 10));
			act.listLayout.setVisibility(View.VISIBLE);

			act.listAdapter.setRootNode(node);
			act.listAdapter.notifyDataSetChanged();
			act.adapterReady = true;
		} else {
			// Path mode: the ancestors of the top team are appended first, then the team itself.
			// Example: team 7 whose parent is 3, and 3's parent is 0, gives teamList [3,7] and the
			// chain All→3→7. When neither id is positive, nothing is built and adapterReady stays
			// false.
			if (act.showTopId > 0) {
				Integer topTeamId = act.showTopId;
				checkedTeam = (VehicleTeam) act.currentTeamMap.get(topTeamId);
				if (checkedTeam != null) {
					act.loadParentTeams(checkedTeam.getParentId());
					act.teamList.add(checkedTeam);
				}
				if (act.teamList.size() > 0) {
					act.listLayout.setVisibility(View.VISIBLE);

					String allTeamName = act.getString(StringIds.devlist_all);
					CompanyListNode node = new CompanyListNode(null, allTeamName, "0", false, 0, 0);
					node.setExpanded(true);

					act.addChildFromList(node, -1);
					
					act.listAdapter = new CompanyListAdapter(act, node);
					act.listView.setAdapter(act.listAdapter);

					act.listView.setOnItemClickListener(new ItemClickListener(act, 10));
					act.listAdapter.expandable = false;
					act.listAdapter.notifyDataSetChanged();
					act.adapterReady = true;
				}
			}
		}
	}

	/**
	 * Packs teamId as id, sessionId as value and mode as level into one bean, appends it to the
	 * shared resultBeans list, then closes the screen.
	 */
	public static void setResultAndFinish(CompanyListActivityWeb act, String sessionId, int teamId, int mode) {
		WebViewVehiInfoBean vbean = new WebViewVehiInfoBean();
		vbean.setId(teamId);
		vbean.setValue(sessionId);
		vbean.setLevel(mode);
		act.resultBeans.add(vbean);
		act.setResult(RESULT_OK, null);
		act.finish();
	}

	/**
	 * Depth-first walk of currentTeamMap from parentId. The filterSubId team is left out together
	 * with its whole subtree. When showTeam is false, the first level-2 team found stops the scan
	 * of the remaining keys at that level.
	 */
	public final void addChildTeams(CompanyListNode parent, int parentId) {
		VehicleTeam filterTeam = (VehicleTeam) currentTeamMap.get(filterSubId);
		for (Integer key : (Set<Integer>) currentTeamMap.keySet()) {
			VehicleTeam currentTeam = (VehicleTeam) currentTeamMap.get(key);
			if (parentId == currentTeam.getParentId() && filterTeam.getId() != currentTeam.getId()) {
				if (!showTeam && currentTeam.getLevel() == 2) {
					break;
				}
				CompanyListNode childNode = new CompanyListNode(parent, currentTeam.getName(), currentTeam.getId()
						.toString(), false, 0, 0);
				parent.addChildNode(childNode);
				teamList.add(currentTeam);
				addChildTeams(childNode, currentTeam.getId());
			}
		}
	}

	/**
	 * Each next list element becomes the only child of the previous node, giving a single chain.
	 * With showTeam false the chain ends at the first level-2 team.
	 */
	public final void addChildFromList(CompanyListNode parent, int index) {
		if (index + 1 < teamList.size()) {
			VehicleTeam child = (VehicleTeam) teamList.get(index + 1);
			if (!showTeam && child.getLevel() == 2) {
				return;
			}
			CompanyListNode childNode = new CompanyListNode(parent, child.getName(), child.getId().toString(), false, 0, 0);
			parent.addChildNode(childNode);
			addChildFromList(childNode, index + 1);
		}
	}

	/**
	 * Same chain over flatTeamList, with no level check.
	 */
	public final void addChildFromFlatList(CompanyListNode parent, int index) {
		if (index + 1 < flatTeamList.size()) {
			VehicleTeam child = (VehicleTeam) flatTeamList.get(index + 1);
			CompanyListNode childNode = new CompanyListNode(parent, child.getName(), child.getId().toString(), false, 0, 0);
			parent.addChildNode(childNode);
			addChildFromFlatList(childNode, index + 1);
		}
	}

	/**
	 * Recurses to the parent before appending the team, so teamList ends up ordered root first.
	 * Recursion stops when no team has the requested id, for example parent id 0.
	 */
	public final void loadParentTeams(int teamId) {
		Map teamMap = viewerApp.teamMap;
		for (Integer key : (Set<Integer>) teamMap.keySet()) {
			VehicleTeam child = (VehicleTeam) teamMap.get(key);
			int childId = child.getId();
			if (teamId == childId) {
				loadParentTeams(child.getParentId());
				teamList.add(child);
			}
		}
	}
}
