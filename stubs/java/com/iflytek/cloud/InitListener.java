/*
 * Stand-in for the iFlytek speech SDK's InitListener (not served by a registry): told once the
 * recognizer is ready; code 0 means success.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
