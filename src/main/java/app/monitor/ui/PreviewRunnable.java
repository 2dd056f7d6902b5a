/*
 * Resets the flash timer on the holder's activity. Mode 0 and every other mode take the same
 * branch, so mode never changes the result.
 */
package app.monitor.ui;

public final class PreviewRunnable implements Runnable {
    public final int mode;
    public final MonitorRequestCallback holder;

    public PreviewRunnable(MonitorRequestCallback holder, int mode){
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        final MonitorRequestCallback holder = this.holder;
        switch (mode) {
            case 0:
                holder.activity.resetFlashTimer();
                break;
            default:
                holder.activity.resetFlashTimer();
                break;
        }
    }
}
