/*
 * Lets the user turn alarm pushes on or off and sends that choice to the server. onCreate loads
 * the switch from the app-wide flag and wires the back and save buttons. save writes the flag and
 * the "alarm_push" preference first, then builds the enablePush request and shows the server's
 * answer as a toast. The local setting changes even when the request fails.
 */
package net.renvonia.cmsv7.view.Mine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import java.net.URLEncoder;

import app.ui.ScreenTask;
import http.HttpRequest;
import http.JsonCallback;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.PushMegBase;
import res.R;

import org.json.JSONObject;

/**
 * The alarm-push setting: whether the server pushes alarms to this phone. Saving keeps it in
 * "alarm_push" and tells the server (LoginAction_enablePush.action with this phone's push
 * channel and token); the answer is shown as a toast (ScreenTask, default kind).
 */
public class AlarmPushActivity extends Activity {
    /**
     * Kind code passed to ScreenTask for both the success and the failure message.
     */
    static final int TOAST = 29;

    public GViewerApp app;
    public Context context;
    public SharedPreferences preferences;
    public CompoundButton pushToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_push);
        app = (GViewerApp) getApplication();
        context = getApplicationContext();
        preferences = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        pushToggle = (CompoundButton) findViewById(R.id.alarm_push_toggle);
        // The switch starts from the in-memory app flag, not from the stored "alarm_push"
        // preference.
        pushToggle.setChecked(GViewerApp.isPushAlarmOpen);
        findViewById(R.id.alarm_push_back).setOnClickListener(v -> finish());
        findViewById(R.id.alarm_push_save).setOnClickListener(v -> save());
    }

    /** Stores the switch and sends it to the server. */
    public final void save() {
        final boolean enable = pushToggle.isChecked();
        GViewerApp.isPushAlarmOpen = enable;
        // commit() writes synchronously, so the preference is stored before the request is built.
        preferences.edit().putBoolean("alarm_push", enable).commit();
        // The push instance is told to stop only when turning off and an instance exists; turning
        // on starts nothing here and relies on the server call.
        if (!enable && PushMegBase.getInstance() != null) {
            PushMegBase.getInstance().stopPushAlarm();
        }
        String url = app.serverUrl + "LoginAction_enablePush.action?appType=2&type=2&language=" + app.getLanguage()
                + "&jsession=" + app.jsession + "&enablePush=" + (enable ? 1 : 0) + "&pushTypeEx=" + app.pushChannel;
        try {
            // If encoding throws, for example on a null token, the exception is caught and the
            // request goes out without devPushToken.
            url = url + "&devPushToken=" + URLEncoder.encode(app.pushToken, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.request(url, null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // A missing "result" reads as -1, so only an explicit 0 shows the success tip.
                int tip = json.optInt("result", -1) == 0 ? R.string.alarmpush_save_tip : R.string.save_fail_tip;
                runOnUiThread(new ScreenTask(TOAST, AlarmPushActivity.this, getString(tip)));
            }

            @Override
            public void onFailure(Throwable t) {
                runOnUiThread(new ScreenTask(TOAST, AlarmPushActivity.this, getString(R.string.save_fail_tip)));
            }
        });
    }
}
