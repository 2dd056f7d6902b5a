/*
 * Plain holder for the image, title, subtitle and container of one list row.
 */
package app.listing;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViews {

    public ImageView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public RelativeLayout container;
}
