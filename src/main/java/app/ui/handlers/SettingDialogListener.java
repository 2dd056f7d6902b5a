/*
 * Handles the setting screen's dialog clicks, choosing the work by the action code given at
 * construction and reading the clicked item index from onClick. Code 1 zips the log folder and
 * posts a follow-up task with the zip path. Code 3 opens a horizontal progress dialog and starts
 * the package download thread. Codes 4, 5 and 6 store the control-parameter type, speed unit and
 * map type. Code 5 also tells the server the new speed unit along with push ids. Any other code
 * except 0 and 2, which do nothing, sets the video mode. Choices are kept in the activity's
 * preferences and shared app object.
 */
package app.ui.handlers;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import res.StringIds;
import http.HttpRequest;
import app.splash.listener.UpdateDownloadThread;
import util.ZipUtils;
import util.ToastUtils;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.MapTypeBean;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

public final class SettingDialogListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per listener instance, so each settings dialog gets its own listener with the matching
     * code.
     */
    public final int action;
    public final SettingActivity activity;

    public SettingDialogListener(SettingActivity settingActivity, int i) {
        action = i;
        activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                break;
            case 1:
                // Pack the log folder into a zip named after the account and upload it shortly after
                SettingActivity settingActivity = this.activity;
                // The uploading flag is raised before zipping, so it is already set while the
                // archive is built and the follow-up task is pending.
                settingActivity.logUploading = true;
                String userName = settingActivity.app.userName;
                // Only the part before the first colon is used in the file name, so "abc:1"
                // becomes "abc".
                if (userName.indexOf(":", 0) != -1) {
                    String[] split = userName.split(":");
                    if (split.length > 0) {
                        userName = split[0];
                    }
                }
                String absolutePath = this.activity.getApplicationContext().getExternalFilesDir("log").getAbsolutePath();
                // The archive goes in the app's external files root, named
                // android_<user>_<userId>_<timestamp>.zip, with the time given to the second.
                String zipPath = this.activity.getApplicationContext().getExternalFilesDir("").getAbsolutePath() + "/android_" + userName + "_" + this.activity.app.userId + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date(System.currentTimeMillis())) + ".zip";
                ZipUtils.zip(absolutePath, zipPath);
                // The zip path is handed to ActivityUiRunnable code 2 on the activity's handler,
                // one second after zipping finishes.
                this.activity.handler.postDelayed(new ActivityUiRunnable(2, this.activity, zipPath), 1000L);
                dialogInterface.dismiss();
                return;
            case 2:
                return;
            case 3:
                // Download the new application package while showing the progress
                SettingActivity settingActivity2 = this.activity;
                // requireNonNull makes a missing activity fail here, before any dialog is built.
                settingActivity2.progressDialog = new ProgressDialog(Objects.requireNonNull(settingActivity2));
                this.activity.progressDialog.setTitle(this.activity.getString(StringIds.update_downing));
                this.activity.progressDialog.setMessage(this.activity.getString(StringIds.update_wait));
                // Style 1 is the horizontal bar. SettingTaskRunnable's code 2 sets its maximum and
                // progress, and its default branch moves the progress.
                this.activity.progressDialog.setProgressStyle(1);
                // serverUrl is used as a plain prefix with no separator added.
                String downloadUrl = this.activity.app.serverUrl + "product/mobile/android/" + this.activity.apkFileName;
                this.activity.progressDialog.setOnCancelListener(new DialogCancelListener(2));
                this.activity.progressDialog.show();
                new UpdateDownloadThread(this.activity, downloadUrl, 1).start();
                return;
            case 4:
                // Item 0 maps to type 0 and item 1 to type 1; any other index maps to type 2.
                if (i == 0) {
                    this.activity.app.controlParamType = 0;
                } else if (1 == i) {
                    this.activity.app.controlParamType = 1;
                } else {
                    this.activity.app.controlParamType = 2;
                }
                SharedPreferences.Editor edit2 = this.activity.preferences.edit();
                edit2.putInt("control_param_type", this.activity.app.controlParamType);
                edit2.commit();
                // The value is saved before refreshControlParamType is called.
                this.activity.refreshControlParamType();
                this.activity.controlParamTypeDialog.dismiss();
                return;
            case 5:
                if (i == 0) {
                    this.activity.app.speedUnit = 0;
                } else {
                    this.activity.app.speedUnit = 1;
                }
                SharedPreferences.Editor edit3 = this.activity.preferences.edit();
                edit3.putInt("speed_unit", this.activity.app.speedUnit);
                edit3.commit();
                // Unit 0 is shown as the kilometre label and any other unit as the mile label.
                String string = this.activity.getString(StringIds.speed_unit_km);
                if (this.activity.app.speedUnit != 0) {
                    string = this.activity.getString(StringIds.speed_unit_mile);
                }
                this.activity.speedUnitText.setText(string);
                GViewerApp gViewerApp = this.activity.app;
                int velocityType = gViewerApp.speedUnit;
                String pushToken = gViewerApp.pushToken;
                // The registered push token replaces the default id of the active push service
                String register = "2345678901jiguang";
                String pushRegisterId = "1234567890getui";
                String googlePushId = "3456789012google";
                // With an empty token, or a channel other than 0, 1 or 2, all three default ids
                // are sent unchanged.
                if (!pushToken.isEmpty()) {
                    int pushType = this.activity.app.pushChannel;
                    if (pushType == 0) {
                        register = pushToken;
                    } else if (pushType == 1) {
                        pushRegisterId = pushToken;
                    } else if (pushType == 2) {
                        googlePushId = pushToken;
                    }
                }
                SettingActivity settingActivity3 = this.activity;
                // velocityType is the new speed unit. pushType sends the current channel even when
                // the token is empty.
                String url = settingActivity3.app.serverUrl + "VehiAction_switchVelocityType.action?velocityType=" + velocityType + "&isApp=1&register=" + register + "&type=2&appType=0&pushType=" + settingActivity3.app.pushChannel + "&pushRegisterID=" + pushRegisterId + "&googlePushId=" + googlePushId;
                HttpRequest.request(url, null, new SettingActivityHolder(settingActivity3));
                this.activity.speedUnitDialog.dismiss();
                return;
            case 6:
                int currentMapType = this.activity.app.getMapType();
                // The list item's map type is used only when its nBit equals the clicked index,
                // and 0 otherwise. For example, clicking 2 on an item with nBit 2 and map type 5
                // gives 5, but with nBit 3 it gives 0.
                int mapType = ((MapTypeBean) this.activity.mapTypeList.get(i)).getnBit() == i ? ((MapTypeBean) this.activity.mapTypeList.get(i)).getMapType() : 0;
                // Preferences, the map update and the tip run only on a real change; the dialog is
                // closed either way.
                if (currentMapType != mapType) {
                    SharedPreferences.Editor edit4 = this.activity.preferences.edit();
                    edit4.putInt("map_type", mapType);
                    edit4.commit();
                    this.activity.updateMapType(mapType);
                    ToastUtils.show(StringIds.map_change_tip, this.activity);
                }
                this.activity.mapTypeDialog.dismiss();
                return;
            default:
                GViewerApp gViewerApp2 = this.activity.app;
                int oldVideoMode = gViewerApp2.videoMode;
                // Item 0 selects mode 1, and every other index selects mode 2.
                if (i == 0) {
                    gViewerApp2.videoMode = 1;
                } else {
                    gViewerApp2.videoMode = 2;
                }
                // An unchanged mode skips saving, relabelling and the tip, but still closes the
                // dialog.
                if (oldVideoMode != this.activity.app.videoMode) {
                    SharedPreferences.Editor edit5 = this.activity.preferences.edit();
                    edit5.putInt("video_mode", this.activity.app.videoMode);
                    edit5.commit();
                    String string2 = this.activity.getString(StringIds.video_mode_fact);
                    // Mode 2 is shown as smooth and mode 1 as the other label.
                    if (this.activity.app.videoMode == 2) {
                        string2 = this.activity.getString(StringIds.video_mode_smooth);
                    }
                    this.activity.videoModeText.setText(string2);
                    ToastUtils.show(StringIds.video_mode_change_tip, this.activity);
                }
                this.activity.videoModeDialog.dismiss();
                return;
        }
    }
}
