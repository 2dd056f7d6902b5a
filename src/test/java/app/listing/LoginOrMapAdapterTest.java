/*
 * Logs in with two accounts in turn so that both are remembered, then drives the saved-account
 * popup of a fresh login screen. The latest login fills the name field at start. Clicking the text
 * of row 1 must fill name, password and server with the earlier account. Deleting row 0 must leave
 * one row in the adapter and one stored account, the earlier one.
 */
package app.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import res.R;

/** Job 3: the saved accounts of the login screen: picking one fills the fields, deleting one forgets it. */
@RunWith(RobolectricTestRunner.class)
public class LoginOrMapAdapterTest {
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
    public void pickFillsTheFieldsAndDeleteForgetsTheAccount() throws Exception {
        driver.logIn("north", "north123");
        driver.logIn("admin", "admin123");
        driver.launch();
        LoginActivity login = (LoginActivity) driver.followNext();
        assertEquals("admin", login.nameEdit.getText().toString());

        login.accountArrow.performClick();
        assertTrue(login.popupWindow.isShowing());
        LoginOrMapAdapter adapter = login.optionsAdapter;
        // The row is built straight through getView with no recycled view, and the click goes to
        // the row's text area, not to the whole row.
        adapter.getView(1, null, login.optionsListView).findViewById(R.id.rlay_login_option_item_text).performClick();
        // Runs the work posted to the main looper, so the field updates made after the click are
        // in place before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("north", login.nameEdit.getText().toString());
        assertEquals("north123", login.passwordEdit.getText().toString());
        assertEquals(driver.serverAddress, login.serverEdit.getText().toString());

        View row = adapter.getView(0, null, login.optionsListView);
        row.findViewById(R.id.iv_login_del).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getCount());
        // Both the stored count and the list read back through loadAccounts must drop to one, so
        // the delete has to change the saved preferences and not only the adapter.
        assertEquals(1, login.getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE).getInt("login_count", 0));
        assertEquals("north", LoginActivity.loadAccounts(login.getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE)).get(0).getAccount());
    }
}
