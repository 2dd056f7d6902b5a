/*
 * Builds company group data for CompanyListActivityEx from a JSON reply. When result is 0, each
 * entry of the company array is read as a DeviceGroup, copied into a new VehicleTeam and stored in
 * the activity's teams by group id. loaded becomes true only after the whole array is read. The
 * list is refreshed after success, parse errors and request failures alike, unless the activity is
 * finishing.
 */
package app.monitor.ui;

import net.renvonia.cmsv7.model.DeviceGroup;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import net.renvonia.cmsv7.view.Monitor.CompanyListActivityEx;

import util.BlankChecks;
import http.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业组列表回调处理
 *
 */
public final class CompanyListCallback extends JsonCallback {

    public final CompanyListActivityEx activity;

    public CompanyListCallback(CompanyListActivityEx activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject json) {
        CompanyListActivityEx a = this.activity;
        if (a.isFinishing()) {
            return;
        }
        try {
            // A null reply or a non-zero result skips parsing, but the refresh below still runs.
            if ((json != null) && (json.getInt("result") == 0)) {
                JSONArray companyList = json.getJSONArray("company");
                int index = 0;
                // The do-while with continue is a plain loop over indexes 0 to length minus 1; an
                // empty array sets loaded at once.
                do {
                    if (index < companyList.length()) {
                        JSONObject item = companyList.getJSONObject(index);
                        DeviceGroup group = (DeviceGroup) BlankChecks.fromJson(item, DeviceGroup.class);
                        VehicleTeam team = new VehicleTeam();
                        team.setId(group.getId());
                        team.setName(group.getName());
                        team.setParentId(group.getParentId());
                        team.setLevel(group.getLevel());
                        team.setCompanyId(group.getCompanyId());
                        // Each team is keyed by the group's own id, copied from the parsed
                        // DeviceGroup.
                        a.teams.put(group.getId(), team);
                        ++index;
                        continue;
                    }
                    // Reached only after every entry succeeded. An exception mid-array keeps the
                    // teams added so far and leaves loaded unchanged.
                    a.loaded = true;
                    break;
                } while (true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whatever the outcome of parsing, so the list always shows what teams currently
        // holds.
        CompanyListActivityEx.refreshList(a);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        CompanyListActivityEx a = this.activity;
        if (a.isFinishing()) {
            return;
        }
        // A request failure still refreshes, showing whatever teams already held.
        CompanyListActivityEx.refreshList(a);
    }
}
