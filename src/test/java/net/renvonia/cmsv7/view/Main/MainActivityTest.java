/*
 * Checks MainActivity after a real login on the fake server. The tab test starts each of the four
 * tab spec intents and checks the screen class, then sends a read broadcast with 120 and expects
 * the badge to read 99+. The back key test expects a confirmation dialog whose OK button finishes
 * the activity. The sign-out test sends the sign-out broadcast twice: with reason 1 and then with
 * reason 22, also expecting the old session to end on the server after the second.
 */
package net.renvonia.cmsv7.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Alarm.AlarmTabActivity;
import net.renvonia.cmsv7.view.Login.LoginActivity;
import net.renvonia.cmsv7.view.Mine.MineActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;
import net.renvonia.cmsv7.view.Server.ServerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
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
        // ShadowTabHost gives access to the TabSpecs by tag, and each spec's shadow gives its
        // content intent.
        ShadowTabHost tabs = Shadows.shadowOf(main.tabHost);
        String[] tags = {"monitor", "serverTAB", "alarminfoTAB", "setting"};
        Class<?>[] screens = {MonitorActivityBaseWeb.class, ServerActivity.class, AlarmTabActivity.class, MineActivity.class};
        for (int i = 0; i < tags.length; i++) {
            Intent content = Shadows.shadowOf(tabs.getSpecByTag(tags[i])).getContentAsIntent();
            assertEquals(screens[i], driver.start(content).getClass());
        }

        main.sendBroadcast(new Intent("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_READ")
                .setPackage(main.getPackageName()).putExtra("push_alarm_num", 120));
        // The broadcast is delivered on the main looper; idling it runs the receiver before the
        // badge is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.alarmBadgeView.getVisibility());
        assertEquals("99+", main.alarmBadgeView.getText().toString());
    }

    /** Job 6: the back key asks first; OK closes the main screen. */
    @Test
    public void backKeyConfirmsThenExits() throws Exception {
        MainActivity main = (MainActivity) driver.logIn("north", "north123");
        // Only an ACTION_UP of the back key is dispatched, and that alone is expected to bring up
        // the dialog.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so work posted by the click runs before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    /** Rule: a sign-out reason the app names signs out to the login screen; any other logs in again silently. */
    @Test
    public void namedSignOutReasonSignsOutOtherReasonLogsInAgain() throws Exception {
        MainActivity main = (MainActivity) driver.logIn("north", "north123");
        // Kept to tell the re-login apart by its new session id.
        String first = main.app.jsession;
        main.sendBroadcast(new Intent("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7").putExtra("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7_NAME", 1));
        // The silent re-login runs asynchronously; it is done once jsession differs from the
        // first.
        assertTrue(AppDriver.waitFor(() -> !first.equals(main.app.jsession), 5000));
        assertTrue(driver.server.sessions.containsKey(main.app.jsession));
        assertFalse(driver.server.queries.get("LoginAction_loginMobile.action").contains("north123")); // the password is in the body
        // After reason 1 the main screen stays open.
        assertFalse(main.isFinishing());

        // Saved to check that the server ends this session after the named sign-out.
        String second = main.app.jsession;
        main.sendBroadcast(new Intent("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7").putExtra("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7_NAME", 22));
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertTrue(driver.followNext() instanceof LoginActivity);
        // The old session's removal on the server is asynchronous, so it is awaited up to the 5000
        // limit.
        assertTrue(AppDriver.waitFor(() -> !driver.server.sessions.containsKey(second), 5000));
    }
}
