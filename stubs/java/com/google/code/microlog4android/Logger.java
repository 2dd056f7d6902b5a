/*
 * Stand-in for microlog4android's Logger (not served by a registry): writes each message
 * through android.util.Log under the logger's tag.
 */
package com.google.code.microlog4android;

import android.util.Log;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void log(Level level, String message) {
        Log.println(level.priority, tag, String.valueOf(message));
    }

    public void debug(String message) {
        log(Level.DEBUG, message);
    }

    public void info(String message) {
        log(Level.INFO, message);
    }
}
