/*
 * Stand-in for the iFlytek speech SDK's SpeechError (not served by a registry): why recognition
 * failed, as Android's SpeechRecognizer error code.
 */
package com.iflytek.cloud;

public class SpeechError {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
