package assistant;

import android.view.View;

import res.R;

/** 0: the voice panel at rest: no wave, and the hint to hold the button to talk. */
public final class OverlayTask implements Runnable {
    public final AiOverlay overlay;
    public final int kind;

    public OverlayTask(AiOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            overlay.voiceWaveView.setVisibility(View.INVISIBLE);
            overlay.hintTextView.setText(R.string.ai_hold_to_talk);
        }
    }
}
