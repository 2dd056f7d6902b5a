/*
 * Exercises the settings screen reached from the mine tab: switches, list choices, the
 * control-duration dialog, the version row, log upload and logout. openSettings signs in and
 * follows the mine tab to the screen; choose clicks a row and picks an item from the dialog it
 * opens. The main test writes every setting, clears the app's in-memory fields and calls
 * initMainConfig to prove the values come back from the saved preferences, then restarts the
 * screen to check what it displays.
 */
package net.renvonia.cmsv7.view.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.EditText;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Login.LoginActivity;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final AppDriver driver;

    public SettingActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Every test starts here, so each one signs in again through its own fresh driver.
     */
    SettingActivity openSettings() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        MineActivity mine = (MineActivity) driver.start(main.tabIntents[3]);
        mine.findViewById(R.id.mine_setting).performClick();
        return (SettingActivity) driver.followNext();
    }

    /**
     * Relies on the row click opening an AlertDialog at once; item is the zero-based position in
     * its list.
     */
    static void choose(SettingActivity setting, int row, int item) {
        setting.findViewById(row).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Every switch and choice is saved; the app reads the saved values back at its next start. */
    @Test
    public void savesSwitchesAndChoicesAndReadsThemBack() throws Exception {
        SettingActivity setting = openSettings();
        GViewerApp app = setting.app;
        int[] toggles = {R.id.setting_hide_ai_assistant, R.id.setting_audio_l6k, R.id.setting_auto_login, R.id.setting_custom_map,
                R.id.setting_hide_top_area, R.id.setting_map_server, R.id.setting_open_abbr, R.id.setting_pri_customize,
                R.id.setting_alarm_push, R.id.setting_track_play_graph};
        // Turning each switch off and then on makes a change fire even if it started on, leaving
        // every one saved as on.
        for (int id : toggles) {
            ((CompoundButton) setting.findViewById(id)).setChecked(false);
            ((CompoundButton) setting.findViewById(id)).setChecked(true);
        }
        ((CompoundButton) setting.findViewById(R.id.setting_track_play_graph)).setChecked(false);
        assertTrue(app.customMap); // the graph switch leaves the custom map as it is
        ((CompoundButton) setting.findViewById(R.id.setting_track_play_graph)).setChecked(true);
        // Item positions are not the stored values: per the read-back below, map type item 1
        // becomes 2, device count item 4 becomes 32, view count item 4 becomes 16 and video mode
        // item 0 becomes 1.
        choose(setting, R.id.setting_map_type, 1);
        choose(setting, R.id.setting_map_dev_count, 4);
        choose(setting, R.id.setting_video_view_num, 4);
        choose(setting, R.id.setting_video_mode, 0);
        choose(setting, R.id.setting_speed_unit, 1);
        // The speed-unit switch is confirmed by a toast that arrives asynchronously, so it is
        // awaited before the next choice can replace it.
        AppDriver.waitFor(() -> setting.getString(R.string.unit_switch_success).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(setting.getString(R.string.unit_switch_success), ShadowToast.getTextOfLatestToast());
        choose(setting, R.id.setting_push_channel, 0);
        choose(setting, R.id.setting_control_param_type, 1);
        // Both tests pick control type 1 first and then read the key control_param_duration1.
        setting.findViewById(R.id.setting_control_param_duration).performClick();
        AlertDialog params = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) params.findViewById(R.id.editTextDuration)).setText("45");
        params.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted main-looper work so the dialog's save has landed before the preferences
        // are read.
        ShadowLooper.idleMainLooper();

        // The preferences file name must match the one the app writes; any other name reads an
        // empty file and the asserts see only defaults.
        SharedPreferences prefs = setting.getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("track_play_graph", false));
        // The default 0 differs from the entered 45, so a missing write fails.
        assertEquals(45, prefs.getInt("control_param_duration1", 0));
        // Zeroing the fields first means the checks below can only pass if initMainConfig reads
        // the saved values.
        app.speedUnit = app.videoMode = app.videoViewNum = app.mapType = app.mapDevCount = app.controlParamType = 0;
        app.hideAiAssistant = app.audioL6k = app.autoLogin = app.customMap = app.hideTopArea = app.loadMapFromServer = false;
        app.openAbbr = app.priCustomize = GViewerApp.isPushAlarmOpen = false;
        app.initMainConfig();
        assertEquals("1 1 16 32 2 1", app.speedUnit + " " + app.videoMode + " " + app.videoViewNum + " " + app.mapDevCount + " "
                + app.mapType + " " + app.controlParamType);
        assertTrue(app.hideAiAssistant && app.audioL6k && app.autoLogin && app.customMap && app.hideTopArea && app.loadMapFromServer
                && app.openAbbr && app.priCustomize && GViewerApp.isPushAlarmOpen);
        // A new screen from the same intent must show the saved duration, the mile label for speed
        // item 1, and the same push channel label as before.
        SettingActivity again = (SettingActivity) driver.start(setting.getIntent());
        assertEquals("45", again.controlParamDurationView.getText().toString());
        assertEquals(setting.getString(R.string.speed_unit_mile), again.speedUnitText.getText().toString());
        assertEquals(setting.pushChannelText.getText(), again.pushChannelText.getText());
    }

    /** An empty control duration is saved as 0. */
    @Test
    public void emptyControlDurationIsSavedAsZero() throws Exception {
        SettingActivity setting = openSettings();
        choose(setting, R.id.setting_control_param_type, 1);
        setting.findViewById(R.id.setting_control_param_duration).performClick();
        AlertDialog params = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) params.findViewById(R.id.editTextDuration)).setText("");
        params.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = setting.getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        // The -1 default differs from the expected 0, so a duration that was never written fails
        // instead of passing.
        assertEquals(0, prefs.getInt("control_param_duration1", -1));
    }

    /** The version row shows the manifest's version; the same latest version from the login gives the up-to-date toast. */
    @Test
    public void versionRowComparesWithTheLatest() throws Exception {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.setting_version).performClick();
        // The toast is checked right after the click, so the comparison with the latest version
        // from the login must happen synchronously.
        assertEquals(setting.getString(R.string.setting_version_update_same), ShadowToast.getTextOfLatestToast());
        assertEquals("1.0", setting.versionName());
    }

    /** The log upload zips the app's log folder and posts it; the server's answer is shown. */
    @Test
    public void uploadsTheLog() throws Exception {
        SettingActivity setting = openSettings();
        // Writes a small file into the external "log" folder so the upload has something to zip
        // and send.
        java.nio.file.Files.write(new java.io.File(setting.getExternalFilesDir("log"), "app.log").toPath(), "started".getBytes());
        setting.findViewById(R.id.setting_log_upload).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Advances the main looper's clock by 2 s so delayed work posted there runs before the
        // result toast is awaited.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppDriver.waitFor(() -> setting.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(setting.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
    }

    /** Logging out from the settings: asked first, then the main screen ends the session and opens the login screen. */
    @Test
    public void logsOut() throws Exception {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.setting_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the dialog finishes the settings screen, and the next started screen must be
        // the login screen.
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class, driver.followNext().getClass());
        assertTrue(ShadowToast.showedToast(setting.getString(R.string.monitorActivity_current_user_log_out)));
    }
}
