package net.renvonia.cmsv7.model.bd808;

/**
 * A device fitted to a vehicle, bound by name: its number (devIDNO), its modules (module, one bit
 * each, see the MODULE_ constants), userStatus (1 = the device is stopped) and its latest status.
 */
public class StandardDeviceInfo {
    public static final int MODULE_VIDEO = 1;
    public static final int MODULE_GPS = 1 << 1;
    public static final int MODULE_OIL = 1 << 2;
    /** Oil sensor with an auxiliary tank. */
    public static final int MODULE_OIL_ASS = 1 << 3;
    /** The oil sensor measures water; its youLiang value is shown as is. */
    public static final int MODULE_WATER_SENSOR = 1 << 4;
    /** Water level sensor read in oil units (waterLevel). */
    public static final int MODULE_WATER_SENSOR_EX = 1 << 5;
    /** Water depth sensor (waterLevel). */
    public static final int MODULE_WATER_DEPTH = 1 << 6;
    public static final int MODULE_TTS = 1 << 7;
    public static final int MODULE_OBD = 1 << 8;
    public static final int MODULE_ADAS = 1 << 9;
    public static final int MODULE_ELEC_LOCK = 1 << 10;
    /** Oil circuit cut-off control. */
    public static final int MODULE_OIL_CONTROL = 1 << 11;
    /** Electric circuit cut-off control. */
    public static final int MODULE_ELEC_CONTROL = 1 << 12;

    private String devIDNO;
    private int module;
    private Integer userStatus = 0;
    DeviceStatusInfo status;

    boolean hasModule(int bit) {
        return (module & bit) != 0;
    }

    public boolean IsGps() {
        return hasModule(MODULE_GPS);
    }

    public boolean IsVideo() {
        return hasModule(MODULE_VIDEO);
    }

    public boolean enableOilAss() {
        return hasModule(MODULE_OIL_ASS);
    }

    public boolean enableWaterSensor() {
        return hasModule(MODULE_WATER_SENSOR);
    }

    public String getDevIDNO() {
        return devIDNO;
    }

    public void setDevIDNO(String devIDNO) {
        this.devIDNO = devIDNO;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public DeviceStatusInfo getStatus() {
        return status;
    }
}
