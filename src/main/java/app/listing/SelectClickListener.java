/*
 * Click handler for several selectable lists, where kind says which adapter owner is and what
 * payload holds. Kinds 0 and 1 toggle an item's selected flag and repaint the row's checkbox
 * through the payload holder. Kind 2 handles a device row: it either refreshes a multi-select list
 * or finishes the device picker with the choice. Kind 3 builds a download descriptor for a
 * playback file and reports it. The second constructor is a shortcut for kind 3.
 */
package app.listing;

import android.app.Activity;
import android.view.View;

import java.lang.ref.Reference;

import androidx.recyclerview.widget.RecyclerView;

import net.renvonia.cmsv7.bean.ComListBean;
import net.renvonia.cmsv7.bean.CusMapInfoBean;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.bean.WebViewVehiInfoBean;
import net.renvonia.cmsv7.model.DownLoadLite;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.MyWeb.SelectDeviceListActivity;

import assistant.AiOverlay;
import devicelist.DeviceActionListener;
import res.ColorIds;
import common.BitmapLoader;

public final class SelectClickListener implements View.OnClickListener {

    /**
     * Cast according to kind, so it must be the adapter type that kind expects.
     */
    public final Object owner;

    /**
     * A ComListHolder for kind 0, a CusMapHolder for kind 1, the device id string for kind 2, and
     * a SearchFile for kind 3.
     */
    public final Object payload;

    // selects which kind of adapter owner is
    public final int kind;
    public final int position;

    public SelectClickListener(RecyclerView.Adapter owner, int position, Object payload, int kind) {

        this.kind = kind;

        this.owner = owner;

        this.position = position;

        this.payload = payload;
    }

    public SelectClickListener(PlaybackRecordAdapter owner, SearchFile searchFile, int position) {

        this.kind = 3;

        this.owner = owner;

        this.payload = searchFile;

        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        switch (kind) {

            case 0:

                ComListAdapter adapter = (ComListAdapter) owner;

                // The new state is the inverse of the stored one. The checkbox is repainted first
                // and the flag stored afterwards, so both agree. For example, an unselected
                // company becomes selected and its box shows check_box_press.
                boolean isCheck = !((ComListBean)adapter.datas.get(position)).isSelect();

                if (isCheck) ((ComListHolder) payload).checkBox.setBackgroundResource(ColorIds.check_box_press);

                else ((ComListHolder) payload).checkBox.setBackgroundResource(ColorIds.check_box_normal);

                ((ComListBean)adapter.datas.get(position)).setSelect(isCheck);

                break;

            case 1:

                CustomMapAdapter cusMapAdapter = (CustomMapAdapter) owner;

                boolean isSelect = !((CusMapInfoBean)cusMapAdapter.mapInfoList.get(position)).isSelect();

                if (isSelect) ((CusMapHolder) payload).checkBox.setBackgroundResource(ColorIds.check_box_press);

                else ((CusMapHolder) payload).checkBox.setBackgroundResource(ColorIds.check_box_normal);

                ((CusMapInfoBean) cusMapAdapter.mapInfoList.get(position)).setSelect(isSelect);

                break;

            case 2:

                DeviceListAdapter checkAdapter = (DeviceListAdapter) owner;

                // Only checkbox lists toggle the stored selection. Otherwise a click just picks
                // the device.
                if (checkAdapter.isCheckBox) {

                    ((DevListBean) checkAdapter.dataList.get(position)).setSelect(!((DevListBean) checkAdapter.dataList.get(position)).isSelect());
                }

                if (checkAdapter.selectListener != null) {

                    String idno = (String) payload;

                    SelectDeviceListActivity activity = ((DeviceActionListener) checkAdapter.selectListener).activity;

                    // In checkable mode the toggled flag is shown by redrawing the whole list, and
                    // the activity stays open.
                    if (activity.isCheckable) {

                        activity.deviceAdapter.notifyDataSetChanged();
                    }
                    else {

                        // AI device picking shows the chosen vehicle's name on the overlay if the
                        // overlay still exists. The picker closes even when no overlay is
                        // available.
                        if (activity.aiDevSelect) {

                            AiOverlay overlayManager = null;

                            // The overlay is held only through a Reference, so get() may return
                            // null once it has been cleared.
                            Reference ref = BitmapLoader.overlayManagerRef;

                            if (ref != null) overlayManager = (AiOverlay) ref.get();

                            if (overlayManager != null) {

                                AiOverlay globalOverlayManager = overlayManager;

                                AiOverlay.logger.debug("GlobalOverlayManager  " + idno);

                                globalOverlayManager.showVehicleName(globalOverlayManager.app.findVehicle(idno).getVehiName(false));
                            }

                            activity.finish();
                        }
                        else {

                            // Otherwise the vehicle's id and display name go into the app-wide
                            // selectDevList, and the picker returns RESULT_OK with no data intent.
                            final VehicleInfo cmd = activity.app.findVehicle(idno);

                            WebViewVehiInfoBean bean = new WebViewVehiInfoBean();

                            bean.setId(cmd.getId());

                            bean.setValue(cmd.getVehiName(activity.app.openAbbr));

                            activity.app.selectDevList.add(bean);

                            activity.setResult(Activity.RESULT_OK, null);

                            activity.finish();
                        }
                    }
                }

                break;

            default:

                PlaybackRecordAdapter playbackRecordAdapter = (PlaybackRecordAdapter) owner;

                // Nothing is built when no listener is set.
                if (playbackRecordAdapter.listener != null) {

                    DownLoadLite lite = new DownLoadLite();

                    SearchFile searchFile = (SearchFile) this.payload;

                    lite.setDate(searchFile.getFileDate());

                    lite.setTime(searchFile.getDownLoadFileTime());

                    // The length is end time minus begin time; for example, 1000 and 1600 give
                    // 600, in whatever unit those times use.
                    lite.setMax(searchFile.getEndTime() - searchFile.getBeginTime());

                    lite.setFileType(searchFile.getFileType());

                    // Action code 0 with a descriptor. ItemClickListener2 sends codes 1 and 2 for
                    // the other actions on this adapter.
                    playbackRecordAdapter.listener.onFileAction(position, 0, lite);
                }
        }
    }
}
