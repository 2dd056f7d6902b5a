/*
 * Plain holder for one due-reminder row, with no logic of its own.
 */
package net.renvonia.cmsv7.model;

/**
 * A due reminder: type (0-7, the label), the date text, vehicle, driver and company.
 */
public class DeviceLiteDueRe {
    /**
     * Kept as a raw int; nothing here checks it against the 0-7 range, so a label lookup can
     * receive other values.
     */
    private int type;
    /**
     * The date is ready-made text rather than a time value, so it is shown as given and never
     * reformatted here.
     */
    private String dateStr;
    private String vehiIdno;
    private String driver;
    private String company;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getVehiIdno() {
        return vehiIdno;
    }

    public void setVehiIdno(String vehiIdno) {
        this.vehiIdno = vehiIdno;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
