package listener;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lee.wheel.widget.a_2;
import com.lee.wheel.widget.c_2;

import app.listing.AlarmClickListener;
import app.listing.ItemActionCallback;
import app.listing.ReportClickListener;
import app.monitor.ui.TrackPlayClickListener;
import app.ui.PlaybackListFragment;
import app.webmap.VehicleListener;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.fragment.TrackPlayFragment;
import net.renvonia.cmsv7.model.DownLoadLite;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.view.Monitor.DevInstallActivity;
import net.renvonia.cmsv7.view.Monitor.DueReDevListActivity;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;
import net.renvonia.cmsv7.view.Monitor.VehicleTrackActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivityEx;
import overlay.OverlayViewManager;
import pages.PushAlarmFragment;

/**
 * One listener class for several screens: kind picks the owner and what it does.
 * 13 PlaybackListFragment: a found file's row was tapped (play) or its download icon (download).
 * 14 ServerFragment: report tiles; ItemClickListener reads the fragment from owner.
 * 15 TrackPlayFragment and 27 VehicleTrackActivity: their web map has loaded.
 * 19 BaseActivity: the soft keyboard was shown or hidden (KeyboardLayoutListener message).
 * 23 DueReDevListActivity: the list was pulled down to refresh.
 * 26 TrackPlayClickListener: a device was picked in the track screen's device wheel.
 * 28 WebViewActivityEx: its page asked for a native picker (WebJsBridge message).
 * 29 DevInstallActivity: an item of its picture list was tapped.
 * 30 PushAlarmFragment: a button of an alarm row was tapped.
 */
public final class ItemActionListener implements AlarmClickListener, ReportClickListener, ItemActionCallback,
        SwipeRefreshLayout.OnRefreshListener, VehicleListener, c_2, Handler.Callback {
    public final Object owner;
    public final int kind;

    public ItemActionListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** One of the three buttons of row index of an alarm list (AlarmAdapter). */
    public final void handleItemClick(int position, int index, View view) {
        if (kind == 30) {
            ((PushAlarmFragment) owner).onAlarmAction(view, index);
        }
    }

    /** A tap in PictureAdapter's list: the add slot, a delete icon or an item. */
    public final void onAction(View view, int position, boolean isSingle) {
        if (kind == 29) {
            ((DevInstallActivity) owner).onPictureAction(view, position, isSingle);
        }
    }

    /**
     * A found file of the playback list: code 1 plays it, 2 plays it on the full-screen player,
     * code 0 opens the download range menu.
     */
    public final void onFileAction(int position, int code, Object payload) {
        if (kind != 13) {
            return;
        }
        PlaybackListFragment fragment = (PlaybackListFragment) owner;
        PlaybackListActivity activity = (PlaybackListActivity) fragment.activity;
        if (code == 1 || code == 2) {
            activity.vodScreen = code == 2;
            activity.playFile(position);
            return;
        }
        // The menu's confirm button reads the file and the download entry back from the app.
        SearchFile file = (SearchFile) fragment.items.get(position);
        activity.app.downloadFile = file;
        activity.app.downloadLite = (DownLoadLite) payload;
        PlaybackListActivity.showDownloadMenu(activity,
                file.getFileDate() + " " + file.formatSecond2Time(file.getBeginTime()),
                file.getFileDate() + " " + file.formatSecond2Time(file.getEndTime()));
    }

    @Override
    public final void onRefresh() {
        if (kind != 23) {
            return;
        }
        // Starts again from the first page of the current source list.
        DueReDevListActivity activity = (DueReDevListActivity) owner;
        activity.pageItems.clear();
        activity.pageIndex = DueReDevListActivity.defaultIndex;
        activity.reachedEnd = false;
        activity.loadNextPage();
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onMapReady() {
        switch (kind) {
            case 15: {
                // The track map starts at the centre and zoom the user last left a map at.
                TrackPlayFragment fragment = (TrackPlayFragment) owner;
                GViewerApp app = fragment.app;
                if (app.zoomLevel > 0) {
                    fragment.mapView.setCenter2(app.centerLng, app.centerLat, app.zoomLevel);
                }
                return;
            }
            case 27: {
                // The vehicle's current position is drawn as the track's first point at once;
                // from then on each status broadcast adds a point.
                VehicleTrackActivity activity = (VehicleTrackActivity) owner;
                if (activity.vehicleInfo != null) {
                    activity.isPlaying = true;
                    activity.updateTrackStatus();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onVehicleUpdate(String vehiIdno) {
    }

    @Override
    public final void onProgress(Integer curLen, Integer totalLen, Integer clientSeq) {
    }

    /** Device wheel of the track screen: the picked device is the one the track is asked for. */
    @Override
    public final void a(int i) {
        if (kind != 26) {
            return;
        }
        TrackPlayMPActivity activity = ((TrackPlayClickListener) owner).activity;
        a_2 item = (a_2) activity.deviceItems.get(i);
        activity.devIdno = item.b;
        activity.devIdText.setText(item.b);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (kind) {
            case 19: {
                // Keyboard shown (what 1) or hidden (0): the floating overlay steps aside while the
                // keyboard is up, and comes back after it if the overlay is meant to be showing.
                OverlayViewManager manager = OverlayViewManager.getInstance();
                if (manager.view != null) {
                    manager.view.setVisibility(msg.what == 0 && manager.showing ? View.VISIBLE : View.GONE);
                }
                return true;
            }
            case 28:
                // The page's picker: what is the request code, obj the Intent; the result goes
                // back to the page.
                ((WebViewActivityEx) owner).startActivityForResult((Intent) msg.obj, msg.what);
                return true;
            default:
                return false;
        }
    }
}
