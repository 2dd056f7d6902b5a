/*
 * Routes speech-recognizer, share-board, activity-result and function-tile callbacks back into a
 * MonitorActivityBase, reading and writing its public fields directly. Dictated pieces pile up in
 * activity.deviceCache, and the search box is rebuilt from all of them on each result. A tile tap
 * takes the vehicle at selectedIndex, builds an Intent carrying its id, and starts a screen. Tiles
 * that open a dialog return without starting anything. The share tile stores the vehicle id in
 * mapKeyC before its hour dialog opens, so onclick can later build the share text from mapKeyC and
 * mapKeyA.
 */
package monitorui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareBoardlistener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.device.TextDeliveryDialog;
import app.listing.OnMapClickListener;
import app.monitor.ui.ShareHourClickListener;
import app.webmap.LatLng;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;
import net.renvonia.cmsv7.view.Monitor.DevInstallActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;
import net.renvonia.cmsv7.view.Monitor.VehiDetailActivity;
import net.renvonia.cmsv7.view.Monitor.VehicleTrackActivity;

import res.StringIds;
import util.ToastUtils;

/**
 * Callbacks of the monitor screen. 2: the speech recognizer is ready. 3: dictated text goes into
 * the search box. 4: the platform picked on the share board gets the vehicle's share link.
 * 5: an activity result, passed on to infoWindow. 6: a function tile of the selected vehicle.
 */
public final class MonitorListener implements InitListener, RecognizerListener, ShareBoardlistener,
        ActivityResultCallback<Intent>, OnMapClickListener {
    public final MonitorActivityBase activity;
    public final int kind;

    public MonitorListener(MonitorActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onInit(int code) {
        // Only a nonzero init code is reported, and the raw code is appended to the error text.
        if (code != 0) {
            ToastUtils.show(activity, activity.getString(StringIds.recognizer_dictation_error) + code);
        }
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        // Each piece of dictation is kept in order; the search box shows them joined.
        activity.deviceCache.put(activity.deviceCache.size(), result.getResultString());
        StringBuilder text = new StringBuilder();
        for (Object piece : activity.deviceCache.values()) {
            text.append(piece);
        }
        activity.searchEdit.setText(text.toString());
        // Moves the cursor past the dictated text, so further typing continues at the end.
        activity.searchEdit.setSelection(activity.searchEdit.length());
    }

    @Override
    public void onError(SpeechError error) {
        ToastUtils.show(activity, activity.getString(StringIds.recognizer_dictation_error) + error.getErrorCode());
    }

    @Override
    public void onclick(SHARE_MEDIA media) {
        new ShareAction(activity).setPlatform(media).withText(activity.mapKeyC + " " + activity.mapKeyA)
                .setCallback(activity.umShareListener).share();
    }

    @Override
    public void onActivityResult(Intent result) {
        // The text handed on comes from app.resultText, not from the Intent. A null result or a
        // missing info window does nothing, and a null resultText becomes "".
        if (result != null && activity.infoWindow != null) {
            activity.infoWindow.onResult(activity.app.resultText == null ? "" : activity.app.resultText);
        }
    }

    @Override
    public void onMapClick(int id) {
        MonitorActivityBase a = this.activity;
        // Guards against no selection (a negative index) or an index past the end of the vehicle
        // list, so get never throws here.
        if (a.selectedIndex < 0 || a.selectedIndex >= a.vehicleList.size()) {
            return;
        }
        VehicleInfo vehicle = a.vehicleList.get(a.selectedIndex);
        Intent intent = new Intent();
        // Every launched screen gets "velIdno" this way, except case 8, which replaces the intent.
        intent.putExtra("velIdno", vehicle.getVehiIDNO());
        switch (id) {
            case 0:
                if (vehicle.getVideoDevIdno().isEmpty()) {
                    ToastUtils.show(a, a.getString(StringIds.no_video_dev));
                    return;
                }
                intent.setClass(a, PreviewActivityBase.class);
                intent.putExtra("devIdno", vehicle.getVideoDevIdno());
                break;
            case 1:
                intent.setClass(a, TrackPlayMPActivity.class);
                break;
            case 2:
                intent.setClass(a, PlaybackListActivity.class);
                break;
            case 3:
                new TextDeliveryDialog(a, vehicle).dialog.show();
                return;
            case 4:
                intent.setClass(a, VehiDetailActivity.class);
                break;
            case 5:
                intent.setClass(a, CertificateEnterActivity.class);
                break;
            case 6:
                intent.setClass(a, DevInstallActivity.class);
                break;
            case 7:
                intent.setClass(a, VehicleTrackActivity.class);
                break;
            case 8: {
                // Navigation to the vehicle in a map app; Google Maps when it is installed.
                LatLng point = a.getCurrentDeviceStatus();
                if (point == null) {
                    return;
                }
                // A geo URI puts latitude first, so weiDu is used for it. For example, weiDu 22.5,
                // jingDu 114.1 and the name "Bus 7" give "geo:22.5,114.1?q=22.5,114.1(Bus%207)".
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point.weiDu + "," + point.jingDu
                        + "?q=" + point.weiDu + "," + point.jingDu + "(" + Uri.encode(vehicle.getVehiName(a.app.openAbbr)) + ")"));
                // The intent is tied to that package only when the check passes; otherwise any app
                // that handles geo URIs may open it.
                if (a.packageValidityCheck("com.google.android.apps.maps")) {
                    intent.setPackage("com.google.android.apps.maps");
                }
                break;
            }
            case 10: {
                // Share: the link is made for the chosen number of hours, then the share board
                // opens.
                int[] hours = {1, 6, 24};
                // Each label is the hour count followed by the short-hour suffix. A chosen row
                // index maps back to the same hours array given to ShareHourClickListener.
                String[] items = new String[hours.length];
                for (int i = 0; i < hours.length; i++) {
                    items[i] = hours[i] + a.getString(StringIds.short_hour_ex);
                }
                // Set before the dialog shows, because onclick reads mapKeyC when the platform is
                // picked later.
                a.mapKeyC = vehicle.getVehiIDNO();
                a.trafficDialog = new AlertDialog.Builder(a).setTitle(StringIds.monitor_share)
                        .setItems(items, new ShareHourClickListener(a, hours, vehicle)).create();
                a.trafficDialog.show();
                return;
            }
            default:
                // Ids with no case, such as 9, do nothing.
                return;
        }
        // Reached only when a screen is about to start; every early return above leaves threeDOn
        // unchanged.
        a.threeDOn = true;
        a.startActivity(intent);
    }
}
