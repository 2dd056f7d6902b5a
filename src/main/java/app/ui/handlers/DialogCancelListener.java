/*
 * Cancel listener of the settings dialogs: 0 the log-upload question, 1 the update question,
 * 2 the update download progress. Cancelling closes the dialog and leaves the settings as they are.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.google.code.microlog4android.Level;

import net.renvonia.cmsv7.view.Mine.SettingActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;

    public DialogCancelListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SettingActivity.logger.log(Level.INFO, "DialogCancelListener onCancel " + kind);
        dialog.dismiss();
    }
}
