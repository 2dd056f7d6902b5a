package assistant;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The AI assistant as the main screen and the settings see it: attached to the main screen,
 * shown or hidden by the user's setting, released when the main screen closes. Its floating view
 * is the one FloatingPopupHolder holds.
 */
public final class AiAssistantManager {
    private static AiAssistantManager instance;

    public WeakReference<Activity> activityRef;

    public static AiAssistantManager getInstance() {
        if (instance == null) {
            instance = new AiAssistantManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public void show() {
        FloatingPopupHolder holder = FloatingPopupHolder.getInstance();
        holder.floatVisible = true;
        if (holder.floatView != null) {
            holder.floatView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        FloatingPopupHolder holder = FloatingPopupHolder.getInstance();
        holder.floatVisible = false;
        if (holder.floatView != null) {
            holder.floatView.setVisibility(View.GONE);
        }
    }

    public void release() {
        activityRef = null;
    }
}
