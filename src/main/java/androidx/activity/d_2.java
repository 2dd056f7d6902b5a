package androidx.activity;

import app.splash.listener.LoginResponseListener;
import res.R;

/**
 * Merged Runnable: kind picks the owner and the work. 26: the login reply was accepted
 * (LoginResponseListener), the splash screen now says it is loading the vehicles.
 */
public final class d_2 implements Runnable {
    public final Object owner;
    public final int kind;

    public d_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 26:
                ((LoginResponseListener) owner).activity.statusText.setText(R.string.splash_loading);
                return;
            default:
                return;
        }
    }
}
