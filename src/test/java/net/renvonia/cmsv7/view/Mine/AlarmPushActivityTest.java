/*
 * Drives the signed-in app through the mine tab to the due-reminder and alarm-push screens and
 * checks that their switches are kept. Each test gets a fresh AppDriver from the constructor and
 * stops it in tearDown, so the login, the server and any started screens do not carry over between
 * tests.
 */
package net.renvonia.cmsv7.view.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CompoundButton;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmPushActivityTest {
    private final AppDriver driver;

    public AlarmPushActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** A due-reminder kind switched off stays off; alarm push switched off is saved and sent to the server. */
    @Test
    public void savesDueRemindersAndAlarmPush() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        MineActivity mine = (MineActivity) driver.start(main.tabIntents[3]);
        mine.findViewById(R.id.mine_due_reminder).performClick();
        DueReminderActivity due = (DueReminderActivity) driver.followNext();
        ((CompoundButton) due.findViewById(R.id.due_reminder_2)).setChecked(false);
        // Starting a second screen from the same intent shows the unchecked state is read back
        // from storage, not kept in the first screen's views.
        DueReminderActivity again = (DueReminderActivity) driver.start(due.getIntent());
        assertFalse(((CompoundButton) again.findViewById(R.id.due_reminder_2)).isChecked());

        mine.findViewById(R.id.mine_alarm_push).performClick();
        AlarmPushActivity push = (AlarmPushActivity) driver.followNext();
        push.pushToggle.setChecked(false);
        push.findViewById(R.id.alarm_push_save).performClick();
        String tip = push.getString(R.string.alarmpush_save_tip);
        // The save reaches the server asynchronously, so the confirming toast is polled for up to
        // 5 s before it is asserted.
        AppDriver.waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // Both the stored preference and the app-wide flag must be false; the preference default
        // is true, so a missing key fails too.
        assertFalse(push.preferences.getBoolean("alarm_push", true) || GViewerApp.isPushAlarmOpen);
        // The server's record for this session id holds the sent value as the string "0", not a
        // boolean.
        assertEquals("0", driver.server.sessions.get(push.app.jsession).getString("enablePush"));
    }
}
