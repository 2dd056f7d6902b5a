/*
 * Click handler for DeliveryTextAdapter rows. Kind 0 makes the clicked row the only selected one
 * before calling the adapter's item listener, and any other kind only calls the listener.
 */
package app.listing;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {

    public final DeliveryTextAdapter host;

    public final int kind;
    public final int position;

    public TabClickListener(DeliveryTextAdapter host, int position, int kind) {

        this.kind = kind;

        this.host = host;

        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        switch (kind) {

            case 0:

                // Clears the first ten flags, so selected needs at least ten entries and position
                // must fall inside it.
                for (int i = 0; i < 10; i++) {

                    host.selected[i] = false;
                }

                this.host.selected[this.position] = true;

                this.host.itemClickListener.onItemClick(this.position, v);

                break;

            default:

                this.host.itemClickListener.onItemClick(this.position, v);
        }
    }
}
