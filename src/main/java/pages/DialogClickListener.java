package pages;

import android.app.Activity;
import android.content.DialogInterface;

import assistant.AiFloatButton;

/**
 * Dialog buttons. 8: "go to settings" of the assistant's permission dialog asks for the
 * draw-over-apps permission again.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Activity activity;

    public DialogClickListener(int kind, Object owner, Activity activity) {
        this.kind = kind;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 8) {
            ((AiFloatButton) owner).requestOverlayPermission(activity);
        }
    }
}
