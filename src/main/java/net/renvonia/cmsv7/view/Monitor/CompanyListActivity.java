/*
 * Lists the companies from app.teamMap, sorted by name without regard to case. On a tap, the
 * vehicles whose pname equals the chosen name are copied into app.showVehicleList and
 * needRefreshDevList is set. The screen then closes with RESULT_OK. The shownTeams field keeps the
 * sorted order, so a tapped position maps back to its team.
 */
package net.renvonia.cmsv7.view.Monitor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ui.ScreenClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import net.renvonia.cmsv7.view.BaseActivity;
import res.IdRes;
import res.LayoutIds;

/**
 * The companies loaded at login, by name. Picking one makes the vehicle lists show only that
 * company's vehicles (the shown list is changed in place) and closes with RESULT_OK.
 */
public class CompanyListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public GViewerApp app;
    public ListView listView;
    /**
     * Holds the teams in the same order as the adapter's names; onItemClick indexes it by
     * position.
     */
    public final List<VehicleTeam> shownTeams = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.company_list_web);
        app = (GViewerApp) getApplication();
        // The layout's search box is hidden and its list is made visible.
        findViewById(IdRes.edittext_com_search).setVisibility(View.GONE);
        findViewById(IdRes.devlist_layout_list).setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(IdRes.device_listview_device);
        listView.setOnItemClickListener(this);
        findViewById(IdRes.device_list_iv_back).setOnClickListener(new ScreenClickListener(this, 15));
        showTeams(app.teamMap.values());
    }

    public final void showTeams(Collection<VehicleTeam> teams) {
        shownTeams.clear();
        shownTeams.addAll(teams);
        // String.valueOf turns a null name into "null", so sorting does not throw on a team
        // without a name.
        Collections.sort(shownTeams, (a, b) -> String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName())));
        List<String> names = new ArrayList<>();
        for (VehicleTeam team : shownTeams) {
            names.add(team.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = shownTeams.get(position).getName();
        List<VehicleInfo> vehicles = new ArrayList<>();
        for (VehicleInfo vehicle : app.vehicleList) {
            // A company with a null name matches no vehicle, so choosing it leaves the shown list
            // empty.
            if (name != null && name.equals(vehicle.getPname())) {
                vehicles.add(vehicle);
            }
        }
        // When the shown list is the same object as the full list, a new list is created first, so
        // the clear below does not empty app.vehicleList.
        if (app.showVehicleList == app.vehicleList) {
            app.showVehicleList = new ArrayList<>();
        }
        app.showVehicleList.clear();
        app.showVehicleList.addAll(vehicles);
        // The flag is set after the shown list is filled; the screen then closes with RESULT_OK
        // and no data.
        app.needRefreshDevList = true;
        setResult(RESULT_OK, null);
        finish();
    }
}
