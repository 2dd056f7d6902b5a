/*
 * Extends the vehicle holder with driver fields, so one object carries both halves to the
 * certificate screen while the inherited accessors serve the vehicle half unchanged. Each member
 * only reads or writes its own field, so the callers decide which fields to fill and in what
 * order, and a later setter overwrites whatever an earlier source put there.
 */
package net.renvonia.cmsv7.bean;

/**
 * Everything the certificate screen knows of a vehicle and its driver: the vehicle part as stored
 * (CerVelInfoBean) and the driver part (name, ID card, driving licence, qualification), filled from
 * the stored certificates and from the OCR replies. Dates are millisecond times.
 */
public class CerInfoBean extends CerVelInfoBean {
    /**
     * Every String field starts null and stays null until its setter runs, so a screen that reads
     * one before any source has filled it gets null.
     */
    private String driverName;
    private String cerId;
    private String idNumberImgUrl;
    private String licenseSrc;
    private long licenseTime;
    /**
     * The licence dates are primitive longs: left unset they read as 0, which as a millisecond
     * time is the epoch rather than "unknown".
     */
    private long licenseTimeStartDate;
    private long licenseTimeExpDate;
    private String licenseType;
    /**
     * liceseNum is spelled as it stands, and getLiceseNum and setLiceseNum use the same spelling,
     * so any binding that matches by name has to use it too.
     */
    private String liceseNum;
    /**
     * nSex is an int that reads 0 until set; its accessors are getnSex and setnSex, keeping the
     * lower-case n, which is the name a name-matching binder must look for.
     */
    private int nSex;
    private String roadDriverAdessUrl;
    private String roadDriverId;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCerId() {
        return cerId;
    }

    public void setCerId(String cerId) {
        this.cerId = cerId;
    }

    public String getIdNumberImgUrl() {
        return idNumberImgUrl;
    }

    public void setIdNumberImgUrl(String idNumberImgUrl) {
        this.idNumberImgUrl = idNumberImgUrl;
    }

    public String getLicenseSrc() {
        return licenseSrc;
    }

    public void setLicenseSrc(String licenseSrc) {
        this.licenseSrc = licenseSrc;
    }

    public void setLicenseTime(long licenseTime) {
        this.licenseTime = licenseTime;
    }

    public long getLicenseTimeStartDate() {
        return licenseTimeStartDate;
    }

    public void setLicenseTimeStartDate(long licenseTimeStartDate) {
        this.licenseTimeStartDate = licenseTimeStartDate;
    }

    public long getLicenseTimeExpDate() {
        return licenseTimeExpDate;
    }

    public void setLicenseTimeExpDate(long licenseTimeExpDate) {
        this.licenseTimeExpDate = licenseTimeExpDate;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getLiceseNum() {
        return liceseNum;
    }

    public void setLiceseNum(String liceseNum) {
        this.liceseNum = liceseNum;
    }

    public int getnSex() {
        return nSex;
    }

    public void setnSex(int nSex) {
        this.nSex = nSex;
    }

    public String getRoadDriverAdessUrl() {
        return roadDriverAdessUrl;
    }

    public void setRoadDriverAdessUrl(String roadDriverAdessUrl) {
        this.roadDriverAdessUrl = roadDriverAdessUrl;
    }

    public String getRoadDriverId() {
        return roadDriverId;
    }

    public void setRoadDriverId(String roadDriverId) {
        this.roadDriverId = roadDriverId;
    }
}
