/*
 * Checks the vehicle picker that a report page opens through the bridge's selectVehicle call. The
 * page is started from the intent the report tab builds, and the picker is followed from the
 * page's request with code 2002. Two rows are ticked and confirmed. The picker's result is then
 * passed back so the page's handleAppCallResult call can be read. The driver is stopped in the
 * finally block.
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
public class SelectDeviceListActivityTest {

    /** A report page asks for vehicles; two are ticked in the picker and handed back to the page. */
    @Test
    public void reportPagePicksTwoVehicles() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(1);
            // the intent the report tab (app.listing.ItemClickListener) builds
            Intent report = new Intent().putExtra("title", "Mileage").putExtra("url", "http://" + driver.serverAddress + "/h5/index.html")
                    .putExtra("hideTitle", true).putExtra("isPopupKeyBack", false).putExtra("webId", 7).putExtra("webType", 0)
                    .setClass(main, WebViewActivityEx.class);
            WebViewActivityEx page = (WebViewActivityEx) driver.start(report);
            WebJsBridge bridge = (WebJsBridge) shadowOf(page.webView).getJavascriptInterface("android");
            bridge.selectVehicle("1", "0");
            AppDriver.waitFor(() -> false, 100);
            ShadowActivity.IntentForResult request = shadowOf(page).peekNextStartedActivityForResult();
            assertEquals(2002, request.requestCode);
            SelectDeviceListActivity picker = (SelectDeviceListActivity) driver.followNext();
            // The picker must be in check mode, where a row tap ticks it instead of returning at
            // once.
            assertTrue(picker.isCheckable);
            // Waits up to 2 s for both rows, since the clicks below address row 0 and row 1.
            AppDriver.waitFor(() -> picker.tabRecyclerView.getChildCount() == 2, 2000);
            picker.tabRecyclerView.getChildAt(0).performClick();
            picker.tabRecyclerView.getChildAt(1).performClick();
            // Confirming finishes the picker with both ticks kept.
            picker.sureText.performClick();
            assertTrue(picker.isFinishing());
            // selectDevIds holds the ticked ids joined by commas, so two ticks split into two
            // parts.
            assertEquals(2, picker.app.selectDevIds.split(",").length);

            shadowOf(page).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            String js = shadowOf(page.webView).getLastLoadedUrl();
            // Both vehicles must be in the JSON array, in either order, each under velId.
            assertTrue(js, js.startsWith("javascript:handleAppCallResult('[{") && js.contains("\"velId\":\"NF-1001\"")
                    && js.contains("\"velId\":\"NF-1002\""));
        } finally {
            driver.stop();
        }
    }
}
