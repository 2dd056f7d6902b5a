package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.Main.MainActivityTabLayout;

/**
 * Connection to WebSocketService: kind 2 logs for MainActivity, kind 3 for MainActivityTabLayout.
 * (The other kinds, Room's invalidation service, a vendor SDK's bound service and Heytap's OpenID
 * service, were the libraries' own.)
 */
public final class ServiceConnectionHandler implements ServiceConnection {
    public final Object target;
    public final int kind;

    public ServiceConnectionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        switch (kind) {
            case 2:
                MainActivity.logger.info("mWebSocketServerConnection onServiceConnected");
                return;
            case 3:
                MainActivityTabLayout.logger.info("mWebSocketServerConnection onServiceConnected");
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (kind) {
            case 2:
                MainActivity.logger.info("mWebSocketServerConnection onServiceDisconnected");
                return;
            case 3:
                MainActivityTabLayout.logger.info("mWebSocketServerConnection onServiceDisconnected");
                return;
        }
    }
}
