/*
 * Plain holder for one LAN search result, with no logic of its own.
 */
package net.renvonia.cmsv7.model;

/**
 * A device found by the LAN device search: id, network (0 3G, 1 Wifi, else wired), address and web
 * page.
 */
public class DeviceSearch {
    private String devIdno;
    /**
     * A raw code; any value other than 0 or 1 counts as wired, including a default 0 left unset,
     * which reads as 3G.
     */
    private int netType;
    /**
     * A name text set apart from netType, so the two are not checked against each other.
     */
    private String netName;
    private String ipAddr;
    /**
     * The port and webUrl are set separately, and nothing here builds the URL from ipAddr and
     * webPort, so they can disagree.
     */
    private int webPort;
    private String webUrl;

    public String getDevIdno() {
        return devIdno;
    }

    public void setDevIdno(String devIdno) {
        this.devIdno = devIdno;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public int getWebPort() {
        return webPort;
    }

    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
