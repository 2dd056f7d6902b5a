package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.listing.TrackParkInfoAdapter;
import net.renvonia.cmsv7.fragment.TrackPlayFragment;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;
import util.ToastUtils;

/**
 * Merged click listener: kind picks the owner and what the click does. 3: a parking stop's address
 * in TrackParkInfoAdapter, shown whole in a toast. 4: the line colour swatch of TrackPlayFragment's
 * settings popup, stepping trackLineColor 0, 1, 2. 5 and 6: the line sample of the settings popup of
 * TrackPlayFragment and of TrackPlayMPActivity, stepping the line width setting 0..3; the sample is
 * (setting + 1) dp high.
 */
public final class TrackOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public TrackOptionClickListener(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3: {
                TrackParkInfoAdapter adapter = (TrackParkInfoAdapter) owner;
                ToastUtils.show(adapter.context, (String) target);
                return;
            }
            case 4: {
                TrackPlayFragment fragment = (TrackPlayFragment) owner;
                fragment.trackLineColor = (fragment.trackLineColor + 1) % 3;
                fragment.setLineColor((ImageView) target);
                return;
            }
            case 5: {
                TrackPlayFragment fragment = (TrackPlayFragment) owner;
                fragment.trackLine = (fragment.trackLine + 1) % 4;
                setLineHeight((View) target, fragment.trackLine);
                return;
            }
            case 6: {
                TrackPlayMPActivity activity = (TrackPlayMPActivity) owner;
                activity.lineStyle = (activity.lineStyle + 1) % 4;
                setLineHeight((View) target, activity.lineStyle);
                return;
            }
            default:
                return;
        }
    }

    private static void setLineHeight(View line, int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
        params.height = (int) ((width + 1) * line.getResources().getDisplayMetrics().density + 0.5f);
        line.setLayoutParams(params);
    }
}
