/*
 * Shows the alarms of a single vehicle. The "vehiIdno" extra becomes the title and is passed on as
 * the argument of a PushAlarmFragment, which does the listing.
 */
package net.renvonia.cmsv7.view.Alarm;

import android.os.Bundle;
import android.widget.TextView;

import app.ui.ScreenClickListener;
import androidx.fragment.app.FragmentActivity;

import pages.PushAlarmFragment;
import res.R;

/**
 * The alarms of one vehicle (extra "vehiIdno"), listed by PushAlarmFragment; the back button
 * closes it (ScreenClickListener kind 6).
 */
public class AlarmOneDetailActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_one_detail);
        String vehiIdno = getIntent().getStringExtra("vehiIdno");
        findViewById(R.id.iv_alarm_one_detail_back).setOnClickListener(new ScreenClickListener(this, 6));
        ((TextView) findViewById(R.id.tv_alarm_one_detail_title)).setText(vehiIdno);
        // When the screen is recreated, the fragment manager restores the earlier fragment with
        // its arguments. Adding a new one then would stack two lists in the container.
        if (savedInstanceState == null) {
            PushAlarmFragment fragment = new PushAlarmFragment();
            Bundle args = new Bundle();
            args.putString("vehiIdno", vehiIdno);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_alarm_one_detail_content, fragment).commit();
        }
    }
}
