/*
 * Caches the type and time texts, download icon, snapshot image and body layout of one playback
 * record row.
 */
package app.listing;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PlaybackItemHolder
{

    public TextView typeText;
    public TextView timeText;
    public ImageView downloadIcon;
    public ImageView snapshotImage;
    public RelativeLayout bodyLayout;
}
