package net.renvonia.cmsv7.bean;

/**
 * A map choice of the settings screen: the map type, the bit it occupies and its name.
 */
public class MapTypeBean {
    private int mapType;
    private int nBit;
    private String mapStr;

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

    public String getMapStr() {
        return mapStr;
    }

    public void setMapStr(String mapStr) {
        this.mapStr = mapStr;
    }
}
