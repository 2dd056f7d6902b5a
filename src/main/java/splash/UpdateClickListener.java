package splash;

import android.content.DialogInterface;

import net.renvonia.cmsv7.view.Login.SplashActivity;

/** Buttons of the splash screen's update dialog: 1 "Update" opens the new package, 0 "Next"; both go on to the main screen. */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final int kind;

    public UpdateClickListener(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            activity.downloadUpdate();
        }
        activity.startMain();
    }
}
