/*
 * Holds a vehicle's detail fields as plain get/set pairs with no logic of its own. Most saved
 * values have a display string beside them, and the two are set independently, so nothing keeps
 * them in step. String fields start as empty text, so a screen can show them before anything is
 * set. The boxed Long times start as null, and the ints and float start at 0.
 */
package net.renvonia.cmsv7.bean;

/**
 * A vehicle's details as the detail screen shows them and the edit screen sends them back: the
 * values to save (*Save) and their display texts (str*), the first two devices and the device count.
 */
public class VehiDetailSaveBean {
    /**
     * The colour is kept only as text and has no separate display field, unlike the plate colour
     * below.
     */
    private String vehiColorSave = "";
    private String strPlateColor = "";
    /**
     * Saved code behind the text in strPlateColor; it reads 0 until set.
     */
    private int plateColorSave;
    private String strVelType = "";
    private int vehicleTypeSave;
    private String strStartTime = "";
    /**
     * A boxed Long, so it stays null until set; unboxing it into a long before then throws
     * NullPointerException.
     */
    private Long payBeginSave;
    private String strEndTime = "";
    /**
     * Same rule as payBeginSave: null until set, with strEndTime holding its display form.
     */
    private Long payEndSave;
    private String strInstallTime = "";
    /**
     * Also null until set; strInstallTime is its display text.
     */
    private Long installDateSave;
    /**
     * The remark has only this text field and no *Save counterpart.
     */
    private String strRemark = "";
    private String strApprovedNum = "";
    /**
     * Setting this does not update strApprovedNum, so a caller that changes one must set the other
     * as well.
     */
    private int approvedNumberSave;
    private String strApprovedLoad = "";
    /**
     * A float, so a load of 1.5 is stored as 1.5, while strApprovedLoad holds whatever text the
     * caller set for it.
     */
    private float approvedLoadSave;
    /**
     * Contact name and phone are kept only as text and start empty.
     */
    private String linkPeopleSave = "";
    private String linkPhoneSave = "";
    /**
     * Speed limit and icon are bare ints with no display strings; both read 0 until set.
     */
    private int speedLimitSave;
    private int iconSave;
    /**
     * There are only two device slots, each an id and a serial as text, and both start empty.
     */
    private String devIDNO1 = "";
    private String serialID1 = "";
    private String devIDNO2 = "";
    private String serialID2 = "";
    /**
     * A separate count that nothing here derives from the two slots; it is 0 until setDevNum is
     * called.
     */
    private int devNum;

    public String getVehiColorSave() {
        return vehiColorSave;
    }

    public void setVehiColorSave(String vehiColorSave) {
        this.vehiColorSave = vehiColorSave;
    }

    public String getStrPlateColor() {
        return strPlateColor;
    }

    public void setStrPlateColor(String strPlateColor) {
        this.strPlateColor = strPlateColor;
    }

    public int getPlateColorSave() {
        return plateColorSave;
    }

    public void setPlateColorSave(int plateColorSave) {
        this.plateColorSave = plateColorSave;
    }

    public String getStrVelType() {
        return strVelType;
    }

    public void setStrVelType(String strVelType) {
        this.strVelType = strVelType;
    }

    public int getVehicleTypeSave() {
        return vehicleTypeSave;
    }

    public void setVehicleTypeSave(int vehicleTypeSave) {
        this.vehicleTypeSave = vehicleTypeSave;
    }

    public String getStrStartTime() {
        return strStartTime;
    }

    public void setStrStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }

    /**
     * Returns null if payBeginSave was never set.
     */
    public Long getPayBeginSave() {
        return payBeginSave;
    }

    public void setPayBeginSave(Long payBeginSave) {
        this.payBeginSave = payBeginSave;
    }

    public String getStrEndTime() {
        return strEndTime;
    }

    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }

    public Long getPayEndSave() {
        return payEndSave;
    }

    public void setPayEndSave(Long payEndSave) {
        this.payEndSave = payEndSave;
    }

    public String getStrInstallTime() {
        return strInstallTime;
    }

    public void setStrInstallTime(String strInstallTime) {
        this.strInstallTime = strInstallTime;
    }

    public Long getInstallDateSave() {
        return installDateSave;
    }

    public void setInstallDateSave(Long installDateSave) {
        this.installDateSave = installDateSave;
    }

    public String getStrRemark() {
        return strRemark;
    }

    public void setStrRemark(String strRemark) {
        this.strRemark = strRemark;
    }

    public String getStrApprovedNum() {
        return strApprovedNum;
    }

    public void setStrApprovedNum(String strApprovedNum) {
        this.strApprovedNum = strApprovedNum;
    }

    public int getApprovedNumberSave() {
        return approvedNumberSave;
    }

    public void setApprovedNumberSave(int approvedNumberSave) {
        this.approvedNumberSave = approvedNumberSave;
    }

    public String getStrApprovedLoad() {
        return strApprovedLoad;
    }

    public void setStrApprovedLoad(String strApprovedLoad) {
        this.strApprovedLoad = strApprovedLoad;
    }

    public float getApprovedLoadSave() {
        return approvedLoadSave;
    }

    public void setApprovedLoadSave(float approvedLoadSave) {
        this.approvedLoadSave = approvedLoadSave;
    }

    public String getLinkPeopleSave() {
        return linkPeopleSave;
    }

    public void setLinkPeopleSave(String linkPeopleSave) {
        this.linkPeopleSave = linkPeopleSave;
    }

    public String getLinkPhoneSave() {
        return linkPhoneSave;
    }

    public void setLinkPhoneSave(String linkPhoneSave) {
        this.linkPhoneSave = linkPhoneSave;
    }

    public int getSpeedLimitSave() {
        return speedLimitSave;
    }

    public void setSpeedLimitSave(int speedLimitSave) {
        this.speedLimitSave = speedLimitSave;
    }

    public int getIconSave() {
        return iconSave;
    }

    public void setIconSave(int iconSave) {
        this.iconSave = iconSave;
    }

    public String getDevIDNO1() {
        return devIDNO1;
    }

    public void setDevIDNO1(String devIDNO1) {
        this.devIDNO1 = devIDNO1;
    }

    public String getSerialID1() {
        return serialID1;
    }

    public void setSerialID1(String serialID1) {
        this.serialID1 = serialID1;
    }

    public String getDevIDNO2() {
        return devIDNO2;
    }

    public void setDevIDNO2(String devIDNO2) {
        this.devIDNO2 = devIDNO2;
    }

    public String getSerialID2() {
        return serialID2;
    }

    public void setSerialID2(String serialID2) {
        this.serialID2 = serialID2;
    }

    /**
     * Stores the count as given, without checking it against how many of the two device slots are
     * filled.
     */
    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }
}
