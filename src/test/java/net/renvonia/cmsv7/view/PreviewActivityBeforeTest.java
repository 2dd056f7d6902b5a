/*
 * Tests the live-video screen reached from a vehicle's live track, and the full-screen player it
 * opens. A fresh driver is made before each test and stopped after it, and open() returns the
 * followed preview. The full-screen tests pause and resume the preview by hand around the switch,
 * then check which video tiles show and which camera-control commands reach the first player.
 */
package net.renvonia.cmsv7.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Monitor.PlayFullScreenActivity;
import net.renvonia.cmsv7.view.Monitor.VehicleTrackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import res.IdRes;

/** Live video with the vehicle's map, from the live track's video icon: full screen and back to the channel tiles. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityBeforeTest {
    /**
     * Made anew for each test, so no state carries over between tests.
     */
    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Logs in, opens the first vehicle's live track (map tile 7) and taps its title bar's video icon. */
    PreviewActivityBefore open() throws Exception {
        VehicleTrackActivity live = (VehicleTrackActivity) driver.vehicleTile(7);
        live.findViewById(IdRes.vel_track_iv_video).performClick();
        return (PreviewActivityBefore) driver.followNext();
    }

    @Test
    public void liveVideoOverTheMapFromTheLiveTrack() throws Exception {
        PreviewActivityBefore preview = open();
        assertEquals("10001", preview.devIdno);
        // The title is the vehicle's name as chosen by the app's openAbbr setting.
        assertEquals(preview.vehicle.getVehiName(preview.app.openAbbr), preview.titleText.getText().toString());
        assertTrue(preview.videoGroup.isPreviewing());
        assertEquals("2024-05-20 08:30:00", preview.devTimeText.getText().toString());
        assertEquals("1234.56km", preview.devMileText.getText().toString());
        assertNull(ShadowToast.getLatestToast()); // NF-1001's GPS is valid
        assertFalse(AppDriver.anyReceiverExported()); // the screens hear only this app's broadcasts
    }

    @Test
    public void fullScreenAndBackToTiles() throws Exception {
        PreviewActivityBefore preview = open();
        assertTrue(preview.videoGroup.isPreviewing());
        preview.fullscreenButton.performClick();
        // Robolectric does not pause the preview when the full-screen activity starts, so it is
        // paused here as the platform would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(preview);
        PlayFullScreenActivity full = (PlayFullScreenActivity) driver.followNext();
        assertEquals("10001", full.devIdno);
        // In full screen the group is viewing, with the first tile shown.
        assertTrue(full.videoGroup.isViewing());
        assertEquals(View.VISIBLE, full.videoGroup.views[0].getVisibility());
        full.stopButton.performClick();
        // One stop press ends the preview; after a second press, the fullscreen button closes the
        // full-screen activity.
        assertFalse(full.videoGroup.isPreviewing());
        full.stopButton.performClick();
        full.fullscreenButton.performClick();
        assertTrue(full.isFinishing());
        // Resuming must restore the preview: fullScreen off on the app, previewing again, and the
        // fourth tile, index 3, visible as in the tile layout.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(preview);
        assertFalse(preview.app.fullScreen);
        assertTrue(preview.videoGroup.isPreviewing());
        assertEquals(View.VISIBLE, preview.videoGroup.views[3].getVisibility());
    }

    @Test
    public void ptzAndLightInFullScreen() throws Exception {
        PreviewActivityBefore preview = open();
        preview.fullscreenButton.performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(preview);
        PlayFullScreenActivity full = (PlayFullScreenActivity) driver.followNext();
        full.ptzButton.performClick();
        assertEquals(View.VISIBLE, full.ptzRow1.getVisibility());
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and position 0,0; the press gives the first player command 0
        // and the release gives 19.
        full.ptzLeftButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0, full.app.videoPlayers[0].ptzCommand);
        full.ptzLeftButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(19, full.app.videoPlayers[0].ptzCommand);
        // Each wiper tap switches state, giving 16 and then 17.
        full.wiperButton.performClick();
        assertEquals(16, full.app.videoPlayers[0].ptzCommand);
        full.wiperButton.performClick();
        assertEquals(17, full.app.videoPlayers[0].ptzCommand);
    }
}
