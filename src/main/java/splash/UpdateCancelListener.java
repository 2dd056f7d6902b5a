package splash;

import android.content.DialogInterface;

import net.renvonia.cmsv7.view.Login.SplashActivity;

/** The update dialog was cancelled (back key): the same as "Next", on to the main screen. */
public final class UpdateCancelListener implements DialogInterface.OnCancelListener {
    public final SplashActivity activity;
    public final int kind;

    public UpdateCancelListener(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.startMain();
    }
}
