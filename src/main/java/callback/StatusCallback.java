package callback;

/** A screen told when the vehicle statuses were refreshed (VehicleTrackActivity). */
public interface StatusCallback {
    void onStatusRefresh();
}
