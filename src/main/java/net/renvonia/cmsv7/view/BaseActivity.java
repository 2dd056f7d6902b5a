/*
 * Base for activities that share one OverlayViewManager and watch the soft keyboard. onCreate
 * registers this activity with the manager, rejects windows that will not resize, and hooks
 * keyboard layout listeners to the root view and the application lifecycle. On pause the manager's
 * overlay view is hidden, and on resume it is shown again only if the manager says it is showing.
 * Subclasses must call super.onCreate so this wiring happens.
 */
package net.renvonia.cmsv7.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import listener.ItemActionListener;

import util.BlankChecks;

import overlay.OverlayViewManager;

import java.lang.ref.WeakReference;

import keyboard.KeyboardLayoutListener;
import keyboard.KeyboardLifecycleCallbacks;
import keyboard.KeyboardWatcher;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OverlayViewManager manager = OverlayViewManager.getInstance();
        // A weak reference keeps the manager from holding a destroyed activity; each newly created
        // activity replaces the previous one.
        manager.activityRef = new WeakReference<>(this);
        ItemActionListener keyboardListener = new ItemActionListener(this, 19);
        Window window = getWindow();
        BlankChecks.checkNotNull(window, "activity.window");
        // 240 is SOFT_INPUT_MASK_ADJUST and 48 is SOFT_INPUT_ADJUST_NOTHING; for example,
        // ADJUST_RESIZE (16) gives 16 & 48 = 16 and passes, while only ADJUST_NOTHING yields 48.
        if ((window.getAttributes().softInputMode & 240 & 48) == 48) {
            throw new IllegalArgumentException("Parameter:activity window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. In this case window will not be resized".toString());
        }
        View view = findViewById(android.R.id.content);
        BlankChecks.checkNotNull(view, "activity.findViewById(android.R.id.content)");
        // The listener is attached to the window's root view, so it sees layout changes of the
        // whole window.
        View rootView = ((ViewGroup) view).getRootView();
        BlankChecks.checkNotNull(rootView, "getContentRoot(activity).rootView");
        KeyboardLayoutListener layoutListener = new KeyboardLayoutListener(this, keyboardListener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The lifecycle callbacks are registered with the application and receive this activity
        // and a watcher wrapping the same layout listener.
        getApplication().registerActivityLifecycleCallbacks(new KeyboardLifecycleCallbacks(new KeyboardWatcher(this, layoutListener), this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The overlay is hidden on every pause; the manager's showing flag is left unchanged, so
        // onResume can restore it.
        View view = OverlayViewManager.getInstance().view;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OverlayViewManager manager = OverlayViewManager.getInstance();
        View view = manager.view;
        if (view != null && manager.showing) {
            view.setVisibility(View.VISIBLE);
        }
    }

    // Height of the window area covered at the bottom, e.g. by the soft keyboard
    public static int getKeyboardHeight(BaseActivity baseActivity) {
        Rect rect = new Rect();
        baseActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // For example, a decor view 2000 px tall with a visible bottom of 1200 gives 800; with
        // nothing covering the window the result is 0.
        return baseActivity.getWindow().getDecorView().getHeight() - rect.bottom;
    }
}
