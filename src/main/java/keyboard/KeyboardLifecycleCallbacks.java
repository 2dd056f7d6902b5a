/*
 * Registered on the application, it is called for every screen's lifecycle, so onActivityDestroyed
 * checks for its own screen before releasing the watcher and unregistering itself; the other
 * callbacks do nothing.
 */
package keyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.renvonia.cmsv7.view.BaseActivity;

/** Takes a screen's keyboard watch off, and itself out of the app, when the screen is destroyed. */
public final class KeyboardLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final KeyboardWatcher watcher;
    public final BaseActivity activity;

    public KeyboardLifecycleCallbacks(KeyboardWatcher watcher, BaseActivity activity) {
        this.watcher = watcher;
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // Other screens' destruction is ignored; without this check any screen closing would
        // release this screen's keyboard watch.
        if (destroyed == activity) {
            watcher.release();
            // Unregistering drops the application's reference to this callback, and through it to
            // the destroyed screen.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
