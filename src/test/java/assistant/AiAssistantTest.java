/*
 * Drives the floating assistant button and its chat overlay from a logged-in main screen.
 * Robolectric shadows stand in for the overlay permission, the microphone permission and speech
 * recognition. The tests cover the settings switch that hides the button, opening and closing the
 * overlay, typed and spoken questions, quick commands and clearing the chat. They also cover an
 * answer that opens a vehicle screen through the main screen, and the prompts shown when
 * permissions are missing. Shared instances come from getInstance, so after each test the manager
 * is released and the holder's static instance is cleared.
 */
package assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.Mine.MineActivity;
import net.renvonia.cmsv7.view.Mine.SettingActivity;
import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class AiAssistantTest {
    /**
     * JUnit makes a new test object for each test method, so these fields are fetched anew for
     * every test, after the previous test's cleanup.
     */
    final AppDriver driver = new AppDriver();
    final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
    final FloatingPopupHolder holder = FloatingPopupHolder.getInstance();
    final AiOverlay overlay = AiOverlay.getInstance();
    MainActivity main;

    public AiAssistantTest() throws Exception {
    }

    /** Logged in as north with the overlay permission (and the microphone, when record is set). */
    void login(boolean overlays, boolean record) throws Exception {
        // Set before logging in, so the main screen starts with the chosen overlay permission.
        ShadowSettings.setCanDrawOverlays(overlays);
        if (record) {
            shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        }
        // Kept so that tests can start tabs and hand intents to the running main screen.
        main = (MainActivity) driver.login(1);
    }

    /** As MainActivity.onDestroy: the overlay and the floating button go with the main screen. */
    @After
    public void stop() {
        // Runs before the driver stops, so the overlay and the button of one test do not carry
        // into the next.
        AiAssistantManager.getInstance().release();
        FloatingPopupHolder.instance = null;
        driver.stop();
    }

    JSONObject lastChat() {
        // The newest chat entry is the last item; on an empty list the index is -1 and get throws.
        return (JSONObject) overlay.chatAdapter.items.get(overlay.chatAdapter.items.size() - 1);
    }

    void ask(String question) throws InterruptedException {
        overlay.inputField.setText(question);
        overlay.rootView.findViewById(R.id.right_button).performClick();
        // The wait is capped at 5000 ms and its outcome is not checked, so a missing reply shows
        // up in the caller's next assertion.
        AppDriver.waitFor(() -> !overlay.waitingReply, 5000);
    }

    @Test
    public void settingHidesTheButtonWhichOpensAndClosesTheOverlay() throws Exception {
        login(true, false);
        MineActivity mine = (MineActivity) driver.start(main.tabIntents[3]);
        mine.findViewById(R.id.mine_setting).performClick();
        SettingActivity settings = (SettingActivity) driver.followNext();
        CompoundButton hide = settings.findViewById(R.id.setting_hide_ai_assistant);
        hide.setChecked(true);
        // Switching the setting must change the button's visibility at once, without restarting
        // the screen.
        assertEquals(View.GONE, holder.floatView.getVisibility());
        hide.setChecked(false);
        assertEquals(View.VISIBLE, holder.floatView.getVisibility());
        holder.floatView.performClick();
        assertEquals(View.VISIBLE, overlay.rootView.getVisibility());
        // Opening the overlay hides the button and closing it shows the button again, so only one
        // of the two is visible at a time.
        assertEquals(View.GONE, holder.floatView.getVisibility());
        overlay.closeButton.performClick();
        assertEquals(View.GONE, overlay.rootView.getVisibility());
        assertEquals(View.VISIBLE, holder.floatView.getVisibility());
    }

    @Test
    public void textQuestionQuickCommandAndClearingTheChat() throws Exception {
        login(true, false);
        holder.floatView.performClick();
        ask("status of NF-1001");
        assertTrue(lastChat().getString("answer").startsWith("NF-1001: device 10001 online"));
        // the first quick command ("Monitor") is asked the same way and selects its tab
        overlay.rootView.findViewById(R.id.quick_command_1).performClick();
        AppDriver.waitFor(() -> !overlay.waitingReply, 5000);
        assertEquals("Monitor", lastChat().getString("command"));
        assertEquals("monitor", main.tabHost.getCurrentTabTag());
        overlay.cleanButton.performClick();
        // Cleaning must leave the adapter's items equal to the overlay's messages list, dropping
        // the question and answers added above.
        assertEquals(overlay.messages, overlay.chatAdapter.items);
    }

    @Test
    public void spokenQuestionIsAskedAndTheWaveShowsWhileListening() throws Exception {
        login(true, true);
        holder.floatView.performClick();
        overlay.voiceButton.performClick();
        // Pressing the middle button starts listening, and the wave must show while the press
        // lasts.
        overlay.middleButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, overlay.voiceWaveView.getVisibility());
        overlay.middleButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("status of NF-1002")));
        // The result is delivered through the recognizer's shadow as if speech had been heard; the
        // wave then becomes INVISIBLE, not GONE, and the text is asked like a typed question.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals(View.INVISIBLE, overlay.voiceWaveView.getVisibility());
        AppDriver.waitFor(() -> !overlay.waitingReply, 5000);
        assertTrue(lastChat().getString("answer").startsWith("NF-1002: device 10002 online"));
    }

    @Test
    public void answerNamingAVehicleScreenOpensItThroughTheMainScreen() throws Exception {
        login(true, false);
        holder.floatView.performClick();
        ask("open live video of NF-1001");
        // An answer naming a vehicle screen closes the overlay and goes through MainActivity
        // rather than starting the video screen directly.
        assertEquals(View.GONE, overlay.rootView.getVisibility());
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // single top: the running main screen gets the intent
        main.onNewIntent(toMain);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivityBase.class.getName(), video.getComponent().getClassName());
        // The device number passed on is the one that belongs to the vehicle named in the
        // question.
        assertEquals("10001", video.getStringExtra("devIdno"));
    }

    @Test
    public void withoutPermissionsTheOverlayAndTheMicrophoneAreAskedFor() throws Exception {
        login(false, false);
        holder.floatView.performClick();
        // Without the overlay permission no overlay view is created, and the system's
        // overlay-permission settings are opened instead.
        assertNull(overlay.rootView);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        holder.floatView.performClick();
        AppDriver.waitFor(() -> false, 0);
        overlay.middleButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(overlay.voiceWaveView.getVisibility() == View.VISIBLE);
        // With overlays allowed but no microphone permission, a press creates no recognizer and
        // shows no wave, and a permission reminder dialog is shown instead.
        assertNull(overlay.speechRecognizer);
        assertEquals(main.getString(R.string.permission_remind_title),
                shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }
}
