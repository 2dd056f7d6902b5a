package keyboard;

import android.view.View;
import android.view.ViewGroup;

import net.renvonia.cmsv7.view.BaseActivity;

/** Holds a screen's keyboard layout watch so it can be taken off when the screen goes. */
public final class KeyboardWatcher {
    public final BaseActivity activity;
    public final KeyboardLayoutListener layoutListener;

    public KeyboardWatcher(BaseActivity activity, KeyboardLayoutListener layoutListener) {
        this.activity = activity;
        this.layoutListener = layoutListener;
    }

    public void release() {
        View content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content).getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
