/*
 * Stand-in for the iFlytek speech SDK's SpeechRecognizer (not served by a registry), over
 * Android's own speech recognizer: "language" (zh_cn, en_us) and "vad_eos" (ms of silence that
 * end the speech) are passed on; the recognised text (best match, plain text) reaches the
 * app's RecognizerListener as one last result. setParameter("params", null) clears all.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * onInit always gets 0 here, without checking that the device has a speech service, whereas
 * iFlytek's SDK hands a failure code to onInit when its engine cannot start.
 */
public class SpeechRecognizer {
    private final android.speech.SpeechRecognizer recognizer;
    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer(Context context) {
        recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer speechRecognizer = new SpeechRecognizer(context);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return speechRecognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        String language = parameters.get("language");
        if (language != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.replace('_', '-'));
        }
        String silence = parameters.get("vad_eos");
        if (silence != null) {
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, Long.parseLong(silence));
        }
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
                listener.onResult(new RecognizerResult(texts == null || texts.isEmpty() ? "" : texts.get(0)), true);
            }

            @Override
            public void onError(int error) {
                listener.onError(new SpeechError(error));
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            // The start and end of speech and changes in volume are not passed on, unlike
            // iFlytek's recognizer, whose listener hears of them through onBeginOfSpeech,
            // onEndOfSpeech and onVolumeChanged.
            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            // Partial results are dropped, so the app never sees an onResult with isLast false,
            // which iFlytek's recognizer sends while the speech goes on.
            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        recognizer.startListening(intent);
        return 0;
    }

    /** Ends the speech now; the recognised text follows as usual. */
    public void stopListening() {
        recognizer.stopListening();
    }

    public void destroy() {
        recognizer.destroy();
    }
}
