package weblist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import http.JsonResponseListener;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import net.renvonia.cmsv7.view.MyWeb.CompanyListActivityWeb;

/**
 * Reply of the user's vehicles with companies for CompanyListActivityWeb: on result 0 the
 * "company" entries become the screen's own team map; otherwise, or when the request fails, the
 * teams loaded at login are used. Either way the tree is then built.
 */
public final class CompanyLoadCallback extends JsonResponseListener {

    public final CompanyListActivityWeb activity;

    public CompanyLoadCallback(CompanyListActivityWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (activity.isFinishing()) {
            return;
        }
        JSONArray companies = json.getIntValue("result") == 0 ? json.getJSONArray("company") : null;
        if (companies != null) {
            activity.teamMap.clear();
            for (int i = 0; i < companies.size(); i++) {
                JSONObject item = companies.getJSONObject(i);
                VehicleTeam team = new VehicleTeam();
                team.setId(item.getInteger("id"));
                team.setName(item.getString("name"));
                team.setParentId(item.getInteger("parentId"));
                team.setLevel(item.getInteger("level"));
                team.setCompanyId(item.getInteger("companyId"));
                activity.teamMap.put(team.getId(), team);
            }
            activity.useTeamMap = true;
        }
        CompanyListActivityWeb.setupTeamList(activity);
    }

    @Override
    public void onFailure(Throwable t) {
        if (!activity.isFinishing()) {
            CompanyListActivityWeb.setupTeamList(activity);
        }
    }
}
