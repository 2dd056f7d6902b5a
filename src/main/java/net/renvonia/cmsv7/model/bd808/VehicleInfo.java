package net.renvonia.cmsv7.model.bd808;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A vehicle (or a person carrying a device), bound by name: its number (vehiIDNO), abbreviation,
 * icon, devices (lstDevice) with their statuses, video channels (chnCount, chnName: channel names
 * separated by commas) and the driver last reported for it. The vehicle's status is that of its GPS
 * device, or of its first device when none has GPS. statusVel above 0 marks a vehicle in an
 * abnormal state; devAdt marks one whose statuses are held back unless the app's switch allows them.
 */
public class VehicleInfo {
    private Integer id;
    private String vehiIDNO;
    private String abbr;
    private String pname;
    private boolean person;
    private Integer icon = 0;
    private Integer chnCount = 0;
    private String chnName;
    private Integer statusVel = 0;
    private boolean devAdt;
    private Integer factoryDevType;
    private String videoLanIp;
    private int videoLanPort;
    private int liChengCoefficient;
    private String weather = "";
    private String address;
    private List<StandardDeviceInfo> lstDevice = new ArrayList<>();
    private String driverName = "";
    private String driverNameEx = "";
    private String driverNameEx2 = "";
    private String driverPhone = "";
    private boolean select;

    /** The abbreviation when abbr is asked for and one is set, else the vehicle number. */
    public String getVehiName(boolean abbr) {
        if (abbr && this.abbr != null && !this.abbr.isEmpty()) {
            return this.abbr;
        }
        return vehiIDNO;
    }

    /** The shown name, the vehicle number or a device number contains key, ignoring case. */
    public boolean matchKey(String key, boolean abbr) {
        String k = key.toLowerCase(Locale.ROOT);
        return getVehiName(abbr).toLowerCase(Locale.ROOT).contains(k)
                || vehiIDNO.toLowerCase(Locale.ROOT).contains(k)
                || getDevIdnos().toLowerCase(Locale.ROOT).contains(k);
    }

    /** Name of channel chn (from 0): its entry in chnName, or "CH" and its number from 1. */
    public String getChannelName(int chn) {
        if (chnName != null) {
            String[] names = chnName.split(",");
            if (chn >= 0 && chn < names.length && !names[chn].isEmpty()) {
                return names[chn];
            }
        }
        return "CH" + (chn + 1);
    }

    /** Channels are numbered per vehicle, so the device does not change the name. */
    public String getChannelName(String devIdno, int chn) {
        return getChannelName(chn);
    }

    public StandardDeviceInfo findDevice(String devIdno) {
        for (StandardDeviceInfo device : lstDevice) {
            if (device.getDevIDNO().equals(devIdno)) {
                return device;
            }
        }
        return null;
    }

    public boolean hasDevice(String devIdno) {
        return findDevice(devIdno) != null;
    }

    /** Device numbers separated by commas, as the status request takes them. */
    public String getDevIdnos() {
        StringBuilder sb = new StringBuilder();
        for (StandardDeviceInfo device : lstDevice) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(device.getDevIDNO());
        }
        return sb.toString();
    }

    public int getDeviceSize() {
        return lstDevice.size();
    }

    public List<StandardDeviceInfo> getLstDevice() {
        return lstDevice;
    }

    public void setLstDevice(List<StandardDeviceInfo> lstDevice) {
        this.lstDevice = lstDevice;
    }

    /** Stores status on the device it belongs to; a status of another vehicle's device is ignored. */
    public void setDeviceStatus(DeviceStatusInfo status) {
        StandardDeviceInfo device = findDevice(status.getDevIdno());
        if (device != null) {
            device.status = status;
        }
    }

    /** Status of the GPS device, else of the first device; null while none is known. */
    public DeviceStatusInfo getStatus() {
        for (StandardDeviceInfo device : lstDevice) {
            if (device.IsGps() && device.getStatus() != null) {
                return device.getStatus();
            }
        }
        return lstDevice.isEmpty() ? null : lstDevice.get(0).getStatus();
    }

    /** Online when any of its devices reports online above 0. */
    public boolean isOnline() {
        for (StandardDeviceInfo device : lstDevice) {
            DeviceStatusInfo status = device.getStatus();
            if (status != null && status.getOnline() != null && status.getOnline() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isGpsValid() {
        DeviceStatusInfo status = getStatus();
        return status != null && status.isGpsValid();
    }

    /** Every device of the vehicle is stopped (userStatus 1). */
    public boolean isDeviceStop() {
        for (StandardDeviceInfo device : lstDevice) {
            if (device.getUserStatus() == null || device.getUserStatus() != 1) {
                return false;
            }
        }
        return !lstDevice.isEmpty();
    }

    private StandardDeviceInfo findModule(int bit) {
        for (StandardDeviceInfo device : lstDevice) {
            if (device.hasModule(bit)) {
                return device;
            }
        }
        return null;
    }

    public boolean isVideoDev() {
        return findModule(StandardDeviceInfo.MODULE_VIDEO) != null;
    }

    /** A video device with channels configured. */
    public boolean isVideoDevEx() {
        return isVideoDev() && chnCount != null && chnCount > 0;
    }

    /** The video device, or the first device when none has video. */
    public StandardDeviceInfo getVideoDevInfo() {
        StandardDeviceInfo device = findModule(StandardDeviceInfo.MODULE_VIDEO);
        if (device == null && !lstDevice.isEmpty()) {
            device = lstDevice.get(0);
        }
        return device;
    }

    /** Number of the video device, "" when the vehicle has none. */
    public String getVideoDevIdno() {
        StandardDeviceInfo device = findModule(StandardDeviceInfo.MODULE_VIDEO);
        return device != null ? device.getDevIDNO() : "";
    }

    /** Number of the device that speaks text, "" when the vehicle has none. */
    public String getTtsDevIdno() {
        StandardDeviceInfo device = findModule(StandardDeviceInfo.MODULE_TTS);
        return device != null ? device.getDevIDNO() : "";
    }

    public StandardDeviceInfo getOilSensor() {
        return findModule(StandardDeviceInfo.MODULE_OIL);
    }

    public boolean hasOilSensor() {
        return getOilSensor() != null;
    }

    /** The oil sensor measures water. */
    public boolean hasWaterSensor() {
        StandardDeviceInfo oilSensor = getOilSensor();
        return oilSensor != null && oilSensor.enableWaterSensor();
    }

    public boolean hasWaterSensorEx() {
        return findModule(StandardDeviceInfo.MODULE_WATER_SENSOR_EX) != null;
    }

    public boolean hasWaterDepath() {
        return findModule(StandardDeviceInfo.MODULE_WATER_DEPTH) != null;
    }

    public boolean hasTts() {
        return findModule(StandardDeviceInfo.MODULE_TTS) != null;
    }

    public boolean hasOBD() {
        return findModule(StandardDeviceInfo.MODULE_OBD) != null;
    }

    public boolean isAdasDevice() {
        return findModule(StandardDeviceInfo.MODULE_ADAS) != null;
    }

    public boolean hasElectronicLock() {
        return findModule(StandardDeviceInfo.MODULE_ELEC_LOCK) != null;
    }

    public boolean hasOilControlSupport() {
        return findModule(StandardDeviceInfo.MODULE_OIL_CONTROL) != null;
    }

    public boolean hasElecControlSupport() {
        return findModule(StandardDeviceInfo.MODULE_ELEC_CONTROL) != null;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getVehiIDNO() {
        return vehiIDNO;
    }

    public void setVehiIDNO(String vehiIDNO) {
        this.vehiIDNO = vehiIDNO;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public boolean isPerson() {
        return person;
    }

    public void setPerson(boolean person) {
        this.person = person;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public Integer getChnCount() {
        return chnCount;
    }

    public void setChnCount(Integer chnCount) {
        this.chnCount = chnCount;
    }

    public void setChnName(String chnName) {
        this.chnName = chnName;
    }

    public Integer getStatusVel() {
        return statusVel;
    }

    public void setStatusVel(Integer statusVel) {
        this.statusVel = statusVel;
    }

    public boolean getDevAdt() {
        return devAdt;
    }

    public void setDevAdt(boolean devAdt) {
        this.devAdt = devAdt;
    }

    public Integer getFactoryDevType() {
        return factoryDevType;
    }

    public void setFactoryDevType(Integer factoryDevType) {
        this.factoryDevType = factoryDevType;
    }

    public String getVideoLanIp() {
        return videoLanIp;
    }

    public void setVideoLanIp(String videoLanIp) {
        this.videoLanIp = videoLanIp;
    }

    public int getVideoLanPort() {
        return videoLanPort;
    }

    public void setVideoLanPort(int videoLanPort) {
        this.videoLanPort = videoLanPort;
    }

    public int getLiChengCoefficient() {
        return liChengCoefficient;
    }

    public void setLiChengCoefficient(int liChengCoefficient) {
        this.liChengCoefficient = liChengCoefficient;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverNameEx() {
        return driverNameEx;
    }

    public void setDriverNameEx(String driverNameEx) {
        this.driverNameEx = driverNameEx;
    }

    public String getDriverNameEx2() {
        return driverNameEx2;
    }

    public void setDriverNameEx2(String driverNameEx2) {
        this.driverNameEx2 = driverNameEx2;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
