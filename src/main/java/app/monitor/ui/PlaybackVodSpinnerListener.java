/*
 * Spinner listener for PlaybackVodActivity that calls delayHideControls with 3000 ms on every
 * selection event.
 */
package app.monitor.ui;

import android.view.View;
import android.widget.AdapterView;

import net.renvonia.cmsv7.view.Monitor.PlaybackVodActivity;

public final class PlaybackVodSpinnerListener implements AdapterView.OnItemSelectedListener {
	public final PlaybackVodActivity activity;

	public PlaybackVodSpinnerListener(PlaybackVodActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		activity.delayHideControls(3000L);
	}

	/**
	 * Losing the selection is handled the same way as choosing an item.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		activity.delayHideControls(3000L);
	}
}
