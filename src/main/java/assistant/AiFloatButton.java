package assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.ui.ScreenClickListener;

import res.R;

/**
 * The assistant's floating button on the main screen: a tap opens or closes the overlay
 * (ScreenClickListener kind 24). The overlay draws over other apps, which needs the user's
 * permission.
 */
public final class AiFloatButton {
    // The app's context: the overlay window outlives the screens.
    public Context context;
    // Set once the permission was asked for; later taps without it explain first.
    public boolean permissionDenied;

    public AiFloatButton(Activity activity) {
        context = activity.getApplicationContext();
        ImageView button = new ImageView(activity);
        button.setImageResource(R.drawable.logo);
        button.setOnClickListener(new ScreenClickListener(this, 24));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        FloatingPopupHolder holder = FloatingPopupHolder.getInstance();
        holder.viewManager = activity.getWindowManager();
        holder.floatView = button;
        holder.viewManager.addView(button, params);
    }

    /** Opens the system page where the user lets the app draw over other apps. */
    public void requestOverlayPermission(Activity activity) {
        permissionDenied = true;
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /** The button steps aside while the overlay is open; closing the overlay brings it back. */
    public void onOverlayShown() {
        View floatView = FloatingPopupHolder.getInstance().floatView;
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }
}
