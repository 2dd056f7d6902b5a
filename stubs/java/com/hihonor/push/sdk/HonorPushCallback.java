/*
 * Stand-in for the Honor push SDK's HonorPushCallback (not served by a registry): the answer to
 * a request the app made of HonorPushClient.
 */
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
