/*
 * Handles the confirm click of a dialog with two numeric fields. Each entry, if not empty, must be
 * at most six characters and is parsed; a blank entry counts as zero. The two values go into slots
 * 0 and 2 of the activity's durationParams array and are saved to preferences. They are then sent
 * to the server as two setParamInfo requests and applied to the video group, after which the
 * keyboard, dialog and menu close.
 */
package app.monitor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

import http.HttpRequest;
import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;
import res.StringIds;

public final class DurationDialogListener implements DialogInterface.OnClickListener {
    public final PreviewActivityBase activity;
    public final EditText firstEdit, secondEdit;

    public DurationDialogListener(PreviewActivityBase activity, EditText firstEdit, EditText secondEdit) {
        this.activity = activity;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PreviewActivityBase activity = this.activity;
        EditText firstEdit = this.firstEdit;
        String str1 = firstEdit.getText().toString();
        int intValue1 = 0;
        if (str1 != null && !str1.equals("")) {
            // Six characters at most keeps an entry such as 999999 within int range. A
            // seven-character entry shows a toast and returns before the array, preferences or
            // server are touched.
            if (str1.length() > 6) {
                Toast.makeText(activity.getActivity().getApplicationContext(), activity.getString(StringIds.param_setting_more), Toast.LENGTH_LONG).show();
                return;
            }
            intValue1 = Integer.valueOf(str1);
        }
        EditText secondEdit = this.secondEdit;
        String str2 = secondEdit.getText().toString();
        int intValue2 = 0;
        if (str2 != null && !str2.equals("")) {
            // This check runs before anything is written, so an over-long second entry still
            // aborts the whole update even though the first value was already parsed.
            if (str2.length() > 6) {
                Toast.makeText(activity.getActivity().getApplicationContext(), activity.getString(StringIds.param_setting_more), Toast.LENGTH_LONG).show();
                return;
            }
            intValue2 = Integer.valueOf(str2);
        }
        // Only indexes 0 and 2 of the shared array are set; slot 1 keeps its value.
        int[] iArr = activity.durationParams;
        iArr[0] = intValue1;
        iArr[2] = intValue2;

        SharedPreferences.Editor edit = activity.prefs.edit();
        edit.putInt(String.format(Locale.ENGLISH, "control_param_duration%d", 0), intValue1);
        edit.putInt(String.format(Locale.ENGLISH, "control_param_duration%d", 2), intValue2);
        edit.commit();

        // Type 1 carries the first value, type 3 the second
        for(int i = 0; i < 2; i++) {
            int type;
            int param;
            if (i == 0) {
                type = 1;
                param = intValue1;
            } else {
                type = 3;
                param = intValue2;
            }
            // For a first value of 30 this builds a URL ending in
            // ?type=1&p1=30&p2=0&p3=0&jsession= plus the session. The loop does not wait for
            // either reply.
            HttpRequest.sendRequest(activity.app.serverUrl + "StandardUserAction_setParamInfo.action" +
                "?type=" + String.valueOf(type) +
                "&p1=" + String.valueOf(param) +
                "&p2=0&p3=0&jsession=" + activity.app.jsession,
                null,
                new EmptyJsonCallback());
        }

        // The video limit and the talkback limit are applied to the video group.
        activity.videoGroup.setDuration(activity.vehicle, activity.durationParams[0], 0);
        // The third argument matches the array slot the value was read from.
        activity.videoGroup.setDuration(activity.vehicle, activity.durationParams[2], 2);
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the first field's window token to hide the keyboard before the dialog goes away.
        imm.hideSoftInputFromWindow(firstEdit.getWindowToken(), 0);
        activity.paramDialog.dismiss();
        activity.videoMenu.dismiss();
    }
}
