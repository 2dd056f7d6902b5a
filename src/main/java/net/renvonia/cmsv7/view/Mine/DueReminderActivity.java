package net.renvonia.cmsv7.view.Mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import java.util.Locale;

import app.ui.ScreenClickListener;
import net.renvonia.cmsv7.app.GViewerApp;
import res.R;

/**
 * Which due reminders the user wants: one switch per reminder kind, saved as "due_reminder_more%d"
 * (default GViewerApp.dueReminderDefaults). The due-reminder reply of the main screen only keeps
 * the kinds switched on here.
 */
public class DueReminderActivity extends Activity {
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.due_reminder);
        preferences = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        findViewById(R.id.due_reminder_back).setOnClickListener(new ScreenClickListener(this, 11));
        int[] ids = {R.id.due_reminder_0, R.id.due_reminder_1, R.id.due_reminder_2, R.id.due_reminder_3, R.id.due_reminder_4};
        for (int i = 0; i < ids.length; i++) {
            final String key = String.format(Locale.ENGLISH, "due_reminder_more%d", i);
            CompoundButton toggle = (CompoundButton) findViewById(ids[i]);
            toggle.setChecked(preferences.getBoolean(key, GViewerApp.dueReminderDefaults[i]));
            toggle.setOnCheckedChangeListener((button, checked) -> preferences.edit().putBoolean(key, checked).commit());
        }
    }
}
