/*
 * Handles the fastjson reply to a center callback request for MonitorActivityBaseWeb. A result of
 * 0 posts the save toast, while any other result, including a parse failure, posts the failure
 * toast. Both callbacks clear mapLoaded. onFailure only logs and, unlike onSuccess, also runs
 * while the activity is finishing.
 */
package app.monitor.ui;

import text.StringConcat;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;

import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;

import http.JsonResponseListener;
import util.LogUtils;

public final class CenterResponseCallback extends JsonResponseListener {

    public final MonitorActivityBaseWeb activity;

    public CenterResponseCallback(MonitorActivityBaseWeb activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject json) {
        MonitorActivityBaseWeb a = this.activity;
        if (a.isFinishing()) {
            return;
        }
        MonitorActivityBase.logger.log(Level.INFO,
                "MonitorActivityNew getCenterCallBackResponseListener onSuccess begin ");
        // Starts at -1 so that if reading result throws, the check after the try still sees a
        // failure and posts the failure toast.
        int result = -1;
        try {
            result = json.getIntValue("result");
            if (result == 0) {
                // Posted through runOnUiThread; ToastTipRunnable mode 0 is the save tip.
                a.runOnUiThread(new ToastTipRunnable(this, 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StringConcat.logFailure(e,
                    new StringBuilder("getCenterCallBackResponseListener @@@ JSONException "),
                    MonitorActivityBase.logger, Level.INFO);
        } catch (Exception e) {
            e.printStackTrace();
            MonitorActivityBase.logger.log(Level.INFO,
                    "getCenterCallBackResponseListener @@@ Exception " + e.getMessage());
        }
        // Cleared on every success path that gets past the finishing check, whatever the result.
        a.mapLoaded = Boolean.FALSE;
        if (result != 0) {
            // Any non-zero value, e.g. -1 left by an exception or 2 from the server, gives mode 1,
            // the failure tip.
            a.runOnUiThread(new ToastTipRunnable(this, 1));
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        MonitorActivityBaseWeb a = this.activity;
        a.mapLoaded = Boolean.FALSE;
        Logger logger = MonitorActivityBase.logger;
        // No toast on this path; the failure is only logged.
        LogUtils.logFailure(throwable,
                new StringBuilder("MonitorActivityNew getCenterCallBackResponseListener onFailure "),
                logger, Level.INFO);
    }
}
