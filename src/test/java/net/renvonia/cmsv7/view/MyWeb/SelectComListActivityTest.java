/*
 * Covers the organisation picker in three runs: a single pick for a report page, a driver pick,
 * and a multi-select started directly with check boxes. Each bridge call is followed by a short
 * wait and driver.followNext. Each result that goes back to the page is delivered by hand with
 * receiveResult, so the page's last loaded URL can be checked. Between the two bridge calls the
 * map tab is opened and refreshed until it holds vehicles. The driver is stopped in the finally
 * block.
 */
package net.renvonia.cmsv7.view.MyWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.webmap.WebJsBridge;
import net.renvonia.cmsv7.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectComListActivityTest {

    /** A report page asks for an organisation by name: a tap picks one for the page; with check boxes, select all and confirm picks every one. */
    @Test
    public void picksOneOrAllOrganisations() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(0);
            // the intent the report tab (app.listing.ItemClickListener) builds
            WebViewActivityEx page = (WebViewActivityEx) driver.start(new Intent(main, WebViewActivityEx.class)
                    .putExtra("title", "Mileage").putExtra("url", "http://" + driver.serverAddress + "/h5/index.html")
                    .putExtra("hideTitle", true).putExtra("isPopupKeyBack", false).putExtra("webId", 7).putExtra("webType", 0));
            ((WebJsBridge) shadowOf(page.webView).getJavascriptInterface("android")).selectComList(false, 0, 0, false);
            AppDriver.waitFor(() -> false, 100);
            ShadowActivity.IntentForResult request = shadowOf(page).peekNextStartedActivityForResult();
            assertEquals(2002, request.requestCode);
            SelectComListActivity single = (SelectComListActivity) driver.followNext();
            // Two rows are awaited; tapping the second picks South Transit and finishes the picker
            // at once, with no confirm step.
            AppDriver.waitFor(() -> single.recyclerView.getChildCount() == 2, 2000);
            single.recyclerView.getChildAt(1).performClick();
            assertTrue(single.isFinishing());
            shadowOf(page).receiveResult(request.intent, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
            String js = shadowOf(page.webView).getLastLoadedUrl();
            // Only the start and end of the JavaScript are fixed, so the check does not depend on
            // South Transit's id.
            assertTrue(js, js.startsWith("javascript:handleAppCallResult('[{\"id\":") && js.endsWith(",\"value\":\"South Transit\"}]','Android')"));
            // drivers, as the map tab's refresh of all vehicles named them
            net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb map = (net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb)
                    driver.start(((net.renvonia.cmsv7.view.Main.MainActivity) main).tabIntents[0]);
            // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand
            // with the URL the map tab last loaded.
            shadowOf(map.webView).getWebViewClient().onPageFinished(map.webView, shadowOf(map.webView).getLastLoadedUrl());
            AppDriver.waitFor(() -> map.satelliteOn, 3000);
            map.flashCountdown = 1;
            // Two entries in gpsMap are awaited before the previous-device button is pressed,
            // after which the map must drop to one.
            assertTrue(AppDriver.waitForTicking(() -> map.gpsMap.size() == 2, 5000));
            map.prevDeviceButton.performClick(); // asks about ST-2001 alone; the other driver stays
            assertTrue(AppDriver.waitForTicking(() -> map.gpsMap.size() == 1, 5000));
            ((WebJsBridge) shadowOf(page.webView).getJavascriptInterface("android")).selectComList(false, 1, 0, false);
            AppDriver.waitFor(() -> false, 100);
            SelectComListActivity drivers = (SelectComListActivity) driver.followNext();
            assertTrue(AppDriver.waitFor(() -> drivers.recyclerView.getChildCount() == 2, 2000));
            drivers.recyclerView.getChildAt(0).performClick();
            shadowOf(page).receiveResult(request.intent, shadowOf(drivers).getResultCode(), shadowOf(drivers).getResultIntent());
            js = shadowOf(page.webView).getLastLoadedUrl();
            // Either driver's name passes, so the check does not rely on which one the first row
            // holds.
            assertTrue(js, js.contains("\"value\":\"Li Na\"") || js.contains("\"value\":\"Wang Lei\""));

            // Started straight from the main screen, not through a page, so no page takes its
            // result back.
            SelectComListActivity multi = (SelectComListActivity) driver.start(new Intent(main, SelectComListActivity.class)
                    .putExtra("isCheckBox", true));
            // Nothing is selected on opening; select all and then confirm must leave both
            // organisations, 2, in resultBeans.
            assertTrue(multi.viewerApp.resultBeans.isEmpty());
            multi.checkBoxLayout.performClick();
            multi.sureView.performClick();
            assertEquals(2, multi.viewerApp.resultBeans.size());
            assertTrue(multi.isFinishing());
        } finally {
            driver.stop();
        }
    }
}
