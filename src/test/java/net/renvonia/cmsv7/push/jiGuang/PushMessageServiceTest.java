/*
 * Checks how PushMessageService takes in JPush notifications. notify builds the intent the vendor
 * service would hand over and runs the service on it, and rows counts stored alarms by guid. With
 * channel 0 stored before login, a notification titled CMSV7 is expected to become an alarm row
 * and one titled News not. After the alarm push switch in SettingActivity is turned off, JPush is
 * expected to stop and a further CMSV7 notification to store nothing.
 */
package net.renvonia.cmsv7.push.jiGuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageService;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.Mine.MineActivity;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {
    final AppDriver driver = new AppDriver();
    final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();

    /**
     * Declares Exception because Java lets field initializers throw checked exceptions only when
     * every constructor declares them.
     */
    public PushMessageServiceTest() throws Exception {
    }

    @After
    public void stop() {
        // the settings' alarm push switch of a test is not kept for the next
        GViewerApp.isPushAlarmOpen = true;
        // The test stops JPush through the switch; resuming it keeps that stopped state from
        // reaching the next test.
        JPushInterface.resumePush(app);
        driver.stop();
    }

    /** A notification of the JPush service, as the vendor's service hands it over. */
    void notify(String title, String guid) throws InterruptedException {
        // setClass sends the intent straight to PushMessageService instead of resolving it by
        // action.
        Intent intent = new Intent(JPushMessageService.ACTION).setClass(app, PushMessageService.class);
        intent.putExtra("type", "notification");
        intent.putExtra("title", title);
        // Only the guid varies between calls; the vehicle NF-1001 and type 11 stay fixed.
        intent.putExtra("extras", "{\"ArmGuid\":\"" + guid + "\",\"VehiIDNO\":\"NF-1001\",\"ArmType\":11}");
        // buildService with create and startCommand runs onCreate and onStartCommand on the test
        // thread, with flags 0 and start id 1.
        Robolectric.buildService(PushMessageService.class, intent).create().startCommand(0, 1);
        AppDriver.waitFor(() -> false, 0);
    }

    long rows(String guid) {
        return DatabaseUtils.queryNumEntries(app.database, "alarm_log", "ArmGuid = ?", new String[]{guid});
    }

    @Test
    public void onlyAlarmNoticesAreTakenInAndNoneOnceAlarmPushIsSwitchedOff() throws Exception {
        app.getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE).edit().putInt("push_channel_num", 0).commit();
        MainActivity main = (MainActivity) driver.login(1);
        // Both notifications carry valid alarm extras and differ only in title, so the title alone
        // decides whether one is taken in.
        notify("CMSV7", "G-1");
        notify("News", "G-2");
        assertEquals(1, rows("G-1"));
        assertEquals(0, rows("G-2"));
        // tabIntents[3], the fourth tab's intent, opens MineActivity, where the settings entry is.
        MineActivity mine = (MineActivity) driver.start(main.tabIntents[3]);
        mine.findViewById(R.id.mine_setting).performClick();
        SettingActivity settings = (SettingActivity) driver.followNext();
        ((CompoundButton) settings.findViewById(R.id.setting_alarm_push)).setChecked(false);
        // Unchecking the switch is expected to stop JPush at once, before any further notification
        // arrives.
        assertTrue(JPushInterface.isPushStopped(app));
        notify("CMSV7", "G-3");
        // Same title that was stored before, so the missing row comes only from the switched-off
        // push.
        assertEquals(0, rows("G-3"));
    }
}
