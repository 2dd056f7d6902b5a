package app.monitor.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a1_2;
import androidx.fragment.app.w0_2;

import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;

/**
 * Pages and titles come from the activity's lists. The count is taken from titleList, so
 * fragmentList must be at least as long.
 */
public final class PlaybackPagerAdapter extends a1_2 {
    private final PlaybackListActivity activity;

    public PlaybackPagerAdapter(PlaybackListActivity playbackListActivity, w0_2 manager) {
        super(manager);
        this.activity = playbackListActivity;
    }

    @Override
    public final Fragment a(int i) {
        return (Fragment) this.activity.fragmentList.get(i);
    }

    @Override
    public final int getCount() {
        return this.activity.titleList.size();
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        return (CharSequence) this.activity.titleList.get(i);
    }
}
