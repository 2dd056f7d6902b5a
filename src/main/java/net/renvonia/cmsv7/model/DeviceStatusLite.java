package net.renvonia.cmsv7.model;

/**
 * A device status of the lite status reply (sent when the app asks for lite statuses), bound by
 * name. It carries the fields of {@link net.renvonia.cmsv7.model.bd808.DeviceStatusInfo} that the
 * map and lists need, under the same names and units; the splash screen's converter turns it into a
 * DeviceStatusInfo.
 */
public class DeviceStatusLite {
    private String devIdno;
    private Integer online = 0;
    private Integer status1 = 0;
    private Integer status2 = 0;
    private Integer status3 = 0;
    private Integer speed = 0;
    private Integer huangXiang = 0;
    private Integer parkTime = 0;
    private Integer jingDu = 0;
    private Integer weiDu = 0;
    private String mapJingDu;
    private String mapWeiDu;
    private String gpsTime = "";
    private Integer liCheng = 0;
    private Integer youLiang = 0;
    private Integer netType = 0;
    private Integer protocol = 0;

    public String getDevIdno() {
        return devIdno;
    }

    public void setDevIdno(String devIdno) {
        this.devIdno = devIdno;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public Integer getStatus1() {
        return status1;
    }

    public void setStatus1(Integer status1) {
        this.status1 = status1;
    }

    public Integer getStatus2() {
        return status2;
    }

    public void setStatus2(Integer status2) {
        this.status2 = status2;
    }

    public Integer getStatus3() {
        return status3;
    }

    public void setStatus3(Integer status3) {
        this.status3 = status3;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getHuangXiang() {
        return huangXiang;
    }

    public void setHuangXiang(Integer huangXiang) {
        this.huangXiang = huangXiang;
    }

    public Integer getParkTime() {
        return parkTime;
    }

    public void setParkTime(Integer parkTime) {
        this.parkTime = parkTime;
    }

    public Integer getJingDu() {
        return jingDu;
    }

    public void setJingDu(Integer jingDu) {
        this.jingDu = jingDu;
    }

    public Integer getWeiDu() {
        return weiDu;
    }

    public void setWeiDu(Integer weiDu) {
        this.weiDu = weiDu;
    }

    public String getMapJingDu() {
        return mapJingDu;
    }

    public void setMapJingDu(String mapJingDu) {
        this.mapJingDu = mapJingDu;
    }

    public String getMapWeiDu() {
        return mapWeiDu;
    }

    public void setMapWeiDu(String mapWeiDu) {
        this.mapWeiDu = mapWeiDu;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public Integer getLiCheng() {
        return liCheng;
    }

    public void setLiCheng(Integer liCheng) {
        this.liCheng = liCheng;
    }

    public Integer getYouLiang() {
        return youLiang;
    }

    public void setYouLiang(Integer youLiang) {
        this.youLiang = youLiang;
    }

    public Integer getNetType() {
        return netType;
    }

    public void setNetType(Integer netType) {
        this.netType = netType;
    }

    public Integer getProtocol() {
        return protocol;
    }

    public void setProtocol(Integer protocol) {
        this.protocol = protocol;
    }
}
