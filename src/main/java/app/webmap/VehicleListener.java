package app.webmap;

/**
 * What a screen hears from its web map: the map page has loaded (onMapReady), a vehicle marker
 * was tapped (onVehicleUpdate with the vehicle's IDNO), and how far a drawing on the page got
 * (onProgress).
 */
public interface VehicleListener {
    void onVehicleUpdate(String vehiIdno);

    void onProgress(Integer curLen, Integer totalLen, Integer clientSeq);

    void onMapReady();
}
