/*
 * Tests the password-change screen end to end from the mine tab, and on its own for its input
 * checks. submit fills the three fields, presses the button and returns the latest toast, which is
 * how each check's outcome is read. The second test skips the login, sets the app's current
 * password and strong-password flag directly, and starts the screen by itself.
 */
package net.renvonia.cmsv7.view.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {
    private final AppDriver driver;

    public ModifyPwdActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Reads the latest toast at the moment of the click, so it only sees checks that toast at
     * once; the server path in changesThePassword waits for its toast instead.
     */
    static String submit(ModifyPwdActivity screen, String oldPwd, String newPwd, String confirmPwd) {
        screen.oldPwdEdit.setText(oldPwd);
        screen.newPwdEdit.setText(newPwd);
        screen.confirmPwdEdit.setText(confirmPwd);
        screen.submitButton.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the mine tab: the password is changed on the server and saved; the main screen signs out. */
    @Test
    public void changesThePassword() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        MineActivity mine = (MineActivity) driver.start(main.tabIntents[3]);
        mine.findViewById(R.id.mine_modify_pwd).performClick();
        ModifyPwdActivity screen = (ModifyPwdActivity) driver.followNext();
        // The old password must match the one used by login(1); the new one differs from it and is
        // confirmed.
        submit(screen, "north123", "north456", "north456");
        String success = screen.getString(R.string.modify_pwd_success);
        AppDriver.waitFor(() -> ShadowToast.showedToast(success), 5000);
        assertTrue(ShadowToast.showedToast(success));
        // The stored value is compared with the same encryptPassword the app uses; the empty
        // default makes a missing key fail.
        assertEquals(GViewerApp.encryptPassword("north456"), screen.preferences.getString("password_3des", ""));
        // Every password here begins with "north", so any of them in the recorded query string
        // would fail this check.
        assertFalse(driver.server.queries.get("LoginAction_changePasswordApp.action").contains("north")); // the passwords are in the body
        // the main screen signs the user out, saying why
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.monitorActivity_modify_account_info)));
    }

    /** The checks before sending: empty, wrong old, unchanged, unconfirmed, length, characters; strong rules. */
    @Test
    public void checksTheNewPassword() throws Exception {
        GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
        // The old-password check compares against this field, so "old1" is the correct old
        // password in every call below.
        app.password = "old1";
        ModifyPwdActivity screen = (ModifyPwdActivity) driver.start(new Intent(app, ModifyPwdActivity.class));
        Context c = screen;
        // Each call breaks one rule while passing the earlier ones, so the order shows which check
        // runs first; for example "old2" passes the empty check but fails the old-password match.
        assertEquals(c.getString(R.string.modify_pwd_enter_pwd_no_empty), submit(screen, "old1", "", ""));
        assertEquals(c.getString(R.string.modify_pwd_enter_old_pwd_wrong), submit(screen, "old2", "new1", "new1"));
        assertEquals(c.getString(R.string.modify_pwd_enter_new_old_pwd_unsame), submit(screen, "old1", "old1", "old1"));
        assertEquals(c.getString(R.string.modify_pwd_enter_new_confirm_pwd_unsame), submit(screen, "old1", "new1", "new2"));
        // Three characters fail the length rule; "ab cd" and "ab，cd" (a full-width comma) are long
        // enough but hit the character rule.
        assertEquals(c.getString(R.string.modify_pwd_enter_pwd_length), submit(screen, "old1", "abc", "abc"));
        assertEquals(c.getString(R.string.modify_pwd_enter_pwd_special_character_space), submit(screen, "old1", "ab cd", "ab cd"));
        assertEquals(c.getString(R.string.modify_pwd_enter_pwd_special_character_space), submit(screen, "old1", "ab，cd", "ab，cd"));
        // With the strong rules on, five characters fail their longer length check, and all-digit
        // or all-letter passwords fail the letter-and-number rule.
        app.enableStrongPassword = 1;
        assertEquals(c.getString(R.string.modify_pwd_strong_pwd_length), submit(screen, "old1", "abc12", "abc12"));
        assertEquals(c.getString(R.string.modify_pwd_strong_pwd_letter_number), submit(screen, "old1", "12345678", "12345678"));
        assertEquals(c.getString(R.string.modify_pwd_strong_pwd_letter_number), submit(screen, "old1", "abcdefgh", "abcdefgh"));
    }
}
