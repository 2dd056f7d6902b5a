package net.renvonia.cmsv7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
    public final String serverAddress;

    public AppDriver() throws Exception {
        server = new StandInServer();
        server.start();
        serverAddress = "127.0.0.1:" + server.getPort();
        System.setProperty("netclient.server", "http://" + serverAddress + "/");
    }

    public void stop() {
        server.stop();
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
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app asked to start, started; null when there is none. */
    public Activity followNext() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Launches the app, logs in as the server's user at index user and returns the main screen started. */
    public Activity loginToMain(int user) throws Exception {
        launch();
        net.renvonia.cmsv7.view.Login.LoginActivity login = (net.renvonia.cmsv7.view.Login.LoginActivity) followNext();
        login.serverEdit.setText(serverAddress);
        login.nameEdit.setText(server.data.getJSONArray("users").getJSONObject(user).getString("account"));
        login.passwordEdit.setText(server.data.getJSONArray("users").getJSONObject(user).getString("password"));
        login.loginButton.performClick();
        followNext();
        Activity[] main = new Activity[1];
        waitFor(() -> {
            try {
                Activity started = followNext();
                main[0] = started != null ? started : main[0];
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return main[0] instanceof net.renvonia.cmsv7.view.Main.MainActivity;
        }, 15000);
        return main[0];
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
