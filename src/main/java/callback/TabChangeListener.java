package callback;

import android.widget.TabHost;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Main.MainActivity;

/** Keeps MainActivity.tabIndex on the tab shown in direct-connect mode ("video", "playback", "setting"). */
public final class TabChangeListener implements TabHost.OnTabChangeListener {
    @Override
    public void onTabChanged(String tabId) {
        if ("video".equals(tabId)) {
            MainActivity.tabIndex = 0;
        } else if ("playback".equals(tabId)) {
            MainActivity.tabIndex = 1;
        } else {
            MainActivity.tabIndex = GViewerApp.hidePlayback ? 1 : 2;
        }
    }
}
