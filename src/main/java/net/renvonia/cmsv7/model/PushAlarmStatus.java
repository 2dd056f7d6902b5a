/*
 * Turns one pushed alarm JSON object into a value object. The static parseJsonObject builds a new
 * instance and copies each key into its field, and the getters only read those fields back. There
 * are no setters, so the values are fixed once parsing returns. Missing or badly typed values
 * never throw, because every read uses the opt or has methods of org.json.
 */
package net.renvonia.cmsv7.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * An alarm as pushed by the server (the push message's JSON). Keys are those of the local alarm_log
 * table: ArmGuid, DevIDNO, VehiIDNO, ArmDesc, ArmPos, ArmStatus (status text), ArmTime, ArmTypeStr,
 * ArmFlag, ArmType, ArmInfo, p1-p4, ArmImgFile, ArmSpeed, Desc, DriverId, DriverSource, SrcTime,
 * TaskId, Jingdu and Weidu (degrees times 1,000,000), Safety and SafetyLevel. Absent keys leave
 * texts empty and numbers 0; Safety and ArmSpeed stay null when absent.
 */
public class PushAlarmStatus {
    private String armGuid;
    private String devIDNO;
    private String vehiIDNO;
    private String armDesc;
    private String armPos;
    private String armStatus;
    private String armTime;
    private String armTypeStr;
    private int armFlag;
    private int armType;
    private int armInfo;
    private int p1;
    private int p2;
    private int p3;
    private int p4;
    private String armImgFile;
    /**
     * Boxed so that an absent speed can be stored as null.
     */
    private Integer armSpeed;
    private String desc;
    private int driverId;
    private int driverSource;
    private String srcTime;
    private String taskId;
    private int jingdu;
    private int weidu;
    private Integer safety;
    private int safetyLevel;

    /** Reads the pushed alarm message; the screen that received it is the context. */
    public static PushAlarmStatus parseJsonObject(Context context, JSONObject json) {
        // Fields are filled directly on a new instance, so a key left out here keeps its Java
        // default: null for texts and 0 for ints.
        PushAlarmStatus status = new PushAlarmStatus();
        // optString also turns a value that is not a string into text. For example, a numeric
        // ArmGuid 42 comes back as "42".
        status.armGuid = json.optString("ArmGuid");
        status.devIDNO = json.optString("DevIDNO");
        status.vehiIDNO = json.optString("VehiIDNO");
        status.armDesc = json.optString("ArmDesc");
        status.armPos = json.optString("ArmPos");
        status.armStatus = json.optString("ArmStatus");
        status.armTime = json.optString("ArmTime");
        status.armTypeStr = json.optString("ArmTypeStr");
        // optInt coerces as well: a numeric string "12" gives 12, a fraction 3.9 is truncated to
        // 3, and text that is not a number gives 0, the same as an absent key.
        status.armFlag = json.optInt("ArmFlag");
        status.armType = json.optInt("ArmType");
        status.armInfo = json.optInt("ArmInfo");
        status.p1 = json.optInt("p1");
        status.p2 = json.optInt("p2");
        status.p3 = json.optInt("p3");
        status.p4 = json.optInt("p4");
        status.armImgFile = json.optString("ArmImgFile");
        // has() separates an absent speed (null) from a reported speed of 0. A key present with a
        // JSON null value passes has(), and optInt then yields 0, not null.
        status.armSpeed = json.has("ArmSpeed") ? Integer.valueOf(json.optInt("ArmSpeed")) : null;
        status.desc = json.optString("Desc");
        status.driverId = json.optInt("DriverId");
        status.driverSource = json.optInt("DriverSource");
        status.srcTime = json.optString("SrcTime");
        status.taskId = json.optString("TaskId");
        // Kept as the raw scaled integer with no conversion here. For example, 113500000 divided
        // by 1,000,000 is 113.5 degrees.
        status.jingdu = json.optInt("Jingdu");
        status.weidu = json.optInt("Weidu");
        // Same split between absent and zero as ArmSpeed, so callers must null-check getSafety
        // before unboxing it into an int.
        status.safety = json.has("Safety") ? Integer.valueOf(json.optInt("Safety")) : null;
        status.safetyLevel = json.optInt("SafetyLevel");
        return status;
    }

    public String getArmGuid() {
        return armGuid;
    }

    public String getDevIDNO() {
        return devIDNO;
    }

    public String getVehiIDNO() {
        return vehiIDNO;
    }

    public String getArmDesc() {
        return armDesc;
    }

    public String getArmPos() {
        return armPos;
    }

    public String getArmStatus() {
        return armStatus;
    }

    public String getArmTime() {
        return armTime;
    }

    public String getArmTypeStr() {
        return armTypeStr;
    }

    public int getArmFlag() {
        return armFlag;
    }

    public int getArmType() {
        return armType;
    }

    public int getArmInfo() {
        return armInfo;
    }

    public int getP1() {
        return p1;
    }

    public int getP2() {
        return p2;
    }

    public int getP3() {
        return p3;
    }

    public int getP4() {
        return p4;
    }

    public String getArmImgFile() {
        return armImgFile;
    }

    public Integer getArmSpeed() {
        return armSpeed;
    }

    public String getDesc() {
        return desc;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getDriverSource() {
        return driverSource;
    }

    public String getSrcTime() {
        return srcTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getJingdu() {
        return jingdu;
    }

    public int getWeidu() {
        return weidu;
    }

    public Integer getSafety() {
        return safety;
    }

    public int getSafetyLevel() {
        return safetyLevel;
    }
}
