/*
 * onCreate resets the confirm flag, snapshots the shown list and sets every vehicle's select flag
 * before building the rows, so each visit starts from the list as it is shown now. The select
 * flags on app.vehicleList are the single store of ticks. onItemClick changes only those flags and
 * then copies them back into the rows of both adapters. collectCheckedVehicles reads the rows into
 * selectedVehicles, and onPause writes that list into app.showVehicleList only when the screen
 * finishes with app.companySelectConfirmed set.
 */
package net.renvonia.cmsv7.view.Monitor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.SearchTextWatcher;
import app.monitor.ui.DevCompanyClickListener;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.ListNode;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import net.renvonia.cmsv7.view.BaseActivity;
import res.ColorIds;
import res.R;

/**
 * Filters the vehicle lists by company and vehicle: companies with their vehicles as a tree with
 * check boxes, and a search that lists the matching vehicles. A vehicle's tick is its select flag;
 * tapping a company ticks or clears all its vehicles. On confirm the ticked vehicles (or, with
 * none, those shown before) replace the shown vehicle list in place.
 */
public class DevCompanyListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public GViewerApp app;
    public List<VehicleInfo> initialVehicles;
    public final List<VehicleInfo> selectedVehicles = new ArrayList<>();
    public NodeAdapter treeAdapter;
    public NodeAdapter vehicleAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_company_list);
        app = (GViewerApp) getApplication();
        // Cleared on entry so that a confirmation left over from an earlier visit cannot be
        // applied when this screen closes.
        app.companySelectConfirmed = false;
        initialVehicles = new ArrayList<>(app.showVehicleList);
        // A reference comparison: the shown list being the very object app.vehicleList means no
        // filter is active. In that case every vehicle starts unticked instead of all of them
        // ticked.
        boolean filtered = app.showVehicleList != app.vehicleList;
        for (VehicleInfo vehicle : app.vehicleList) {
            // Every vehicle's flag is written, so ticks left from an earlier visit never carry
            // over.
            vehicle.setSelect(filtered && initialVehicles.contains(vehicle));
        }

        treeAdapter = new NodeAdapter();
        vehicleAdapter = new NodeAdapter();
        // Starts as all vehicles; each vehicle matched to a company is removed, and the vehicles
        // left over are listed at the end as top-level rows.
        List<VehicleInfo> rest = new ArrayList<>(app.vehicleList);
        for (VehicleTeam team : app.teamMap.values()) {
            // Each company row goes in just before its vehicles, so they sit directly under it.
            ListNode company = new ListNode(null, team.getName(), String.valueOf(team.getId()), false, 0, 0, 0, false, 0, 0);
            treeAdapter.nodes.add(company);
            for (VehicleInfo vehicle : app.vehicleList) {
                // A vehicle joins a company whose name equals its getPname. A team with a null
                // name gets no vehicles, and with two teams of the same name the vehicle is listed
                // under both.
                if (team.getName() != null && team.getName().equals(vehicle.getPname())) {
                    treeAdapter.nodes.add(vehicleNode(company, vehicle));
                    rest.remove(vehicle);
                }
            }
        }
        for (VehicleInfo vehicle : rest) {
            treeAdapter.nodes.add(vehicleNode(null, vehicle));
        }

        ListView treeList = (ListView) findViewById(R.id.dev_company_tree);
        treeList.setAdapter(treeAdapter);
        treeList.setOnItemClickListener(this);
        ListView vehicleList = (ListView) findViewById(R.id.dev_company_vehicles);
        vehicleList.setAdapter(vehicleAdapter);
        vehicleList.setOnItemClickListener(this);
        ((EditText) findViewById(R.id.dev_company_search)).addTextChangedListener(new SearchTextWatcher(this, 3));
        findViewById(R.id.dev_company_back).setOnClickListener(new DevCompanyClickListener(this, 0));
        findViewById(R.id.dev_company_sure).setOnClickListener(new DevCompanyClickListener(this, 1));
    }

    /**
     * The row's tick mirrors the vehicle's current select flag. Its value, the vehicle id, is what
     * the click and collect code pass to app.findVehicle.
     */
    ListNode vehicleNode(ListNode company, VehicleInfo vehicle) {
        return new ListNode(company, vehicle.getVehiName(app.openAbbr), vehicle.getVehiIDNO(), true, 0, 0, 1, vehicle.isSelect(), 0, 0);
    }

    /** Adds the vehicles of the ticked rows to selectedVehicles. */
    public final void collectCheckedVehicles(List<ListNode> nodes) {
        // Only ticked check-box rows count. Vehicles already in the list or not found are skipped,
        // so calling this for both adapters adds each vehicle once.
        for (ListNode node : nodes) {
            if (node.hasCheckBox && node.checked) {
                VehicleInfo vehicle = app.findVehicle(node.value);
                if (vehicle != null && !selectedVehicles.contains(vehicle)) {
                    selectedVehicles.add(vehicle);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListNode node = (ListNode) parent.getAdapter().getItem(position);
        if (node.hasCheckBox) {
            // Only the flag is toggled here; the row's tick is refreshed by the loop below.
            VehicleInfo vehicle = app.findVehicle(node.value);
            if (vehicle != null) {
                vehicle.setSelect(!vehicle.isSelect());
            }
        } else {
            // A company row ticks all its vehicles, or clears them when all are ticked already.
            boolean all = true;
            // Children are looked up in the tree list only. Example: a company with 3 vehicles, 2
            // ticked, gives all = false and ticks all three; a second tap finds all ticked and
            // clears them. A company without vehicles changes nothing.
            for (ListNode child : treeAdapter.nodes) {
                if (child.parent == node && !child.checked) {
                    all = false;
                }
            }
            for (ListNode child : treeAdapter.nodes) {
                VehicleInfo vehicle = child.parent == node ? app.findVehicle(child.value) : null;
                if (vehicle != null) {
                    vehicle.setSelect(!all);
                }
            }
        }
        // Both lists are refreshed because one vehicle can appear in the tree and in the search
        // list.
        for (NodeAdapter adapter : new NodeAdapter[]{treeAdapter, vehicleAdapter}) {
            for (ListNode child : adapter.nodes) {
                VehicleInfo vehicle = child.hasCheckBox ? app.findVehicle(child.value) : null;
                if (vehicle != null) {
                    child.checked = vehicle.isSelect();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** The choice is applied while closing, before the screen below resumes. */
    @Override
    public void onPause() {
        super.onPause();
        // isFinishing keeps the choice from being applied when the screen only goes to the
        // background.
        if (isFinishing() && app.companySelectConfirmed) {
            // Reset so the choice is applied once.
            app.companySelectConfirmed = false;
            // When the full list is shown, a new list is made first. Clearing it then cannot empty
            // app.vehicleList, and the next visit sees a filter.
            if (app.showVehicleList == app.vehicleList) {
                app.showVehicleList = new ArrayList<>();
            }
            // The contents are replaced in place, so code holding the same list object sees the
            // new vehicles.
            app.showVehicleList.clear();
            app.showVehicleList.addAll(selectedVehicles);
            app.needRefreshDevList = true;
        }
    }

    /** Rows of ListNode: a check box for vehicle rows, vehicles indented under their company. */
    public final class NodeAdapter extends BaseAdapter {
        public List<ListNode> nodes = new ArrayList<>();

        @Override
        public int getCount() {
            return nodes.size();
        }

        @Override
        public Object getItem(int position) {
            return nodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.dev_list_item, parent, false);
            ListNode node = nodes.get(position);
            View check = view.findViewById(R.id.dev_list_item_check);
            check.setVisibility(node.hasCheckBox ? View.VISIBLE : View.GONE);
            check.setBackgroundResource(node.checked ? ColorIds.check_box_press : ColorIds.check_box_normal);
            // Rows with a parent are indented 48 px and top-level rows 16 px. The other paddings
            // are kept because a reused view carries them.
            view.setPadding(node.parent != null ? 48 : 16, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            ((TextView) view.findViewById(R.id.dev_list_item_name)).setText(node.text);
            return view;
        }
    }
}
