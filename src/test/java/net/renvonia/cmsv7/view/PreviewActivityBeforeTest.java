package net.renvonia.cmsv7.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Monitor.PlayFullScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Live video with the vehicle's map: full screen and back to the channel tiles. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityBeforeTest {
    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    ActivityController<PreviewActivityBefore> controller;

    /** Nothing in this part of the app opens the screen: the intent is that of the map's video tile. */
    PreviewActivityBefore open() throws Exception {
        Activity main = driver.login(1);
        controller = Robolectric.buildActivity(PreviewActivityBefore.class,
                new Intent(main, PreviewActivityBefore.class).putExtra("devIdno", "10001")).setup();
        return controller.get();
    }

    @Test
    public void fullScreenAndBackToTiles() throws Exception {
        PreviewActivityBefore preview = open();
        assertTrue(preview.videoGroup.isPreviewing());
        preview.fullscreenButton.performClick();
        controller.pause();
        PlayFullScreenActivity full = (PlayFullScreenActivity) driver.followNext();
        assertEquals("10001", full.devIdno);
        assertTrue(full.videoGroup.isViewing());
        assertEquals(View.VISIBLE, full.videoGroup.views[0].getVisibility());
        full.stopButton.performClick();
        assertFalse(full.videoGroup.isPreviewing());
        full.stopButton.performClick();
        full.fullscreenButton.performClick();
        assertTrue(full.isFinishing());
        controller.resume();
        assertFalse(preview.app.fullScreen);
        assertTrue(preview.videoGroup.isPreviewing());
        assertEquals(View.VISIBLE, preview.videoGroup.views[3].getVisibility());
    }

    @Test
    public void ptzAndLightInFullScreen() throws Exception {
        PreviewActivityBefore preview = open();
        preview.fullscreenButton.performClick();
        controller.pause();
        PlayFullScreenActivity full = (PlayFullScreenActivity) driver.followNext();
        full.ptzButton.performClick();
        assertEquals(View.VISIBLE, full.ptzRow1.getVisibility());
        long now = SystemClock.uptimeMillis();
        full.ptzLeftButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0, full.app.videoPlayers[0].ptzCommand);
        full.ptzLeftButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(19, full.app.videoPlayers[0].ptzCommand);
        full.wiperButton.performClick();
        assertEquals(16, full.app.videoPlayers[0].ptzCommand);
        full.wiperButton.performClick();
        assertEquals(17, full.app.videoPlayers[0].ptzCommand);
    }
}
