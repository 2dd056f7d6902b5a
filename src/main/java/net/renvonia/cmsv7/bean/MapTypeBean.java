package net.renvonia.cmsv7.bean;

/**
 * A map choice of the settings screen: the map type and the bit it occupies.
 */
public class MapTypeBean {
    private int mapType;
    private int nBit;

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getnBit() {
        return nBit;
    }

    public void setnBit(int nBit) {
        this.nBit = nBit;
    }
}
