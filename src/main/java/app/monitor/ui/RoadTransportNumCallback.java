/*
 * Handles the JSON reply to an OCR request for the road transport certificate number, read under
 * the 道路运输证号 key. When error_code is zero or absent, the words go into info as the operating
 * number, are shown on roadTransportItem, and that item gets logo 1. Any other error_code shows
 * the failure tip. A finishing activity stops both callbacks early; otherwise a completed reply or
 * a request failure ends with finishLoading.
 */
package app.monitor.ui;


import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;

import res.StringIds;
import http.JsonCallback;
import common.BitmapLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 道路运输证OCR识别返回信息处理
 *
 */
public final class RoadTransportNumCallback extends JsonCallback {

    public final CertificateEnterActivity activity;

    public RoadTransportNumCallback(CertificateEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject json) {
        CertificateEnterActivity a = this.activity;
        // Guards against updating views of an activity that is already closing.
        if (a.isFinishing()) {
            return;
        }
        try {
            if (json != null) {
                // A reply with no error_code key keeps 0 and is treated as success, because the
                // getInt exception is swallowed.
                int errorCode = 0;
                try {
                    errorCode = json.getInt("error_code");
                } catch (JSONException ignored) {
                }
                if (errorCode == 0) {
                    try {
                        JSONObject resultObj = json.getJSONObject("words_result");
                        int wordsNum = json.getInt("words_result_num");
                        // A missing key here throws JSONException, which shows the failure tip
                        // and still reaches finishLoading.
                        JSONObject item = resultObj.getJSONObject("道路运输证号");
                        String words = item.getString("words");
                        a.info.setOperatingNum(words);
                        String displayText = BitmapLoader.toDisplay(a.info.getOperatingNum());
                        a.roadTransportItem.setChildText1(displayText);
                        // Logo index 1 marks this item among the certificate entries.
                        a.roadTransportItem.setLogoPath(a.logoPaths[1]);
                    } catch (JSONException e) {
                        CertificateEnterActivity.showTip(a, a.resources.getString(StringIds.reg_faile));
                    }
                } else {
                    CertificateEnterActivity.showTip(a, a.resources.getString(StringIds.reg_faile));
                }
            }
            // Runs for a null reply as well as for success and error_code failures.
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
