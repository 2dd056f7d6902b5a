/*
 * Searches the local network for devices through a NetClient search handle, then shows a loading,
 * empty or result state. A picked result becomes the single vehicle of a direct connection, and
 * MainActivity is opened for it. searchHandle is 0 while no search is open: startSearch opens one
 * only then and schedules stopSearchTask 200 ms later. stopSearch stops and closes the search,
 * cancels that task and resets the handle, so repeated calls do nothing. onSearchStop and
 * onDestroy both end the search through stopSearch.
 */
package net.renvonia.cmsv7.view;

import res.IdRes;
import res.R;
import res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ScreenRunnable;
import app.ui.ScreenClickListener;

import app.listeners.DeviceSearchLongClickListener;

import com.renvonia.gviewer.NetClient;

import java.util.ArrayList;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.DeviceSearch;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.StandardDeviceInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Main.MainActivity;

import touch.PressTouchListener;

import search.SearchStopListener;

import items.ListItemClickListener;

import app.listing.DeviceSearchListener;
import app.listing.ItemViewFactory;

public class DeviceSearchActivity extends BaseActivity implements DeviceSearchListener, SearchStopListener {
	/**
	 * Native search handle; 0 means none is open.
	 */
	public long searchHandle = 0;

	public RelativeLayout errorLayout,emptyLayout;
	public ScreenClickListener retryListener;
	public ProgressBar loadingBar;
	public TextView loadTipText,emptyText,reloadText;
	public ListView listView;
	public ImageView reloadImage,flashImage;

	/**
	 * Bound to the thread that creates the activity; used only to post and cancel stopSearchTask.
	 */
	public final Handler handler  = new Handler();
	public final ScreenRunnable stopSearchTask = new ScreenRunnable(this,22);

	public ItemViewFactory searchAdapter;
	public DeviceSearch selectedDevice;
	/**
	 * Shared with the adapter by showResults; openDevice indexes it by list position.
	 */
	public final ArrayList searchResults = new ArrayList<>();

	public GViewerApp app;

	@Override
	public final void onSearchStop() {
		stopSearch();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devsearch_list);
		app = (GViewerApp) getApplication();
		// findViews
		loadingBar = findViewById(IdRes.lyListContent_waitting);
		loadTipText = findViewById(IdRes.lyListContent_tvLoadTip);
		listView = findViewById(IdRes.lyListContent_listView);
		emptyLayout = findViewById(IdRes.lyListContent_lyNull);
		ImageView emptyImage  = findViewById(IdRes.lyListContent_ivNull);
		emptyText  = findViewById(IdRes.lyListContent_tvNull);
		errorLayout  = findViewById(IdRes.lyListContent_lyError);
		ImageView errorImage  = findViewById(IdRes.lyListContent_ivError);
		TextView errorText = findViewById(IdRes.lyListContent_tvError);
		reloadImage  = findViewById(IdRes.lyListContent_ivReflash);
		reloadText  = findViewById(IdRes.lyListContent_tvReflash);

		// One retry listener with code 8 serves the reload image, reload text and flash image.
		retryListener = new ScreenClickListener(this,8);
		reloadImage.setOnClickListener(retryListener);
		reloadText.setOnClickListener(retryListener);
		// adapter
		searchAdapter = new ItemViewFactory(this,this);
		listView.setAdapter(searchAdapter);
		listView.setOnItemClickListener(new ListItemClickListener(this,2));
		listView.setOnItemLongClickListener(new DeviceSearchLongClickListener(this));
		// set list view style
		listView.setCacheColorHint(0);
		listView.setAlwaysDrawnWithCacheEnabled(true);

		// flash
		flashImage = findViewById(R.id.devsearch_flash);
		flashImage.setOnClickListener(retryListener);

		PressTouchListener touchListener = new PressTouchListener(this,3);
		flashImage.setOnTouchListener(touchListener);

		// start search
		startSearch();

		//loading
		showLoadTip(getText(StringIds.devsearch_ing).toString());
	}

	/**
	 * Ends an open search so its handle is closed and the pending stopSearchTask is removed.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();

		// stop searching
		stopSearch();

		// clean up
		if (searchResults != null)
			searchResults.clear();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * An empty string hides the tip text but still shows the spinner; any other text is shown
	 * beside it. Results, error and empty views are hidden, and a null str throws on isEmpty.
	 */
	public final void showLoadTip(String str) {
		if (str.isEmpty()) {
			loadTipText.setVisibility(View.GONE);
		} else {
			loadTipText.setVisibility(View.VISIBLE);
			loadTipText.setText(str);
		}

		loadingBar.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

	}

	/**
	 * isEmpty picks the empty placeholder over the list; the spinner, tip and error view are
	 * hidden either way.
	 */
	public final void showResults(boolean isEmpty) {
		loadingBar.setVisibility(View.GONE);
		loadTipText.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		if (!isEmpty) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// The adapter gets the searchResults list itself, so later changes to it appear on the
		// next notifyDataSetChanged.
		searchAdapter.items = searchResults;
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * position indexes searchResults directly and must be below its size.
	 */
	public final void openDevice(int position) {
		selectedDevice = (DeviceSearch) searchResults.get(position);

		Intent intent = new Intent();
		app.deviceMode = true;
		app.directDevIdno = selectedDevice.getDevIdno();
		// the device found on the network is the one vehicle of direct mode, online at its LAN address
		VehicleInfo direct = new VehicleInfo();
		StandardDeviceInfo device = new StandardDeviceInfo();
		DeviceStatusInfo status = new DeviceStatusInfo();
		device.setDevIDNO(selectedDevice.getDevIdno());
		device.setModule(StandardDeviceInfo.MODULE_VIDEO);
		status.setDevIdno(selectedDevice.getDevIdno());
		status.setOnline(1);
		direct.setVehiIDNO(selectedDevice.getDevIdno());
		direct.getLstDevice().add(device);
		direct.setDeviceStatus(status);
		direct.setVideoLanIp(selectedDevice.getIpAddr());
		direct.setVideoLanPort(selectedDevice.getWebPort());
		// Appended to the app's vehicleList, which may already hold vehicles.
		app.vehicleList.add(direct);
		app.initMainData();
		app.webUrl = "http://" + selectedDevice.getIpAddr() + ":" + selectedDevice.getWebPort() + "/" + selectedDevice.getWebUrl();
		intent.setClass(this, MainActivity.class);
		// Request code 1; onActivityResult ignores whatever comes back.
		startActivityForResult(intent,1);
	}

	/**
	 * A second call while a search is open does nothing; earlier results are cleared before the
	 * new search starts.
	 */
	public final void startSearch(){
		if (0 == searchHandle) {
			searchHandle = NetClient.SDOpenSearch();

			searchResults.clear();
			NetClient.SDStartSearch(searchHandle, "", 6688);

			// stopSearchTask, code 22, runs 200 ms later unless stopSearch removes it first.
			handler.postDelayed(stopSearchTask, 200);
		}
	}

	/**
	 * Stop is called before close on the same handle. The handle is then reset to 0, so a later
	 * call, e.g. onDestroy after onSearchStop, does nothing.
	 */
	public final void stopSearch(){
		if (0 != searchHandle) {
			NetClient.SDStopSearch(searchHandle);
			NetClient.SDCloseSearch(searchHandle);

			handler.removeCallbacks(stopSearchTask);
			searchHandle = 0;
		}
	}

}
