/*
 * Holds the three mileage texts of one track point as the charts read them; the values are stored
 * already formatted, so the class does no arithmetic, and a text that was never set reads null.
 */
package net.renvonia.cmsv7.bean;

/**
 * Mileage texts of one track point for the speed and mileage charts.
 */
public class DevTrackPlaySpeedBean {
    /**
     * The three strings are independent: setting one changes neither of the others.
     */
    private String strMile;
    private String strMileGps;
    private String strMileTotal;

    public String getStrMile() {
        return strMile;
    }

    public void setStrMile(String strMile) {
        this.strMile = strMile;
    }

    public String getStrMileGps() {
        return strMileGps;
    }

    public void setStrMileGps(String strMileGps) {
        this.strMileGps = strMileGps;
    }

    public String getStrMileTotal() {
        return strMileTotal;
    }

    public void setStrMileTotal(String strMileTotal) {
        this.strMileTotal = strMileTotal;
    }
}
