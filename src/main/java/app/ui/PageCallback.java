/*
 * Handles each reply for one page of track points. A failed reply shows a toast and stops. A good
 * one appends its points, then either asks for the next page or, after the last page, draws the
 * line and starts playback. The fragment's currentPage, pageTotal and isLoaded carry the paging
 * state from one reply to the next.
 */
package app.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import http.JsonResponseListener;
import net.renvonia.cmsv7.fragment.TrackPlayFragment;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import res.StringIds;
import util.ToastUtils;
import vehicle.VehicleIcons;

/**
 * Reply to a track page of TrackPlayFragment: its points go to statusList, with the mileage
 * driven since the first point in addressList; the next page is asked for until the last, then
 * the line is drawn on the map and the fragment stands at the first point.
 */
public final class PageCallback extends JsonResponseListener {
    public final TrackPlayFragment fragment;

    public PageCallback(TrackPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        TrackPlayFragment f = fragment;
        // A reply that arrives after the fragment has left its activity is dropped.
        if (!f.isAdded()) {
            return;
        }
        if (json.getIntValue("result") != 0) {
            ToastUtils.showResource(StringIds.track_search_failed, f.activity);
            return;
        }
        JSONArray tracks = json.getJSONArray("tracks");
        for (int i = 0; tracks != null && i < tracks.size(); i++) {
            DeviceStatusInfo info = tracks.getJSONObject(i).toJavaObject(DeviceStatusInfo.class);
            info.formatGpsTime();
            // Mileage is counted from the first stored point, so the first point of page one gets
            // 0. The difference is divided by 10 with integer division: 12345 minus 12045 gives
            // 30.
            int first = f.statusList.isEmpty() ? info.getLiCheng() : ((DeviceStatusInfo) f.statusList.get(0)).getLiCheng();
            f.statusList.add(info);
            f.addressList.add(VehicleIcons.formatMile(f.app, (info.getLiCheng() - first) / 10));
        }
        JSONObject pagination = json.getJSONObject("pagination");
        // A reply without pagination counts as a single page.
        f.pageTotal = pagination == null ? 1 : pagination.getIntValue("totalPages");
        // On page 1 of 3, page 2 is requested and the method returns, so isLoaded stays false
        // until the last page arrives.
        if (f.currentPage < f.pageTotal) {
            f.currentPage = f.currentPage + 1;
            f.requestPage();
            return;
        }
        f.isLoaded = true;
        if (f.statusList.isEmpty()) {
            ToastUtils.showResource(StringIds.text_no_data, f.activity);
            return;
        }
        f.deleteTrackId = 1;
        f.webView.loadUrl("javascript:trackInsertTrack(" + f.deleteTrackId + ")");
        for (Object o : f.statusList) {
            DeviceStatusInfo info = (DeviceStatusInfo) o;
            // Points with invalid GPS or no map position are left out of the line, while the seek
            // bar still spans every point.
            app.webmap.LatLng latLng = info.isGpsValid() ? f.mapView.getVehicleLatLng(info) : null;
            if (latLng != null) {
                f.webView.loadUrl("javascript:trackPushPoint(" + f.deleteTrackId + "," + latLng.weiDu + "," + latLng.jingDu + ")");
            }
        }
        f.webView.loadUrl("javascript:trackDrawPoint(" + f.deleteTrackId + ")");
        // The range is zero-based: 120 points give a maximum of 119.
        f.seekBar.setMax(f.statusList.size() - 1);
        f.startPlayback();
    }

    @Override
    public void onFailure(Throwable t) {
        if (fragment.isAdded()) {
            ToastUtils.showResource(StringIds.track_search_failed, fragment.activity);
        }
    }
}
