package net.renvonia.cmsv7.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Login.LoginActivity;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Direct connection: a device found on the local network, its live video on the main screen's first tab. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityDirectTest {
    AppDriver driver;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** From the login screen's device search: the first device found, the main screen's first tab. */
    PreviewActivityDirect open() throws Exception {
        driver.launch();
        LoginActivity login = (LoginActivity) driver.followNext();
        login.searchText.performClick();
        DeviceSearchActivity search = (DeviceSearchActivity) driver.followNext();
        // the search is polled every 200 ms of the main looper's clock
        assertTrue(AppDriver.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return search.searchHandle == 0;
        }, 5000));
        search.listView.performItemClick(null, 0, 0);
        main = (MainActivity) driver.followNext();
        return (PreviewActivityDirect) driver.start(main.tabIntents[0]);
    }

    @Test
    public void directVideoAndOrientationSwitch() throws Exception {
        PreviewActivityDirect preview = open();
        assertEquals("10001", preview.currentDevice);
        assertTrue(preview.videoGroup.isPreviewing());
        // main stream from the stream menu
        preview.settingButton.performClick();
        preview.toolbarLayout.performClick();
        assertEquals(0, preview.viewerApp.videoPlayers[0].streamType);
        preview.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.getRequestedOrientation());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.tabWidget.getVisibility()); // the main screen's tab bar makes room
        preview.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.tabWidget.getVisibility());
        assertFalse(preview.fullScreen);
        // back on the main screen closes it; direct mode never started push
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        driver.close(main);
    }
}
