/*
 * Wraps one short, deferred UI step as a Runnable. The constructor stores a target object and an
 * action code, and run() switches on that code, casts the target to the class that case expects
 * and does one thing to it. DueListScrollListener posts code 0 with itself as the target to load
 * the next page. Every case returns at once, and a code with no case does nothing.
 */
package app.monitor.ui;

import android.view.View;
import net.renvonia.cmsv7.view.Monitor.DueReDevListActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;
import net.renvonia.cmsv7.view.Monitor.PlayFullScreenActivity;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.Monitor.VideoGroupLayout;
import net.renvonia.cmsv7.widget.UMExpandLLayout;
import net.renvonia.cmsv7.widget.UMExpandLayout;

import app.device.SendDevCallback;
import res.StringIds;
import util.ToastUtils;

/**
 * Runnable posted to a handler; type picks the work, and target must be the class that case casts
 * to, or the cast throws. (The other kinds, the vivo identifier SDK's statistics upload, were that
 * library's own.)
 */
public final class DeferredAction implements Runnable {
    /**
     * Codes 0 to 8 each have a case in run(); any other value makes run() a no-op.
     */
    public final int type;
    public final Object target;

    /**
     * The target comes first and the code second, as in new DeferredAction(this, 0).
     */
    public DeferredAction(Object obj, int action) {
        this.type = action;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                DueListScrollListener listener = (DueListScrollListener) this.target;
                DueReDevListActivity devActivity = listener.activity;
                int defaultIndex = DueReDevListActivity.defaultIndex;
                devActivity.loadNextPage();
                // DueListScrollListener set loading to true before posting this, so clearing it
                // only after loadNextPage lets the next scroll to the end ask for another page.
                listener.activity.loading = false;
                return;
            }

            case 1:
                ((ShareTimeCallback) this.target).activity.showShareBoard();
                return;
            case 2:
                ((MonitorActivityBaseWeb) this.target).mapBridge.refreshVehicleMap();
                return;
            case 3:
                ((PlayFullScreenActivity) this.target).playControlLayout.setVisibility(View.GONE);
                return;
            case 4:
                ((PlaybackListActivity) ((PlaybackPollThread) this.target).target).fileAdapter.notifyDataSetChanged();
                return;
            case 5:
                ((VideoGroupLayout) this.target).updateLayout();
                return;
            case 6:
                SendDevCallback callback = (SendDevCallback) this.target;
                String message = callback.owner.context.getString(StringIds.send_dev_success);
                ToastUtils.show(callback.owner.context, message);
                return;
            case 7:
                UMExpandLLayout layout = (UMExpandLLayout) this.target;
                // The measured height is captured only once; a positive expandedHeight is kept, so
                // later runs leave it unchanged.
                if (layout.expandedHeight <= 0) {
                    layout.expandedHeight = layout.contentView.getMeasuredHeight();
                }
                return;
            case 8:
                UMExpandLayout layout2 = (UMExpandLayout) this.target;
                // The same one-time height capture as case 7, for UMExpandLayout.
                if (layout2.expandedHeight <= 0) {
                    layout2.expandedHeight = layout2.contentView.getMeasuredHeight();
                }
                return;
        }
    }
}
