/*
 * Stand-in for the iFlytek speech SDK's RecognizerResult (not served by a registry): the text
 * recognised from what the user said.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
