/*
 * Handles the clicks of the device picker, with kind choosing the action and kinds above 3
 * deciding by the clicked view. It writes the picked vehicles into activity and app fields for the
 * caller to read after finish, and shares the sort and filter popups and sort state with
 * DeviceActionListener. The sort popup is built on its first show and has its tick refreshed on
 * each later show.
 */
package devicelist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;

import app.listing.SortAdapter;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.bean.SortListBean;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.DevCompanyListActivity;
import net.renvonia.cmsv7.view.MyWeb.SelectDeviceListActivity;
import res.IdRes;
import res.R;
import res.StringIds;

/**
 * Clicks on SelectDeviceListActivity. 0: back closes without a choice. 1: tapping the search box
 * closes an open popup. 2: confirm hands the chosen vehicles back (app.selectDevList, their ids in
 * app.selectDevIds) with RESULT_OK. 3: select all / none. 4: the company row opens the
 * company/vehicle filter, the sort icon offers the orders of the shown tab.
 */
public final class DeviceClickListener implements View.OnClickListener {

    public final SelectDeviceListActivity activity;
    public final int kind;

    public DeviceClickListener(SelectDeviceListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        SelectDeviceListActivity a = activity;
        switch (kind) {
            case 0:
                // No data intent is returned; the caller tells this case apart by the result code.
                a.setResult(Activity.RESULT_CANCELED, null);
                a.finish();
                return;
            case 1:
                // Both popups may still be null, because they are built only on their first show.
                if (a.sortPopup != null && a.sortPopup.isShowing()) {
                    a.sortPopup.dismiss();
                }
                if (a.filterPopup != null && a.filterPopup.isShowing()) {
                    a.filterPopup.dismiss();
                }
                return;
            case 2: {
                // With nothing chosen the screen stays open and only a toast is shown.
                if (a.selectedIds.isEmpty()) {
                    Toast.makeText(a, StringIds.toast_please_select_dev, Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder ids = new StringBuilder();
                // Each id becomes a bare bean marked as chosen, and the ids are joined with commas
                // in key-set order, e.g. A and B give "A,B".
                for (Object id : a.selectedIds.keySet()) {
                    DevListBean bean = new DevListBean();
                    bean.setVelId((String) id);
                    bean.setSelect(true);
                    a.selectedDevices.add(bean);
                    ids.append(ids.length() > 0 ? "," : "").append(id);
                }
                // The answer travels in the app object rather than the result intent, which is
                // null.
                a.app.selectDevIds = ids.toString();
                a.setResult(Activity.RESULT_OK, null);
                a.finish();
                return;
            }
            case 3:
                // The map is cleared either way, so deselecting all leaves it empty; selecting all
                // keys every vehicle of the current list by its VehiIDNO.
                a.allSelected = !a.allSelected;
                a.selectedIds.clear();
                if (a.allSelected) {
                    for (VehicleInfo vehicle : a.vehicles) {
                        a.selectedIds.put(vehicle.getVehiIDNO(), vehicle.getVehiIDNO());
                    }
                }
                // The label flips with the state, and the adapter redraws the ticks from
                // selectedIds.
                a.checkBoxText.setText(a.allSelected ? StringIds.adapter_status_all_nor : StringIds.playback_select_all);
                a.deviceAdapter.notifyDataSetChanged();
                return;
            default:
                break;
        }
        if (v.getId() == IdRes.layout_company_list_select) {
            // The filter replaces the shown vehicles in place, so this screen's list must not be
            // the app's full vehicle list.
            GViewerApp app = a.app;
            // Identity check, not equals: the copy is made only on the first tap, and later taps
            // reuse the list this screen already owns.
            if (app.showVehicleList == app.vehicleList) {
                app.showVehicleList = new ArrayList<>(app.vehicleList);
            }
            a.vehicles = app.showVehicleList;
            a.startActivity(new Intent(a, DevCompanyListActivity.class));
        } else if (DeviceActionListener.sortable(a)) {
            showSortPopup(v);
        }
    }

    void showSortPopup(View anchor) {
        SelectDeviceListActivity a = activity;
        if (a.sortPopup == null) {
            ArrayList<SortListBean> items = new ArrayList<>();
            // The order default, high to low, low to high matches the sort mode values 0, 1 and 2
            // that DeviceActionListener kind 4 stores.
            for (int name : new int[]{R.string.devlist_sort_default, R.string.devlist_sort_desc, R.string.devlist_sort_asc}) {
                SortListBean bean = new SortListBean();
                bean.setName(a.getString(name));
                items.add(bean);
            }
            a.firstListView = new ListView(a);
            a.firstListAdapter = new SortAdapter(a, items, 0);
            a.firstListAdapter.setOnItemClickListener(new DeviceActionListener(a, 4));
            a.firstListView.setAdapter(a.firstListAdapter);
            a.sortPopup = new PopupWindow(a.firstListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            a.sortPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            a.sortPopup.setOutsideTouchable(true);
        }
        // Reached only when sortable holds, so the last branch means the parking filter. For
        // example, tab 3 with alarmSelected 1 reads idleSortMode.
        int mode = a.selected == 1 ? a.onlineSortMode : a.selected == 2 ? a.movingSortMode
                : a.alarmSelected == 1 ? a.idleSortMode : a.parkingSortMode;
        // Only the row of the current mode is ticked.
        for (int i = 0; i < a.firstListAdapter.items.size(); i++) {
            ((SortListBean) a.firstListAdapter.items.get(i)).setSelect(i == mode);
        }
        a.firstListAdapter.notifyDataSetChanged();
        // Dropped below the tapped icon.
        a.sortPopup.showAsDropDown(anchor);
    }
}
