/*
 * Checks that editing the server field brings up the logo the main screen saved for that account
 * and server. The test logs in through the driver and waits for the logo file under the app's logo
 * path. It then relaunches to the login screen, retypes the server and inspects the bitmap on the
 * logo view.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the login screen shows the company logo the main screen saved for the account and server typed. */
@RunWith(RobolectricTestRunner.class)
public class SearchTextWatcherTest {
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
    public void typingTheServerShowsTheLogoSavedForAccountAndServer() throws Exception {
        driver.logIn("north", "north123");
        GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
        File logo = new File(app.getLogoPath(), GViewerApp.getLogoFileName("north", driver.serverAddress));
        // Polls for up to 5000 ms for the file to appear, rather than expecting it at once.
        assertTrue(AppDriver.waitFor(logo::exists, 5000));

        driver.launch();
        LoginActivity login = (LoginActivity) driver.followNext();
        // Emptying the field first means the address is entered as a fresh edit that starts from
        // an empty field.
        login.serverEdit.setText("");
        login.serverEdit.setText(driver.serverAddress);

        Bitmap shown = ((BitmapDrawable) login.logoView.getDrawable()).getBitmap();
        // Only the bitmap's size, 120 by 40, is compared, not its pixels.
        assertEquals(120, shown.getWidth());
        assertEquals(40, shown.getHeight());
    }
}
