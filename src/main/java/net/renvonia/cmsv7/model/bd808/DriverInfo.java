package net.renvonia.cmsv7.model.bd808;

/**
 * A driver of the "drivers" reply, bound by name: id, vid (vehicle id), dn name, dt phone. In the full
 * driver list (app.endValueLayout) its name is dn.
 */
public class DriverInfo extends DriverInfoAll {
    private Integer vid;
    private String dn;
    private String dt;

    public Integer getVid() {
        return vid;
    }

    public void setVid(Integer vid) {
        this.vid = vid;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    @Override
    public String getName() {
        return dn;
    }
}
