package app.splash.listener;

import android.content.DialogInterface;

import app.listing.DownloadItemClickListener;

/** OK button of a confirmation: hands the row and the confirmed action back to the listener. */
public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final int position;
    public final int action;
    public final DownloadItemClickListener listener;

    public DialogOkListener(int position, int action, DownloadItemClickListener listener) {
        this.position = position;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onDownloadTaskAction(position, action);
    }
}
