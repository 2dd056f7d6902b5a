/*
 * Drives paging for the due device list. When scrolling brings the adapter's last item on screen,
 * it either notifies removal of the trailing row once the end is reached, or, if no load is
 * running, marks the activity as loading and posts DeferredAction code 0 one second later to load
 * the next page.
 */
package app.monitor.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.renvonia.cmsv7.view.Monitor.DueReDevListActivity;

public final class DueListScrollListener extends RecyclerView.OnScrollListener {
    public final DueReDevListActivity activity;
    public final LinearLayoutManager layoutManager;

    public DueListScrollListener(DueReDevListActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisible = this.layoutManager.findLastVisibleItemPosition();
        int last = lastVisible + 1;
        DueReDevListActivity devListActivity = this.activity;
        int count = devListActivity.adapter.getItemCount();
        // findLastVisibleItemPosition is zero-based, so with 20 items the last row is visible when
        // it returns 19 and last is 20.
        if (last == count) {
            if (devListActivity.reachedEnd) {
                devListActivity.adapter.notifyItemRemoved(devListActivity.adapter.getItemCount());
            } else if (!devListActivity.loading) {
                // Setting loading before posting stops further onScrolled calls during the
                // one-second delay from queueing more loads.
                devListActivity.loading = true;
                devListActivity.handler.postDelayed(new DeferredAction(this, 0), 1000);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
