/*
 * Plain holder whose getter and setter pairs expose each short field name as a bean property. The
 * fields are filled one by one and read back unchanged, with no checks or derived values.
 */
package net.renvonia.cmsv7.model;

/**
 * Alarm detail handed as JSON to the alarm detail page: d driver, t time (ms), g position, v vehicle,
 * a type text, gu guid, dv device, arm type, s speed, hasTTs/hasHp flags, h handled, unit speed unit.
 */
public class VehicleAlarmDetail {
    private String d;
    /**
     * A long, because a millisecond count overflows an int after 2,147,483,647 ms, which is about
     * 24.8 days.
     */
    private long t;
    private String g;
    private String v;
    private String a;
    private String gu;
    private String dv;
    /**
     * Boxed, unlike the other numbers, so the alarm type can be null when it was never set.
     * Callers must check it before unboxing.
     */
    private Integer arm;
    private int s;
    /**
     * Held as ints rather than booleans; nothing here limits them to 0 and 1.
     */
    private int hasTTs;
    private int hasHp;
    private int h;
    /**
     * 0 until set, like the other primitive fields.
     */
    private int unit;

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getGu() {
        return gu;
    }

    public void setGu(String gu) {
        this.gu = gu;
    }

    public String getDv() {
        return dv;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public Integer getArm() {
        return arm;
    }

    public void setArm(Integer arm) {
        this.arm = arm;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public int getHasTTs() {
        return hasTTs;
    }

    public void setHasTTs(int hasTTs) {
        this.hasTTs = hasTTs;
    }

    public int getHasHp() {
        return hasHp;
    }

    public void setHasHp(int hasHp) {
        this.hasHp = hasHp;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
