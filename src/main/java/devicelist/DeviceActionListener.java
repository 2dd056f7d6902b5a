/*
 * Routes the list, popup and tab events of the device picker to one activity, with kind deciding
 * what a row click does; refresh and tab events behave the same for every kind. All state is kept
 * on the activity: the shown tab (selected), the chosen filter (alarmSelected) and one sort mode
 * per sortable view, which sortDevices then reads. The filter popup is built on its first show and
 * has its names and tick refreshed on each later show.
 */
package devicelist;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

import app.listing.OnItemClickListener;
import app.listing.SortAdapter;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.bean.SortListBean;
import net.renvonia.cmsv7.view.MyWeb.SelectDeviceListActivity;

/**
 * List events of SelectDeviceListActivity. 0: pull to refresh redraws the lists. 1: after a row
 * tap in multi-select mode the row's tick is kept in the chosen ids. 2: the bottom tabs; the
 * fourth one also opens the filter popup. 3: a filter choice (alarm, idle, parking, no position)
 * becomes the fourth tab. 4: a sort choice (default, high to low, low to high) becomes the order of
 * the shown tab.
 */
public final class DeviceActionListener implements OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        OnTabSelectListener {

    public final SelectDeviceListActivity activity;
    public final int kind;

    public DeviceActionListener(SelectDeviceListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        SelectDeviceListActivity a = activity;
        // While the search box holds text the search results are redrawn, otherwise the full
        // vehicle list; the refresh spinner is stopped at once.
        a.refreshDevices(a.searchEdit.getText().length() > 0 ? a.extraList : a.vehicles, "", false);
        a.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position, View view) {
        SelectDeviceListActivity a = activity;
        switch (kind) {
            case 1: {
                // The adapter has already flipped the row's tick. Ids map to themselves, so
                // putting a chosen id twice or removing an absent one changes nothing.
                DevListBean bean = a.deviceAdapter.dataList.get(position);
                if (bean.isSelect()) {
                    a.selectedIds.put(bean.getVelId(), bean.getVelId());
                } else {
                    a.selectedIds.remove(bean.getVelId());
                }
                return;
            }
            case 3:
                // The position indexes alarmTitles. For example, picking 2 sets alarmSelected to
                // 2, renames tab 3 to that title and makes it current, so the parking sort mode
                // applies.
                a.filterPopup.dismiss();
                a.alarmSelected = position;
                a.statusTitles.set(3, a.alarmTitles.get(position));
                a.tabEntities.get(3).setTitle(a.statusTitles.get(3));
                a.tabLayout.notifyDataSetChanged();
                a.selected = 3;
                a.tabLayout.setCurrentTab(3);
                showSortIcon();
                a.sortDevices(3);
                return;
            default:
                // position 0 default, 1 high to low, 2 low to high
                a.sortPopup.dismiss();
                // Checked in this order, so the first match takes the mode; for example, tab 2
                // with position 1 sets movingSortMode to 1. The list is sorted again even when no
                // field matched.
                if (a.selected == 1) {
                    a.onlineSortMode = position;
                } else if (a.selected == 2) {
                    a.movingSortMode = position;
                } else if (a.alarmSelected == 1) {
                    a.idleSortMode = position;
                } else if (a.alarmSelected == 2) {
                    a.parkingSortMode = position;
                }
                a.sortDevices(a.selected);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Set before showSortIcon and sortDevices, since both read it.
        activity.selected = position;
        showSortIcon();
        activity.sortDevices(position);
        if (position == 3) {
            showFilterPopup();
        }
    }

    @Override
    public void onTabReselect(int position) {
        // Reselecting the filter tab only reopens the popup; the list is not sorted again.
        if (position == 3) {
            showFilterPopup();
        }
    }

    /** Only the online and moving tabs and the idle and parking filters have sort choices. */
    static boolean sortable(SelectDeviceListActivity a) {
        // For example, tab 3 with alarmSelected 0 (the alarm filter) gives false, which hides the
        // sort icon.
        return a.selected == 1 || a.selected == 2 || (a.selected == 3 && (a.alarmSelected == 1 || a.alarmSelected == 2));
    }

    void showSortIcon() {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
        activity.sortImage.setVisibility(sortable(activity) ? View.VISIBLE : View.INVISIBLE);
    }

    void showFilterPopup() {
        SelectDeviceListActivity a = activity;
        // The item count is fixed at the size of alarmTitles when the popup is first built, and
        // the refresh loop below reads alarmTitles by the same indexes.
        if (a.filterPopup == null) {
            java.util.ArrayList<SortListBean> items = new java.util.ArrayList<>();
            for (int i = 0; i < a.alarmTitles.size(); i++) {
                items.add(new SortListBean());
            }
            a.filterListView = new ListView(a);
            a.secondListAdapter = new SortAdapter(a, items, 0);
            a.secondListAdapter.setOnItemClickListener(new DeviceActionListener(a, 3));
            a.filterListView.setAdapter(a.secondListAdapter);
            // Half as wide as the tabs, with -2 (WRAP_CONTENT) as the height; the x offset at show
            // time puts it under the right half.
            a.filterPopup = new PopupWindow(a.filterListView, a.tabLayout.getWidth() / 2, -2, true);
            a.filterPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            a.filterPopup.setOutsideTouchable(true);
        }
        for (int i = 0; i < a.secondListAdapter.items.size(); i++) {
            SortListBean bean = (SortListBean) a.secondListAdapter.items.get(i);
            bean.setName(a.alarmTitles.get(i));
            bean.setSelect(i == a.alarmSelected);
        }
        a.secondListAdapter.notifyDataSetChanged();
        a.filterPopup.showAsDropDown(a.tabLayout, a.tabLayout.getWidth() / 2, 0);
    }
}
