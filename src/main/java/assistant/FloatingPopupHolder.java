package assistant;

import android.view.View;
import android.view.WindowManager;

/**
 * Holds the AI assistant's floating window: its view, the window manager it was added to, and
 * whether the user has it shown. Screens that cover it (device picking) hide and show the view;
 * the main screen removes it when it closes.
 */
public final class FloatingPopupHolder {
    public static FloatingPopupHolder instance;

    public View floatView;
    public WindowManager viewManager;
    public boolean floatVisible;

    public static FloatingPopupHolder getInstance() {
        if (instance == null) {
            instance = new FloatingPopupHolder();
        }
        return instance;
    }
}
