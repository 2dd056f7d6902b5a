/*
 * Reacts to typing in a search box by filtering or looking up data on the screen it was built for.
 * The integer mode picks that screen, and target holds it, cast to the matching type in every
 * callback. Android calls beforeTextChanged, onTextChanged and afterTextChanged in that order for
 * each edit, and several modes rely on that order: the list that afterTextChanged appends matches
 * to is emptied in beforeTextChanged, so results from the previous key never pile up. Modes 3 and
 * 6 do their work in onTextChanged and the rest in afterTextChanged. Modes 1 and 4 show matches in
 * a drop-down popup that is built once and kept on the target.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import map.MapSearchFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import clicks.ItemClickListener;
import filter.CompanyFilter;
import common.BitmapLoader;

import app.listing.CompanyListAdapter;
import app.listing.LoginOrMapAdapter;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.ListNode;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import net.renvonia.cmsv7.view.DeviceListActivity;
import net.renvonia.cmsv7.view.Login.LoginActivity;
import net.renvonia.cmsv7.view.Monitor.DevCompanyListActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;
import net.renvonia.cmsv7.view.MyWeb.CompanyListActivityWeb;
import net.renvonia.cmsv7.view.MyWeb.SelectComListActivity;
import net.renvonia.cmsv7.view.MyWeb.SelectDeviceListActivity;

public final class SearchTextWatcher implements TextWatcher {

    /**
     * 0: filter device list
     * 1: map search popup
     * 2: load login logo
     * 3: filter company vehicles
     * 4: monitor search popup
     * 5: filter companies
     * 6: filter selectable companies
     * other: filter selectable devices
     * */
    public int mode;

    /**
     * Screen the watcher acts on. Its runtime type must match mode (DeviceListActivity for 0,
     * MapSearchFragment for 1, LoginActivity for 2, DevCompanyListActivity for 3,
     * MonitorActivityBase for 4, CompanyListActivityWeb for 5, SelectComListActivity for 6,
     * SelectDeviceListActivity otherwise), or the casts in the callbacks throw ClassCastException.
     */
    public final Object target;

    public SearchTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Shortcut for the map search popup, mode 1.
     */
    public SearchTextWatcher(MapSearchFragment target) {
        this(target, 1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int after) {
        // Empties the lists that afterTextChanged later appends matches to; only modes 0, 5 and
        // the default mode accumulate results this way.
        switch (mode) {
            case 0: ((DeviceListActivity)target).filteredDevices.clear(); break;
            case 1:
                break;
            case 2: break;
            case 3: break;
            case 4: break;
            case 5:
                CompanyListActivityWeb activity = (CompanyListActivityWeb)target;
                // Mode 5 only fills flatTeamList while searchEnabled is set, so it is only cleared
                // under the same condition.
                if (activity.adapterReady) {
                    activity.flatTeamList.clear();
                }
                break;
            case 6: break;
            default: ((SelectDeviceListActivity)target).extraList.clear(); break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: break;
            case 1:
                break;
            case 2: break;
            case 3: {
                // Rebuilds the vehicle list from every entry of the app's vehicle map on each
                // change, in the map's iteration order; an empty key matches every vehicle, so
                // clearing the box restores the full list.
                DevCompanyListActivity activity = (DevCompanyListActivity)target;

                String key = s.toString();
                Map<String, VehicleInfo> allVehicles = activity.app.vehicleMap;
                Iterator<String> iter = allVehicles.keySet().iterator();
                ArrayList<ListNode> nodeList = new ArrayList<>();
                while (iter.hasNext()) {
                    VehicleInfo vi = allVehicles.get(iter.next());
                    boolean matchCondition = key.isEmpty() || vi.matchKey(key, activity.app.openAbbr);
                    if(matchCondition) {
                        // The label is the display name, the device numbers in brackets and a
                        // trailing space, e.g. a vehicle named Bus1 with devices 123 gives
                        // "Bus1(123) ". The node copies the vehicle's current selection flag, so
                        // ticks survive filtering.
                        StringBuilder name = new StringBuilder(vi.getVehiName(activity.app.openAbbr)).append("(").append(vi.getDevIdnos()).append(") ");
                        ListNode nd = new ListNode(null, name.toString(), vi.getVehiIDNO(), true, 0, 0, 0, vi.isSelect(), 0, 0);
                        nodeList.add(nd);
                    }
                }
                // Replaces the adapter's node list outright instead of editing it, then asks the
                // list to redraw.
                activity.vehicleAdapter.nodes = nodeList;
                activity.vehicleAdapter.notifyDataSetChanged();
            } break;
            case 4: break;
            case 5: break;
            // Mode 6 hands all filtering to a new CompanyFilter on the selectable company adapter
            // for every keystroke.
            case 6: new CompanyFilter(((SelectComListActivity)target).comAdapter).filter(s.toString()); break;
            default: break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0: {
                DeviceListActivity activity = (DeviceListActivity)target;
                // filtered stays true while a non-empty key is shown and goes back to false once
                // the box is emptied.
                activity.filtered = true;
                String key = s.toString();
                // An empty key breaks out at once, leaving filteredDevices as cleared in
                // beforeTextChanged; otherwise every device matching the key under the app's name
                // mode is appended.
                for (int i = 0; i < activity.devices.size(); i++) {
                    if (key.isEmpty()) {
                        break;
                    }
                    VehicleInfo vi = activity.devices.get(i);
                    boolean matchCondition = vi.matchKey(key, activity.GViewerApp.openAbbr) && !key.isEmpty();
                    if(matchCondition) {
                        activity.filteredDevices.add(vi);
                    }
                }
                // An empty key shows the full device list again; otherwise only the matches are
                // shown.
                if (key.isEmpty()) {
                    activity.refreshList(activity.devices, "", false);
                    activity.filtered = false;
                } else {
                    activity.refreshList(activity.filteredDevices, "", false);
                }
            } break;
            case 1:{
                MapSearchFragment fragment = (MapSearchFragment)target;
                String key = s.toString();
                // Searching only runs for a non-empty key. The results list is cleared here
                // because this mode does no work in beforeTextChanged.
                if (key.length() > 0) {
                    ArrayList<VehicleInfo> results = fragment.searchResults;
                    results.clear();
                    for (int i = 0; i < fragment.vehicles.size(); i++) {
                        VehicleInfo vi = fragment.vehicles.get(i);
                        if (vi.matchKey(key, fragment.app.openAbbr)) {
                            results.add(vi);
                        }
                    }
                    // The popup, its list view and its adapter are created on the first search and
                    // then reused. The popup is as wide as the search box, not focusable and not
                    // closed by outside touches, so typing in the box keeps working while it is
                    // shown.
                    if (fragment.searchPopup == null) {
                        View popupView = View.inflate(fragment.getActivity(), LayoutIds.map_text_search_item_list, null);
                        fragment.searchListView = (ListView) popupView.findViewById(IdRes.item_list);
                        int width = fragment.searchEdit.getWidth();
                        fragment.searchPopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        fragment.searchPopup.setOutsideTouchable(false);
                        fragment.searchPopup.setFocusable(false);
                        fragment.searchPopup.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    if (fragment.searchAdapter == null) {
                        GViewerApp app = fragment.app;
                        FragmentActivity host = fragment.hostActivity;
                        LoginOrMapAdapter adapter = new LoginOrMapAdapter(host, app);
                        fragment.searchAdapter = adapter;
                        // The adapter holds the fragment's own searchResults list, so later
                        // keystrokes only refill that list and call notifyDataSetChanged.
                        adapter.items = results;
                        fragment.searchListView.setAdapter(adapter);
                    }
                    // Popup height depends on the match count. More than 9 results cap it at half
                    // the screen height minus 150, e.g. screenHeight 1920 gives 810. From 1 to 9
                    // results it wraps its content, and no results dismiss the popup just shown.
                    fragment.searchPopup.showAsDropDown(fragment.searchEdit, 0, 0);
                    if (results.size() > 9) {
                        fragment.searchPopup.update(fragment.searchEdit.getWidth(), fragment.screenHeight / 2 - 150);
                    } else if (results.size() > 0) {
                        fragment.searchPopup.update(fragment.searchEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        fragment.searchPopup.dismiss();
                    }
                    fragment.searchAdapter.notifyDataSetChanged();
                    // The item click listener is set again on every search, with code 3 for this
                    // fragment.
                    fragment.searchListView.setOnItemClickListener(new ItemClickListener(fragment, 3));
                }
                // Clearing the box hides a popup that is still showing; the null check covers the
                // case where no search has run yet.
                if (key.isEmpty()) {
                    PopupWindow popup = fragment.searchPopup;
                    if (popup != null && popup.isShowing()) {
                        fragment.searchPopup.dismiss();
                    }
                }
                break;
            }
            case 2: {
                LoginActivity activity = (LoginActivity) target;
                // The logo lookup runs only when logoEnabled is set. The file name is built from
                // the name field's text and the watched text, under the app's logo folder.
                if (activity.logoEnabled) {
                    String key = s.toString();
                    String name = activity.nameEdit.getText().toString();
                    String path = activity.app.getLogoPath();
                    Bitmap ldB = BitmapLoader.loadBitmap(path + GViewerApp.getLogoFileName(name, key));
                    // A found bitmap that is wider than tall widens the view by a whole multiple
                    // of its height, because the ratio uses integer division. With lp.height 50, a
                    // 300x100 image gives width 150 and a 250x100 image gives width 100; other
                    // shapes keep the current width.
                    if (ldB != null) {
                        ViewGroup.LayoutParams lp = activity.logoView.getLayoutParams();
                        int height = lp.height;
                        if (ldB.getHeight() < ldB.getWidth()) {
                            lp.width = height * (ldB.getWidth() / ldB.getHeight());
                        }
                        activity.logoView.setLayoutParams(lp);
                        activity.logoView.setImageBitmap(ldB);
                    } else {
                        // When no file exists for this name and key, the bundled logo resource is
                        // shown instead.
                        activity.logoView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), DrawableIds.logo144));
                    }
                }
                break;
            }
            case 3: break;
            case 4: {
                MonitorActivityBase activity=(MonitorActivityBase)target;
                String key = s.toString();
                // Same flow as the map search popup in mode 1, applied to the monitor screen, with
                // the activity itself as context and item click code 7.
                if (key.length() > 0) {
                    ArrayList<VehicleInfo> results = activity.searchResults;
                    results.clear();
                    for (int i = 0; i < activity.vehicleList.size(); i++) {
                        VehicleInfo vi = activity.vehicleList.get(i);
                        if (vi.matchKey(key, activity.app.openAbbr)) {
                            results.add(vi);
                        }
                    }
                    if (activity.searchPopup == null) {
                        View popupView = View.inflate(activity, LayoutIds.map_text_search_item_list, null);
                        activity.searchListView = (ListView) popupView.findViewById(IdRes.item_list);
                        int width = activity.searchEdit.getWidth();
                        activity.searchPopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        activity.searchPopup.setOutsideTouchable(false);
                        activity.searchPopup.setFocusable(false);
                        activity.searchPopup.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    if (activity.searchAdapter == null) {
                        GViewerApp app = activity.app;
                        LoginOrMapAdapter adapter = new LoginOrMapAdapter(activity, app);
                        activity.searchAdapter = adapter;
                        adapter.items = results;
                        activity.searchListView.setAdapter(adapter);
                    }
                    activity.searchPopup.showAsDropDown(activity.searchEdit, 0, 0);
                    if (results.size() > 9) {
                        activity.searchPopup.update(activity.searchEdit.getWidth(), activity.screenHeight / 2 - 150);
                    } else if (results.size() > 0) {
                        activity.searchPopup.update(activity.searchEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        activity.searchPopup.dismiss();
                    }
                    activity.searchAdapter.notifyDataSetChanged();
                    activity.searchListView.setOnItemClickListener(new ItemClickListener(activity, 7));
                }
                if (key.isEmpty()) {
                    PopupWindow popup = activity.searchPopup;
                    if (popup != null && popup.isShowing()) {
                        activity.searchPopup.dismiss();
                    }
                }
                break;
            }
            case 5: {
                String key = s.toString();
                CompanyListActivityWeb activity = (CompanyListActivityWeb)target;
                // Work happens only while searchEnabled is set; with an empty key the loop stops
                // at once and flatTeamList stays empty.
                if (activity.adapterReady) {
                    for (int i = 0; i < activity.teamList.size(); i++) {
                        if (key.isEmpty()) {
                            break;
                        }
                        VehicleTeam team = activity.teamList.get(i);
                        boolean matchCondition = team.matchKey(key) && !key.isEmpty();
                        if(matchCondition) {
                            activity.flatTeamList.add(team);
                        }
                    }
                    // Empties the tree adapter's groups, children and selection and redraws before
                    // rebuilding, so no stale rows remain.
                    CompanyListAdapter adapter = activity.listAdapter;
                    adapter.groups.clear();
                    adapter.children.clear();
                    adapter.selected = null;
                    adapter.notifyDataSetChanged();
                    // An empty key rebuilds the tree from the full team list with flag false;
                    // otherwise the matched teams are built with flag true.
                    if (key.isEmpty()) {
                        CompanyListActivityWeb.buildTeamTree(activity, activity.teamList, false);
                    } else {
                        CompanyListActivityWeb.buildTeamTree(activity, activity.flatTeamList, true);
                    }
                }
                break;
            }
            case 6: break;
            default: {
                String key = s.toString();
                SelectDeviceListActivity activity = (SelectDeviceListActivity)target;
                // The default mode serves the selectable device screen. Matches are appended to
                // extraList, which beforeTextChanged cleared, and an empty key shows all vehicles
                // again.
                for (int i = 0; i < activity.vehicles.size(); i++) {
                    if (key.isEmpty()) {
                        break;
                    }
                    VehicleInfo vi = activity.vehicles.get(i);
                    boolean matchCondition = vi.matchKey(key, activity.app.openAbbr) && !key.isEmpty();
                    if(matchCondition) {
                        activity.extraList.add(vi);
                    }
                }
                if (key.isEmpty()) {
                    activity.refreshDevices(activity.vehicles, "", false);
                } else {
                    activity.refreshDevices(activity.extraList, "", false);
                }
                break;
            }
        }
    }
}
