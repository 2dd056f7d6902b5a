/*
 * Runs an alarm notification through to its web detail page. An alarm from the test server's data
 * is packed into the push message keys the app reads and broadcast to this app only, and the
 * started WebViewActivity is followed. The page's androidPush JavaScript interface then marks a
 * row in the alarm_log table handled, which a query reads back. The back image closes the page.
 */
package net.renvonia.cmsv7.view.MyWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;
import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.push.jiGuang.MyPushAlarmJavascriptInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** A tapped alarm notification opens its detail page; the page marks it handled, back closes. */
    @Test
    public void alarmDetailPageHandlesTheAlarmAndGoesBack() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(1);
            // The first alarm in the server's data supplies guid, device, type, description and
            // time, and the page title checked below is its description.
            JSONObject alarm = driver.server.data.getJSONArray("alarms").getJSONObject(0);
            JSONObject pushed = new JSONObject();
            pushed.put("ArmGuid", alarm.getString("guid"));
            pushed.put("DevIDNO", alarm.getString("devIdno"));
            pushed.put("VehiIDNO", "NF-1001");
            pushed.put("ArmType", alarm.getIntValue("type"));
            pushed.put("ArmTypeStr", alarm.getString("desc"));
            pushed.put("ArmTime", alarm.getString("time"));
            // setPackage limits the broadcast to this app's own receivers.
            main.sendBroadcast(new Intent("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW").setPackage(main.getPackageName())
                    .putExtra("push_alarm_key_message", pushed.toJSONString()));
            AppDriver.waitFor(() -> false, 200);
            WebViewActivity page = (WebViewActivity) driver.followNext();
            assertEquals("Overspeed", page.titleText.getText().toString());
            String url = shadowOf(page.webView).getLastLoadedUrl();
            // Only the prefix is fixed; the session id and the alarm details that follow vary.
            assertTrue(url, url.startsWith("http://" + driver.serverAddress + "/h5/index.html#/pages/alarmmsg/alarmDetail?isApp=1&jsessionId="));

            // the alarm's row in the alarm log (the alarm list keeps one per received alarm)
            page.app.database.execSQL("INSERT INTO alarm_log (ArmGuid, DevIDNO) VALUES (?, ?)", new Object[]{"A-0001", "10001"});
            MyPushAlarmJavascriptInterface push = (MyPushAlarmJavascriptInterface) shadowOf(page.webView).getJavascriptInterface("androidPush");
            push.comment("A-0001", "1");
            // After comment with "1", the row's handle column must read 1.
            Cursor handled = page.app.database.rawQuery("SELECT handle FROM alarm_log WHERE ArmGuid = ?", new String[]{"A-0001"});
            assertTrue(handled.moveToFirst());
            assertEquals(1, handled.getInt(0));
            // Closed so the cursor does not stay open on the app's database.
            handled.close();

            page.backImage.performClick();
            assertTrue(page.isFinishing());
        } finally {
            driver.stop();
        }
    }
}
