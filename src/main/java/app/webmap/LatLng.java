package app.webmap;

/**
 * A map position as the web map takes it: longitude (jingDu) and latitude (weiDu) in decimal
 * degrees, as text. timestamp is when the monitor screen last drew the vehicle there, so its
 * marker cache can drop the oldest first.
 */
public final class LatLng {
    public final String jingDu;
    public final String weiDu;
    public long timestamp;

    public LatLng(String jingDu, String weiDu) {
        this.jingDu = jingDu;
        this.weiDu = weiDu;
    }
}
