package overlay;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The app's floating overlay view, shared by every screen (BaseActivity): the view, whether it is
 * meant to be showing, and the screen now in front. Screens hide the view while paused and show
 * it again on resume if it is meant to be showing.
 */
public final class OverlayViewManager {
    private static OverlayViewManager instance;

    public View view;
    public boolean showing;
    public WeakReference<Activity> activityRef;

    public static OverlayViewManager getInstance() {
        if (instance == null) {
            instance = new OverlayViewManager();
        }
        return instance;
    }
}
