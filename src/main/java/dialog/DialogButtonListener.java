package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

import net.renvonia.cmsv7.model.DeviceLiteDueRe;
import net.renvonia.cmsv7.push.PushMegBase;
import net.renvonia.cmsv7.view.Mine.SettingActivity;
import net.renvonia.cmsv7.view.Monitor.DueReDevListActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;
import res.StringIds;
import util.ToastUtils;

/**
 * One dialog button handler for several screens: kind picks the owner and what the payload is.
 * 2 SettingActivity: push channel chosen (payload: the supported channels, in row order).
 * 3 SettingActivity: control parameter editor cancelled (payload: its duration field).
 * 4 DueReDevListActivity: reminder type chosen (payload: the type of each row, -1 for all).
 * 5 MonitorActivityBaseWeb: refresh interval chosen (payload: the seconds of each row).
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DialogButtonListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2: {
                SettingActivity activity = (SettingActivity) owner;
                int channel = ((List<Integer>) payload).get(which);
                // The new channel is saved and used from the next start of the push service.
                if (channel != activity.app.pushChannel) {
                    activity.app.pushChannel = channel;
                    activity.sharedPreferences.edit().putInt("push_channel_num", channel).commit();
                    activity.pushChannelText.setText(PushMegBase.getInstance().getChannelName(channel));
                    ToastUtils.showToast(StringIds.change_tip, activity);
                }
                activity.pushChannelDialog.dismiss();
                return;
            }
            case 3: {
                EditText edit = (EditText) payload;
                InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                dialog.dismiss();
                return;
            }
            case 4: {
                DueReDevListActivity activity = (DueReDevListActivity) owner;
                int type = ((int[]) payload)[which];
                activity.selectedPosition = type;
                // The app's source list holds every due device; a type shows only its devices.
                List all = activity.app.dueReSourceDevices;
                if (type == -1) {
                    activity.sourceDevices = all;
                } else {
                    activity.dueDevices.clear();
                    for (Object device : all) {
                        if (((DeviceLiteDueRe) device).getType() == type) {
                            activity.dueDevices.add(device);
                        }
                    }
                    activity.sourceDevices = activity.dueDevices;
                }
                activity.titleText.setText((String) ((AlertDialog) dialog).getListView().getItemAtPosition(which));
                activity.pageItems.clear();
                activity.pageIndex = DueReDevListActivity.defaultIndex;
                activity.reachedEnd = false;
                activity.loadNextPage();
                dialog.dismiss();
                return;
            }
            case 5: {
                MonitorActivityBaseWeb activity = (MonitorActivityBaseWeb) owner;
                activity.flashInterval = ((int[]) payload)[which];
                activity.prefs.edit().putInt("flash_interval", activity.flashInterval).commit();
                // The countdown starts again from the new interval.
                activity.resetFlashTimer();
                dialog.dismiss();
                return;
            }
            default:
                return;
        }
    }
}
