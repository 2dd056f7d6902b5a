package clicks;

import android.view.View;
import android.widget.AdapterView;

import app.ui.PlaybackListFragment;
import map.MapSearchFragment;
import net.renvonia.cmsv7.model.CompanyListNode;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.model.bd808.VehicleTeam;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.MyWeb.CompanyListActivityWeb;

/**
 * One list item click handler for several screens: kind picks the owner and what a tapped row
 * does. 1 PlaybackListFragment: plays the found file. 3 MapSearchFragment and 7
 * MonitorActivityBase: select the vehicle picked in the search popup. 10 CompanyListActivityWeb:
 * returns the picked company or team.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final Object owner;
    public final int kind;

    public ItemClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 1: {
                PlaybackListFragment fragment = (PlaybackListFragment) owner;
                ((PlaybackListActivity) fragment.activity).playFile(position);
                return;
            }
            case 3: {
                // The map search box: the picked vehicle is selected on the map screen it is in.
                MapSearchFragment fragment = (MapSearchFragment) owner;
                VehicleInfo vehicle = fragment.searchResults.get(position);
                fragment.searchPopup.dismiss();
                if (fragment.hostActivity instanceof MonitorActivityBase) {
                    ((MonitorActivityBase) fragment.hostActivity).selectDeviceByIdno(vehicle.getVehiIDNO());
                }
                return;
            }
            case 7: {
                MonitorActivityBase activity = (MonitorActivityBase) owner;
                VehicleInfo vehicle = activity.searchResults.get(position);
                activity.searchPopup.dismiss();
                activity.selectDeviceByIdno(vehicle.getVehiIDNO());
                return;
            }
            case 10: {
                // The row is a company tree node: its value is the team id, its text the name.
                CompanyListActivityWeb activity = (CompanyListActivityWeb) owner;
                CompanyListNode node = (CompanyListNode) parent.getItemAtPosition(position);
                int teamId = Integer.parseInt(node.value);
                VehicleTeam team = (VehicleTeam) activity.currentTeamMap.get(teamId);
                int level = team != null && team.getLevel() != null ? team.getLevel() : 0;
                CompanyListActivityWeb.setResultAndFinish(activity, node.text, teamId, level);
                return;
            }
            default:
                return;
        }
    }
}
