/*
 * Holds the vehicle half of the certificate data, one field per property, and is the base class
 * that the combined certificate holder extends to add the driver half. Values go in through the
 * setters and come out through the getters with no checking or conversion, so a field holds
 * exactly what its caller last wrote.
 */
package net.renvonia.cmsv7.bean;

/**
 * Vehicle part ("info") of the stored certificate reply, bound by name. Dates are millisecond times.
 */
public class CerVelInfoBean {
    /**
     * frameNum and engineNum also appear under the same names on the vehicle detail holder; the
     * two classes share no type, so any copy between them has to go field by field.
     */
    private String frameNum;
    private String engineNum;
    /**
     * The image fields and transportProof are plain text kept as given; nothing in this class
     * loads or validates them.
     */
    private String drivingNumImgUrl;
    /**
     * drivingNumIueDate and drivingNumRegDate are primitive longs, so an unset date reads as 0
     * rather than null; treat 0 as absent before formatting it.
     */
    private long drivingNumIueDate;
    private long drivingNumRegDate;
    private String operatingImgUrl;
    private String operatingNum;
    private String vehiBand;
    private String vehicleUse;
    private String vehiImgUrl;
    private String transportProof;

    public String getFrameNum() {
        return frameNum;
    }

    public void setFrameNum(String frameNum) {
        this.frameNum = frameNum;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public String getDrivingNumImgUrl() {
        return drivingNumImgUrl;
    }

    public void setDrivingNumImgUrl(String drivingNumImgUrl) {
        this.drivingNumImgUrl = drivingNumImgUrl;
    }

    public long getDrivingNumIueDate() {
        return drivingNumIueDate;
    }

    public void setDrivingNumIueDate(long drivingNumIueDate) {
        this.drivingNumIueDate = drivingNumIueDate;
    }

    public long getDrivingNumRegDate() {
        return drivingNumRegDate;
    }

    public void setDrivingNumRegDate(long drivingNumRegDate) {
        this.drivingNumRegDate = drivingNumRegDate;
    }

    public String getOperatingImgUrl() {
        return operatingImgUrl;
    }

    public void setOperatingImgUrl(String operatingImgUrl) {
        this.operatingImgUrl = operatingImgUrl;
    }

    public String getOperatingNum() {
        return operatingNum;
    }

    public void setOperatingNum(String operatingNum) {
        this.operatingNum = operatingNum;
    }

    public String getVehiBand() {
        return vehiBand;
    }

    public void setVehiBand(String vehiBand) {
        this.vehiBand = vehiBand;
    }

    public String getVehicleUse() {
        return vehicleUse;
    }

    public void setVehicleUse(String vehicleUse) {
        this.vehicleUse = vehicleUse;
    }

    public String getVehiImgUrl() {
        return vehiImgUrl;
    }

    public void setVehiImgUrl(String vehiImgUrl) {
        this.vehiImgUrl = vehiImgUrl;
    }

    public String getTransportProof() {
        return transportProof;
    }

    public void setTransportProof(String transportProof) {
        this.transportProof = transportProof;
    }
}
