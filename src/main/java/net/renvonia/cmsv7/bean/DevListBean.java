/*
 * Plain row holder for the device lists; setters store values and getters return them unchanged,
 * so the list code must work out the icon index, flags and numbers before it fills a row.
 */
package net.renvonia.cmsv7.bean;

/**
 * A vehicle row of the device lists: status icon index, online and GPS flags, and the offline time,
 * speed and park time shown for it.
 */
public class DevListBean {
    /**
     * velId is the only reference field; all the others are primitives, so an unfilled row reads
     * false or 0 rather than null.
     */
    private String velId;
    private int status;
    private boolean online;
    private boolean gpsVail;
    /**
     * nOfflineTime, nSpeed and mParkTime keep their letter prefixes in the accessor names
     * (getnSpeed, getmParkTime), which are the names a binder that matches by name will look for.
     */
    private int nOfflineTime;
    private int nSpeed;
    private int mParkTime;
    /**
     * select starts false and changes only through setSelect; nothing here keeps it in step with
     * the other rows.
     */
    private boolean select;

    public String getVelId() {
        return velId;
    }

    public void setVelId(String velId) {
        this.velId = velId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isGpsVail() {
        return gpsVail;
    }

    public void setGpsVail(boolean gpsVail) {
        this.gpsVail = gpsVail;
    }

    public int getnOfflineTime() {
        return nOfflineTime;
    }

    public void setnOfflineTime(int nOfflineTime) {
        this.nOfflineTime = nOfflineTime;
    }

    public int getnSpeed() {
        return nSpeed;
    }

    public void setnSpeed(int nSpeed) {
        this.nSpeed = nSpeed;
    }

    public int getmParkTime() {
        return mParkTime;
    }

    public void setmParkTime(int mParkTime) {
        this.mParkTime = mParkTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
