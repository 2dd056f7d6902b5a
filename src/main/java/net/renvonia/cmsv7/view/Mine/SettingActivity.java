/*
 * Builds the settings screen from values on the application object and the preferences, and gives
 * each switch a SettingCheckedListener and each row a SettingClickListener with an integer kind
 * that those handlers receive. The fields are public so that the handlers and dialogs can read and
 * change them after onCreate. Several pairs of fields point at one object: preferences and
 * sharedPreferences, and mapTypes and mapTypeList. updateMapType and refreshControlParamType fill
 * the map and control-parameter rows and are public so that a later choice can be shown again.
 * Logging out is confirmed first, then signalled by a broadcast before the screen closes.
 */
package net.renvonia.cmsv7.view.Mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.handlers.SettingCheckedListener;
import app.ui.handlers.SettingClickListener;
import app.upload.FileUploadTask;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.MapTypeBean;
import net.renvonia.cmsv7.push.PushMegBase;
import res.R;

/**
 * The settings screen: switches saved to the preferences (SettingCheckedListener), choices opened
 * as dialogs (SettingClickListener, whose dialogs report to SettingDialogListener and
 * SettingOptionClickListener), control parameters, log upload, feedback, privacy texts, the
 * version update and logging out. The handlers read and write the fields below directly.
 */
public class SettingActivity extends Activity {
    public static final Logger logger = LoggerFactory.getLogger();

    public GViewerApp app;
    /** The preferences file "com.navistarmobil.app"; the handlers use both names. */
    public SharedPreferences preferences;
    public SharedPreferences sharedPreferences;
    /**
     * The handler is created while the activity is constructed, which happens on the main thread,
     * so runnables posted to it run on the UI thread.
     */
    public final Handler handler = new Handler();

    /**
     * Unlike the other switches, the alarm push switch is kept in a field, so code outside
     * onCreate can still reach it.
     */
    public CompoundButton alarmPushToggle;
    public TextView mapTypeText;
    public TextView mapDevCountText;
    public TextView videoViewNumText;
    public TextView videoModeText;
    public TextView speedUnitText;
    public TextView pushChannelText;
    public TextView controlParamTypeView;
    public TextView controlParamDurationView;
    public TextView controlParamApproachView;
    public TextView controlParamPromptView;

    /** The map choices: mapTypes for the chooser, mapTypeList for the chosen row (same list). */
    public List<MapTypeBean> mapTypes;
    public List<MapTypeBean> mapTypeList;

    public AlertDialog mapTypeDialog;
    public AlertDialog mapDevCountDialog;
    public AlertDialog videoScreenDialog;
    public AlertDialog videoModeDialog;
    public AlertDialog speedUnitDialog;
    public AlertDialog pushChannelDialog;
    public AlertDialog controlParamDialog;
    public AlertDialog controlParamTypeDialog;

    public View feedbackView;
    public PopupWindow feedbackPopup;
    public EditText feedbackContentEdit;
    public EditText feedbackContactEdit;
    public Button submitButton;

    /** True from the log-upload confirmation until the upload has answered. */
    public boolean logUploading = false;

    /** The update package: its file name (login reply), progress dialog and download sizes. */
    public String apkFileName = "";
    public ProgressDialog progressDialog;
    public long totalSize;
    public long downloadedSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        app = (GViewerApp) getApplication();
        preferences = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        sharedPreferences = preferences;
        apkFileName = app.apkFileName;
        // The upload address is a static field on FileUploadTask and includes the current session.
        // It is set each time this screen is created, before a log upload can start from here.
        FileUploadTask.uploadUrl = app.serverUrl + "StandardApiAction_uploadAppLog.action?jsession=" + app.jsession;
        // The second name is assigned the same list, so a change made through either name is seen
        // through both.
        mapTypes = buildMapTypes();
        mapTypeList = mapTypes;

        findViewById(R.id.setting_back).setOnClickListener(new SettingClickListener(this, 0));
        alarmPushToggle = (CompoundButton) findViewById(R.id.setting_alarm_push);
        // The third argument is the kind that SettingCheckedListener receives. Each of the ten
        // switches gets its own kind, from 0 to 9.
        initToggle(R.id.setting_hide_ai_assistant, app.hideAiAssistant, 0);
        initToggle(R.id.setting_audio_l6k, app.audioL6k, 1);
        initToggle(R.id.setting_auto_login, app.autoLogin, 2);
        initToggle(R.id.setting_custom_map, app.customMap, 3);
        initToggle(R.id.setting_hide_top_area, app.hideTopArea, 4);
        initToggle(R.id.setting_map_server, app.loadMapFromServer, 5);
        initToggle(R.id.setting_open_abbr, app.openAbbr, 6);
        initToggle(R.id.setting_pri_customize, app.priCustomize, 7);
        // The alarm push state comes from a static on GViewerApp. The track graph state is read
        // straight from the preferences and is false when the key is absent.
        initToggle(R.id.setting_alarm_push, GViewerApp.isPushAlarmOpen, 8);
        initToggle(R.id.setting_track_play_graph, sharedPreferences.getBoolean("track_play_graph", false), 9);

        // Row kinds do not follow the order of the views; each is the value SettingClickListener
        // receives for that row. The four control-parameter rows all share kind 10.
        mapTypeText = initRow(R.id.setting_map_type, 6);
        mapDevCountText = initRow(R.id.setting_map_dev_count, 4);
        videoViewNumText = initRow(R.id.setting_video_view_num, 14);
        videoModeText = initRow(R.id.setting_video_mode, 13);
        speedUnitText = initRow(R.id.setting_speed_unit, 11);
        pushChannelText = initRow(R.id.setting_push_channel, 9);
        controlParamTypeView = initRow(R.id.setting_control_param_type, 10);
        controlParamDurationView = initRow(R.id.setting_control_param_duration, 10);
        controlParamApproachView = initRow(R.id.setting_control_param_approach, 10);
        controlParamPromptView = initRow(R.id.setting_control_param_prompt, 10);
        // The version row shows the package's versionName, or nothing when the package cannot be
        // found.
        initRow(R.id.setting_version, 12).setText(versionName());
        initRow(R.id.setting_log_upload, 3);
        initRow(R.id.setting_feedback, 2);
        initRow(R.id.setting_privacy_policy, 7);
        initRow(R.id.setting_privacy_state, 8);
        findViewById(R.id.setting_logout).setOnClickListener(v -> confirmLogout());

        // Passing app.getMapType() writes that value back to app.mapType and fills the map type
        // row text.
        updateMapType(app.getMapType());
        mapDevCountText.setText(String.format("%d", app.mapDevCount));
        videoViewNumText.setText(String.format("%d", app.videoViewNum));
        // Only videoMode 2 shows the smooth text; any other value shows the other one. Likewise
        // only speedUnit 0 shows kilometres, and any other value shows miles.
        videoModeText.setText(getString(app.videoMode == 2 ? R.string.video_mode_smooth : R.string.video_mode_fact));
        speedUnitText.setText(getString(app.speedUnit == 0 ? R.string.speed_unit_km : R.string.speed_unit_mile));
        // With no push instance, the push channel row keeps its text from the layout.
        if (PushMegBase.getInstance() != null) {
            pushChannelText.setText(PushMegBase.getInstance().getChannelName(app.pushChannel));
        }
        refreshControlParamType();
    }

    /**
     * The checked state is set before the listener is attached, so restoring the saved value does
     * not fire SettingCheckedListener.
     */
    void initToggle(int id, boolean checked, int kind) {
        CompoundButton toggle = (CompoundButton) findViewById(id);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(new SettingCheckedListener(this, kind));
    }

    /**
     * Returns the row so the caller can keep it in a field or set its text.
     */
    TextView initRow(int id, int kind) {
        TextView view = (TextView) findViewById(id);
        view.setOnClickListener(new SettingClickListener(this, kind));
        return view;
    }

    /** The maps the app draws: the row index is each entry's nBit. */
    List<MapTypeBean> buildMapTypes() {
        int[] types = {0, 2, 4, 3, 5};
        int[] names = {R.string.map_name_google, R.string.map_name_baidu, R.string.map_name_gaode, R.string.map_name_bing,
                R.string.map_name_osm};
        List<MapTypeBean> list = new ArrayList<MapTypeBean>();
        for (int i = 0; i < types.length; i++) {
            MapTypeBean bean = new MapTypeBean();
            bean.setMapType(types[i]);
            bean.setnBit(i);
            bean.setMapStr(getString(names[i]));
            list.add(bean);
        }
        return list;
    }

    /**
     * An empty string is returned when the package info cannot be found.
     */
    String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The map type chosen in the map type dialog: kept on the app and shown on its row. */
    public void updateMapType(int mapType) {
        app.mapType = mapType;
        for (MapTypeBean bean : mapTypes) {
            if (bean.getMapType() == mapType) {
                mapTypeText.setText(bean.getMapStr());
            }
        }
    }

    /** Shows the control type chosen in the type dialog and the parameters stored for it. */
    public void refreshControlParamType() {
        int[] names = {R.string.setting_control_param_type_close_video, R.string.setting_control_param_type_close_video_no_operation,
                R.string.setting_control_param_type_close_talkback_monitor};
        int type = app.controlParamType > 2 ? 0 : app.controlParamType;
        controlParamTypeView.setText(getString(names[type]));
        refreshControlParam(type);
    }

    /** Shows the duration, approach flag and prompt duration stored for control type index. */
    public void refreshControlParam(int index) {
        int duration = sharedPreferences.getInt(String.format(Locale.ENGLISH, "control_param_duration%d", index), GViewerApp.defaultControlParamDurations[index]);
        boolean approach = sharedPreferences.getBoolean(String.format(Locale.ENGLISH, "control_param_approach%d", index), GViewerApp.defaultControlParamApproaches[index]);
        int promptDuration = sharedPreferences.getInt(String.format(Locale.ENGLISH, "control_param_promptduration%d", index), GViewerApp.defaultControlParamPromptDurations[index]);
        controlParamDurationView.setText(String.valueOf(duration));
        controlParamApproachView.setText(getString(approach ? R.string.setting_on : R.string.setting_off));
        controlParamPromptView.setText(approach ? String.valueOf(promptDuration) : "");
    }

    /** Logging out asks first; the main screen then ends the session and opens the login screen. */
    void confirmLogout() {
        new AlertDialog.Builder(this).setTitle(R.string.setting_logout).setMessage(R.string.setting_logout_tip)
                .setPositiveButton(R.string.adapter_sure, (dialog, which) -> {
                    Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7");
                    intent.putExtra("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7_NAME", 22);
                    sendBroadcast(intent);
                    setResult(RESULT_CANCELED, null);
                    finish();
                })
                .setNegativeButton(R.string.cancel, null).create().show();
    }
}
