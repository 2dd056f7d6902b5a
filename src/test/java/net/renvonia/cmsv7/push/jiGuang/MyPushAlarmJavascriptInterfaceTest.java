/*
 * Checks the JavaScript bridge that WebViewActivity's web view exposes under the name androidPush.
 * After login, an alarm with guid G is stored, the detail page is opened, and the bridge's comment
 * method is called with several guid and state pairs. The alarm_log table is then counted for rows
 * of G in a given handle state.
 */
package net.renvonia.cmsv7.push.jiGuang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.webkit.WebView;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class MyPushAlarmJavascriptInterfaceTest {
    final AppDriver driver = new AppDriver();
    final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();

    public MyPushAlarmJavascriptInterfaceTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * Counts alarm_log rows of guid G whose handle column equals value; the value is bound as a
     * query argument, not pasted into the SQL.
     */
    long handled(String value) {
        return DatabaseUtils.queryNumEntries(app.database, "alarm_log", "ArmGuid = 'G' AND handle = ?", new String[]{value});
    }

    @Test
    public void detailPageWritesTheAlarmsHandleState() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        // Stores alarm G for vehicle NF-1001, so there is a row whose handle state can change.
        MainActivity.handleAlarmMessage(main, "{\"ArmGuid\":\"G\",\"VehiIDNO\":\"NF-1001\",\"ArmType\":11}", false);
        Intent page = new Intent(app, WebViewActivity.class).putExtra("url", app.serverUrl + "h5/index.html").putExtra("title", "");
        WebViewActivity web = (WebViewActivity) driver.start(page);
        // Robolectric's WebView shadow keeps the objects added with addJavascriptInterface, so the
        // bridge is fetched by its JavaScript name.
        MyPushAlarmJavascriptInterface bridge = (MyPushAlarmJavascriptInterface)
                shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("androidPush");
        // Neither state 3 for G nor state 1 for the literal guid "null" may touch G's row, which
        // is expected to still be in handle state 0 afterwards.
        bridge.comment("G", "3");
        bridge.comment("null", "1");
        assertEquals(1, handled("0"));
        // Only a known guid with state 1 moves the row to handled.
        bridge.comment("G", "1");
        assertEquals(1, handled("1"));
    }
}
