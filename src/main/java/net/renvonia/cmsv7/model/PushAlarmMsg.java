/*
 * Turns a pushed alarm status into the app's alarm record through the static paresPushAlarmStatus,
 * which copies the fields one to one, scales the two position values to degrees and derives
 * specialType. Everything is then read through getters. handelStatus is the only field with a
 * setter; the parser never writes it, so it stays 0 until a caller sets it from the local alarm
 * table.
 */
package net.renvonia.cmsv7.model;

import net.renvonia.cmsv7.app.GViewerApp;

/**
 * A pushed alarm as the app shows it. specialType is 1 for an inspection (ArmType 113, ArmInfo 21),
 * 2 for a supervision (ArmType 113, ArmInfo 29) and 0 for any other alarm; handelStatus is the
 * handling state read from the local alarm table.
 */
public class PushAlarmMsg {
    private String alarmGuid;
    private String devId;
    private String vehiIDNO;
    private String alarmDesc;
    private String alarmStatus;
    private String alarmTypeStr;
    /**
     * Boxed, unlike driverId and p1 to p3, so it can hold null.
     */
    private Integer alarmType;
    private Integer alarmSpeed;
    private String armPostion;
    private String time;
    private int driverId;
    private int p1;
    private int p2;
    private int p3;
    private String taskId;
    /**
     * Longitude and latitude in degrees, filled only by the parser from the pushed integers.
     */
    private double dJingDu;
    private double dWeiDu;
    /**
     * Stays 0 unless the parser matches one of its two cases.
     */
    private int specialType;
    private int handelStatus;

    /** Builds the shown alarm from the pushed one; positions become degrees. */
    public static PushAlarmMsg paresPushAlarmStatus(GViewerApp app, PushAlarmStatus status) {
        PushAlarmMsg msg = new PushAlarmMsg();
        msg.alarmGuid = status.getArmGuid();
        msg.devId = status.getDevIDNO();
        msg.vehiIDNO = status.getVehiIDNO();
        msg.alarmDesc = status.getArmDesc();
        msg.alarmStatus = status.getArmStatus();
        msg.alarmTypeStr = status.getArmTypeStr();
        msg.alarmType = status.getArmType();
        msg.alarmSpeed = status.getArmSpeed();
        msg.armPostion = status.getArmPos();
        msg.time = status.getArmTime();
        msg.driverId = status.getDriverId();
        msg.p1 = status.getP1();
        msg.p2 = status.getP2();
        msg.p3 = status.getP3();
        msg.taskId = status.getTaskId();
        // Dividing by 1000000.0 keeps the fraction, so 22543210 becomes 22.54321; an integer
        // divisor would drop everything after the point.
        msg.dJingDu = status.getJingdu() / 1000000.0;
        msg.dWeiDu = status.getWeidu() / 1000000.0;
        // Both cases need type 113, and the info value then chooses 1 or 2; type 113 with info 5,
        // or any other type, leaves specialType at 0.
        if (status.getArmType() == 113 && status.getArmInfo() == 21) {
            msg.specialType = 1;
        } else if (status.getArmType() == 113 && status.getArmInfo() == 29) {
            msg.specialType = 2;
        }
        return msg;
    }

    public String getAlarmGuid() {
        return alarmGuid;
    }

    public String getDevId() {
        return devId;
    }

    public String getVehiIDNO() {
        return vehiIDNO;
    }

    public String getAlarmDesc() {
        return alarmDesc;
    }

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public Integer getAlarmType() {
        return alarmType;
    }

    public Integer getAlarmSpeed() {
        return alarmSpeed;
    }

    public String getArmPostion() {
        return armPostion;
    }

    public String getTime() {
        return time;
    }

    public int getDriverId() {
        return driverId;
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

    public String getTaskId() {
        return taskId;
    }

    public double getdJingDu() {
        return dJingDu;
    }

    public double getdWeiDu() {
        return dWeiDu;
    }

    public int getSpecialType() {
        return specialType;
    }

    public int getHandelStatus() {
        return handelStatus;
    }

    /**
     * The only setter: the parser never writes this field, so it reads 0 until it is set here.
     */
    public void setHandelStatus(int handelStatus) {
        this.handelStatus = handelStatus;
    }
}
