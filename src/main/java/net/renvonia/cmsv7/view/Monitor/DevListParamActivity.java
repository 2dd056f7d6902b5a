package net.renvonia.cmsv7.view.Monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import app.ui.ScreenClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.monitor.ui.DevListParamCheckListener;
import net.renvonia.cmsv7.view.BaseActivity;
import res.R;

/**
 * Chooses the extra values the vehicle list shows on each row: parameters 2 to 5 (speed, parking
 * or offline time, company, device numbers), kept in the preferences as dev_list_param_more2..5.
 * Back returns to the list with devparam set.
 */
public class DevListParamActivity extends BaseActivity {

    /** Index = parameter number; 0 and 1 are not used. */
    public final List<Boolean> checkedParams = new ArrayList<>(Arrays.asList(false, false, false, false, false, false));
    public SharedPreferences preferences;

    /** Whether a parameter is shown; speed and time are until the user says otherwise. */
    public static boolean isShown(SharedPreferences prefs, int param) {
        return prefs.getBoolean(String.format(Locale.ENGLISH, "dev_list_param_more%d", param), param <= 3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_list_param);
        preferences = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        int[] boxes = {R.id.dev_list_param_2, R.id.dev_list_param_3, R.id.dev_list_param_4, R.id.dev_list_param_5};
        for (int i = 0; i < boxes.length; i++) {
            checkedParams.set(i + 2, isShown(preferences, i + 2));
            CheckBox box = (CheckBox) findViewById(boxes[i]);
            box.setChecked(checkedParams.get(i + 2));
            box.setOnCheckedChangeListener(new DevListParamCheckListener(this, i));
        }
        findViewById(R.id.dev_list_param_back).setOnClickListener(new ScreenClickListener(this, 17));
    }
}
