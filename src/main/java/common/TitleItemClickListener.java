package common;

import android.view.View;
import android.widget.AdapterView;

import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;

/**
 * Item click in a title-bar popup list, kind picks the owner: 8 the download list of
 * PlaybackListActivity, which closes once an entry is picked.
 */
public final class TitleItemClickListener implements AdapterView.OnItemClickListener {
    public final PlaybackListActivity activity;
    public final int kind;

    public TitleItemClickListener(PlaybackListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.titlePopup.dismiss();
    }
}
