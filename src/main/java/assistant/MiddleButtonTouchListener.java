/*
 * One instance serves as both the touch listener and the recognizer listener. A press starts the
 * overlay's recognizer with this object as its listener, and a release or cancel stops it; the
 * recognizer then reports back through onResult or onError. The recognizer is kept in
 * overlay.speechRecognizer, created on the first press that has the permission, and reused on
 * later presses.
 */
package assistant;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import app.permission.PermissionUtils;
import common.BitmapLoader;
import res.R;
import util.ToastUtils;

/**
 * The voice panel's button: held down, the assistant listens (the wave shows); let go, the
 * speech ends and the recognised text is asked as a question.
 */
public final class MiddleButtonTouchListener implements View.OnTouchListener, RecognizerListener {
    public final AiOverlay overlay;

    public MiddleButtonTouchListener(AiOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startListening();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && overlay.speechRecognizer != null) {
            overlay.speechRecognizer.stopListening();
        }
        // Returning true consumes every event of the gesture, so the button's own click handling
        // never runs.
        return true;
    }

    void startListening() {
        // A non-zero check means the permission is not granted. The press then only asks for it,
        // and only while the main screen is still alive; the user must press again once it is
        // granted.
        if (PermissionUtils.checkPermission(overlay.context, "android.permission.RECORD_AUDIO") != 0) {
            Activity activity = overlay.activityRef == null ? null : overlay.activityRef.get();
            if (activity != null) {
                BitmapLoader.requestPermission(activity, activity.getString(R.string.permission_remind_title),
                        activity.getString(R.string.recording_permission_instructions), overlay.app.permissionRequestCode,
                        new String[]{"android.permission.RECORD_AUDIO"});
            }
            return;
        }
        // No listening starts while a reply is awaited, because sendMessage would drop the
        // recognised text anyway.
        if (overlay.waitingReply) {
            return;
        }
        if (overlay.speechRecognizer == null) {
            overlay.speechRecognizer = SpeechRecognizer.createRecognizer(overlay.context, null);
        }
        overlay.speechRecognizer.setParameter("params", null);
        // The language is picked on each press from the current locale: country CN gives zh_cn,
        // and any other country gives en_us.
        if (overlay.context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            overlay.speechRecognizer.setParameter("language", "zh_cn");
        } else {
            overlay.speechRecognizer.setParameter("language", "en_us");
        }
        overlay.voiceWaveView.setVisibility(View.VISIBLE);
        overlay.hintTextView.setText(R.string.ai_listening);
        overlay.speechRecognizer.startListening(this);
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        // Only the final result is asked. sendMessage trims it and drops it if it is empty.
        if (isLast) {
            new OverlayTask(overlay, 0).run();
            overlay.sendMessage(result.getResultString());
        }
    }

    @Override
    public void onError(SpeechError error) {
        // An error resets the voice panel and shows a toast with the recognizer's error code
        // appended.
        new OverlayTask(overlay, 0).run();
        ToastUtils.show(overlay.context, overlay.context.getString(R.string.recognizer_dictation_error) + error.getErrorCode());
    }
}
