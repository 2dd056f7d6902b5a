/*
 * Mutable holder for one alarm-list row. Callers fill it through setters and the list reads it
 * back through getters, with no logic or checks in between. The coordinates are doubles. The
 * driver id and the read count are boxed Integers, so both can be null.
 */
package net.renvonia.cmsv7.model;

/**
 * A row of the alarm list: specialType picks the layout (0 vehicle/driver/address, 1 type/status,
 * 2 type/vehicle/status).
 */
public class PushAlarmVehicleInfo {
    private String vehiIDNO;
    /**
     * Boxed, so a row can have no driver. getDirverId then returns null, and unboxing that into an
     * int throws.
     */
    private Integer dirverId;
    private String alarmTypeStr;
    private String alarmStatus;
    private String armPostion;
    private String time;
    private double dJingDu;
    private double dWeiDu;
    /**
     * Stays 0, the vehicle/driver/address layout, until setSpecialType is called.
     */
    private int specialType;
    /**
     * False until set. isbIsRead and setbIsRead keep the field name unchanged after the bean
     * prefix.
     */
    private boolean bIsRead;
    /**
     * Null until set, unlike the primitive fields, which start at 0.
     */
    private Integer readArmNum;

    public String getVehiIDNO() {
        return vehiIDNO;
    }

    public void setVehiIDNO(String vehiIDNO) {
        this.vehiIDNO = vehiIDNO;
    }

    public Integer getDirverId() {
        return dirverId;
    }

    public void setDirverId(Integer dirverId) {
        this.dirverId = dirverId;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getArmPostion() {
        return armPostion;
    }

    public void setArmPostion(String armPostion) {
        this.armPostion = armPostion;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getdJingDu() {
        return dJingDu;
    }

    public void setdJingDu(double dJingDu) {
        this.dJingDu = dJingDu;
    }

    public double getdWeiDu() {
        return dWeiDu;
    }

    public void setdWeiDu(double dWeiDu) {
        this.dWeiDu = dWeiDu;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public boolean isbIsRead() {
        return bIsRead;
    }

    public void setbIsRead(boolean bIsRead) {
        this.bIsRead = bIsRead;
    }

    public Integer getReadArmNum() {
        return readArmNum;
    }

    public void setReadArmNum(Integer readArmNum) {
        this.readArmNum = readArmNum;
    }
}
