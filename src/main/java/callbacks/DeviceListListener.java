package callbacks;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

import app.listing.OnItemClickListener;
import app.listing.SortAdapter;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.bean.SortListBean;
import net.renvonia.cmsv7.bean.TabEntity;
import net.renvonia.cmsv7.view.DeviceListActivity;

/**
 * List events of DeviceListActivity. 0: a choice of the filter popup (alarm, idle, parking, no
 * position, offline) becomes the fourth tab. 1: a choice of the sort popup (default, high to low,
 * low to high) becomes the order of the shown tab. 2: pull to refresh redraws the lists. 3: a
 * tapped vehicle is handed back (app.pendingDevIdno, picked up by the screen below) and the list
 * closes. 4: the bottom tabs; the fourth one also opens the filter popup.
 */
public final class DeviceListListener implements OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        OnTabSelectListener {

    public final DeviceListActivity activity;
    public final int kind;

    public DeviceListListener(DeviceListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position, View view) {
        DeviceListActivity a = activity;
        switch (kind) {
            case 0:
                a.filterPopup.dismiss();
                a.filterType = position;
                a.tabTitles.set(3, String.valueOf(a.filterTitles.get(position)));
                ((TabEntity) a.tabEntities.get(3)).setTitle(a.tabTitles.get(3));
                a.tabLayout.notifyDataSetChanged();
                a.tabIndex = 3;
                a.tabLayout.setCurrentTab(3);
                showSortIcon();
                a.applySort(3);
                return;
            case 1: {
                a.sortPopup.dismiss();
                // position 0 default, 1 high to low, 2 low to high
                if (a.tabIndex == 1) {
                    a.sortSpeedOrder = position;
                } else if (a.tabIndex == 2) {
                    a.sortMovingOrder = position;
                } else if (a.filterType == 1) {
                    a.sortIdleOrder = position;
                } else if (a.filterType == 2) {
                    a.sortParkingOrder = position;
                } else if (a.filterType == 4) {
                    a.sortOfflineOrder = position;
                }
                a.applySort(a.tabIndex);
                return;
            }
            default: {
                List<DevListBean> shown = a.deviceAdapter.deviceList;
                if (shown == null || position >= shown.size()) {
                    return;
                }
                a.GViewerApp.pendingDevIdno = shown.get(position).getVelId();
                a.setResult(Activity.RESULT_OK, null);
                a.finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        DeviceListActivity a = activity;
        a.refreshList(a.filtered ? a.filteredDevices : a.devices, "", false);
        a.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onTabSelect(int position) {
        activity.tabIndex = position;
        showSortIcon();
        activity.applySort(position);
        if (position == 3) {
            showFilterPopup();
        }
    }

    @Override
    public void onTabReselect(int position) {
        if (position == 3) {
            showFilterPopup();
        }
    }

    /** The sort icon shows only on tabs that have sort choices. */
    void showSortIcon() {
        activity.sortImage.setVisibility(DeviceListClickListener.sortChoices(activity) == null ? View.INVISIBLE : View.VISIBLE);
    }

    void showFilterPopup() {
        DeviceListActivity a = activity;
        if (a.filterPopup == null) {
            for (int i = 0; i < a.filterTitles.size(); i++) {
                a.sortItems.add(new SortListBean());
            }
            a.listView = new ListView(a);
            a.sortListAdapter = new SortAdapter(a, a.sortItems, 0);
            a.sortListAdapter.setOnItemClickListener(a.tabSelectListener);
            a.listView.setAdapter(a.sortListAdapter);
            a.filterPopup = new PopupWindow(a.listView, a.tabLayout.getWidth() / 2, -2, true);
            a.filterPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            a.filterPopup.setOutsideTouchable(true);
        }
        for (int i = 0; i < a.sortItems.size(); i++) {
            a.sortItems.get(i).setName(String.valueOf(a.filterTitles.get(i)));
            a.sortItems.get(i).setSelect(i == a.filterType);
        }
        a.sortListAdapter.notifyDataSetChanged();
        a.filterPopup.showAsDropDown(a.tabLayout, a.tabLayout.getWidth() / 2, 0);
    }
}
