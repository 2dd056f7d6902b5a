package net.renvonia.cmsv7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.renvonia.cmsv7.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app as the start command does: the stand-in server on 127.0.0.1, the app's server setting
 * pointed at it, the launcher started through the package manager and each screen it starts followed.
 */
public final class AppDriver {
    public final StandInServer server;
    private final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> screens = new java.util.ArrayList<>();
    public final String serverAddress;
    /** The monitor screen vehicleTile went through. */
    public net.renvonia.cmsv7.view.Monitor.MonitorActivityBase monitor;

    public AppDriver() throws Exception {
        server = new StandInServer();
        server.start();
        serverAddress = "127.0.0.1:" + server.getPort();
        System.setProperty("netclient.server", "http://" + serverAddress + "/");
    }

    /** Closes the screens this driver started (so none ticks in the next test) and stops the server. */
    public void stop() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished, or its teardown needs what the test left out: nothing more to close
            }
        }
        server.stop();
    }

    /** Closes one screen this driver started, as when the user leaves it: paused, stopped, destroyed. */
    public void close(Activity activity) {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == activity) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** The MAIN/LAUNCHER activity of the manifest, started and resumed. */
    public Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    /** The next activity the app asked to start, started; null when there is none. */
    public Activity followNext() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Launches the app and logs in as the stand-in server's user at index; the main screen, or null. */
    public net.renvonia.cmsv7.view.Main.MainActivity login(int user) throws Exception {
        com.alibaba.fastjson.JSONObject account = server.data.getJSONArray("users").getJSONObject(user);
        Activity next = logIn(account.getString("account"), account.getString("password"));
        return next instanceof net.renvonia.cmsv7.view.Main.MainActivity ? (net.renvonia.cmsv7.view.Main.MainActivity) next : null;
    }

    /** Logs in as north, opens the monitor tab, selects its first vehicle and taps function tile id; the screen it starts. */
    public Activity vehicleTile(int id) throws Exception {
        net.renvonia.cmsv7.view.Main.MainActivity main = login(1);
        monitor = (net.renvonia.cmsv7.view.Monitor.MonitorActivityBase) start(main.tabIntents[0]);
        waitFor(() -> monitor.vehicleList.size() > 0, 5000);
        // the map page loads (as on a device) before a vehicle is selected on it
        android.webkit.WebView map = ((net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb) monitor).webView;
        shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
        waitFor(() -> monitor.satelliteOn, 3000);
        monitor.selectDeviceIndex(0);
        monitor.privilegeAdapter.mapClickListener.onMapClick(id);
        return followNext();
    }

    /** Waits (running the main looper) for the next activity the app starts, and starts it; null when none came. */
    public Activity awaitNext(long millis) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0] == null ? null : start(next[0]);
    }

    /** From the launcher: types the server, account and password on the login screen and logs in; the screen it leads to. */
    public Activity logIn(String account, String password) throws Exception {
        launch();
        net.renvonia.cmsv7.view.Login.LoginActivity login = (net.renvonia.cmsv7.view.Login.LoginActivity) followNext();
        login.serverEdit.setText(serverAddress);
        login.nameEdit.setText(account);
        login.passwordEdit.setText(password);
        login.loginButton.performClick();
        Activity splash = followNext();
        Activity next = awaitNext(15000);
        return next == null ? splash : next;
    }

    /** Runs the app's requests to start cls (Robolectric starts no service) as the system would: create, start. */
    public static void runStartedServices(Class<? extends android.app.Service> cls) {
        java.util.List<Intent> others = new java.util.ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } else {
                others.add(intent);
            }
        }
        for (Intent other : others) {
            RuntimeEnvironment.getApplication().startService(other);
        }
    }

    /** Whether any receiver registered so far takes other apps' broadcasts. */
    public static boolean anyReceiverExported() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(receiver -> (receiver.flags & Context.RECEIVER_EXPORTED) != 0);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** As waitFor, with the main looper's clock moving on as real time does (for work posted with a delay). */
    public static boolean waitForTicking(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The shown views of a screen, one per line, with their texts. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), 1, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(' ').append(id).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), id.isEmpty() && text.isEmpty() ? depth : depth + 1, out);
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
