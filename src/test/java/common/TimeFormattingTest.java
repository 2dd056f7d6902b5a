/*
 * Checks the static time helpers of BitmapLoader: seconds of the day and server timestamps read as
 * clock times, spans printed without empty larger units, and day comparison. Robolectric supplies
 * the application context that formatElapsedTime takes.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The time rules the screens show: seconds of the day, spans between server times, day order. */
@RunWith(RobolectricTestRunner.class)
public class TimeFormattingTest {

    @Test
    public void secondsOfTheDayAndServerTimesReadAsClockTimes() {
        // 3725 s is 1 h (3600) plus 2 min (120) plus 5 s, giving "01:02:05".
        assertEquals("01:02:05", BitmapLoader.formatTime(3725));
        assertEquals("23:59:59", BitmapLoader.formatTime(86399));
        assertEquals("10:05:00", BitmapLoader.formatTime("2024-05-01 10:05:00"));
        // A string that does not parse comes back unchanged instead of raising.
        assertEquals("not a time", BitmapLoader.formatTime("not a time"));
    }

    @Test
    public void durationsLeaveOutEmptyLargerUnits() {
        // 90061 = 86400 + 3600 + 60 + 1, so each of the four units shows 1.
        assertEquals("1d1h1m1s", BitmapLoader.formatDuration(90061, "d", "h", "m", "s"));
        assertEquals("5m", BitmapLoader.formatDuration(300, "d", "h", "m", "s"));
        assertEquals("0s", BitmapLoader.formatDuration(0, "d", "h", "m", "s"));
        // The later time comes first: 11:06:00 minus 10:05:00 is 61 minutes, 3660 s.
        assertEquals(3660, BitmapLoader.diffSeconds("2024-05-01 11:06:00", "2024-05-01 10:05:00"));
        String span = BitmapLoader.formatElapsedTime(RuntimeEnvironment.getApplication(),
                "2024-05-01 11:06:30", "2024-05-01 10:05:00", false);
        // The span is 3690 s; with false as the last argument the result is "1h1m", leaving out
        // the 30 s.
        assertEquals("1h1m", span);
    }

    @Test
    public void dayOrderNeedsTwoReadableDates() {
        assertTrue(BitmapLoader.isAfter("2024-05-02", "2024-05-01"));
        // Equal days do not count as after, and an unreadable first date gives false rather than
        // an exception.
        assertFalse(BitmapLoader.isAfter("2024-05-01", "2024-05-01"));
        assertFalse(BitmapLoader.isAfter("garbled", "2024-05-01"));
    }
}
