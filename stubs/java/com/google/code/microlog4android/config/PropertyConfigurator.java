/*
 * Stand-in for microlog4android's PropertyConfigurator (not served by a registry): the
 * messages already go to android.util.Log, so there is nothing to read or set up.
 */
package com.google.code.microlog4android.config;

import android.content.Context;

public final class PropertyConfigurator {
    private PropertyConfigurator() {
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator();
    }

    public void configure() {
    }
}
