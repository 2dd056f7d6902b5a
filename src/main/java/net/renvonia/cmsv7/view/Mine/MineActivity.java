/*
 * Shows the signed-in user's name on the fourth tab and opens one of seven sub-screens. onCreate
 * registers this activity as the click handler for every entry. onClick maps the clicked id to a
 * screen class and starts it, and onResume refreshes the name.
 */
package net.renvonia.cmsv7.view.Mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.renvonia.cmsv7.app.GViewerApp;
import res.R;

/**
 * The main screen's fourth tab: the signed-in account and the entries to the account page, the
 * settings, the password change, the due-reminder and alarm-push settings, the privacy statement
 * and the user agreement.
 */
public class MineActivity extends Activity implements View.OnClickListener {
    public GViewerApp app;
    public TextView userNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine);
        app = (GViewerApp) getApplication();
        userNameText = (TextView) findViewById(R.id.mine_user_name);
        int[] entries = {R.id.mine_info, R.id.mine_setting, R.id.mine_modify_pwd, R.id.mine_due_reminder, R.id.mine_alarm_push,
                R.id.mine_privacy, R.id.mine_agreement};
        // Every entry shares this one listener, so a new entry needs both its id in the array and
        // a branch in onClick.
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume rather than once in onCreate, so a name changed elsewhere shows when
        // the tab comes back.
        userNameText.setText(app.userName);
    }

    @Override
    public void onClick(View view) {
        Class<?> screen;
        int id = view.getId();
        if (id == R.id.mine_info) {
            screen = MineInfoActivity.class;
        } else if (id == R.id.mine_setting) {
            screen = SettingActivity.class;
        } else if (id == R.id.mine_modify_pwd) {
            screen = ModifyPwdActivity.class;
        } else if (id == R.id.mine_due_reminder) {
            screen = DueReminderActivity.class;
        } else if (id == R.id.mine_alarm_push) {
            screen = AlarmPushActivity.class;
        } else if (id == R.id.mine_privacy) {
            screen = PriStatementActivity.class;
        } else {
            screen = UserAgreementActivity.class;
        }
        startActivity(new Intent(this, screen));
    }
}
