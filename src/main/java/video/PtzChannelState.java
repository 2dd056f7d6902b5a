package video;

import android.widget.ImageView;

import net.renvonia.cmsv7.model.bd808.VehicleInfo;

import player.LivePlayer;

/**
 * One channel of a VideoGroupLayout: whether the group plays it, the vehicle it comes from, the
 * view it is shown in and the app-wide player that plays it. A screen handing its channels to
 * another clears these and the player's callback.
 */
public final class PtzChannelState {
    public boolean playing;
    public VehicleInfo source;
    public ImageView target;
    public LivePlayer player;
}
