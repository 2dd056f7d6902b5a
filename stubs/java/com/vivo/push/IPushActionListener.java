/*
 * Stand-in for the vivo push SDK's IPushActionListener (not served by a registry): the state a
 * PushClient request ended in, 0 for success.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
