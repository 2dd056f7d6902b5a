package net.renvonia.cmsv7.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Alarm.AlarmTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

/** Job 4: the main screen's four tabs and the unread-alarm badge on the alarms tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void fourTabsAndTheAlarmBadge() throws Exception {
        MainActivity main = (MainActivity) driver.logIn("north", "north123");
        ShadowTabHost tabs = Shadows.shadowOf(main.tabHost);
        for (String tag : new String[] {"monitor", "serverTAB", "alarminfoTAB", "setting"}) {
            assertNotNull(tag, tabs.getSpecByTag(tag));
        }
        Intent alarms = Shadows.shadowOf(tabs.getSpecByTag("alarminfoTAB")).getContentAsIntent();
        assertTrue(driver.start(alarms) instanceof AlarmTabActivity);

        main.sendBroadcast(new Intent("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_READ")
                .setPackage(main.getPackageName()).putExtra("push_alarm_num", 120));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.alarmBadgeView.getVisibility());
        assertEquals("99+", main.alarmBadgeView.getText().toString());
    }
}
