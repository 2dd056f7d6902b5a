/*
 * Holds the clickable row layout and its label for SortAdapter's recycled views.
 */
package app.listing;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class SortViewHolder {

    public LinearLayout layout;

    public TextView label;
}
