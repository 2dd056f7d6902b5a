/*
 * Covers logging in from LoginActivity against the fake server. A correct account is expected to
 * reach MainActivity with a live server session, the vehicles, company and team data and the
 * online state loaded, and no password in the query string. A wrong password and an expired
 * account are expected to stay on SplashActivity and show the matching message in an alert dialog.
 * An empty name or password is expected to be refused with a toast before any screen follows.
 */
package net.renvonia.cmsv7.view.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: logging in from the login screen: the login request, its reply, the vehicles and statuses, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
    public void loginLoadsVehiclesAndStatusesThenOpensMainScreen() throws Exception {
        ((GViewerApp) RuntimeEnvironment.getApplication()).useHttps = true; // left by a session on an HTTPS server
        // The activity the login ends on is checked below as the main screen.
        Activity main = driver.logIn("north", "north123");

        GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
        assertTrue(main instanceof MainActivity);
        // The app's jsession must be one of the sessions the server handed out.
        assertTrue(driver.server.sessions.containsKey(app.jsession));
        assertEquals(2, app.vehicleList.size());
        // Company id 1 is also the key under which the team holding the company name is found.
        assertEquals(1, app.companyId);
        assertEquals("North Freight", app.teamMap.get(1).getName());
        assertTrue(app.vehicleMap.containsKey("NF-1001"));
        // findVehicle is given the device id 10001, not the plate, and must find a vehicle
        // reported online.
        assertTrue(app.findVehicle("10001").isOnline());
        assertFalse(driver.server.queries.get("LoginAction_loginMobile.action").contains("north123")); // the password is in the body
    }

    @Test
    public void wrongPasswordAndExpiredAccountShowTheParsersMessage() throws Exception {
        Activity splash = driver.logIn("north", "wrong");
        assertTrue(splash instanceof SplashActivity);
        // When no dialog was shown, the expected message is compared with null, so the test fails
        // with a clear diff instead of a NullPointerException.
        assertEquals(splash.getString(res.R.string.splash_login_user_password_error),
                ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowMessage());

        // The second attempt's dialog replaces the first as the latest one, so shadowMessage then
        // reads the expired message.
        driver.logIn("old", "old123");
        assertEquals(splash.getString(res.R.string.splash_login_user_expired), shadowMessage());
    }

    @Test
    public void emptyAccountOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
        driver.launch();
        LoginActivity login = (LoginActivity) driver.followNext();
        // A valid server address is filled in, so only the empty field can cause the refusal.
        login.serverEdit.setText(driver.serverAddress);
        login.nameEdit.setText("");
        login.passwordEdit.setText("north123");
        login.loginButton.performClick();
        // getTextOfLatestToast returns the text of the most recent toast shown.
        assertEquals(login.getString(res.R.string.login_input_account), ShadowToast.getTextOfLatestToast());

        login.nameEdit.setText("north");
        login.passwordEdit.setText("");
        login.loginButton.performClick();
        assertEquals(login.getString(res.R.string.login_input_password), ShadowToast.getTextOfLatestToast());
        // null means neither refused click started another screen.
        assertNull(driver.followNext());
    }

    static String shadowMessage() {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        return String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
