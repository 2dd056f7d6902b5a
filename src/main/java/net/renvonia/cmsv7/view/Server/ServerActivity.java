package net.renvonia.cmsv7.view.Server;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.ui.ServerFragment;
import res.R;

/** The "Reports" tab of the main screen: it shows the report menu of ServerFragment. */
public class ServerActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_server_content, new ServerFragment()).commit();
        }
    }
}
