/*
 * Receives a JSON response for VehiDetailActivity, logs it and passes it to the UI thread as an
 * ActivityUiRunnable with code 8. Nothing happens once the activity is finishing.
 */
package app.monitor.ui;

import com.google.code.microlog4android.Level;

import net.renvonia.cmsv7.view.Monitor.VehiDetailActivity;

import org.json.JSONObject;

import http.JsonCallback;
import app.ui.handlers.ActivityUiRunnable;

public final class VehiDetailActivityHolder extends JsonCallback {
	public final VehiDetailActivity activity;

	public VehiDetailActivityHolder(VehiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t) {
	}

	@Override
	public void onSuccess(JSONObject o) {
		VehiDetailActivity activity2 = this.activity;
        if(!activity2.isFinishing()){
        	VehiDetailActivity.logger.log(Level.INFO, "GetCerInfoResponseListener " + o.toString());
            // runOnUiThread only queues work, so the response object travels inside the runnable
            // together with this callback.
            activity2.runOnUiThread(new ActivityUiRunnable(8, this, o));
        }
	}

	

}
