/*
 * Exercises the live-video screen that the monitor map opens. For each test, open logs in as user
 * 1, selects a vehicle by plate and taps function tile 0. The test then taps the screen's controls
 * and checks its VideoGroupLayout, the app's video players, the saved preferences, the driver's
 * server and the toasts. Several tests change the driver's server data before or during the test:
 * an offline device, a cleared device list or a narrower user privilege. Timed closing is checked
 * by advancing the main looper by a set number of seconds.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSONObject;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import res.R;

/** Live video of a vehicle, opened from the monitor map's function bar. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityBaseTest {
    /**
     * Built anew before each test and stopped after it, so each change a test makes to
     * driver.server.data is made on that test's own driver.
     */
    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Logs in, selects the vehicle on the monitor tab and taps function tile 0 (video). */
    PreviewActivityBase open(String plate) throws Exception {
        // ptzNeedsTheVideoRight edits the users entry at index 1 before it calls open.
        MainActivity main = (MainActivity) driver.login(1);
        MonitorActivityBase monitor = (MonitorActivityBase) driver.start(main.tabIntents[0]);
        // The vehicle list fills in asynchronously; the loop below would find nothing if it ran
        // before the list arrived.
        AppDriver.waitFor(() -> !monitor.vehicleList.isEmpty(), 5000);
        // Every match is selected in turn, so with duplicate plates the last one wins; if no plate
        // matches, nothing is selected here.
        for (int i = 0; i < monitor.vehicleList.size(); i++) {
            if (monitor.vehicleList.get(i).getVehiIDNO().equals(plate)) {
                monitor.selectDeviceIndex(i);
            }
        }
        // Calls the listener directly with tile index 0 instead of clicking a view.
        monitor.privilegeAdapter.mapClickListener.onMapClick(0);
        return (PreviewActivityBase) driver.followNext();
    }

    /**
     * A touch at (0, 0) with down and event time both now. The PTZ buttons act on press and
     * release, which performClick cannot produce.
     */
    static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0);
    }

    @Test
    public void liveVideoTilesStreamAndScreens() throws Exception {
        PreviewActivityBase preview = open("NF-1001");
        VideoGroupLayout group = preview.videoGroup;
        // Video starts on its own as soon as the screen opens for an online vehicle.
        assertTrue(group.isPreviewing());
        // The tile at index 3 shows and the one at 4 is hidden, so the first page ends after index
        // 3.
        assertEquals(View.VISIBLE, group.views[3].getVisibility());
        assertEquals(View.GONE, group.views[4].getVisibility());
        // The stop icon's drawable follows the preview state: the stop image while playing and the
        // play image after stopping.
        assertEquals(R.drawable.preview_btn_stop, shadowOf(preview.stopIcon.getDrawable()).getCreatedFromResId());
        group.views[2].performClick();
        assertEquals(2, group.selectedIndex);
        preview.stopIcon.performClick();
        assertFalse(group.isPreviewing());
        assertEquals(R.drawable.preview_btn_play, shadowOf(preview.stopIcon.getDrawable()).getCreatedFromResId());
        preview.stopIcon.performClick();
        assertTrue(group.isPreviewing());
        // the video menu: main stream, then every channel on one screen
        preview.settingIcon.performClick();
        // The settings menu's position row switches player 0 to stream type 0. It stores the
        // choice under stream_type; the default of 1 in the read proves that the value was
        // written.
        preview.positionRow.performClick();
        assertEquals(0, preview.app.videoPlayers[0].streamType);
        assertEquals(0, preview.prefs.getInt("stream_type", 1));
        // With one view per page, showing page 0 hides every tile after the first.
        preview.app.videoViewNum = 1;
        group.showPage(0);
        assertEquals(View.GONE, group.views[1].getVisibility());
        // Next moves the selection to index 1 and that channel plays.
        preview.nextButton.performClick();
        assertEquals(1, group.selectedIndex);
        assertTrue(group.isViewing());
        // After the audio box is checked, the tile at index 3 shows again, although videoViewNum
        // was set to 1.
        preview.audioCheckBox.setChecked(true);
        assertEquals(View.VISIBLE, group.views[3].getVisibility());
    }

    @Test
    public void longPressStartsAndStopsOneChannel() throws Exception {
        PreviewActivityBase preview = open("NF-1001");
        VideoGroupLayout group = preview.videoGroup;
        // Stops all channels first, so the long press below is the only thing that starts video.
        preview.stopIcon.performClick();
        // A long press starts only the pressed tile's channel: channels[1] stays stopped, yet the
        // stop icon shows because something is viewing.
        group.views[2].performLongClick();
        assertTrue(group.isViewing());
        assertFalse(group.channels[1].playing);
        assertEquals(R.drawable.preview_btn_stop, shadowOf(preview.stopIcon.getDrawable()).getCreatedFromResId());
        // A second long press stops that channel, and since no other channel plays, nothing is
        // previewing.
        group.views[2].performLongClick();
        assertFalse(group.isPreviewing());
        assertEquals(R.drawable.preview_btn_play, shadowOf(preview.stopIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ptzOnPressStopOnReleaseLightAndWiper() throws Exception {
        PreviewActivityBase preview = open("NF-1001");
        preview.ptzIcon.performClick();
        assertEquals(View.VISIBLE, preview.ptzRow1.getVisibility());
        // Pressing the up button sends command 2 to player 0, and lifting it replaces that with
        // 19. Zoom, light and wiper each leave their own value.
        preview.ptzUpIcon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(2, preview.app.videoPlayers[0].ptzCommand);
        preview.ptzUpIcon.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(19, preview.app.videoPlayers[0].ptzCommand);
        preview.zoomInIcon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(13, preview.app.videoPlayers[0].ptzCommand);
        // Light and wiper act on a plain click, not on touch down and up.
        preview.lightIcon.performClick();
        assertEquals(14, preview.app.videoPlayers[0].ptzCommand);
        preview.wiperIcon.performClick();
        assertEquals(16, preview.app.videoPlayers[0].ptzCommand);
    }

    @Test
    public void snapshotRecordSoundTalkback() throws Exception {
        // Talkback needs the record-audio permission, so it is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        PreviewActivityBase preview = open("NF-1001");
        preview.captureIcon.performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The snapshot toast carries the saved file's path from its first '/'; the file must exist
        // and be non-empty.
        assertTrue(toast, new File(toast.substring(toast.indexOf('/'))).length() > 0);
        preview.recordIcon.performClick();
        assertTrue(preview.videoGroup.isRecording());
        preview.recordIcon.performClick();
        assertFalse(preview.videoGroup.isRecording());
        preview.soundIcon.performClick();
        assertTrue(preview.videoGroup.soundOpen);
        // Opening talkback also shows the talkback panel; a second tap closes it.
        preview.talkbackIcon.performClick();
        assertTrue(preview.videoGroup.talkbackOpen);
        assertEquals(View.VISIBLE, preview.talkbackShowLayout.getVisibility());
        preview.talkbackIcon.performClick();
        assertFalse(preview.videoGroup.talkbackOpen);
    }

    @Test
    public void wakeSleepAndDurations() throws Exception {
        PreviewActivityBase preview = open("NF-1001");
        preview.wakeIcon.performClick();
        // The wait dialog stays up while the wake request is out and closes when the reply
        // arrives.
        assertTrue(preview.mDialog.isShowing());
        assertTrue(AppDriver.waitFor(() -> !preview.mDialog.isShowing(), 5000));
        // The failure toast text must not appear after a successful wake.
        assertNotEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.server.queries.get("StandardApiAction_vehicleControlOthers.action").contains("Pwd")); // the password is in the body
        // the device left the server: the reply is an error
        driver.server.data.getJSONArray("vehicles").getJSONObject(0).getJSONArray("devices").clear();
        // With the device list cleared, the same kind of request now gets an error reply and the
        // failure toast.
        preview.dormancyIcon.performClick();
        assertTrue(AppDriver.waitFor(() -> !preview.mDialog.isShowing(), 5000));
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        // video and talk durations: saved, applied and sent to the user's settings
        preview.settingIcon.performClick();
        preview.extraRow.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_control_param_video_Duration)).setText("45");
        ((EditText) dialog.findViewById(R.id.et_control_param_audio_Duration)).setText("20");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> !dialog.isShowing(), 2000));
        // The video duration reaches the video group at once. The talk duration is stored under
        // control_param_duration2.
        assertEquals(45, preview.videoGroup.duration);
        assertEquals(20, preview.prefs.getInt("control_param_duration2", 0));
        // The server keeps the user of this session, so the saved durations can be read back from
        // there.
        JSONObject user = driver.server.sessions.get(preview.app.jsession).getJSONObject("user");
        // Sending is asynchronous, so the wait lasts until the user's params hold two entries.
        assertTrue(AppDriver.waitFor(() -> user.containsKey("params") && user.getJSONObject("params").size() == 2, 5000));
        assertEquals(20, user.getJSONObject("params").getJSONObject("3").getIntValue("p1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        preview.talkbackIcon.performClick();
        assertTrue(preview.videoGroup.talkbackOpen);
        // Advancing the looper 21 s passes the 20 s talk duration set above, so talkback has
        // closed by itself.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertFalse(preview.videoGroup.talkbackOpen);
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    JSONObject device(int vehicle) {
        return driver.server.data.getJSONArray("vehicles").getJSONObject(vehicle).getJSONArray("devices").getJSONObject(0);
    }

    @Test
    public void offlineVehicleHasNoVideoTalkOrWake() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // The device is marked offline before the screen opens, so nothing starts playing.
        device(0).getJSONObject("status").put("online", 0);
        PreviewActivityBase preview = open("NF-1001");
        assertEquals(text(R.string.preview_offline_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.videoGroup.isPreviewing());
        preview.talkbackIcon.performClick();
        assertEquals(text(R.string.talkback_offline_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.videoGroup.talkbackOpen);
        preview.wakeIcon.performClick();
        assertEquals(text(R.string.preview_offline_tip), ShadowToast.getTextOfLatestToast());
        // Wake on an offline vehicle stops at the toast, before any wait dialog is created.
        assertEquals(null, preview.mDialog);
    }

    @Test
    public void ptzNeedsTheVideoRight() throws Exception {
        // Replaces the privilege string of the user that open logs in as.
        driver.server.data.getJSONArray("users").getJSONObject(1).put("privilege", "621");
        PreviewActivityBase preview = open("NF-1001");
        preview.ptzIcon.performClick();
        assertEquals(text(R.string.no_privi), ShadowToast.getTextOfLatestToast());
        // Without the right, the PTZ rows stay hidden.
        assertEquals(View.GONE, preview.ptzRow1.getVisibility());
        preview.lightIcon.performClick();
        // Player 0 still reads 19, the value a release leaves in the PTZ test, and not the 14 that
        // a light tap gives there.
        assertEquals(19, preview.app.videoPlayers[0].ptzCommand);
    }

    @Test
    public void channelNotPlayingRefusesCommands() throws Exception {
        PreviewActivityBase preview = open("NF-1001");
        // Stops video first, so no channel is viewing when the commands below are tapped.
        preview.stopIcon.performClick();
        preview.captureIcon.performClick();
        assertEquals(text(R.string.preview_focus_not_viewing_tip), ShadowToast.getTextOfLatestToast());
        preview.recordIcon.performClick();
        // Recording refuses to start on a channel that is not playing.
        assertFalse(preview.videoGroup.isRecording());
        // Clears the capture toast, so the next assertion can only match a toast from the light
        // tap.
        ShadowToast.reset();
        preview.lightIcon.performClick();
        assertEquals(text(R.string.preview_focus_not_viewing_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.trafficLimited);
    }

    @Test
    public void durationClosesVideoAndLongValuesAreRefused() throws Exception {
        PreviewActivityBase preview = open("NF-1001");
        preview.settingIcon.performClick();
        preview.extraRow.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_control_param_video_Duration)).setText("1234567");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits at most 1 s for the refusal toast.
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 1000);
        assertEquals(text(R.string.param_setting_more), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.prefs.contains("control_param_duration0"));
        ((EditText) dialog.findViewById(R.id.et_control_param_video_Duration)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> !dialog.isShowing(), 2000));
        assertTrue(preview.videoGroup.isPreviewing());
        // Advancing the looper by the 2 s just set closes video, and the toast names those 2
        // seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(preview.videoGroup.isPreviewing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.preview_video_closed, 2),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenInPlaceAndBack() throws Exception {
        PreviewActivityBase preview = open("NF-1001");
        // Full screen asks for landscape, hides the top bar and every tile but the selected one,
        // and swaps the icon.
        preview.fullscreenIcon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.getRequestedOrientation());
        assertTrue(preview.videoGroup.fullScreen);
        assertEquals(View.GONE, preview.topLayout.getVisibility());
        assertEquals(View.GONE, preview.videoGroup.views[1].getVisibility());
        assertEquals(R.drawable.preview_btn_fullscreen_open, shadowOf(preview.fullscreenIcon.getDrawable()).getCreatedFromResId());
        // Tapping again asks for portrait, clears the app's full-screen flag, restores the tiles
        // and leaves video playing.
        preview.fullscreenIcon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
        assertFalse(preview.app.fullScreen);
        assertEquals(View.VISIBLE, preview.videoGroup.views[1].getVisibility());
        assertTrue(preview.videoGroup.isPreviewing());
    }
}
