package assistant;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * The overlay's tabs: operation instruction (0, replies may open screens) or knowledge Q&A (1);
 * the tab goes with each question.
 */
public final class TabSelectHandler implements OnTabSelectListener {
    public final AiOverlay overlay;

    public TabSelectHandler(AiOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onTabSelect(int position) {
        overlay.tabIndex = position;
    }

    @Override
    public void onTabReselect(int position) {
    }
}
