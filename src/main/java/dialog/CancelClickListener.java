package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;

/**
 * Cancel button of a dialog with a text field; kind 7 is the preview screen's control-parameter
 * dialog: the keyboard the field opened is closed with the dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final PreviewActivityBase activity;
    public final EditText editText;

    public CancelClickListener(int kind, PreviewActivityBase activity, EditText editText) {
        this.kind = kind;
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
