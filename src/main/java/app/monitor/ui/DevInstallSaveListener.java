/*
 * Handles the reply to the device install save request made from DevInstallActivity. A failed
 * request posts the activity's retryWhat message with a one-second delay, but only while the
 * activity is not finishing. A reply is logged, and a "result" of 0 shows the upload_success text;
 * any other code changes nothing.
 */
package app.monitor.ui;

import android.os.Message;

import com.google.code.microlog4android.Level;

import http.JsonCallback;

import net.renvonia.cmsv7.view.Monitor.DevInstallActivity;

import org.json.JSONException;
import org.json.JSONObject;

import res.StringIds;

/**
 * Response listener for saving the device install info; retries after a failure.
 */
public final class DevInstallSaveListener extends JsonCallback {
	public final DevInstallActivity activity;

	public DevInstallSaveListener(DevInstallActivity a) {
		this.activity = a;
	}

	@Override
	public void onFailure(Throwable e) {
		final DevInstallActivity me = activity;
		if (!me.isFinishing()) {
			Message message = new Message();
			message.what = me.retryWhat;
			me.handler.sendMessageDelayed(message, 1000);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		final DevInstallActivity me = activity;
		if (me.isFinishing()) { return; }
		DevInstallActivity.logger.log(Level.INFO, "SaveDevInstallInfoResponseListener " + response.toString());
		try {
			// A reply without an integer "result" throws JSONException, which is only printed.
			int code = response.getInt("result");
			if (code == 0) {
				//上传成功
				me.showMessage(me.context.getString(StringIds.upload_success));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
