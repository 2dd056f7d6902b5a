package net.renvonia.cmsv7;

import android.app.TabActivity;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Robolectric's own TabActivity shadow hands out a new, empty TabHost; the app's main screen reads the
 * TabHost of its layout (android:id/tabhost), as on a device. Registered in robolectric.properties.
 */
@Implements(TabActivity.class)
public class ContentTabActivityShadow extends ShadowActivityGroup {
    @RealObject
    private TabActivity activity;

    @Implementation
    protected TabHost getTabHost() {
        return activity.findViewById(android.R.id.tabhost);
    }

    @Implementation
    protected TabWidget getTabWidget() {
        return activity.findViewById(android.R.id.tabs);
    }
}
