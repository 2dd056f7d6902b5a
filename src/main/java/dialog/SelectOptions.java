/*
 * Thin wrapper around the built checklist dialog; callers only show or dismiss it, and read the
 * checks from its builder's getCheckedItems.
 */
package dialog;

import android.app.AlertDialog;

/** The checklist dialog that dialog.ChannelSelectionDialog builds. */
public final class SelectOptions {
    public final AlertDialog dialog;

    public SelectOptions(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
