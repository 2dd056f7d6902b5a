/*
 * Click handler that passes its stored position and the tapped view to the host's clickHandler,
 * and does nothing when that handler is null.
 */
package app.listing;

import android.view.View;

import listeners.ItemClickListener;

public final class LoginOptionClickListener implements View.OnClickListener {
    public final LoginOptionHost owner;
    public final int position;
    public final int kind;

    public LoginOptionClickListener(LoginOptionHost loginclient, int i, int j) {
        kind = j;
        owner = loginclient;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        int k = kind;
        int i = position;
        LoginOptionHost adapter = owner;
        // Kind 0 and any other kind run the same forwarding, so the kind does not change the
        // result here.
        if (k != 0) {
            ItemClickCallback listener = adapter.clickHandler;
            if (listener != null) {
                ((ItemClickListener) listener).onItemClick(i, view);
                return;
            }
        } else {
            ItemClickCallback listener = adapter.clickHandler;
            if (listener != null) {
                ((ItemClickListener) listener).onItemClick(i, view);
                return;
            }
        }
    }
}
