/*
 * The kind value fixes each instance's role. Kinds 0 and 1 act on any click. Kind 2 dispatches on
 * the clicked view's id, so one kind-2 instance can serve several views. The filters and the
 * column settings are opened for a result, with request codes 2 and 1, which the screen handles.
 * The sort popup is built once and reused, and its items are swapped to the shown tab's choices on
 * every open. Speech search uses the screen's own recognizer, created on first use, and reports
 * back through onResult and onError of this same object.
 */
package callbacks;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.ArrayList;

import app.listing.SortAdapter;
import app.permission.PermissionUtils;
import common.BitmapLoader;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.SortListBean;
import net.renvonia.cmsv7.view.DeviceListActivity;
import net.renvonia.cmsv7.view.Monitor.CompanyListActivityEx;
import net.renvonia.cmsv7.view.Monitor.DevCompanyListActivity;
import net.renvonia.cmsv7.view.Monitor.DevListParamActivity;
import res.IdRes;
import res.R;
import res.StringIds;

/**
 * Clicks on DeviceListActivity. 0: back closes the screen. 1: tapping the search box closes an
 * open sort or filter popup. 2: the company row opens the company/vehicle filter (a long press
 * the company list), the microphone fills the search box by speech, the sort icon offers the
 * orders of the current tab, and the parameter text opens the list column settings.
 */
public final class DeviceListClickListener implements View.OnClickListener, View.OnLongClickListener, RecognizerListener {

    public final DeviceListActivity activity;
    public final int kind;

    public DeviceListClickListener(DeviceListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        DeviceListActivity a = activity;
        switch (kind) {
            case 0:
                a.finish();
                return;
            case 1:
                if (a.sortPopup != null && a.sortPopup.isShowing()) {
                    a.sortPopup.dismiss();
                }
                if (a.filterPopup != null && a.filterPopup.isShowing()) {
                    a.filterPopup.dismiss();
                }
                return;
            default:
                break;
        }
        // Ids that match none of the four branches are ignored.
        int id = v.getId();
        if (id == IdRes.layout_company_list_select) {
            openFilter(DevCompanyListActivity.class);
        } else if (id == IdRes.device_list_iv_voice) {
            startSpeech();
        } else if (id == IdRes.iv_company_list_sort) {
            showSortPopup(v);
        } else if (id == IdRes.tv_dev_list_param_set) {
            a.startActivityForResult(new Intent(a, DevListParamActivity.class), 1);
        }
    }

    /** A long press on the company row picks one whole company from the server's list instead. */
    @Override
    public boolean onLongClick(View v) {
        openFilter(CompanyListActivityEx.class);
        return true;
    }

    void openFilter(Class<?> screen) {
        DeviceListActivity a = activity;
        // The filter replaces the shown vehicles in place, so the list this screen shows must
        // not be the app's full vehicle list.
        GViewerApp app = a.GViewerApp;
        // This is a reference comparison. A copy is made only when showVehicleList is the same
        // list object as vehicleList; a list that is already separate is kept as it is.
        if (app.showVehicleList == app.vehicleList) {
            app.showVehicleList = new ArrayList<>(app.vehicleList);
        }
        // After this, a.devices and app.showVehicleList are the same list object.
        a.devices = app.showVehicleList;
        a.startActivityForResult(new Intent(a, screen), 2);
    }

    /** The sort choices of the shown tab (for the filter tab, of its filter), null when it has none. */
    static ArrayList sortChoices(DeviceListActivity a) {
        // Tab 1 gives the online choices and tab 2 the moving choices. Tab 3 picks by filterType:
        // 1 idle, 2 parking, 4 offline. Tab 0, or any other filterType, gives null, and the sort
        // icon then does nothing.
        if (a.tabIndex == 1) {
            return a.sortOnlineList;
        } else if (a.tabIndex == 2) {
            return a.sortMovingList;
        } else if (a.tabIndex == 3) {
            if (a.filterType == 1) {
                return a.sortIdleList;
            } else if (a.filterType == 2) {
                return a.sortParkingList;
            } else if (a.filterType == 4) {
                return a.sortOfflineList;
            }
        }
        return null;
    }

    void showSortPopup(View anchor) {
        DeviceListActivity a = activity;
        ArrayList choices = sortChoices(a);
        if (choices == null) {
            return;
        }
        // An empty choice list is filled once with three entries (default, high to low, low to
        // high), with the first one selected. Later opens reuse the entries as they are.
        if (choices.isEmpty()) {
            int[] names = {R.string.devlist_sort_default, R.string.devlist_sort_desc, R.string.devlist_sort_asc};
            for (int i = 0; i < names.length; i++) {
                SortListBean bean = new SortListBean();
                bean.setName(a.getString(names[i]));
                bean.setSelect(i == 0);
                choices.add(bean);
            }
        }
        // The popup is built on the first open only. Because it is focusable and outside-touchable
        // with a background set, a tap outside it dismisses it.
        if (a.sortPopup == null) {
            a.sortListView = new ListView(a);
            a.sortAdapter = new SortAdapter(a, choices, 0);
            a.sortAdapter.setOnItemClickListener(a.refreshListener);
            a.sortListView.setAdapter(a.sortAdapter);
            a.sortPopup = new PopupWindow(a.sortListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            a.sortPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            a.sortPopup.setOutsideTouchable(true);
        }
        // The popup is shared by every tab, so the adapter's items are replaced with this tab's
        // list before showing. Without this, it would keep the list of the tab it was built on.
        a.sortAdapter.items = choices;
        a.sortAdapter.notifyDataSetChanged();
        a.sortPopup.showAsDropDown(anchor);
    }

    void startSpeech() {
        DeviceListActivity a = activity;
        // As with the overlay's voice button, a missing permission only triggers the request; the
        // user taps again after granting it.
        if (PermissionUtils.checkPermission(a, "android.permission.RECORD_AUDIO") != 0) {
            BitmapLoader.requestPermission(a, a.getString(StringIds.permission_remind_title),
                    a.getString(StringIds.recording_permission_instructions), a.GViewerApp.permissionRequestCode,
                    new String[]{"android.permission.RECORD_AUDIO"});
            return;
        }
        if (a.speechRecognizer == null) {
            a.speechRecognizer = SpeechRecognizer.createRecognizer(a, null);
        }
        a.speechRecognizer.setParameter("params", null);
        // The engine type and result format come from fields of the screen, and the language comes
        // from the locale's country, as in the overlay.
        a.speechRecognizer.setParameter("engine_type", a.cloudType);
        a.speechRecognizer.setParameter("result_type", a.dataFormat);
        if (a.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            a.speechRecognizer.setParameter("language", "zh_cn");
        } else {
            a.speechRecognizer.setParameter("language", "en_us");
        }
        a.searchEdit.setText("");
        a.speechRecognizer.startListening(this);
    }

    /** The recognised words become the search text, which filters the list. */
    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        // Only the final result is used, and not once the screen is finishing. The cursor is then
        // moved to the end of the new text.
        if (isLast && !activity.isFinishing()) {
            activity.searchEdit.setText(result.getResultString());
            activity.searchEdit.setSelection(activity.searchEdit.getText().length());
        }
    }

    @Override
    public void onError(SpeechError error) {
        // A failure only shows a short toast, without the error code.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.devlist_voice_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
