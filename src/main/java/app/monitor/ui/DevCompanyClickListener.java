/*
 * Handles the cancel and confirm buttons of the company/vehicle picker. Cancel (action 0) clears
 * app.companySelectConfirmed and closes the screen. Confirm rebuilds context.selectedVehicles from
 * the tree adapter's nodes and falls back to the vehicles the screen started with when nothing is
 * checked. It then sets the flag and closes, leaving the outcome in shared app and activity state.
 */
package app.monitor.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.DevCompanyListActivity;

public final class DevCompanyClickListener implements View.OnClickListener {
    public final DevCompanyListActivity activity;
    public final int action;
	
	public DevCompanyClickListener(DevCompanyListActivity activity, int itemClickListener) {
		this.action = itemClickListener;
		this.activity = activity;
	}


    @Override
    public void onClick(View v) {
        DevCompanyListActivity context = this.activity;
        switch(this.action) {
        case 0:
            context.app.companySelectConfirmed = false;
            context.finish();
            context.setResult(Activity.RESULT_CANCELED, null);
           break;
        default:
            // Cleared first so collectCheckedVehicles refills the list from scratch instead of
            // appending to an earlier confirm.
            context.selectedVehicles.clear();
            context.collectCheckedVehicles(context.treeAdapter.nodes);
            Log.d("GViewerApp", "\'DevCompanyListActivity sure size:" + context.selectedVehicles.size());
            int i;
            if(context.selectedVehicles.size() == 0 && context.initialVehicles.size() > 0) {
                for(i = 0; i < context.initialVehicles.size(); ++i) {
                    // Initial vehicles are resolved again by display name under the current
                    // app.openAbbr. Names with no match in the app's list are skipped, and
                    // matches are marked selected.
                    String vel = ((VehicleInfo) context.initialVehicles.get(i)).getVehiName(context.app.openAbbr);
                    VehicleInfo vi = context.app.findVehicleByName(vel);
                    if(vi != null) {
                        vi.setSelect(true);
                        context.selectedVehicles.add(vi);
                    }
                }
            }

            context.app.companySelectConfirmed = true;
            context.finish();
            break;
        }
    }
}
