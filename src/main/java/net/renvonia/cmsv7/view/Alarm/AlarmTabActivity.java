package net.renvonia.cmsv7.view.Alarm;

import android.os.Bundle;
import android.view.View;

import app.ui.ScreenClickListener;
import androidx.fragment.app.FragmentActivity;

import pages.PushAlarmFragment;
import res.R;

/**
 * The "Alarms" tab of the main screen: the vehicles with stored alarms (PushAlarmFragment) and a
 * button that deletes every stored alarm after a confirmation (ScreenClickListener kind 7).
 */
public class AlarmTabActivity extends FragmentActivity {
    public View deleteAllButton;
    public PushAlarmFragment alarmFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_tab);
        deleteAllButton = findViewById(R.id.btn_alarm_tab_delete_all);
        deleteAllButton.setOnClickListener(new ScreenClickListener(this, 7));
        if (savedInstanceState == null) {
            alarmFragment = new PushAlarmFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_alarm_tab_content, alarmFragment).commit();
        } else {
            alarmFragment = (PushAlarmFragment) getSupportFragmentManager().findFragmentById(R.id.fl_alarm_tab_content);
        }
    }
}
