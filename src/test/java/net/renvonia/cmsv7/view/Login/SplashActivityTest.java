/*
 * Checks the two ways out of SplashActivity after a first manual login has saved the account. With
 * auto_login set in the preferences, the main config reloaded and the session cleared, a fresh
 * launch is expected to reach MainActivity as user north with a new server session. Without it,
 * the launch opens LoginActivity with name and password already filled in.
 */
package net.renvonia.cmsv7.view.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the splash screen probes the server and logs in with the saved account, or opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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
    public void startLogsInWithSavedAccountWhenAutoLoginIsOn() throws Exception {
        Activity first = driver.logIn("north", "north123");
        // The message names the activity reached, so a failed first login shows what came instead.
        assertTrue(String.valueOf(first), first instanceof MainActivity);
        GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE).edit().putBoolean("auto_login", true).commit();
        // Called after the commit, so the main config reflects the auto_login flag just written.
        app.initMainConfig();
        // With jsession cleared, a session after launch can only come from a new login.
        app.jsession = "";

        driver.launch();
        // awaitNext allows up to 15000 for the next started activity, as the splash probes the
        // server before logging in.
        Activity next = driver.awaitNext(15000);

        assertTrue(next instanceof MainActivity);
        assertEquals("north", app.userName);
        assertTrue(driver.server.sessions.containsKey(app.jsession));
    }

    @Test
    public void startWithoutAutoLoginOpensLoginScreenWithSavedAccount() throws Exception {
        driver.logIn("north", "north123");

        driver.launch();
        LoginActivity login = (LoginActivity) driver.followNext();

        assertEquals("north", login.nameEdit.getText().toString());
        assertEquals("north123", login.passwordEdit.getText().toString());
    }
}
