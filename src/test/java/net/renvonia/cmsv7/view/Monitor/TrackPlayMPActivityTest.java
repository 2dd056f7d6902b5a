/*
 * Drives the track replay of vehicle tile 1 against the track points in the driver's server data.
 * The query helper enters a fixed period through the screen's DateTimePicker dialogs, sets the
 * park time, confirms and waits for dataLoaded. The tests then check the loaded points, replay,
 * seeking, parking stops, charts, totals and paging. JUnit builds a new instance, and so a new
 * driver, for each test method, and stop ends that driver after it.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import net.renvonia.cmsv7.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import picker.DateTimePicker;
import res.IdRes;
import res.StringIds;

/** Track replay from the map's function bar (tile 1): query, replay, charts and totals. */
@RunWith(RobolectricTestRunner.class)
public class TrackPlayMPActivityTest {
    private final AppDriver driver;
    /**
     * Set by query or by the test itself; text reads through it, so it must be set before text is
     * called.
     */
    private TrackPlayMPActivity track;

    public TrackPlayMPActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * Every pick uses the same day; the month 4 is zero-based. Confirming applies the choice.
     */
    private static void pick(DateTimePicker picker, int hour, int minute) {
        picker.datePicker.updateDate(2024, 4, 20);
        picker.timePicker.setHour(hour);
        picker.timePicker.setMinute(minute);
        picker.positiveButton.performClick();
    }

    /** Opens the screen and asks for NF-1001's track of 2024-05-20 07:55 to 08:40 with the given park time. */
    private void query(String parkTime) throws Exception {
        track = (TrackPlayMPActivity) driver.vehicleTile(1);
        // Window focus is delivered by hand before the first tap on the screen.
        track.onWindowFocusChanged(true);
        track.beginTimeLayout.performClick();
        pick(track.beginTimePicker, 7, 55);
        track.endTimeLayout.performClick();
        pick(track.endTimePicker, 8, 40);
        track.parkTimeEdit.setText(parkTime);
        track.confirmButton.performClick();
        // At most 10 s, with the driver ticking while it waits.
        AppDriver.waitForTicking(() -> track.dataLoaded, 10000);
    }

    private String text(int id) {
        return ((TextView) track.findViewById(id)).getText().toString();
    }

    @Test
    public void queriesAPeriodAndRefusesAnEndBeforeTheBegin() throws Exception {
        track = (TrackPlayMPActivity) driver.vehicleTile(1);
        track.onWindowFocusChanged(true);
        track.beginTimeLayout.performClick();
        pick(track.beginTimePicker, 7, 55);
        track.endTimeLayout.performClick();
        // An end of 07:50 before the 07:55 begin is refused with a toast, and no points load.
        pick(track.endTimePicker, 7, 50);
        track.confirmButton.performClick();
        assertEquals(track.getString(StringIds.select_time_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, track.deviceStatusList.size());

        track.endTimeLayout.performClick();
        pick(track.endTimePicker, 8, 40);
        track.confirmButton.performClick();
        assertTrue(AppDriver.waitForTicking(() -> track.dataLoaded, 10000));
        // Six points fall in 07:55 to 08:40; the first and last GPS times are 08:00 and 08:30.
        assertEquals(6, track.deviceStatusList.size());
        assertEquals("2024-05-20 08:00:00", track.beginGps);
        assertEquals("2024-05-20 08:30:00", track.endGps);
    }

    @Test
    public void replaysSeeksAndJumpsToAParkingStop() throws Exception {
        query("0");
        track.playButton.performClick();
        // Plays until point 2 is reached, and the second tap pauses.
        assertTrue(AppDriver.waitForTicking(() -> track.trackIndex >= 2, 3000));
        track.playButton.performClick();
        assertFalse(track.playing);

        track.seekBar.setProgress(2);
        // setProgress alone does not end a touch, so the stop-tracking callback is called by hand
        // to make the seek take effect.
        shadowOf(track.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(track.seekBar);
        assertEquals("2024-05-20 08:20:00", track.devTimeText.getText().toString());
        assertEquals("41.0km/h", track.speedText.getText().toString());

        track.parkInfoLayout.performClick();
        // Measures and lays out the list, so that its first row exists for getChildAt(0).
        track.parkRecycler.measure(0, 0);
        track.parkRecycler.layout(0, 0, 480, 800);
        track.parkRecycler.getChildAt(0).findViewById(res.R.id.llay_track_park_info_item).performClick();
        // Choosing the stop moves the replay to its time, 08:27, and leaves it paused.
        assertEquals("2024-05-20 08:27:00", track.devTimeText.getText().toString());
        assertFalse(track.playing);

        track.playSetIcon.performClick();
        track.colorView.findViewById(IdRes.llayout_track_playset_patch).performClick();
        track.colorView.findViewById(IdRes.llayout_track_playset_show_park).performClick();
        // Saving the two toggled options stores a line colour of 1 and turns off showing parking
        // stops.
        track.colorView.findViewById(IdRes.btn_playset_save).performClick();
        assertEquals(1, track.prefs.getInt("track_line_color", 0));
        assertFalse(track.prefs.getBoolean("track_show_park", true));
    }

    @Test
    public void chartTouchMovesTheReplayToThatPoint() throws Exception {
        query("0");
        AppDriver.waitForTicking(() -> track.speedFragment.dataLoaded, 2000);
        // The chart gets a size, so the touch at x 300 of 500 lands on a point, here point 3 of
        // the six, at 08:22.
        track.speedFragment.chart.layout(0, 0, 500, 200);
        long now = SystemClock.uptimeMillis();
        track.speedFragment.chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        assertEquals(3, track.trackIndex);
        assertEquals("2024-05-20 08:22:00", track.devTimeText.getText().toString());
        assertEquals(Integer.valueOf(3), track.speedFragment.chart.m.b);
        assertEquals(3, track.mileFragment.highlightIndex);
        assertEquals(6, track.speedFragment.dataSet.values.size());
    }

    @Test
    public void totalsDurationDrivingParkingAndDistance() throws Exception {
        query("0");
        // With park time 0 the one stop counts: 30 min in all is 25 min of driving plus 5 min
        // parked.
        assertEquals(1, track.parkInfos.size());
        assertTrue(text(IdRes.track_duration).endsWith("30m"));
        assertTrue(text(IdRes.track_driving_duration).endsWith("25m"));
        assertTrue(text(IdRes.track_parking_duration).endsWith("5m"));
        assertTrue(text(IdRes.track_mile_info_tv).endsWith("14.56km"));
    }

    @Test
    public void aStopShorterThanTheParkTimeIsNoParkingStop() throws Exception {
        // With 600 the stop no longer counts, so the driving time text equals the whole duration.
        query("600");
        assertEquals(0, track.parkInfos.size());
        assertEquals(text(IdRes.track_duration).replace(track.getString(StringIds.n_duration), ""),
                text(IdRes.track_driving_duration).replace(track.getString(StringIds.driving_duration), ""));
    }

    @Test
    public void aTrackOfMoreThanOnePageIsLoadedWholeInOrder() throws Exception {
        // 200 more points from 08:31:00, two seconds apart: 206 in the period, two pages of 200
        com.alibaba.fastjson.JSONArray points = driver.server.data.getJSONArray("tracks");
        java.util.List<String> expected = new java.util.ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            expected.add(points.getJSONObject(i).getString("gpsTime"));
        }
        for (int i = 0; i < 200; i++) {
            // Each new point copies point 5 and changes only gpsTime.
            com.alibaba.fastjson.JSONObject point = (com.alibaba.fastjson.JSONObject) points.getJSONObject(5).clone();
            // i * 2 seconds past 08:31:00. For i = 199 that is 398 s; 398 / 60 = 6 and 398 % 60 =
            // 38, giving 08:37:38, the endGps checked below.
            String time = String.format(java.util.Locale.ROOT, "2024-05-20 08:%02d:%02d", 31 + i * 2 / 60, i * 2 % 60);
            point.put("gpsTime", time);
            points.add(point);
            expected.add(time);
        }
        query("0");
        // Both pages were fetched, and the points arrive in server order with none missing.
        assertEquals(2, track.pageCount.intValue());
        assertEquals(2, track.currentPage.intValue());
        java.util.List<String> loaded = new java.util.ArrayList<>();
        for (Object info : track.deviceStatusList) {
            loaded.add(((net.renvonia.cmsv7.model.bd808.DeviceStatusInfo) info).getGpsTime());
        }
        assertEquals(expected, loaded);
        assertEquals("2024-05-20 08:37:38", track.endGps);
    }
}
