/*
 * Drives a report page's organisation request from start to finish. The page's JavaScript bridge
 * is called as the page would call it, and the tree picker it starts is followed. A row is tapped,
 * and the picker's result is handed back to the page by hand, after which the page must have run
 * its result callback with the picked node as JSON. The driver owns the logged-in app and is
 * stopped in the finally block even when an assertion fails.
 */
package net.renvonia.cmsv7.view.MyWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.webmap.WebJsBridge;
import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.model.CompanyListNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityWebTest {

    /** A report page asks for an organisation: the tree down to the user's company; the pick goes back to the page. */
    @Test
    public void reportPagePicksTheUsersCompanyFromTheTree() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(1);
            // the intent the report tab (app.listing.ItemClickListener) builds
            WebViewActivityEx page = (WebViewActivityEx) driver.start(new Intent(main, WebViewActivityEx.class)
                    .putExtra("title", "Mileage").putExtra("url", "http://" + driver.serverAddress + "/h5/index.html")
                    .putExtra("hideTitle", true).putExtra("isPopupKeyBack", false).putExtra("webId", 7).putExtra("webType", 0));
            ((WebJsBridge) shadowOf(page.webView).getJavascriptInterface("android")).selectCompany(1, true, -1);
            // The condition never holds, so this spends the full 100 ms before the started picker
            // is looked up.
            AppDriver.waitFor(() -> false, 100);
            ShadowActivity.IntentForResult request = shadowOf(page).peekNextStartedActivityForResult();
            assertEquals(2002, request.requestCode);
            CompanyListActivityWeb tree = (CompanyListActivityWeb) driver.followNext();
            // Rows are read only after the adapter reports ready; before that the count below
            // could see an empty list.
            assertTrue(AppDriver.waitFor(() -> tree.adapterReady, 5000));
            assertEquals(2, tree.listAdapter.getCount()); // All -> North Freight
            assertEquals("North Freight", ((CompanyListNode) tree.listAdapter.getItem(1)).text);

            // Position 1 and id 1 pick the North Freight row, not the All row at position 0.
            tree.listView.performItemClick(null, 1, 1);
            assertTrue(tree.isFinishing());
            // The finished picker's result code and intent are passed to the page against the
            // original request, so the page handles them as the answer to request 2002.
            shadowOf(page).receiveResult(request.intent, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
            // The tapped node comes back as a one-element array with id 1, level 1 and its name as
            // value.
            assertEquals("javascript:handleAppCallResult('[{\"id\":1,\"level\":1,\"value\":\"North Freight\"}]','Android')",
                    shadowOf(page.webView).getLastLoadedUrl());
        } finally {
            driver.stop();
        }
    }
}
