/*
 * Plain holder for the driver half of a stored certificate reply: a binder fills it through the
 * setters and the certificate screen reads it back through the getters. Each accessor only reads
 * or writes its own field, so there is no rule linking fields and no required call order; a later
 * setter simply overwrites an earlier value.
 */
package net.renvonia.cmsv7.bean;

/**
 * Driver part ("driverEx") of the stored certificate reply, bound by name. Dates are millisecond
 * times; sx is the sex code (1 male).
 */
public class CerDriverExBean {
    private String dn;
    private String cn;
    /**
     * idNumberImgUrl and licenseNumImgUrl are kept as the text given; nothing in this class
     * checks, loads or rewrites them.
     */
    private String idNumberImgUrl;
    private String licenseNumImgUrl;
    /**
     * rd, startTime and vd are primitive longs, so a reply that leaves one out keeps 0 here rather
     * than null; 0 as a millisecond time is the epoch, so check for 0 before showing one as a
     * date.
     */
    private long rd;
    private long startTime;
    private long vd;
    private String licenseType;
    private String ln;
    /**
     * sx is a primitive int, so an absent value reads as 0, which is not the code 1.
     */
    private int sx;
    private String rdtUrl;
    private String rdt;

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getIdNumberImgUrl() {
        return idNumberImgUrl;
    }

    public void setIdNumberImgUrl(String idNumberImgUrl) {
        this.idNumberImgUrl = idNumberImgUrl;
    }

    public String getLicenseNumImgUrl() {
        return licenseNumImgUrl;
    }

    public void setLicenseNumImgUrl(String licenseNumImgUrl) {
        this.licenseNumImgUrl = licenseNumImgUrl;
    }

    public long getRd() {
        return rd;
    }

    public void setRd(long rd) {
        this.rd = rd;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getVd() {
        return vd;
    }

    public void setVd(long vd) {
        this.vd = vd;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public int getSx() {
        return sx;
    }

    public void setSx(int sx) {
        this.sx = sx;
    }

    public String getRdtUrl() {
        return rdtUrl;
    }

    public void setRdtUrl(String rdtUrl) {
        this.rdtUrl = rdtUrl;
    }

    public String getRdt() {
        return rdt;
    }

    public void setRdt(String rdt) {
        this.rdt = rdt;
    }
}
