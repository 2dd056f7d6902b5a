/*
 * Handles the JSON reply to an OCR request for the driver's qualification certificate, read under
 * the 从业资格证 key. When error_code is zero or absent, it stores the recognised words in the
 * activity's info, shows them on driverCertItem and sets that item's logo. Any other error_code
 * shows the failure tip. Both onSuccess and onFailure do nothing while the activity is finishing;
 * on the paths that complete, they end with finishLoading.
 */
package app.monitor.ui;


import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;

import res.StringIds;
import http.JsonCallback;
import common.BitmapLoader;

import org.json.JSONException;
import org.json.JSONObject;

public final class DriverCertOcrCallback extends JsonCallback {

    public final CertificateEnterActivity activity;

    public DriverCertOcrCallback(CertificateEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject json) {
        CertificateEnterActivity a = this.activity;
        // Returns before touching any view, so a reply that arrives while the screen closes
        // changes nothing, not even the loading state.
        if (a.isFinishing()) {
            return;
        }
        try {
            if (json != null) {
                // Starts at 0 so a reply without an error_code key counts as success. getInt
                // throws for a missing key, and that exception is swallowed.
                int errorCode = 0;
                try {
                    errorCode = json.getInt("error_code");
                } catch (JSONException ignored) {
                }
                if (errorCode == 0) {
                    try {
                        JSONObject resultObj = json.getJSONObject("words_result");
                        int wordsNum = json.getInt("words_result_num");
                        // A missing field or words key throws JSONException, which shows the
                        // failure tip and still reaches finishLoading.
                        JSONObject item = resultObj.getJSONObject("从业资格证");
                        String words = item.getString("words");
                        a.info.setRoadDriverId(words);
                        String displayText = BitmapLoader.toDisplay(a.info.getRoadDriverId());
                        a.driverCertItem.setChildText1(displayText);
                        // Index 4 of logoPaths belongs to this item; the road transport callback
                        // uses 1 and the licence callback 0.
                        a.driverCertItem.setLogoPath(a.logoPaths[4]);
                    } catch (JSONException e) {
                        CertificateEnterActivity.showTip(a, a.resources.getString(StringIds.reg_faile));
                    }
                } else {
                    CertificateEnterActivity.showTip(a, a.resources.getString(StringIds.reg_faile));
                }
            }
            // Also reached when json is null, so an empty reply just ends loading without a tip.
            a.finishLoading();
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
        CertificateEnterActivity.showTip(a, a.resources.getString(StringIds.reg_faile));
        a.finishLoading();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
