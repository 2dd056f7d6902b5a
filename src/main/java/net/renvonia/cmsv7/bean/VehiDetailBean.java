/*
 * Holds the vehicle detail reply, filled by a binder and read by the detail screen; each accessor
 * only reads or writes its own field. Unlike the certificate holders, almost every number here is
 * a boxed type, so a key left out of the reply stays null instead of becoming 0.
 */
package net.renvonia.cmsv7.bean;

/**
 * Vehicle detail reply ("info"), bound by name. payBegin, payEnd and stlTm (install time) are
 * millisecond times.
 */
public class VehiDetailBean {
    /**
     * vehiColor, remark, engineNum, frameNum, linkPeople and linkPhone are kept as text; because
     * linkPhone is a String, leading zeros and symbols in it are kept.
     */
    private String vehiColor;
    /**
     * plateType, vehicleType, approvedNumber, speedLimit and icon are Integer, so a getter can
     * return null, and unboxing that null into an int throws NullPointerException; check for null
     * before using one as a number.
     */
    private Integer plateType;
    private Integer vehicleType;
    /**
     * payBegin, payEnd and stlTm are Long for the same reason: null marks an absent date, which a
     * primitive 0 could not tell apart from the epoch.
     */
    private Long payBegin;
    private Long payEnd;
    private Long stlTm;
    private String remark;
    private Integer approvedNumber;
    /**
     * approvedLoad is a Double and may hold a fraction; like the other boxed fields it is null
     * until set.
     */
    private Double approvedLoad;
    private String engineNum;
    private String frameNum;
    private String linkPeople;
    private String linkPhone;
    private Integer speedLimit;
    private Integer icon;

    public String getVehiColor() {
        return vehiColor;
    }

    public void setVehiColor(String vehiColor) {
        this.vehiColor = vehiColor;
    }

    public Integer getPlateType() {
        return plateType;
    }

    public void setPlateType(Integer plateType) {
        this.plateType = plateType;
    }

    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Long getPayBegin() {
        return payBegin;
    }

    public void setPayBegin(Long payBegin) {
        this.payBegin = payBegin;
    }

    public Long getPayEnd() {
        return payEnd;
    }

    public void setPayEnd(Long payEnd) {
        this.payEnd = payEnd;
    }

    public Long getStlTm() {
        return stlTm;
    }

    public void setStlTm(Long stlTm) {
        this.stlTm = stlTm;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getApprovedNumber() {
        return approvedNumber;
    }

    public void setApprovedNumber(Integer approvedNumber) {
        this.approvedNumber = approvedNumber;
    }

    public Double getApprovedLoad() {
        return approvedLoad;
    }

    public void setApprovedLoad(Double approvedLoad) {
        this.approvedLoad = approvedLoad;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public String getFrameNum() {
        return frameNum;
    }

    public void setFrameNum(String frameNum) {
        this.frameNum = frameNum;
    }

    public String getLinkPeople() {
        return linkPeople;
    }

    public void setLinkPeople(String linkPeople) {
        this.linkPeople = linkPeople;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public Integer getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(Integer speedLimit) {
        this.speedLimit = speedLimit;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }
}
