/*
 * An immutable point holding a latitude and a longitude in degrees.
 */
package core;

/** A point in degrees. */
public final class LatLngPoint {
    public final double lat;
    public final double lng;

    public LatLngPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
