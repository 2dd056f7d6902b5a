/*
 * Checks and saves the values from the control-parameter dialog for one parameter slot, then sends
 * them to the server. When the dialog is confirmed, it reads the toggle and both text fields. It
 * refuses a prompt value above 30 while the toggle is on. Otherwise it stores the duration, the
 * toggle state and, when on, the prompt value in preferences under keys ending in the slot index.
 * It then sends a setParamInfo request, asks the activity to redraw that slot, hides the keyboard
 * and closes the dialog.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Locale;

import res.StringIds;
import http.HttpRequest;
import util.LogUtils;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

public final class ControlParamDialogListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;
    public final ToggleButton approachToggle;
    /**
     * Zero-based slot of the parameter being edited; it picks the preference keys and, plus one,
     * the server-side type.
     */
    public final int index;
    public final EditText promptInput;
    public final EditText durationInput;

    public ControlParamDialogListener(SettingActivity settingActivity, ToggleButton toggleButton, EditText editText, int i, EditText editText2) {
        activity = settingActivity;
        approachToggle = toggleButton;
        promptInput = editText;
        index = i;
        durationInput = editText2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int promptValue;
        String url;
        boolean isChecked = approachToggle.isChecked();
        String promptText = promptInput.getText().toString();
        // An empty prompt field counts as 0 and so passes the 30 limit, but the URL below still
        // carries the raw, empty text as p3.
        if (promptText == null || promptText.equals("")) {
            promptValue = 0;
        } else {
            promptValue = Integer.valueOf(promptText).intValue();
            // The prompt value may not exceed 30 while the approach prompt is on
            if (isChecked && promptValue > 30) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(StringIds.setting_control_param_remind), Toast.LENGTH_LONG).show();
                // Returning here leaves preferences untouched and sends no request.
                return;
            }
        }
        // The server numbers slots from one: index 0 is sent as type=1.
        String type = String.valueOf(index + 1);
        SharedPreferences.Editor edit = activity.preferences.edit();
        String durationText = durationInput.getText().toString();
        // Keys carry the zero-based index, so slot 2 writes "control_param_duration2". An empty
        // duration field is stored as 0.
        edit.putInt(String.format(Locale.ENGLISH, "control_param_duration%d", Integer.valueOf(index)), durationText.equals("") ? 0 : Integer.valueOf(durationText).intValue());
        edit.putBoolean(String.format(Locale.ENGLISH, "control_param_approach%d", Integer.valueOf(index)), isChecked);
        // The prompt duration is written only when the toggle is on; otherwise the earlier stored
        // value stays.
        if (isChecked) {
            edit.putInt(String.format(Locale.ENGLISH, "control_param_promptduration%d", Integer.valueOf(index)), promptValue);
        }
        edit.commit();
        // p2 carries the toggle as 1 or 0, while p1 and p3 are the raw field texts. For example,
        // index 0, duration "10", toggle on and prompt "5" give
        // ...setParamInfo.action?type=1&p1=10&p2=1&p3=5.
        if (isChecked) {
            StringBuilder sb = new StringBuilder();
            LogUtils.append(sb, activity.app.serverUrl, "StandardUserAction_setParamInfo.action?type=", type, "&p1=");
            sb.append(durationInput.getText().toString());
            sb.append("&p2=1&p3=");
            sb.append(promptInput.getText().toString());
            url = sb.toString();
        } else {
            StringBuilder sb2 = new StringBuilder();
            LogUtils.append(sb2, activity.app.serverUrl, "StandardUserAction_setParamInfo.action?type=", type, "&p1=");
            sb2.append(durationInput.getText().toString());
            sb2.append("&p2=0&p3=");
            sb2.append(promptInput.getText().toString());
            url = sb2.toString();
        }
        HttpRequest.request(url, null, new ControlParamCallback());
        activity.refreshControlParam(index);
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(durationInput.getWindowToken(), 0);
        activity.controlParamDialog.dismiss();
    }
}
