package dialog;

import android.content.DialogInterface;

import net.renvonia.cmsv7.view.Main.MainActivity;

/** OK of the main screen's exit dialog (kind 2): the main screen closes, and with it the session's work. */
public final class ExitListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ExitListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 2) {
            activity.finish();
        }
    }
}
