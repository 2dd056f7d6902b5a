package keyboard;

import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;

import net.renvonia.cmsv7.view.BaseActivity;

/**
 * Watches a screen's layout for the soft keyboard: when the covered height at the bottom of the
 * window changes, the listener gets a message whose what is 1 (keyboard shown) or 0 (hidden)
 * and arg1 the keyboard height.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseActivity activity;
    public final Handler.Callback listener;
    public int lastHeight = -1;

    public KeyboardLayoutListener(BaseActivity activity, Handler.Callback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        int height = BaseActivity.getKeyboardHeight(activity);
        if (height == lastHeight) {
            return;
        }
        lastHeight = height;
        Message msg = Message.obtain();
        msg.what = height > 0 ? 1 : 0;
        msg.arg1 = height;
        listener.handleMessage(msg);
    }
}
