/*
 * Turns clicks on the settings screen into actions, choosing the behaviour from an integer code
 * fixed when each listener is built. Most codes open a single-choice or message dialog whose rows
 * and preselected row come from current values on activity.app. The created dialog is stored in a
 * field on the activity so that its own listeners can reach it later. Other codes close the
 * screen, open the feedback popup, start a web page activity or check for a newer version. The
 * listener reads and writes many activity fields directly, so app, sharedPreferences and the views
 * it compares against must be set up before any click arrives.
 */
package app.ui.handlers;

import android.view.Gravity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import dialog.DialogButtonListener;
import util.ToastUtils;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.PushMegBase;
import net.renvonia.cmsv7.view.Mine.SettingActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivity;

/**
 * One instance serves one control; the class also wires the feedback submit button by creating
 * another instance of itself with code 1.
 */
public final class SettingClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any code no case matches, including negatives and values
     * above 13, opens the video screen count chooser.
     */
    public final int action;
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Every branch returns straight after its work, while code 5 only leaves the switch and so
     * does nothing.
     */
    @Override
    public final void onClick(View view) {
        // Starts empty so the version comparison in code 12 still runs when the package lookup
        // throws.
        String versionName = "";
        SettingActivity activity = this.activity;
        AlertDialog.Builder builder_trackPlay;
        String feedbackContent;
        AlertDialog.Builder builder;
        switch (this.action) {
            case 0:
                // Code 0 closes the screen and reports result code 0 with no data.
                activity.finish();
                activity.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 1:
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // gets the warning toast instead of the success toast.
                feedbackContent = activity.feedbackContentEdit.getText().toString().trim();
                String feedbackContact = activity.feedbackContactEdit.getText().toString().trim();
                if (feedbackContent.equals("") || feedbackContact.equals("")) {
                    ToastUtils.showToast(StringIds.feedback_content_contact, activity);
                } else {
                    ToastUtils.showToast(StringIds.feedback_content_contact_success, activity);
                }
                // The popup closes whether or not the input passed the check; this branch needs
                // the popup and both fields to exist already, which code 2 sets up.
                activity.feedbackPopup.dismiss();
                return;
            case 2:
                // The popup is built and shown only while this field is null, so a click while a
                // popup is already stored does nothing here.
                if (activity.feedbackPopup == null) {
                    activity.feedbackView = activity.getLayoutInflater().inflate(LayoutIds.feed_back_menu, null, false);
                    activity.feedbackPopup = new PopupWindow(activity.feedbackView, -1, -1, false);
                    activity.feedbackPopup.setSoftInputMode(16);
                    activity.feedbackPopup.setFocusable(true);
                    activity.getWindow().clearFlags(131072);
                    activity.feedbackContactEdit = (EditText) activity.feedbackView.findViewById(IdRes.feedback_contact_edit);
                    activity.feedbackContentEdit = (EditText) activity.feedbackView.findViewById(IdRes.feedback_content_edit);
                    activity.submitButton = (Button) activity.feedbackView.findViewById(IdRes.submit_button);
                    activity.feedbackContentEdit.setInputType(131072);
                    activity.feedbackContentEdit.setGravity(48);
                    activity.feedbackContentEdit.setSingleLine(false);
                    activity.feedbackContentEdit.setHorizontallyScrolling(false);
                    // The submit button reuses this class with code 1, which checks the two fields
                    // and dismisses this popup.
                    activity.submitButton.setOnClickListener(new SettingClickListener(activity, 1));
                    activity.feedbackPopup.setOnDismissListener(new app.ui.PopupDismissListener(activity, 3));
                    activity.feedbackPopup.setTouchInterceptor(new PopupTouchListener(activity, 1));
                    activity.feedbackPopup.showAtLocation(activity.feedbackView, Gravity.BOTTOM, 0, 0);
                }
                return;
            case 3:
                if (!activity.logUploading) {
                    builder = new AlertDialog.Builder(activity);
                    builder_trackPlay = builder.setTitle(activity.getString(StringIds.setting_log_upload)).setOnCancelListener(new DialogCancelListener(0)).setPositiveButton(activity.getString(StringIds.adapter_sure), new SettingDialogListener(activity, 1));
                    builder_trackPlay.setNegativeButton(activity.getString(StringIds.cancel), new SettingDialogListener(activity, 0)).create().show();
                }
                return;
            case 4:
                AlertDialog.Builder builder_mapCount = new AlertDialog.Builder(activity);
                builder_mapCount.setTitle(StringIds.map_dev_count);
                // The preselected row is found by matching the current count as text: a count of
                // 16 gives "16" and row 3, while an unlisted count such as 10 leaves row 0 ("1")
                // selected.
                String[] mapCount = new String[]{"1", "4", "8", "16", "32", "48", "64"};
                String tempCount = String.format("%d", activity.app.mapDevCount);
                int pos1 = 0;
                for (int i = 0 ; i < 7; i++) {
                    if (mapCount[i].equals(tempCount)) {
                        pos1 = i;
                        break;
                    }
                }
                // The listener is handed the same array that supplies the row labels.
                builder_mapCount.setSingleChoiceItems(mapCount, pos1, new SettingOptionClickListener(activity, mapCount, 1));
                activity.mapDevCountDialog = builder_mapCount.create();
                activity.mapDevCountDialog.show();
                return;
            case 5:
                break;
            case 6:
                AlertDialog.Builder builder_mapType = new AlertDialog.Builder(activity);
                builder_mapType.setTitle(StringIds.map_type);
                // Rows are filled by position: an entry whose nBit equals its index gets its
                // label, and an entry matching app.getMapType() also becomes the preselected row,
                // with the last such match winning.
                int mapTypeCount = activity.mapTypes.size();
                String[] mapTypeList = new String[mapTypeCount];
                int pos2 = 0;
                for (int i = 0; i < mapTypeCount; i++) {
                    if (i == activity.mapTypes.get(i).getnBit()) {
                        mapTypeList[i] = activity.mapTypes.get(i).getMapStr();
                    }
                    if (activity.app.getMapType() == activity.mapTypes.get(i).getMapType()) {
                        mapTypeList[i] = activity.mapTypes.get(i).getMapStr();
                        pos2 = i;
                    }
                }
                builder_mapType.setSingleChoiceItems(mapTypeList, pos2, new SettingDialogListener(activity, 6));
                activity.mapTypeDialog = builder_mapType.create();
                activity.mapTypeDialog.show();
                return;
            case 7:
                // Code 7 opens the privacy policy in WebViewActivity, passing the address and the
                // localised title as the url and title extras; any result returns with request
                // code 10010.
                Intent intent = new Intent();
                String title = activity.getString(StringIds.privacy_policy_title);
                intent.putExtra("url", "http://www.vendor.example/private.html");
                intent.putExtra("title", title);
                intent.setClass(activity, WebViewActivity.class);
                activity.startActivityForResult(intent, 10010);
                return;
            case 8:
                AlertDialog.Builder builder_state = new AlertDialog.Builder(activity);
                builder_state.setTitle(StringIds.privacy_state_title);
                title = activity.getString(StringIds.privacy_user_rights);
                String stringUserRightContent = activity.getString(StringIds.privacy_right_content);
                String stringProtectPrinciple = activity.getString(StringIds.privacy_protect_principle);
                String stringPrincipleContent = activity.getString(StringIds.privacy_principle_content);
                String stringDisclaimer = activity.getString(StringIds.privacy_disclaimer);
                String stringDisclaimerContent = activity.getString(StringIds.privacy_disclaimer_content1);
                String stringDisclaimerContent1 = activity.getString(StringIds.privacy_disclaimer_content2);
                String stringDisclaimerContent2 = activity.getString(StringIds.privacy_disclaimer_content3);
                String stringUserContact = activity.getString(StringIds.privacy_contact_us);
                String userContactContent = activity.getString(StringIds.privacy_contact_content);
                // The statement is shown as eight rows that alternate heading and body, with the
                // three disclaimer parts joined into a single row; no item listener is given, so
                // the rows are for reading only.
                List<String> privacyList = new ArrayList();
                privacyList.add(title);
                privacyList.add(stringUserRightContent);
                privacyList.add(stringProtectPrinciple);
                privacyList.add(stringPrincipleContent);
                privacyList.add(stringDisclaimer);
                privacyList.add(stringDisclaimerContent + stringDisclaimerContent1 + stringDisclaimerContent2);
                privacyList.add(stringUserContact);
                privacyList.add(userContactContent);
                builder_state.setItems((String[]) privacyList.toArray(new String[0]), null);
                builder_state.create().show();
                return;
            case 9:
                builder_trackPlay = new AlertDialog.Builder(activity);
                builder_trackPlay.setTitle(activity.getString(StringIds.setting_push_channel));
                ArrayList arrayList = new ArrayList();
                // A stored channel that is missing from the supported list is replaced by the
                // default before it is used to preselect a row.
                int pushChannel = activity.app.pushChannel;
                List<Integer> list = PushMegBase.getSupportList();
                if (!list.contains(pushChannel)) {
                    pushChannel = PushMegBase.getPushChannelDefault();
                }
                // Row labels follow the order of the supported list, and the same list is passed
                // to the listener.
                for (Integer channel : list ) {
                    arrayList.add (PushMegBase.getInstance().getChannelName(channel));
                }
                builder_trackPlay.setSingleChoiceItems((String[]) arrayList.toArray(new String[0]), list.indexOf(pushChannel), new DialogButtonListener(2, activity, list));
                activity.pushChannelDialog = builder_trackPlay.create();
                activity.pushChannelDialog.show();
                return;
            case 10:
                // Code 10 is shared by several views and tells them apart by identity: the
                // duration, approach and prompt views open the parameter editor, the type view
                // opens the type chooser, and any other view does nothing.
                if (view.equals(activity.controlParamDurationView) || view.equals(activity.controlParamApproachView) || view.equals(activity.controlParamPromptView)) {
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                    View layout = inflater.inflate(LayoutIds.edit_text_control_param, null);
                    builder = new AlertDialog.Builder(activity);
                    builder.setView(layout);
                    int pos = activity.app.controlParamType;
                    // Values are stored per control type under keys that end in the type number,
                    // so type 1 reads control_param_duration1, and they fall back to the entry at
                    // that index in the GViewerApp default arrays; pos must therefore be a valid
                    // index into all three arrays.
                    int duration = activity.sharedPreferences.getInt(String.format(Locale.ENGLISH, "control_param_duration%d", new Object[]{Integer.valueOf(pos)}), GViewerApp.defaultControlParamDurations[pos]);
                    boolean approach = activity.sharedPreferences.getBoolean(String.format(Locale.ENGLISH, "control_param_approach%d", new Object[]{Integer.valueOf(pos)}), GViewerApp.defaultControlParamApproaches[pos]);
                    int promptDuration = activity.sharedPreferences.getInt(String.format(Locale.ENGLISH, "control_param_promptduration%d", new Object[]{Integer.valueOf(pos)}), GViewerApp.defaultControlParamPromptDurations[pos]);
                    EditText editTextDuration = (EditText) layout.findViewById(IdRes.editTextDuration);
                    ToggleButton toggleButtonApproach = (ToggleButton) layout.findViewById(IdRes.toggleButtonApproach);
                    EditText editTextPromptDuration = (EditText) layout.findViewById(IdRes.editTextPromptDuration);
                    TableRow tableRowPromptDuration = (TableRow) layout.findViewById(IdRes.tableRowPromptDuration);
                    editTextDuration.setText(String.valueOf(duration));
                    toggleButtonApproach.setChecked(approach);
                    // The toggle gets its own listener along with the prompt row, the prompt field
                    // and the stored prompt duration; the row's starting visibility is set just
                    // below from the stored approach flag.
                    toggleButtonApproach.setOnClickListener(new ToggleApproachListener(toggleButtonApproach, tableRowPromptDuration, editTextPromptDuration, promptDuration));
                    // The prompt duration row is shown and filled only when approach is on;
                    // otherwise it is hidden and its field is left unset.
                    if (approach) {
                        tableRowPromptDuration.setVisibility(View.VISIBLE);
                        editTextPromptDuration.setText(String.valueOf(promptDuration));
                    } else {
                        tableRowPromptDuration.setVisibility(View.GONE);
                    }
                    builder.setTitle(StringIds.setting_control_param_title);
                    // Confirming hands the toggle, both duration fields and the type index to
                    // ControlParamDialogListener; cancelling goes to DialogButtonListener with
                    // code 3.
                    builder.setPositiveButton(StringIds.adapter_sure, new ControlParamDialogListener(activity, toggleButtonApproach, editTextPromptDuration, pos, editTextDuration));
                    builder.setNegativeButton(StringIds.cancel, new DialogButtonListener(3, activity, editTextDuration));
                    activity.controlParamDialog = builder.create();
                    activity.controlParamDialog.show();
                } else if (view.equals(activity.controlParamTypeView)) {
                    builder_trackPlay = new AlertDialog.Builder(activity);
                    builder_trackPlay.setTitle(StringIds.setting_control_param_type);
                    int controlParamType = activity.app.controlParamType;
                    // Types above 3 fall back to row 0 before a row is preselected.
                    if (controlParamType > 3) {
                        controlParamType = 0;
                    }
                    builder_trackPlay.setSingleChoiceItems(new String[]{activity.getString(StringIds.setting_control_param_type_close_video), activity.getString(StringIds.setting_control_param_type_close_video_no_operation), activity.getString(StringIds.setting_control_param_type_close_talkback_monitor)}, controlParamType, new SettingDialogListener(activity, 4));
                    activity.controlParamTypeDialog = builder_trackPlay.create();
                    activity.controlParamTypeDialog.show();
                }
                return;
            case 11:
                AlertDialog.Builder builder_speedUnit = new AlertDialog.Builder(activity);
                builder_speedUnit.setTitle(StringIds.speed_unit_title);
                // A speed unit of 0 preselects the first row, and any other value preselects the
                // second.
                int speedUnitPos = activity.app.speedUnit == 0 ? 0 : 1;
                builder_speedUnit.setSingleChoiceItems(new String[]{activity.getString(StringIds.speed_unit_km), activity.getString(StringIds.speed_unit_mile)}, speedUnitPos, new SettingDialogListener(activity, 5));
                activity.speedUnitDialog = builder_speedUnit.create();
                activity.speedUnitDialog.show();
                return;
            case 12:
                try {
                    // The lookup uses GViewerApp.appPackage; a NameNotFoundException is
                    // swallowed and leaves versionName empty.
                    versionName = activity.getPackageManager().getPackageInfo(GViewerApp.appPackage, 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                }
                // Only an exact text match with app.latestVersion gives the already-up-to-date
                // toast; any difference opens the update dialog.
                if (versionName.equals(activity.app.latestVersion)) {
                    ToastUtils.showToast(StringIds.setting_version_update_same, activity);
                    return;
                }
                title = activity.app.latestVersion;
                StringBuffer versionTitle = new StringBuffer();
                // latestVersion is split on spaces: the first token follows the new-version label,
                // and a second token, if present, goes on a new line after the date label, so "2.1
                // b7" gives two lines and "2.1" gives one; tokens after the second are dropped.
                String[] str = title.split(" ");
                versionTitle.append(activity.getString(StringIds.update_new_ver));
                versionTitle.append(str[0]);
                if (str.length >= 2) {
                    versionTitle.append("\r\n");
                    versionTitle.append(activity.getString(StringIds.update_date));
                    versionTitle.append(str[1]);
                }
                // Cancelling goes to DialogCancelListener with code 1, while the update and later
                // buttons go to SettingDialogListener with codes 3 and 2.
                new AlertDialog.Builder(activity).setTitle(activity.getString(StringIds.update_title)).setMessage(versionTitle.toString()).setOnCancelListener(new DialogCancelListener(1)).setPositiveButton(activity.getString(StringIds.update_update), new SettingDialogListener(activity, 3)).setNegativeButton(activity.getString(StringIds.update_next), new SettingDialogListener(activity, 2)).create().show();
                return;
            case 13:
                AlertDialog.Builder builder_voice = new AlertDialog.Builder(activity);
                builder_voice.setTitle(StringIds.video_mode_count);
                // Only video mode 2 preselects the second row; every other value selects the
                // first.
                int videoModePos = activity.app.videoMode == 2 ? 1 : 0;
                builder_voice.setSingleChoiceItems(new String[]{activity.getString(StringIds.video_mode_fact), activity.getString(StringIds.video_mode_smooth)}, videoModePos, new SettingDialogListener(activity, 7));
                activity.videoModeDialog = builder_voice.create();
                activity.videoModeDialog.show();
                return;
            default:
                AlertDialog.Builder builder_videoScreen = new AlertDialog.Builder(activity);
                builder_videoScreen.setTitle(StringIds.video_screen);
                // Matching works as in the map count chooser: a count of 9 gives row 3, and an
                // unlisted count falls back to row 0.
                String[] videoScreen = new String[]{"1", "2", "4", "9", "16"};
                pos1 = 0;
                String tempScreen = String.format("%d", activity.app.videoViewNum);
                for (int i2 = 0; i2 < 5; i2++) {
                    if (videoScreen[i2].equals(tempScreen)) {
                        pos1 = i2;
                        break;
                    }
                }
                builder_videoScreen.setSingleChoiceItems(videoScreen, pos1, new SettingOptionClickListener(activity, videoScreen, 0));
                activity.videoScreenDialog = builder_videoScreen.create();
                activity.videoScreenDialog.show();
                // The preview count toast appears together with the dialog each time it opens.
                ToastUtils.showToast(StringIds.setting_preview_num, activity);
                return;
        }
    }
}
