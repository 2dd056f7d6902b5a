/*
 * Reports the outcome of uploading certificate information to CertificateEnterActivity as a tip.
 * Result 0 shows the success text, and any other result or a request failure shows the failure
 * text. Nothing happens while the activity is finishing or when the reply is null. Unlike the OCR
 * callbacks, neither method calls finishLoading.
 */
package app.monitor.ui;

import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;

import res.StringIds;
import http.JsonCallback;

import org.json.JSONObject;

public final class UploadInfoCallback extends JsonCallback {

    public final CertificateEnterActivity activity;

    public UploadInfoCallback(CertificateEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject json) {
        try {
            CertificateEnterActivity a = this.activity;
            if (a.isFinishing()) {
                return;
            }
            if (json != null) {
                // A missing result key throws JSONException, which the catch rethrows unchecked
                // instead of showing a tip.
                int result = json.getInt("result");
                // Defaults to the failure text, so any non-zero result such as 1 or -1 is reported
                // as a failure.
                String msg = a.getString(StringIds.upload_information_fail);
                if (result == 0) {
                    msg = a.getString(StringIds.upload_success);
                }
                CertificateEnterActivity.showTip(a, msg);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        CertificateEnterActivity a = this.activity;
        if (a.isFinishing()) {
            return;
        }
        CertificateEnterActivity.showTip(a, a.getString(StringIds.upload_information_fail));
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable reaches the caller of
        // onSuccess unchanged.
        throw (T) thrown;
    }
}
