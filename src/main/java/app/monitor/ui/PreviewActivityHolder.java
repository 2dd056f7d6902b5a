/*
 * Forwards a successful JSON response to the UI thread inside ActivityUiRunnable mode 7, together
 * with this callback. It does nothing once the preview activity is finishing, so no UI work runs
 * after the screen closes.
 */
package app.monitor.ui;

import app.ui.handlers.ActivityUiRunnable;

import http.JsonCallback;

import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;

import org.json.JSONObject;

public final class PreviewActivityHolder extends JsonCallback {
    public final PreviewActivityBase previewActivity;

    public PreviewActivityHolder(PreviewActivityBase previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public final void onSuccess(final JSONObject obj){
        PreviewActivityBase previewActivity = this.previewActivity;
        if(!previewActivity.isFinishing()){
            previewActivity.getActivity().runOnUiThread(new ActivityUiRunnable(7,this,obj));
        }
    }
}
