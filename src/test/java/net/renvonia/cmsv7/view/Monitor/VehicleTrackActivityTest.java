/*
 * Checks the live track screen of tile 7. It first shows the device's status from the server
 * without drawing a track, then draws one once a status with a later GPS time arrives through a
 * manual refresh of the monitor map. The map page's load is signalled by hand with onPageFinished,
 * and the status in the server data is changed between the two waits.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;

import net.renvonia.cmsv7.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Live track from the map's function bar (tile 7): each status the monitor receives extends the line. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTrackActivityTest {
    @Test
    public void followsTheVehicleAsItMoves() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            VehicleTrackActivity live = (VehicleTrackActivity) driver.vehicleTile(7);
            live.vehicleInfo.getStatus().setStatus1(2); // no GPS fix yet: the labels show, the track waits
            // Signals the map page's load by hand; the labels fill in from the device status after
            // it.
            shadowOf(live.webView).getWebViewClient().onPageFinished(live.webView, "file:///android_asset/map.html");
            assertTrue(AppDriver.waitForTicking(() -> live.devTimeView.getText().toString().equals("2024-05-20 08:30:00"), 3000));
            // The status has no fix, so no track exists yet.
            assertNull(live.trackId);
            assertFalse(live.webView.getSettings().getAllowUniversalAccessFromFileURLs()); // the map's scripts reach no other origin
            JSONObject status = driver.server.data.getJSONArray("vehicles").getJSONObject(0).getJSONArray("devices")
                    .getJSONObject(0).getJSONObject("status");
            // A later GPS time and a new jingDu value in the server's status for this device.
            status.put("gpsTime", "2024-05-20 08:31:00");
            status.put("jingDu", 113950000);
            driver.monitor.flashLayout.performClick(); // the map refreshes every 5 s
            // The refresh opens a choice dialog, and item 0 is taken.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // At most 12 s, with the driver ticking, for the new time to appear on the screen.
            assertTrue(AppDriver.waitForTicking(() -> live.devTimeView.getText().toString().equals("2024-05-20 08:31:00"), 12000));
            // The first track drawn gets id 1.
            assertEquals(Integer.valueOf(1), live.trackId);
        } finally {
            driver.stop();
        }
    }
}
