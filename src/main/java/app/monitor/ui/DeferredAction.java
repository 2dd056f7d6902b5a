package app.monitor.ui;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import net.renvonia.cmsv7.view.Monitor.DueReDevListActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;
import net.renvonia.cmsv7.view.Monitor.PlayFullScreenActivity;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.Monitor.VideoGroupLayout;
import net.renvonia.cmsv7.widget.UMExpandLLayout;
import net.renvonia.cmsv7.widget.UMExpandLayout;

import app.device.SendDevCallback;
import app.identifier.IdentifierStore;
import app.provider.ProviderClient;
import res.StringIds;
import util.ToastUtils;

/**
 * Runnable posted to a handler; type picks the work, and target must be the class that case casts
 * to, or the cast throws.
 */
public final class DeferredAction implements Runnable {
    public final int type;
    public final Object target;

    public DeferredAction(Object obj, int action) {
        this.type = action;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // Loads the next page, then clears pendingFlag so DueListScrollListener can
                // schedule another load.
                DueListScrollListener listener = (DueListScrollListener) this.target;
                DueReDevListActivity devActivity = listener.activity;
                int defaultIndex = DueReDevListActivity.defaultIndex;
                devActivity.loadNextPage();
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
                ((PlayFullScreenActivity) this.target).playControlLayout.setVisibility(8);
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
                // The content height is measured only while expandedHeight is not yet positive, so
                // the first positive value is kept.
                if (layout.expandedHeight <= 0) {
                    layout.expandedHeight = layout.contentView.getMeasuredHeight();
                }
                return;
            case 8:
                UMExpandLayout layout2 = (UMExpandLayout) this.target;
                if (layout2.expandedHeight <= 0) {
                    layout2.expandedHeight = layout2.contentView.getMeasuredHeight();
                }
                return;

            default: {
                // Returns early when the summed counters are not positive, so nothing is inserted.
                int total = IdentifierStore.oaidRequestCount + IdentifierStore.oaidSuccessCount + IdentifierStore.oaidFailCount + IdentifierStore.vaidEmptyCount
                        + IdentifierStore.vaidRequestCount + IdentifierStore.vaidSuccessCount + IdentifierStore.vaidFailCount + IdentifierStore.vaidEmptyCount
                        + IdentifierStore.aaidRequestCount + IdentifierStore.aaidSuccessCount + IdentifierStore.aaidFailCount + IdentifierStore.aaidEmptyCount;
                if (total <= 0) {
                    return;
                }

                IdentifierStore store = (IdentifierStore) this.target;
                // A single row carrying three columns, each built from one identifier's counters.
                ContentValues[] values = new ContentValues[1];
                ContentValues cv = new ContentValues();
                cv.put("oaid", IdentifierStore.buildStats(store, IdentifierStore.oaidRequestCount, IdentifierStore.oaidSuccessCount, IdentifierStore.oaidFailCount, IdentifierStore.oaidEmptyCount));
                cv.put("vaid", IdentifierStore.buildStats(store, IdentifierStore.vaidRequestCount, IdentifierStore.vaidSuccessCount, IdentifierStore.vaidFailCount, IdentifierStore.vaidEmptyCount));
                cv.put("aaid", IdentifierStore.buildStats(store, IdentifierStore.aaidRequestCount, IdentifierStore.aaidSuccessCount, IdentifierStore.aaidFailCount, IdentifierStore.aaidEmptyCount));
                values[0] = cv;

                ProviderClient client = IdentifierStore.providerClient;
                Uri contentUri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
                if (contentUri != null) {
                    // Insert errors are logged and swallowed; the counters below are reset either
                    // way.
                    try {
                        int result = client.context.getContentResolver().bulkInsert(contentUri, values);
                        Log.d("VMS_SDK_DB", "insert:" + result);
                    } catch (Exception e) {
                        Log.e("VMS_SDK_DB", "return insert is error");
                    }
                }

                // All twelve counters are cleared, so each report covers only the counts gathered
                // since the previous run.
                IdentifierStore.oaidRequestCount = 0;
                IdentifierStore.oaidSuccessCount = 0;
                IdentifierStore.vaidRequestCount = 0;
                IdentifierStore.vaidSuccessCount = 0;
                IdentifierStore.aaidRequestCount = 0;
                IdentifierStore.aaidSuccessCount = 0;
                IdentifierStore.oaidFailCount = 0;
                IdentifierStore.oaidEmptyCount = 0;
                IdentifierStore.vaidFailCount = 0;
                IdentifierStore.vaidEmptyCount = 0;
                IdentifierStore.aaidFailCount = 0;
                IdentifierStore.aaidEmptyCount = 0;
                return;
            }
        }
    }
}
