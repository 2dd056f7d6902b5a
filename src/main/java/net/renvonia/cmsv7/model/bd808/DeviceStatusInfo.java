package net.renvonia.cmsv7.model.bd808;

/**
 * Status of one device: a position reply entry, a track point, or a lite status converted by the
 * splash screen. Bound by fastjson, so the property names are the JSON keys.
 * <ul>
 * <li>jingDu/weiDu: longitude/latitude in degrees times 1,000,000; mapJingDu/mapWeiDu: the same
 * point in the map's coordinate system as text.</li>
 * <li>status1: status word, bit 0 = GPS position valid, bit 1 = ACC on. status2 bits 9 and 11 mark
 * traffic over the limit; status3 holds per-channel video states.</li>
 * <li>online: above 0 when the device is online. speed in 0.1 km/h, huangXiang heading in degrees,
 * parkTime seconds stopped, liCheng/lcNew/lcNewGps mileage, youLiang/youLiangAss oil (main and
 * auxiliary tank), waterLevel, netType (1 Wifi, other values a metered mobile link), longStatus with lGps 2 meaning bit 18 flags today's
 * mileage in bsd1.</li>
 * <li>protocol: 1 JT/T 808, 2 JT/T 1078 (808 with video), 3 JT/T 905.</li>
 * </ul>
 */
public class DeviceStatusInfo {
    public static final int PROTOCOL_808 = 1;
    public static final int PROTOCOL_1078 = 2;
    public static final int PROTOCOL_905 = 3;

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
    private Integer lcNew = 0;
    private Integer lcNewGps = 0;
    private Integer youLiang = 0;
    private Integer youLiangAss = 0;
    private Integer waterLevel = 0;
    private Integer netType = 0;
    private int extraFlag;
    private Integer longStatus = 0;
    private Integer lGps = 0;
    private Integer bsd1 = 0;
    private String addressPos = "";
    private String pInDriver;
    private String pInDriverEx;
    private String driverSwipeTime = "";
    private String driverQCerNum = "";
    private Integer protocol = 0;

    /** Bit 0 of status1: the GPS position is valid. */
    public boolean isGpsValid() {
        return (status1 & 0x01) != 0;
    }

    /**
     * Stopped with a park time: 1 idle when ACC is on (status1 bit 1), 2 parked when it is off; 0
     * while moving or not stopped.
     */
    public int isIdleAndPark() {
        if (speed != 0 || parkTime <= 0) {
            return 0;
        }
        return (status1 & 0x02) != 0 ? 1 : 2;
    }

    /** No position reported: both coordinates are 0. */
    public boolean isUnPosition() {
        return jingDu == 0 && weiDu == 0;
    }

    public boolean isJT808Protocol() {
        return protocol == PROTOCOL_808 || protocol == PROTOCOL_1078 || protocol == PROTOCOL_905;
    }

    public boolean is1078Device() {
        return protocol == PROTOCOL_1078;
    }

    public boolean is905Device() {
        return protocol == PROTOCOL_905;
    }

    /** Cuts the GPS time to "yyyy-MM-dd HH:mm:ss", dropping fractions such as ".0". */
    public void formatGpsTime() {
        if (gpsTime != null && gpsTime.length() > 19) {
            gpsTime = gpsTime.substring(0, 19);
        }
    }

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

    public Integer getLcNew() {
        return lcNew;
    }

    public void setLcNew(Integer lcNew) {
        this.lcNew = lcNew;
    }

    public Integer getLcNewGps() {
        return lcNewGps;
    }

    public void setLcNewGps(Integer lcNewGps) {
        this.lcNewGps = lcNewGps;
    }

    public Integer getYouLiang() {
        return youLiang;
    }

    public void setYouLiang(Integer youLiang) {
        this.youLiang = youLiang;
    }

    public Integer getYouLiangAss() {
        return youLiangAss;
    }

    public void setYouLiangAss(Integer youLiangAss) {
        this.youLiangAss = youLiangAss;
    }

    public Integer getWaterLevel() {
        return waterLevel;
    }

    public void setWaterLevel(Integer waterLevel) {
        this.waterLevel = waterLevel;
    }

    public Integer getNetType() {
        return netType;
    }

    public void setNetType(Integer netType) {
        this.netType = netType;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public Integer getLongStatus() {
        return longStatus;
    }

    public void setLongStatus(Integer longStatus) {
        this.longStatus = longStatus;
    }

    public Integer getlGps() {
        return lGps;
    }

    public void setlGps(Integer lGps) {
        this.lGps = lGps;
    }

    public Integer getBsd1() {
        return bsd1;
    }

    public void setBsd1(Integer bsd1) {
        this.bsd1 = bsd1;
    }

    public String getAddressPos() {
        return addressPos;
    }

    public void setAddressPos(String addressPos) {
        this.addressPos = addressPos;
    }

    public String getpInDriver() {
        return pInDriver;
    }

    public void setpInDriver(String pInDriver) {
        this.pInDriver = pInDriver;
    }

    public String getpInDriverEx() {
        return pInDriverEx;
    }

    public void setpInDriverEx(String pInDriverEx) {
        this.pInDriverEx = pInDriverEx;
    }

    public String getDriverSwipeTime() {
        return driverSwipeTime;
    }

    public void setDriverSwipeTime(String driverSwipeTime) {
        this.driverSwipeTime = driverSwipeTime;
    }

    public String getDriverQCerNum() {
        return driverQCerNum;
    }

    public void setDriverQCerNum(String driverQCerNum) {
        this.driverQCerNum = driverQCerNum;
    }

    public void setProtocol(Integer protocol) {
        this.protocol = protocol;
    }
}
