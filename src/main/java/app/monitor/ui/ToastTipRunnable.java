/*
 * Shows one of two toasts for a CenterResponseCallback, using its activity and that activity's
 * appContext strings: mode 0 gives the save tip and any other mode the set-failure tip.
 */
package app.monitor.ui;

import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;

import res.StringIds;
import util.ToastUtils;

public final class ToastTipRunnable implements Runnable {

    public final int mode;
    public final CenterResponseCallback callback;

    public ToastTipRunnable(CenterResponseCallback centerResponse, int i) {
        this.mode = i;
        this.callback = centerResponse;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        CenterResponseCallback centerResponse = this.callback;
        // Only 0 is special. CenterResponseCallback posts 0 when result is 0 and 1 otherwise, so
        // every non-zero mode falls into default.
        switch (i) {
            case 0: {
                MonitorActivityBaseWeb monitorActivityBaseWeb = centerResponse.activity;
                ToastUtils.show(monitorActivityBaseWeb,
                        centerResponse.activity.appContext.getString(StringIds.alarmpush_save_tip));
                return;
            }
            default: {
                MonitorActivityBaseWeb monitorActivityBaseWeb = centerResponse.activity;
                ToastUtils.show(monitorActivityBaseWeb,
                        centerResponse.activity.appContext.getString(StringIds.set_fail_tip));
                return;
            }
        }
    }
}
