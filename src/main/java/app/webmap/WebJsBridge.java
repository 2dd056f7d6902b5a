package app.webmap;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import net.renvonia.cmsv7.view.MyWeb.CompanyListActivityWeb;
import net.renvonia.cmsv7.view.MyWeb.SelectComListActivity;
import net.renvonia.cmsv7.view.MyWeb.SelectDeviceListActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivityEx;

/**
 * The object a report page calls (window.android) to have the app pick vehicles, an organisation
 * from the tree, or organisations or drivers from a list: the picker is opened for request 2002
 * and the page gets the picks back through handleAppCallResult.
 */
public final class WebJsBridge {
    public final WebViewActivityEx activity;
    public final Handler.Callback callback;

    public WebJsBridge(WebViewActivityEx activity, Handler.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public String getInterface() {
        return "android";
    }

    /** Opens the vehicle picker; several vehicles may be picked when multiple is "1" or "true". */
    @JavascriptInterface
    public void selectVehicle(String multiple, String json) {
        Intent intent = new Intent(activity, SelectDeviceListActivity.class);
        intent.putExtra("isCheckBox", "1".equals(multiple) || "true".equals(multiple));
        intent.putExtra("isJson", "1".equals(json) || "true".equals(json));
        intent.putExtra("webId", activity.webId);
        pick(intent);
    }

    /** Opens the organisation tree: the path down to team topId, or (filterSubId above 0) every team but that one. */
    @JavascriptInterface
    public void selectCompany(int topId, boolean showTeam, int filterSubId) {
        pick(new Intent(activity, CompanyListActivityWeb.class).putExtra("nShowTopId", topId)
                .putExtra("isShowTeam", showTeam).putExtra("filterSubId", filterSubId));
    }

    /** Opens the list of organisations (webType 0) or drivers; several may be ticked when multiple. */
    @JavascriptInterface
    public void selectComList(boolean multiple, int webType, int topId, boolean showTeam) {
        pick(new Intent(activity, SelectComListActivity.class).putExtra("isCheckBox", multiple)
                .putExtra("webtype", webType).putExtra("nShowTopId", topId).putExtra("isShowTeam", showTeam));
    }

    private void pick(Intent intent) {
        final Message msg = Message.obtain();
        msg.what = 2002;
        msg.obj = intent;
        activity.runOnUiThread(() -> callback.handleMessage(msg));
    }
}
