/*
 * Checks that the app reports its push token to the server after login. The first test stores push
 * channel 0 in the shared preferences, logs in, expects the JiGuang implementation to be chosen,
 * runs PushMessageService and waits until the fake server's device table holds the JPush
 * registration id with pushType 0 and push enabled. The second test sends two token broadcasts
 * through sendToken, raising the app's server version to 12 between them. It expects both tokens
 * to arrive under their own keys, and the last token's type to become the stored channel.
 */
package net.renvonia.cmsv7.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import com.alibaba.fastjson.JSONObject;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.jiGuang.JiGuangPushMeg;
import net.renvonia.cmsv7.push.jiGuang.PushMessageService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver and the
     * app reference taken from Robolectric.
     */
    final AppDriver driver = new AppDriver();
    final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();

    /**
     * Declares Exception because Java lets field initializers throw checked exceptions only when
     * every constructor declares them.
     */
    public PushRegistrationTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void channelChosenInSettingsRegistersItsTokenWithTheServer() throws Exception {
        // JPush, saved as the settings' channel choice saves it
        app.getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE).edit().putInt("push_channel_num", 0).commit();
        driver.login(1);
        assertTrue(PushMegBase.getInstance() instanceof JiGuangPushMeg);
        // Runs the PushMessageService starts made during login, so the service's registration work
        // takes place in the test.
        AppDriver.runStartedServices(PushMessageService.class);
        String token = JPushInterface.getRegistrationID(app);
        // Registration is asynchronous; waitFor keeps checking the server's pushDevices map for
        // the token until it appears or the 5000 limit passes, and returns false on timeout.
        assertTrue(AppDriver.waitFor(() -> driver.server.pushDevices.containsKey(token), 5000));
        JSONObject device = driver.server.pushDevices.get(token);
        assertEquals("0", device.getString("pushType"));
        assertEquals("1", device.getString("enablePush"));
        // Besides sending it, the app keeps the token it registered in pushToken.
        assertEquals(token, app.pushToken);
    }

    @Test
    public void tokenParametersFollowTheServerVersion() throws Exception {
        driver.login(1);
        sendToken("old-jpush-id", 0);
        // Raised only between the two sends, so each token goes out in the parameter form of its
        // own server version.
        app.serverVersion = 12.0;
        sendToken("vivo token/12", 7);
        // Both sends are asynchronous; the wait ends once the device table holds two entries, one
        // for each distinct token.
        assertTrue(AppDriver.waitFor(() -> driver.server.pushDevices.size() == 2, 5000));
        // before version 12 a JPush id goes as register with pushType, from 12 on as devPushToken with pushTypeEx
        assertEquals("0", driver.server.pushDevices.get("old-jpush-id").getString("pushType"));
        assertEquals("7", driver.server.pushDevices.get("vivo token/12").getString("pushType"));
        // The type of the latest token broadcast, 7, replaces the stored channel choice; the
        // default -1 can never match, so a missing key fails the check.
        assertEquals(7, app.getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE).getInt("push_channel_num", -1));
    }

    void sendToken(String id, int type) throws InterruptedException {
        // setPackage keeps the broadcast to receivers inside the app's own package.
        Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_PUSH_ID").setPackage(app.getPackageName());
        intent.putExtra("extra_push_id", id);
        intent.putExtra("extra_push_type", type);
        app.sendBroadcast(intent);
        // The condition never holds, so the call serves only as a wait that lets the broadcast be
        // handled before the caller goes on.
        AppDriver.waitFor(() -> false, 0);
    }
}
