/*
 * Checks the mine tab for a signed-in user: the shown user name, that each of its seven entries
 * opens the expected screen, and the account details on the first of them. Entries and screens are
 * paired by index in two parallel arrays, so a new entry needs its screen class at the same
 * position.
 */
package net.renvonia.cmsv7.view.Mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
    private final AppDriver driver;

    public MineActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The fourth tab shows the account; each entry opens its screen; the account page shows the login's details. */
    @Test
    public void showsAccountAndOpensEachEntry() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        MineActivity mine = (MineActivity) driver.start(main.tabIntents[3]);
        // The name comes from the account that login(1) signs in with.
        assertEquals("north", mine.userNameText.getText().toString());

        int[] entries = {R.id.mine_info, R.id.mine_setting, R.id.mine_modify_pwd, R.id.mine_due_reminder, R.id.mine_alarm_push,
                R.id.mine_privacy, R.id.mine_agreement};
        Class<?>[] screens = {MineInfoActivity.class, SettingActivity.class, ModifyPwdActivity.class, DueReminderActivity.class,
                AlarmPushActivity.class, PriStatementActivity.class, UserAgreementActivity.class};
        // Holds the screen opened by the first entry, the info page, so its fields can be read
        // after the loop; later iterations leave it unchanged.
        Activity info = null;
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            // followNext takes the screen the click started; the class check fails if the entry
            // opened a different one.
            Activity screen = driver.followNext();
            assertEquals(screens[i], screen.getClass());
            info = i == 0 ? screen : info;
        }
        assertEquals("North Dispatcher", ((TextView) info.findViewById(R.id.mine_info_name)).getText().toString());
        assertEquals("North Freight", ((TextView) info.findViewById(R.id.mine_info_company)).getText().toString());
        assertEquals("2030-12-31", ((TextView) info.findViewById(R.id.mine_info_expiry_date)).getText().toString());
    }
}
