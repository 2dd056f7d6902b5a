/*
 * Handles the two buttons of the vehicle detail screen. Action 0 opens the editor for the current
 * vehicle unless the login forbids edits, and any other action closes the screen with result code
 * 0.
 */
package app.monitor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.renvonia.cmsv7.view.Monitor.VehiDetailActivity;
import net.renvonia.cmsv7.view.Monitor.VehiDetailSaveActivity;

import res.StringIds;
import util.ToastUtils;

public final class VehiDetailClickListener implements View.OnClickListener {
    public final int action;
    public final VehiDetailActivity activity;
	
	public VehiDetailClickListener(VehiDetailActivity activity, int button_Edit) {
		this.action = button_Edit;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VehiDetailActivity context = this.activity;
		switch(this.action) {
        case 0:
         	if(context.app.loginNoEdit){
         		ToastUtils.showText(context, context.getString(StringIds.vel_login_no_edit));
        	}
        	else{
        		// The app-wide vehicleEditing flag is raised before VehiDetailSaveActivity starts.
        		// The vehicle id travels as the velIdno extra, and the result comes back under
        		// request code 1.
        		context.app.vehicleEditing=true;
        		Intent intent=new Intent();
        		intent.putExtra("velIdno", context.vehiIdno);
        		intent.setClass(context, VehiDetailSaveActivity.class);
        		context.startActivityForResult(intent, 1);
        	}
            break;
        default:
    		context.finish();
    		context.setResult(Activity.RESULT_CANCELED, null);
            break;
        }
	}
}
