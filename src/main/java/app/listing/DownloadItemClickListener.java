package app.listing;

/** Told of an action on a row of PlaybackDownloadAdapter: action 0 asks to delete it, 1 deletes. */
public interface DownloadItemClickListener {
    void onDownloadTaskAction(int position, int action);
}
