/*
 * Covers three ways an alarm reaches the main screen. A GeTui transparent message with a JSON
 * payload, run through GeTuiIntentService, is expected to leave one unread alarm_log row, one
 * system notification and a badge of 1. A clicked message whose taskId matches an alarm stored
 * with that TaskId is expected to open WebViewActivity with the alarm's type text as title and its
 * guid in the url. Binding WebSocketService is expected to take in its alarm feed, giving two rows
 * and a badge of 2.
 */
package net.renvonia.cmsv7.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.igexin.sdk.GTIntentService;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmDeliveryTest {
    final AppDriver driver = new AppDriver();
    final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();

    /**
     * Declares Exception because Java lets field initializers throw checked exceptions only when
     * every constructor declares them.
     */
    public AlarmDeliveryTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void pushedAlarmIsStoredNotifiedAndCounted() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        // a transparent message of the GeTui service, as the vendor's service hands it over
        Intent data = new Intent(GTIntentService.ACTION).setClass(app, GeTuiIntentService.class);
        // Type data marks a transparent message; the payload goes as the raw bytes of the JSON
        // text.
        data.putExtra("type", "data");
        data.putExtra("payload", ("{\"ArmGuid\":\"G-1\",\"DevIDNO\":\"10001\",\"VehiIDNO\":\"NF-1001\",\"ArmType\":11,"
                + "\"ArmTypeStr\":\"Overspeed\",\"ArmTime\":\"2024-05-20 08:12:00\",\"Jingdu\":113917000,\"Weidu\":22529000}").getBytes());
        // Runs the service's onCreate and onStartCommand on the test thread; the wait that follows
        // lets its work finish before the checks.
        Robolectric.buildService(GeTuiIntentService.class, data).create().startCommand(0, 1);
        AppDriver.waitFor(() -> false, 0);
        // The stored row must keep both guid and vehicle and start unread, with isRead 0.
        assertEquals(1, DatabaseUtils.queryNumEntries(app.database, "alarm_log", "ArmGuid = ? AND VehiIDNO = ? AND isRead = 0",
                new String[]{"G-1", "NF-1001"}));
        // The shadow counts notifications posted through the system NotificationManager: one
        // alarm, one notification.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals("1", main.alarmBadgeView.getText().toString());
    }

    @Test
    public void tappedAlarmNotificationOpensTheAlarmsDetailPage() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        // The click carries no guid, only taskId T-2, yet the page is expected to show G-2 and its
        // type text, so the match goes through this stored TaskId.
        MainActivity.handleAlarmMessage(main, "{\"ArmGuid\":\"G-2\",\"VehiIDNO\":\"NF-1002\",\"ArmType\":2,"
                + "\"ArmTypeStr\":\"Emergency button\",\"ArmTime\":\"2024-05-20 07:55:00\",\"TaskId\":\"T-2\"}", false);
        Intent clicked = new Intent(GTIntentService.ACTION).setClass(app, GeTuiIntentService.class);
        clicked.putExtra("type", "clicked");
        clicked.putExtra("taskId", "T-2");
        clicked.putExtra("title", "CMSV7");
        Robolectric.buildService(GeTuiIntentService.class, clicked).create().startCommand(0, 1);
        AppDriver.waitFor(() -> false, 0);
        // getNextStartedActivity returns and removes the oldest activity intent the app started,
        // here the one from the click.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Emergency button", page.getStringExtra("title"));
        // The url only has to contain the guid; its other parts are left open.
        assertTrue(page.getStringExtra("url").contains("G-2"));
    }

    @Test
    public void alarmFeedOfTheBoundWebSocketServiceIsTakenIn() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        // MainActivity binds the service; Robolectric runs none, so it is created and bound here
        Robolectric.buildService(WebSocketService.class).create().bind();
        // The count has no filter, so it waits for two alarm rows in total, up to the 5000 limit.
        assertTrue(AppDriver.waitFor(() -> DatabaseUtils.queryNumEntries(app.database, "alarm_log") == 2, 5000));
        // Both fed alarms are unread, so the badge reads 2.
        assertEquals("2", main.alarmBadgeView.getText().toString());
    }
}
