package tasks;

import java.util.List;
import java.util.TimerTask;

import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;

/**
 * Timer task, kind 5: the monitor screen's refresh countdown, one tick a second. The label counts
 * down from flashInterval; at 0 the refresh icon spins and the status of the shown vehicles
 * (app.showDeviceCount) is asked for. The reply resets the countdown (resetFlashTimer); no tick
 * counts while that request is out.
 */
public final class RefreshTask extends TimerTask {
    public final MonitorActivityBase activity;
    public final int kind;

    public RefreshTask(MonitorActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 5) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isRefreshing || activity.isFinishing()) {
                    return;
                }
                activity.flashCountdown = activity.flashCountdown - 1;
                if (activity.flashCountdown > 0) {
                    activity.updateFlashSecond();
                    return;
                }
                activity.flashCountdown = 0;
                activity.updateFlashSecond();
                activity.isRefreshing = true;
                activity.flashIcon.startAnimation(activity.refreshAnimation);
                List vehicles = activity.vehicleList;
                StringBuilder devIdnos = new StringBuilder();
                for (int i = 0; i < vehicles.size() && i < activity.app.showDeviceCount; i++) {
                    if (devIdnos.length() > 0) {
                        devIdnos.append(",");
                    }
                    devIdnos.append(((VehicleInfo) vehicles.get(i)).getDevIdnos());
                }
                activity.requestDeviceStatus(devIdnos.toString());
            }
        });
    }
}
