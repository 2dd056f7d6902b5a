/*
 * Tests the Alarms tab that the WebSocket service feeds. Each test logs in, binds the service,
 * waits until the app counts two unread alarms, and opens the main screen's third tab. One test
 * follows a vehicle row to its alarm list and on to the web detail page. The other deletes every
 * alarm and checks the list, the alarm_log table and the main screen's badge. The driver is
 * stopped after each test.
 */
package pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.service.WebSocketService;
import net.renvonia.cmsv7.view.Alarm.AlarmOneDetailActivity;
import net.renvonia.cmsv7.view.Alarm.AlarmTabActivity;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class PushAlarmFragmentTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver and fields.
     */
    final AppDriver driver = new AppDriver();
    final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
    MainActivity main;
    AlarmTabActivity tab;

    /**
     * new AppDriver() in a field initializer can throw a checked exception, so Java needs a
     * constructor that declares it.
     */
    public PushAlarmFragmentTest() throws Exception {
    }

    /** Logged in as north, the server's feed has brought the two alarms of North Freight; the Alarms tab is open. */
    @Before
    public void openAlarmsTab() throws Exception {
        main = (MainActivity) driver.login(1);
        Robolectric.buildService(WebSocketService.class).create().bind();
        // Waits up to 5 s for both alarms to count as unread before the tab reads them.
        AppDriver.waitFor(() -> app.unreadAlarmCount == 2, 5000);
        tab = (AlarmTabActivity) driver.start(main.tabIntents[2]);
    }

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * The list is measured and laid out to 1000 by 2000 so that RecyclerView binds its rows;
     * without a layout, getChildAt finds no child.
     */
    static View row(RecyclerView list, int index) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(index);
    }

    @Test
    public void vehicleRowOpensItsAlarmsAndAnAlarmOpensItsDetailPage() throws Exception {
        View first = row((RecyclerView) tab.findViewById(R.id.rv_push_alarm), 0);
        assertEquals("NF-1001", ((TextView) first.findViewById(R.id.tv_alarm_item_title)).getText().toString());
        first.findViewById(R.id.iv_alarm_item_action1).performClick();
        // Opening the vehicle's alarms takes the badge down from the 2 unread counted in setup.
        AlarmOneDetailActivity detail = (AlarmOneDetailActivity) driver.followNext();
        // shown, the vehicle's alarm counts as read
        assertEquals("1", main.alarmBadgeView.getText().toString());
        row((RecyclerView) detail.findViewById(R.id.rv_push_alarm), 0).findViewById(R.id.iv_alarm_item_action1).performClick();
        AppDriver.waitFor(() -> false, 0);
        // The intent is taken from the application's record of started activities, so its extras
        // can be checked before the page is started.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Overspeed", page.getStringExtra("title"));
        // The detail URL must carry the current session id as well as the alarm's guid.
        assertTrue(page.getStringExtra("url").contains("alarmDetail?isApp=1&jsessionId=" + app.jsession));
        assertTrue(page.getStringExtra("url").contains("A-0001"));
        WebViewActivity web = (WebViewActivity) driver.start(page);
        // The page loads exactly the URL passed in its extra.
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void deleteAllEmptiesTheListAndTheBadge() throws Exception {
        tab.deleteAllButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> false, 0);
        assertEquals(0, tab.alarmFragment.adapter.getItemCount());
        assertEquals(0, DatabaseUtils.queryNumEntries(app.database, "alarm_log"));
        // With no alarms left the badge is hidden, not just set to 0.
        assertEquals(View.GONE, main.alarmBadgeView.getVisibility());
    }
}
