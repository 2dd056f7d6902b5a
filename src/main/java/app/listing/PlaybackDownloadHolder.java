/*
 * Holds the text views and row layout of one download row, cached in the row's tag by
 * PlaybackDownloadAdapter.
 */
package app.listing;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PlaybackDownloadHolder {
    public TextView dateText;
    public TextView timeText;
    public TextView typeText;
    public TextView scheduleText;
    public RelativeLayout itemLayout;
}
