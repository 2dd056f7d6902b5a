/*
 * Callback taking a row position, an action code and the tapped view.
 */
package app.listing;

import android.view.View;

public interface MapLevelClickListener {
    void onItemClick(int position, int action, View view);
}
