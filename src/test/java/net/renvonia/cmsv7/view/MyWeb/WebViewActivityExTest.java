/*
 * Checks how the web screen handles back once its WebView reports history. The first key press
 * only marks the press on the app. The next press is consumed and calls goBack once. Only the
 * screen's back image closes it.
 */
package net.renvonia.cmsv7.view.MyWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import net.renvonia.cmsv7.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityExTest {

    /** The back key: the first press is the screen's; later ones step back in the page's history. */
    @Test
    public void backKeyStepsBackInThePage() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(1);
            WebViewActivityEx page = (WebViewActivityEx) driver.start(new Intent(main, WebViewActivityEx.class)
                    .putExtra("title", "Mileage").putExtra("url", "http://" + driver.serverAddress + "/h5/index.html")
                    .putExtra("isPopupKeyBack", false));
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // Robolectric's WebView keeps no history, so canGoBack is forced true to reach the
            // goBack branch.
            shadowOf(page.webView).setCanGoBack(true);

            page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(page.app.backKeyPressed);
            assertEquals(0, shadowOf(page.webView).getGoBackInvocations());

            // onKeyDown returns true, so the key is consumed and the screen does not finish.
            assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
            // The page was opened with isPopupKeyBack false, so the flag stays off after the step
            // back.
            assertFalse(page.app.popupKeyBack);
            assertFalse(page.isFinishing());

            page.backImage.performClick();
            assertTrue(page.isFinishing());
        } finally {
            driver.stop();
        }
    }
}
