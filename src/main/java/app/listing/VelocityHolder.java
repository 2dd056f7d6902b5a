/*
 * Caches the vehicle name text and icon of one LoginOrMapAdapter vehicle row.
 */
package app.listing;

import android.widget.ImageView;
import android.widget.TextView;

public final class VelocityHolder
{

    public TextView velText;
    public ImageView velIcon;
}
