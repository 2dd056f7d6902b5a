/*
 * Handles the server's reply to a text sent from TextDeliveryDialog. On result 0 it records the
 * text in the owner's saved list and posts DeferredAction kind 6 to the UI thread. A different or
 * missing result, which optInt turns into -1, shows the TTS failure toast. So does a request
 * failure.
 */
package app.device;

import org.json.JSONObject;

import app.monitor.ui.DeferredAction;
import http.JsonCallback;
import res.StringIds;
import util.ToastUtils;

/** Reply of a text sent to a device (TextDeliveryDialog): result 0 keeps the text and shows DeferredAction 6's toast. */
public final class SendDevCallback extends JsonCallback {
    public final TextDeliveryDialog owner;
    public final String text;

    public SendDevCallback(TextDeliveryDialog owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json.optInt("result", -1) == 0) {
            owner.sent(text);
            owner.context.runOnUiThread(new DeferredAction(this, 6));
        } else {
            ToastUtils.show(owner.context, owner.context.getString(StringIds.status4TTSFailure));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.show(owner.context, owner.context.getString(StringIds.status4TTSFailure));
    }
}
