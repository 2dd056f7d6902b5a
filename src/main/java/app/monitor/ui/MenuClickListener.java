package app.monitor.ui;

import android.app.Activity;
import android.view.View;

import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;

/**
 * Click listener of the certificate screen: kind 0 closes the screen, kind 1 (a tap on the picture
 * preview) closes the preview.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final CertificateEnterActivity activity;
    public final int kind;

    public MenuClickListener(CertificateEnterActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                activity.setResult(Activity.RESULT_CANCELED, null);
                return;
            default:
                activity.menuPopup.dismiss();
                return;
        }
    }
}
