package video;

/** A screen told when the video viewer's state changed (PreviewActivityDirect). */
public interface StatusCallback {
    void onViewerUpdate();
}
