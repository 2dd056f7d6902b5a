/*
 * Applies a choice from a settings list dialog: kind 0 sets how many video views are shown, and
 * any other kind sets the map device count. The chosen option string is parsed as an int. Only
 * when it differs from the current value is it saved to the app object and preferences and shown
 * in its label. The dialog is dismissed either way.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

public final class SettingOptionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingActivity activity;
    public final String[] options;

    public SettingOptionClickListener(SettingActivity settingActivity, String[] strArr, int i) {
        this.kind = i;
        this.activity = settingActivity;
        this.options = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        SettingActivity settingActivity = this.activity;
        String[] strArr = this.options;
        switch (kind) {
            case 0:
                // i is the index of the clicked item in options; each option must be a decimal
                // integer string, or Integer.parseInt throws NumberFormatException.
                int parseInt = Integer.parseInt(strArr[i]);
                GViewerApp app = settingActivity.app;
                if (parseInt != app.videoViewNum) {
                    app.videoViewNum = parseInt;
                    SharedPreferences.Editor edit = settingActivity.preferences.edit();
                    edit.putInt("video_view_num", settingActivity.app.videoViewNum);
                    edit.commit();
                    settingActivity.videoViewNumText.setText(String.format("%d", new Object[]{Integer.valueOf(settingActivity.app.videoViewNum)}));
                }
                // Dismissal runs whether or not the value changed, so picking the current value
                // just closes the dialog.
                settingActivity.videoScreenDialog.dismiss();
                return;
            default:
                // Same flow as kind 0, but for mapDevCount and the map_dev_count preference key.
                int parseInt2 = Integer.parseInt(strArr[i]);
                GViewerApp app2 = settingActivity.app;
                if (parseInt2 != app2.mapDevCount) {
                    app2.mapDevCount = parseInt2;
                    SharedPreferences.Editor edit2 = settingActivity.preferences.edit();
                    edit2.putInt("map_dev_count", settingActivity.app.mapDevCount);
                    edit2.commit();
                    settingActivity.mapDevCountText.setText(String.format("%d", new Object[]{Integer.valueOf(settingActivity.app.mapDevCount)}));
                }
                settingActivity.mapDevCountDialog.dismiss();
                return;
        }
    }
}
