/*
 * Opens the privacy statement and the user agreement from the mine tab and compares what they show
 * with the server's data. Both screens load their content asynchronously, so each check polls for
 * up to 5 s before asserting.
 */
package net.renvonia.cmsv7.view.Mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class PriStatementActivityTest {
    private final AppDriver driver;

    public PriStatementActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The server's privacy statement is shown as text in the user's language; its user agreement as its page. */
    @Test
    public void showsTheStatementAndTheAgreement() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        MineActivity mine = (MineActivity) driver.start(main.tabIntents[3]);
        mine.findViewById(R.id.mine_privacy).performClick();
        PriStatementActivity statement = (PriStatementActivity) driver.followNext();
        // The expected text is the "En" entry of the server's privacy statement, matching the
        // user's language in this test.
        String text = driver.server.data.getJSONObject("statements").getJSONObject("privacy").getString("En");
        AppDriver.waitFor(() -> statement.statementText.getText().toString().equals(text), 5000);
        assertEquals(text, statement.statementText.getText().toString());

        mine.findViewById(R.id.mine_agreement).performClick();
        UserAgreementActivity agreement = (UserAgreementActivity) driver.followNext();
        // The expected address is the app's server URL with the fixed agreement path appended.
        String page = statement.app.serverUrl + "upload/userAgreementHtml/agreement.html";
        // The WebView's shadow records the last URL it was asked to load, which is what is
        // compared.
        AppDriver.waitFor(() -> page.equals(shadowOf(agreement.webView).getLastLoadedUrl()), 5000);
        assertEquals(page, shadowOf(agreement.webView).getLastLoadedUrl());
    }
}
