/*
 * Runnable that runs one deferred step on PlaybackVodActivity: kind 0 hides loading view, any
 * other kind calls hideOverlay.
 */
package app.monitor.ui;

import android.view.View;

import net.renvonia.cmsv7.view.Monitor.PlaybackVodActivity;

public final class PlaybackVodDelayedTask implements Runnable {
	public final int kind;
	public final PlaybackVodActivity activity;

	public PlaybackVodDelayedTask(PlaybackVodActivity a, int k) {
		this.kind = k;
		this.activity = a;
	}

	@Override
	public void run() {
		switch (kind) {
		case 0: activity.loadingView.setVisibility(View.GONE); break;
		default: activity.hideOverlay(); break;
		}
	}
}
