package assistant;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

import net.renvonia.cmsv7.app.GViewerApp;
import res.R;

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
        // The overlay asks its permissions from the main screen.
        AiOverlay.getInstance().activityRef = activityRef;
        // Questions go to the app's own server, with the session as their key.
        GViewerApp app = (GViewerApp) activity.getApplication();
        AiConfig config = AiConfig.getInstance();
        config.endpoint = app.serverUrl + "MobileAction_aiChat.action";
        config.apiKey = app.jsession;
        config.welcomeText = activity.getString(R.string.ai_welcome);
    }

    public void show() {
        FloatingPopupHolder holder = FloatingPopupHolder.getInstance();
        holder.floatVisible = true;
        Activity activity = activityRef == null ? null : activityRef.get();
        if (holder.floatView == null && activity != null) {
            new AiFloatButton(activity);
        }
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
        // The overlay goes with the main screen; the next one builds it again with its settings.
        AiOverlay overlay = AiOverlay.getInstance();
        if (overlay.rootView != null) {
            overlay.windowManager.removeView(overlay.rootView);
            overlay.rootView = null;
        }
        overlay.shown = false;
        if (overlay.speechRecognizer != null) {
            overlay.speechRecognizer.destroy();
            overlay.speechRecognizer = null;
        }
    }
}
