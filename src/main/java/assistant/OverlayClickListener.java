package assistant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import res.R;

/**
 * Overlay clicks. 0: the background, close or back button closes the overlay. 1: refresh shows
 * the next three of the names the assistant can open as the quick commands.
 */
public final class OverlayClickListener implements View.OnClickListener {
    public final AiOverlay overlay;
    public final int kind;

    public OverlayClickListener(AiOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            overlay.hide();
            return;
        }
        int[] rows = {R.id.quick_command_1, R.id.quick_command_2, R.id.quick_command_3};
        ViewGroup last = (ViewGroup) overlay.rootView.findViewById(rows[2]);
        int next = overlay.menuNames.indexOf(((TextView) last.getChildAt(last.getChildCount() - 1)).getText().toString()) + 1;
        for (int id : rows) {
            ViewGroup row = (ViewGroup) overlay.rootView.findViewById(id);
            ((TextView) row.getChildAt(row.getChildCount() - 1)).setText(overlay.menuNames.get(next++ % overlay.menuNames.size()));
        }
    }
}
