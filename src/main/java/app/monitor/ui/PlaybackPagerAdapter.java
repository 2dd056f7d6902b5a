package app.monitor.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;

/**
 * Pages and titles come from the activity's lists. The count is taken from channelTitles, so
 * tabItems must be at least as long.
 */
public final class PlaybackPagerAdapter extends FragmentPagerAdapter {
    private final PlaybackListActivity activity;

    public PlaybackPagerAdapter(PlaybackListActivity playbackListActivity, FragmentManager manager) {
        super(manager);
        this.activity = playbackListActivity;
    }

    @Override
    public final Fragment getItem(int i) {
        return (Fragment) this.activity.tabItems.get(i);
    }

    @Override
    public final int getCount() {
        return this.activity.channelTitles.size();
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        return (CharSequence) this.activity.channelTitles.get(i);
    }
}
