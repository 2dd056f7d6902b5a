/*
 * Runs the app for a person to watch: starts AppDriver's server, launches the app through its
 * launcher and prints each screen it reaches. On a login screen it fills in the server address and
 * the account at index 1 of the server's users, unless -Daccount or -Dpassword give others, then
 * logs in. It follows the splash screen until a MainActivity starts or 15 s pass, and finally lets
 * the main looper run before printing the last screen. driver.stop in finally closes everything
 * even when a step throws.
 */
package net.renvonia.cmsv7;

import android.app.Activity;

import net.renvonia.cmsv7.view.Login.LoginActivity;
import net.renvonia.cmsv7.view.Main.MainActivity;

import com.alibaba.fastjson.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -q test -Dtest=Start): the stand-in server, then the launcher under Robolectric.
 * It prints each screen; on the login screen it signs in with the stand-in server's first account
 * (-Daccount= and -Dpassword= choose another).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            System.out.println("stand-in server at " + driver.serverAddress);
            Activity screen = driver.launch();
            System.out.println(AppDriver.describe(screen));
            Activity next = driver.followNext();
            if (next instanceof LoginActivity) {
                LoginActivity login = (LoginActivity) next;
                // Index 1 of the users array supplies the default account and password;
                // System.getProperty returns them only when no -D value is given.
                JSONObject user = driver.server.data.getJSONArray("users").getJSONObject(1);
                login.serverEdit.setText(driver.serverAddress);
                login.nameEdit.setText(System.getProperty("account", user.getString("account")));
                login.passwordEdit.setText(System.getProperty("password", user.getString("password")));
                System.out.println(AppDriver.describe(login));
                login.loginButton.performClick();
                next = driver.followNext();
                if (next != null) {
                    // Held in a final local so the lambda can use it and as the fallback when no
                    // main screen appears.
                    final Activity splash = next;
                    System.out.println(AppDriver.describe(splash));
                    Activity[] main = new Activity[1];
                    // Each round starts whatever activity the app last asked for and stops once a
                    // MainActivity has started or 15 s have passed.
                    AppDriver.waitFor(() -> {
                        try {
                            Activity started = driver.followNext();
                            if (started != null) {
                                main[0] = started;
                            }
                        } catch (ClassNotFoundException e) {
                            // BooleanSupplier cannot throw a checked exception, so
                            // ClassNotFoundException is wrapped in an unchecked one.
                            throw new IllegalStateException(e);
                        }
                        return main[0] instanceof MainActivity;
                    }, 15000);
                    next = main[0] != null ? main[0] : splash;
                }
            }
            if (next != null) {
                // The condition is never true, so this just runs the main looper for 1.5 s before
                // the screen is printed.
                AppDriver.waitFor(() -> false, 1500);
                System.out.println(AppDriver.describe(next));
            }
        } finally {
            driver.stop();
        }
    }
}
