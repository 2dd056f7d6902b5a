package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.util.Log;

import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.Main.MainActivityTabLayout;
import remote.BoundService;

/**
 * kind selects the branch: 1 drives a BoundService, 2 and 3 only log, and any other value fills an
 * identity.OpenIdHolder. target must match that type, or the cast throws.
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
            case 0:
                n5.d_2 invalidationClient = (n5.d_2) target;
                int invalidationInit = y0.n_2.b;
                if (service != null) {
                    IInterface invalidationInterface = service.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
                    if (invalidationInterface == null || !(invalidationInterface instanceof y0.f_2)) {
                        new y0.e_2(service);
                    }
                }
                invalidationClient.getClass();
                invalidationClient.getClass();
                invalidationClient.getClass();
                throw null;
            case 1:
                // Holding the service's lock makes storing the binder and checking the callback
                // one step, so message 0 is sent only after service is set.
                synchronized (((BoundService) target).lock) {
                    Log.d(((BoundService) target).getTag(), "init success");
                    ((BoundService) target).service = BoundService.toService((BoundService) target, service);
                    Log.d(((BoundService) target).getTag(), "mService :" + ((BoundService) target).service);
                    if (((BoundService) target).callback != null) {
                        Message.obtain(((BoundService) target).handler, 0, 0, 0, null).sendToTarget();
                    }
                }
                return;
            case 2:
                MainActivity.logger.info("mWebSocketServerConnection onServiceConnected");
                return;
            case 3:
                MainActivityTabLayout.logger.info("mWebSocketServerConnection onServiceConnected");
                return;
            default:
                identity.OpenIdHolder openIdHolder = (identity.OpenIdHolder) target;
                int openIdInit = openid.OpenIdConstants.initMarker;
                if (service == null) {
                    openIdHolder.openId = null;
                } else {
                    // A same-process binder returns its own OpenIdInterface, which is used
                    // directly. A remote binder, or a null lookup, is wrapped in an OpenIdProxy.
                    IInterface openIdInterface = service.queryLocalInterface("com.heytap.openid.IOpenID");
                    openIdHolder.openId = (openIdInterface == null || !(openIdInterface instanceof openid.OpenIdInterface)) ? new openid.OpenIdProxy(service) : (openid.OpenIdInterface) openIdInterface;
                }
                // Wakes one thread waiting on the holder's lock. This happens only after openId is
                // written, even when it was set to null.
                synchronized (((identity.OpenIdHolder) target).lock) {
                    ((identity.OpenIdHolder) target).lock.notify();
                }
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (kind) {
            case 0:
                n5.d_2 invalidationClient = (n5.d_2) target;
                invalidationClient.getClass();
                invalidationClient.getClass();
                throw null;
            case 1:
                Log.d(((BoundService) target).getTag(), "onServiceDisconnected");
                ((BoundService) target).service = null;
                // Once released is set, a lost connection is left alone. Rebind failures are only
                // logged and never thrown back into the framework callback.
                if (!((BoundService) target).released) {
                    try {
                        ((BoundService) target).rebindService();
                        return;
                    } catch (Exception e) {
                        Log.e(((BoundService) target).getTag(), "rebindService error = " + e.toString());
                        return;
                    }
                }
                return;
            case 2:
                MainActivity.logger.info("mWebSocketServerConnection onServiceDisconnected");
                return;
            case 3:
                MainActivityTabLayout.logger.info("mWebSocketServerConnection onServiceDisconnected");
                return;
            default:
                ((identity.OpenIdHolder) target).openId = null;
                return;
        }
    }
}
