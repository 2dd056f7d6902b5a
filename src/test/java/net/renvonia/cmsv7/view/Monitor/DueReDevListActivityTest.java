/*
 * Robolectric test of the due reminder filter. It stores a due reminder setting in the app's
 * shared preferences and logs in through AppDriver. It then starts the first tab's activity, waits
 * for the reminder bar, and checks three things: the reminder mask, the bar's text and the single
 * entry in the list the bar opens.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.model.DeviceLiteDueRe;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Due reminders keep only the kinds switched on in the due reminder settings. */
@RunWith(RobolectricTestRunner.class)
public class DueReDevListActivityTest {

    @Test
    public void kindsSwitchedOffAreLeftOut() throws Exception {
        // The setting is written and committed before AppDriver is created, so it is already
        // stored when login starts the screens. Commit writes synchronously, unlike apply.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE)
                .edit().putBoolean("due_reminder_more0", false).commit();
        AppDriver driver = new AppDriver();
        // The finally block stops the driver even when a wait or an assertion fails.
        try {
            MainActivity main = driver.login(1);
            MonitorActivityBaseWeb monitor = (MonitorActivityBaseWeb) driver.start(main.tabIntents[0]);
            AppDriver.waitFor(() -> monitor.remindRoot.getVisibility() == View.VISIBLE, 3000);
            // With due_reminder_more0 set to false, the mask is expected to be exactly 1 << 2 = 4.
            assertEquals(1 << 2, monitor.app.dueReminderMask);
            assertEquals("1 vehicles have a due reminder", monitor.remindContentText.getText().toString());
            monitor.remindContentText.performClick();
            DueReDevListActivity list = (DueReDevListActivity) driver.followNext();
            DeviceLiteDueRe due = (DeviceLiteDueRe) list.pageItems.get(0);
            assertEquals(1, list.pageItems.size());
            assertEquals("NF-1002", due.getVehiIdno());
            assertEquals("North Freight", due.getCompany());
        } finally {
            driver.stop();
        }
    }
}
