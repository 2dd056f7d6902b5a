/*
 * Plain holder that caches three text views of one list row.
 */
package app.listing;

import android.widget.TextView;

public final class ThreeTextHolder
{

    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
}
