/*
 * Handles clicks for several list adapters. kind says which adapter type target is, and so what a
 * click does. position is the value handed on to the downstream callback. Each branch casts target
 * to its adapter type, and most branches forward to that adapter's listener only when one is set.
 * Kinds 0 and 1 and the default branch instead act on the hosting activity directly. All three
 * fields are final, so they stay fixed for the view the listener is attached to.
 */
package app.listing;

import android.app.Activity;
import android.view.View;

import net.renvonia.cmsv7.bean.ComListBean;
import net.renvonia.cmsv7.bean.SortListBean;
import net.renvonia.cmsv7.bean.WebViewVehiInfoBean;
import net.renvonia.cmsv7.model.TrackPlayParkInfo;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.view.DeviceSearchActivity;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;
import net.renvonia.cmsv7.view.MyWeb.SelectComListActivity;

import app.monitor.ui.TrackPlayCallbacks;
import res.IdRes;
import weblist.ComListRefreshListener;
import vehicle.VehicleIcons;

public final class ItemClickListener2 implements View.OnClickListener {

    /**
     * Cast according to kind. If the object is not the type that kind expects, the click throws
     * ClassCastException.
     */
    public final Object target;

    // selects which kind of adapter target is
    public final int kind;
    /**
     * Usually the row index. MapAdapter passes a UserPriviInfo id here instead.
     */
    public final int position;

    public ItemClickListener2(int position, int kind, Object target) {

        this.kind = kind;

        this.target = target;

        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        switch (kind) {

            // Picking a company adds exactly one entry to the activity's selected list, returns
            // RESULT_OK with no data intent and closes the screen.
            case 0:

                ComListAdapter adapter = (ComListAdapter) target;

                // Without a contextHolder the click is ignored.
                if (adapter.contextHolder != null) {

                    String name = ((ComListBean) adapter.datas.get(position)).getName();

                    int id = ((ComListBean) adapter.datas.get(position)).getId();

                    // contextHolder must be a ComListRefreshListener that wraps the activity
                    // collecting the result.
                    SelectComListActivity comListActivity = ((ComListRefreshListener) adapter.contextHolder).activity;

                    WebViewVehiInfoBean bean = new WebViewVehiInfoBean();

                    bean.setId(id);

                    bean.setValue(name);

                    comListActivity.resultBeans.add(bean);

                    comListActivity.setResult(Activity.RESULT_OK, null);

                    comListActivity.finish();
                }

                break;

            case 1:

                // Kind 1 comes from the add button that ItemViewFactory binds on device-search
                // rows. That factory's context must be the DeviceSearchActivity that opens the
                // device.
                ItemViewFactory itemViewFactory = (ItemViewFactory) target;

                DeviceSearchListener searchListener = (DeviceSearchListener) itemViewFactory.context;

                if (searchListener != null) ((DeviceSearchActivity) searchListener).openDevice(this.position);

                break;

            case 2:

                PlaybackDownloadAdapter getter = (PlaybackDownloadAdapter) target;

                // Reports action code 0 for the clicked download task.
                if (getter.itemClickListener != null) getter.itemClickListener.onDownloadTaskAction(position, 0);

                break;

            case 3:

                PlaybackRecordAdapter playbackRecordAdapter2 = (PlaybackRecordAdapter) target;

                // Action code 1 with no payload, 2 from the file's thumbnail (the full-screen
                // player); SelectClickListener sends code 0 with a download descriptor.
                if (playbackRecordAdapter2.listener != null) playbackRecordAdapter2.listener.onFileAction(position, v.getId() == IdRes.lyPlaybackItem_imgSnapshot ? 2 : 1, null);

                break;

            case 4:

                MapLevelAdapter mapLevelAdapter = (MapLevelAdapter) target;

                // This branch has no null check, so mapLevelClickListener must be set before any
                // row is clicked. The adapter's shapeType is passed along with the row.
                mapLevelAdapter.mapLevelClickListener.onItemClick(mapLevelAdapter.shapeType, position, v);

                break;

            case 5:

                SortAdapter sortAdapter = (SortAdapter) target;

                if (sortAdapter.itemClickListener != null) {

                    // Mode 0 is single choice: every item is cleared and only the clicked one is
                    // marked before the listener runs, so the listener already sees the new
                    // selection. Example: with A selected in A, B, C, clicking position 2 leaves
                    // only C selected. SortAdapter redraws colors only on its next getView.
                    if (sortAdapter.mode == 0) {

                        for (int i = 0; i < sortAdapter.items.size(); i++) {

                            ((SortListBean)sortAdapter.items.get(i)).setSelect(false);
                        }

                        ((SortListBean)sortAdapter.items.get(position)).setSelect(true);
                    }

                    sortAdapter.itemClickListener.onItemClick(position, v);
                }

                break;

            case 6:

                MapAdapter mapAdapter = (MapAdapter) target;

                // position here is the UserPriviInfo id that MapAdapter supplied.
                if (mapAdapter.mapClickListener != null) mapAdapter.mapClickListener.onMapClick(position);

                break;

            default:

                // Every kind other than 0 to 6 lands here. target must be a TrackParkInfoAdapter
                // whose listener is a TrackPlayCallbacks wrapping the playback activity.
                TrackParkClickListener trackParkClickListener = ((TrackParkInfoAdapter) target).itemClickListener;

                if (trackParkClickListener != null) {

                    TrackPlayMPActivity activity = ((TrackPlayCallbacks) trackParkClickListener).activity;

                    // The click is ignored when there are no parking entries, when position is
                    // past the end of the list, or when the track data is not yet loaded.
                    if (activity.parkInfos.size() == 0)  return;

                    if (activity.parkInfos.size() <= position)  return;

                    if (!activity.dataLoaded) return;

                    activity.shortcutPopup.dismiss();

                    activity.position = true;

                    // Pauses playback and refreshes the play button before the view jumps to the
                    // parking spot.
                    activity.playing = false; activity.updatePlayButton();

                    TrackPlayParkInfo parkInfo = (TrackPlayParkInfo) activity.parkInfos.get(position);

                    DeviceStatusInfo statusInfo = parkInfo.getEnd();

                    // Builds status texts from the spot's end status. The first two texts feed the
                    // device info panel together with the status's index in deviceStatusList,
                    // which indexOf returns as -1 if the status is absent.
                    String[] curVehi = VehicleIcons.getStatusTexts(activity.getApplication(), statusInfo, activity.vehicleInfo, false);

                    activity.updateDeviceInfo(statusInfo, curVehi[0], curVehi[1], activity.deviceStatusList.indexOf(statusInfo));

                    statusInfo.getStatus1().intValue();

                    String markPointIdx = parkInfo.getMarkParkIndex();

                    // Moves the vehicle marker to the spot's marked index with the end status,
                    // then applies the batched map updates.
                    activity.mapBridge.updateVehicle2(markPointIdx, 4, statusInfo, true, activity.vehicleInfo.isPerson(), false);

                    activity.mapBridge.batchUpdateVehicle2();
                }

                break;
        }
    }
}
