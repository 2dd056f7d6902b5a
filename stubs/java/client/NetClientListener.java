/*
 * Stand-in for the native video client's listener (part of the same JNI library as
 * com.renvonia.gviewer.NetClient): the client reports its messages here; they go to the log
 * under the app's package name.
 */
package client;

import android.content.Context;
import android.util.Log;

public class NetClientListener {
    private final Context context;

    public NetClientListener(Context context) {
        this.context = context;
    }

    public void onMessage(String message) {
        Log.i(context.getPackageName(), "NetClient: " + message);
    }
}
