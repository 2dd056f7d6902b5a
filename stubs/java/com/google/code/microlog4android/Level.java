/*
 * Stand-in for microlog4android's Level (the logging library is not served by a registry):
 * the levels the app logs at, each mapped to an android.util.Log priority.
 */
package com.google.code.microlog4android;

import android.util.Log;

public enum Level {
    DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

    final int priority;

    Level(int priority) {
        this.priority = priority;
    }
}
