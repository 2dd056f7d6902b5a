package dialog;

/** A screen told when the shown vehicle's status changed (PreviewActivityBefore). */
public interface StatusCallback {
    void onStatusChanged();
}
