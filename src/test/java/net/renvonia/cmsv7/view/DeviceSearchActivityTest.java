/*
 * Starts from the launch screen, moves on to LoginActivity, and taps its search text to open
 * DeviceSearchActivity. It then advances the looper clock until the result list shows, and expects
 * one device. Tapping it is expected to switch the app into device mode with directDevIdno 10001
 * and open MainActivity on the video tab. The video, playback and setting tabs must start
 * PreviewActivityDirect, PlaybackListActivity and WebViewActivity, and webUrl must point at the
 * fake server's local port.
 */
package net.renvonia.cmsv7.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.concurrent.TimeUnit;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Login.LoginActivity;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: the login screen's device search lists the LAN devices; opening one starts the main screen in direct mode. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchActivityTest {
    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void searchListsDevicesAndOpeningOneStartsDirectMode() throws Exception {
        driver.launch();
        LoginActivity login = (LoginActivity) driver.followNext();
        login.searchText.performClick();
        DeviceSearchActivity search = (DeviceSearchActivity) driver.followNext();
        // the search is polled every 200 ms of the looper's clock
        assertTrue(AppDriver.waitFor(() -> {
            // Advances the main looper's clock by 200 ms and runs whatever falls due, so each poll
            // of the search gets to run.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return search.listView.getVisibility() == View.VISIBLE;
        }, 5000));
        // One LAN device is found, so the list has one entry.
        assertEquals(1, search.listView.getAdapter().getCount());

        // performItemClick with a null view, position 0 and id 0 runs the list's item click
        // listener as a tap on the first row would.
        search.listView.performItemClick(null, 0, 0);
        MainActivity main = (MainActivity) driver.followNext();

        GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
        assertTrue(app.deviceMode);
        assertEquals("10001", app.directDevIdno);
        assertEquals("video", main.tabHost.getCurrentTabTag());
        String[] tags = {"video", "playback", "setting"};
        Class<?>[] screens = {PreviewActivityDirect.class, PlaybackListActivity.class, WebViewActivity.class};
        for (int i = 0; i < tags.length; i++) {
            // Each tab spec's content intent is started through the driver and must produce the
            // screen class at the same index.
            assertEquals(screens[i], driver.start(Shadows.shadowOf(Shadows.shadowOf(main.tabHost).getSpecByTag(tags[i])).getContentAsIntent()).getClass());
        }
        // The web address is expected to be the local fake server on its own port, with a trailing
        // slash.
        assertEquals("http://127.0.0.1:" + driver.server.getPort() + "/", app.webUrl);
    }
}
