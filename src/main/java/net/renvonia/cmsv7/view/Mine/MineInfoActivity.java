/*
 * Shows the signed-in user's account details, read from the application object, with a back
 * button.
 */
package net.renvonia.cmsv7.view.Mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.ui.ScreenClickListener;
import net.renvonia.cmsv7.app.GViewerApp;
import res.R;

/** The account page: account, user name, company, creation and expiry dates of the signed-in user. */
public class MineInfoActivity extends Activity {
    public GViewerApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_info);
        // The five texts are filled once here from GViewerApp fields, so later changes to those
        // fields show only when the screen is created again.
        app = (GViewerApp) getApplication();
        findViewById(R.id.mine_info_back).setOnClickListener(new ScreenClickListener(this, 12));
        ((TextView) findViewById(R.id.mine_info_account)).setText(app.userName);
        ((TextView) findViewById(R.id.mine_info_name)).setText(app.accountName);
        ((TextView) findViewById(R.id.mine_info_company)).setText(app.companyName);
        ((TextView) findViewById(R.id.mine_info_create_time)).setText(app.createTime);
        ((TextView) findViewById(R.id.mine_info_expiry_date)).setText(app.expiryDate);
    }
}
