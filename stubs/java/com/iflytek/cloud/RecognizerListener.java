/*
 * Stand-in for the iFlytek speech SDK's RecognizerListener (not served by a registry): the app
 * hands it to SpeechRecognizer.startListening and gets the recognised text or the error.
 */
package com.iflytek.cloud;

public interface RecognizerListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
