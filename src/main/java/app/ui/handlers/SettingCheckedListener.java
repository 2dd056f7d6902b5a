/*
 * Copies switch changes on the settings screen into both the in-memory app state and
 * SharedPreferences, picking the setting from an integer code given at construction. Each branch
 * saves with commit, which writes synchronously, so the value is stored before the branch goes on.
 * Some branches then show a toast or act on a manager right away.
 */
package app.ui.handlers;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import assistant.AiAssistantManager;
import util.ToastUtils;
import res.StringIds;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.PushMegBase;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

public final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the branch; code 8 also checks which toggle fired, and any unlisted code falls to
     * the default branch.
     */
    public final int action;
    public final SettingActivity activity;

    public SettingCheckedListener(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor;
        SettingActivity activity = this.activity;
        switch (this.action) {
            case 0:
                editor = activity.sharedPreferences.edit();
                // The app field is updated before saving, so other code reading app sees the new
                // value at once, and the assistant is then hidden or shown to match.
                activity.app.hideAiAssistant = isChecked;
                editor.putBoolean("hide_ai_assistant", isChecked);
                editor.commit();
                if (isChecked) {
                    AiAssistantManager.getInstance().hide();
                } else {
                    AiAssistantManager.getInstance().show();
                }
                return;
            case 1:
                editor = activity.sharedPreferences.edit();
                activity.app.audioL6k = isChecked;
                editor.putBoolean("audio_l6k", isChecked);
                editor.commit();
                return;
            case 2:
                editor = activity.sharedPreferences.edit();
                activity.app.autoLogin = isChecked;
                editor.putBoolean("auto_login", isChecked);
                editor.commit();
                return;
            case 3:
                editor = activity.sharedPreferences.edit();
                activity.app.customMap = isChecked;
                editor.putBoolean("cus_map", isChecked);
                editor.commit();
                // Only the stored flag changes here, and the toast is the only visible effect of
                // this branch.
                ToastUtils.showToast(StringIds.cus_map_change_tip, activity);
                return;
            case 4:
                editor = activity.sharedPreferences.edit();
                activity.app.hideTopArea = isChecked;
                editor.putBoolean("hide_top_area", isChecked);
                editor.commit();
                ToastUtils.showToast(StringIds.setting_prompt, activity);
                return;
            case 5:
                editor = activity.sharedPreferences.edit();
                activity.app.loadMapFromServer = isChecked;
                editor.putBoolean("map_server", isChecked);
                editor.commit();
                ToastUtils.showToast(StringIds.map_change_tip, activity);
                return;
            case 6:
                editor = activity.sharedPreferences.edit();
                activity.app.openAbbr = isChecked;
                editor.putBoolean("open_abbr", isChecked);
                editor.commit();
                ToastUtils.showToast(StringIds.setting_prompt, activity);
                return;
            case 7:
                editor = activity.sharedPreferences.edit();
                activity.app.priCustomize = isChecked;
                editor.putBoolean("pri_customize", isChecked);
                editor.commit();
                return;
            case 8:
                // The change is applied only when it comes from alarmPushToggle; any other button
                // carrying this code is ignored.
                if (buttonView.equals(activity.alarmPushToggle)) {
                    editor = activity.sharedPreferences.edit();
                    // This flag is a static on GViewerApp rather than a field of the app instance.
                    GViewerApp.isPushAlarmOpen = isChecked;
                    editor.putBoolean("alarm_push", isChecked);
                    editor.commit();
                    // Turning push off also stops the push alarm, provided a PushMegBase instance
                    // exists; turning it on only stores the flag.
                    if (!isChecked && PushMegBase.getInstance() != null) {
                        PushMegBase.getInstance().stopPushAlarm();
                    }
                    ToastUtils.showToast(StringIds.alarmpush_change_tip, activity);
                    return;
                }
                return;
            default:
                // Any other code saves the switch state under track_play_graph and shows the
                // generic change tip.
                editor = activity.sharedPreferences.edit();
                activity.app.trackPlayGraph = isChecked;
                editor.putBoolean("track_play_graph", isChecked);
                editor.commit();
                ToastUtils.showToast(StringIds.change_tip, activity);
        }
    }
}
