package net.renvonia.cmsv7.model.bd808;

/**
 * A driver of the "drivers" reply, bound by name: id, vid (vehicle id), dn name, dt phone.
 */
public class DriverInfo {
    private Integer id;
    private Integer vid;
    private String dn;
    private String dt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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
}
