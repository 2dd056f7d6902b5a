/*
 * Wraps an AlertDialog that shows a searching message with a single stop button, which reports to
 * the SearchStopCallback given at construction.
 */
package search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import res.R;

/** "Searching" dialog shown while a search runs; its stop button tells the callback. */
public final class SearchDialog {
    public final AlertDialog dialog;

    public SearchDialog(Context context, final SearchStopCallback callback) {
        // setCancelable(false) blocks the back key and outside taps, so the user can close it only
        // through the stop button, which always calls the callback.
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.devsearch_ing)
                .setCancelable(false)
                .setNegativeButton(R.string.devsearch_tv_stop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // AlertDialog closes itself after a button click, so the callback need not
                        // call dismiss.
                        callback.onSearchStop();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
