package control;

/** Hook of the live-video screen (PreviewActivityBase.onCallback). */
public interface MonitorCallback {
    void onCallback();
}
