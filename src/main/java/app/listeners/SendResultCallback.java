/*
 * Handles the JSON reply to a command sent from the preview screen. A non-zero result shows a
 * fixed toast message, and the control dialog is closed either way.
 */
package app.listeners;

import android.app.Dialog;

import net.renvonia.cmsv7.view.PreviewActivityBefore;

import org.json.JSONException;
import org.json.JSONObject;

import util.ToastUtils;
import http.JsonCallback;

public final class SendResultCallback extends JsonCallback {

    public final PreviewActivityBefore activity;

    public SendResultCallback(PreviewActivityBefore activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Replies that arrive after the activity has started finishing are ignored.
        if (!activity.isFinishing()) {
            try {
                int result = jsonObject.getInt("result");
                if (result != 0) {
                    ToastUtils.show(activity, "发送失败");
                }
                Dialog dialog = activity.controlDialog;
                if (dialog != null && dialog.isShowing()) {
                    activity.controlDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
