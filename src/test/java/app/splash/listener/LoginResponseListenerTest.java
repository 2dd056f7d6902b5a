/*
 * For each refusing result code, builds a new splash screen from a login intent, feeds the
 * listener a parsed reply and compares the latest alert dialog's message with the expected
 * resource text. Codes 1, 3 and 46 map to their own texts. Code 55 joins two texts around
 * needWaitTime and the word for minute. Code 213 depends on vehicleLogin, and code 4 expects the
 * server error text.
 */
package app.splash.listener;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import net.renvonia.cmsv7.view.Login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import res.R;

/** Rule: what the login reply's result code shows on the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginResponseListenerTest {

    @Test
    public void eachRefusingResultCodeShowsItsMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("login", true).putExtra("server", "127.0.0.1:9").putExtra("account", "north").putExtra("password", "x");
        assertEquals(text(R.string.splash_login_user_password_error), reply(intent, "{result:1}"));
        assertEquals(text(R.string.splash_login_user_expired), reply(intent, "{result:3}"));
        assertEquals(text(R.string.splash_loginsingle_click_log_stop), reply(intent, "{result:46}"));
        assertEquals(text(R.string.splash_login_55) + 5 + text(R.string.minute) + text(R.string.splash_login_55_operate),
                reply(intent, "{result:55,needWaitTime:5}"));
        assertEquals(text(R.string.splash_loginsingle_click_log_in_status_abnormal), reply(intent, "{result:213,vehicleLogin:true}"));
        assertEquals(text(R.string.splash_login_server_error), reply(intent, "{result:213,vehicleLogin:false}"));
        assertEquals(text(R.string.splash_login_server_error), reply(intent, "{result:4}"));
    }

    static String reply(Intent intent, String json) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).create().get();
        new LoginResponseListener(splash).onSuccess(JSONObject.parseObject(json));
        // String.valueOf turns a null message into the text "null", so a dialog without a message
        // fails the comparison instead of throwing.
        return String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static String text(int id) {
        // Expected texts are read from the application's resources, so they follow the test's
        // locale rather than fixed literals.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
