/*
 * Feeds alarm JSON straight into MainActivity.handleAlarmMessage and counts alarm_log rows by
 * guid. The first test expects another company's vehicle and a 113 message with another info to be
 * dropped, a platform inspection to be kept without a vehicle, and a start and end message of the
 * same guid A to be kept as one row, giving two unread alarms. The second test sets the badge to
 * 150, then lowers the count through a read broadcast and expects the badge to hide.
 */
package net.renvonia.cmsv7.view.Main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAlarmTest {
    final AppDriver driver = new AppDriver();
    final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();

    /**
     * Declares Exception because Java lets field initializers throw checked exceptions only when
     * every constructor declares them.
     */
    public MainActivityAlarmTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    long rows(String guid) {
        return DatabaseUtils.queryNumEntries(app.database, "alarm_log", "ArmGuid = ?", new String[]{guid});
    }

    @Test
    public void onlyAlarmsOfOwnVehiclesOrPlatformChecksAreKeptAndEachCountsOnce() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        // ST-2001 is another company's vehicle
        MainActivity.handleAlarmMessage(main, "{\"ArmGuid\":\"X\",\"VehiIDNO\":\"ST-2001\",\"ArmType\":11}", false);
        // platform inspection (113/21) needs no vehicle; other 113 infos are dropped
        MainActivity.handleAlarmMessage(main, "{\"ArmGuid\":\"I\",\"VehiIDNO\":\"\",\"ArmType\":113,\"ArmInfo\":21}", false);
        MainActivity.handleAlarmMessage(main, "{\"ArmGuid\":\"J\",\"VehiIDNO\":\"\",\"ArmType\":113,\"ArmInfo\":5}", false);
        MainActivity.handleAlarmMessage(main, "{\"ArmGuid\":\"A\",\"VehiIDNO\":\"NF-1002\",\"ArmType\":2}", false);
        // Same guid A with ArmStatus end; it must neither add a second row nor count again.
        MainActivity.handleAlarmMessage(main, "{\"ArmGuid\":\"A\",\"VehiIDNO\":\"NF-1002\",\"ArmType\":2,\"ArmStatus\":\"end\"}", false);
        assertEquals(0, rows("X"));
        assertEquals(1, rows("I"));
        assertEquals(0, rows("J"));
        assertEquals(1, rows("A"));
        assertEquals(2, app.unreadAlarmCount);
        assertEquals("2", main.alarmBadgeView.getText().toString());
    }

    @Test
    public void badgeShowsUpTo99AndHidesAtNone() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        // Above 99 the badge shows 99+ rather than the number.
        main.updateAlarmBadge(150);
        assertEquals("99+", main.alarmBadgeView.getText().toString());
        Intent read = new Intent("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_READ").setPackage(app.getPackageName());
        // The read broadcast carries -3; with no positive count left, the badge is expected to
        // hide.
        read.putExtra("push_alarm_num", -3);
        app.sendBroadcast(read);
        // The condition never holds, so the call only waits while the broadcast is delivered to
        // the main screen.
        AppDriver.waitFor(() -> false, 0);
        assertEquals(View.GONE, main.alarmBadgeView.getVisibility());
    }
}
