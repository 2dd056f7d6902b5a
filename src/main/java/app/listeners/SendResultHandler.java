/*
 * Handles the JSON reply to a sent command. It ignores the reply if the activity is finishing,
 * shows a long toast when "result" is non-zero, and then closes the control dialog whatever the
 * result.
 */
package app.listeners;

import android.widget.Toast;

import net.renvonia.cmsv7.view.PreviewActivityDirect;

import http.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendResultHandler extends JsonCallback {
    public final PreviewActivityDirect activity;

    public SendResultHandler(PreviewActivityDirect activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        PreviewActivityDirect act = this.activity;
        // Skipping a finishing activity avoids showing a toast or touching a dialog that is being
        // torn down.
        if (act.isFinishing()) {
            return;
        }

        try {
            if (response.getInt("result") != 0) {
                Toast.makeText(act, "发送失败", Toast.LENGTH_LONG).show();
            }

            // Reached for both success and failure; only a JSONException, such as a missing
            // "result", skips it and leaves the dialog open.
            if (act.controlDialog != null && act.controlDialog.isShowing()) {
                act.controlDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
