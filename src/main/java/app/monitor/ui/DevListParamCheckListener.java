/*
 * Handles the check box toggles on DevListParamActivity and keeps each one's state both in memory
 * and in shared preferences. kind 0, 1 and 2 stand for parameters 2, 3 and 4, and any other kind
 * stands for parameter 5. For that index the new state goes into checkedParams and is then written
 * under the key dev_list_param_more plus the index. For example, kind 1 writes
 * dev_list_param_more3.
 */
package app.monitor.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import java.util.Locale;

import net.renvonia.cmsv7.view.Monitor.DevListParamActivity;

/**
 * Stores the checked state of the optional device list parameters 2 to 5.
 */
public final class DevListParamCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final DevListParamActivity activity;

	public DevListParamCheckListener(DevListParamActivity a, int k) {
		this.kind = k;
		this.activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final DevListParamActivity me = activity;
		switch (kind) {
		case 0: {
				me.checkedParams.set(2, isChecked);
				// commit writes the value before it returns, so a later read of the preferences
				// already sees it.
				SharedPreferences.Editor editor = me.preferences.edit();
				editor.putBoolean(String.format(Locale.ENGLISH, "dev_list_param_more%d", 2), isChecked);
				editor.commit();
			}
			break;
		case 1: {
				me.checkedParams.set(3, isChecked);
				SharedPreferences.Editor editor = me.preferences.edit();
				editor.putBoolean(String.format(Locale.ENGLISH, "dev_list_param_more%d", 3), isChecked);
				editor.commit();
			}
			break;
		case 2: {
				me.checkedParams.set(4, isChecked);
				SharedPreferences.Editor editor = me.preferences.edit();
				editor.putBoolean(String.format(Locale.ENGLISH, "dev_list_param_more%d", 4), isChecked);
				editor.commit();
			}
			break;
		// Every kind above 2 goes to parameter 5, so a fifth check box given kind 4 would
		// overwrite that same entry.
		default: {
				me.checkedParams.set(5, isChecked);
				SharedPreferences.Editor editor = me.preferences.edit();
				editor.putBoolean(String.format(Locale.ENGLISH, "dev_list_param_more%d", 5), isChecked);
				editor.commit();
			}
			break;
		}
	}
}
