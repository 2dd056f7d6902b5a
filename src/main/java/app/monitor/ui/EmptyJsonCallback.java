/*
 * A JsonCallback whose success and failure handlers both do nothing, for requests whose reply is
 * ignored.
 */
package app.monitor.ui;

import org.json.JSONObject;

import http.JsonCallback;

public final class EmptyJsonCallback extends JsonCallback {
    @Override
    public final void onFailure(Throwable throwable) {
    }

    @Override
    public final void onSuccess(JSONObject response) {
    }
}
