package net.renvonia.cmsv7.view.Monitor;

import android.os.Bundle;

import app.ui.ScreenClickListener;

import java.util.HashMap;
import java.util.Map;

import app.monitor.ui.CompanyListCallback;
import http.HttpRequest;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import res.IdRes;

/**
 * CompanyListActivity with the companies asked of the server again (the user's vehicles with
 * companies); until they arrive, or when the request fails, the ones loaded at login show.
 */
public class CompanyListActivityEx extends CompanyListActivity {

    public final Map<Integer, VehicleTeam> teams = new HashMap<>();
    public boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(IdRes.device_list_iv_back).setOnClickListener(new ScreenClickListener(this, 16));
        HttpRequest.get(app.serverUrl + "StandardLoginAction_getUserVehicleEx.action?toMap=" + app.getToMap()
                + "&hasCompany=1&jsession=" + app.jsession, null, new CompanyListCallback(this));
    }

    public static void refreshList(CompanyListActivityEx activity) {
        activity.showTeams(activity.loaded ? activity.teams.values() : activity.app.teamMap.values());
    }
}
