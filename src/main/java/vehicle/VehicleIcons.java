package vehicle;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import res.DrawableIds;
import res.StringIds;

/**
 * A vehicle's state as icons and texts. Besides what DeviceStatusInfo itself reads (status1 bit 0
 * GPS valid, bit 1 ACC on; status2 bits 9 and 11 traffic over the limit), status2 bits 0-6 are the
 * JT/T 1078 video alarm bits (VIDEO_ALARMS; 2 and 3 are device faults, shown as states, the others
 * alarms) and status3 bit i marks video lost on channel i+1.
 * Speeds are in 0.1 km/h, mileages given to formatMileage in 0.01 km, oil and water in 0.01 units;
 * GViewerApp.speedUnit 1 shows miles.
 */
public final class VehicleIcons {

    /** Status types: 0 offline, else the first of alarm, no position, parked, idle, online. */
    private static final int OFFLINE = 0;
    private static final int ONLINE = 1;
    private static final int PARKING = 2;
    private static final int IDLE = 3;
    private static final int NO_POSITION = 4;
    private static final int ALARM = 5;

    /** Marker codes of the map pages (the track screens use the same 0, 3, 9 and 10). */
    private static final int MARKER_OFFLINE = 0;
    private static final int MARKER_ALARM = 3;
    private static final int MARKER_PARKING = 9;
    private static final int MARKER_ONLINE = 10;

    /** Names of status2 bits 0-6, in bit order. */
    private static final int[] VIDEO_ALARMS = {
            StringIds.status2VidioLost, StringIds.status2VidioShelter, StringIds.status2StorageFault,
            StringIds.status2OtherDevFault, StringIds.status1OverLoad, StringIds.status2AbnormalDrivingBehavior,
            StringIds.status2AlarmRecordStorage
    };
    /** Storage and other device faults (bits 2, 3) are device states; the other bits alarms. */
    private static final int DEVICE_FAULT_MASK = 0x0C;
    private static final int ALARM_MASK = 0x7F & ~DEVICE_FAULT_MASK;

    private static final double KM_TO_MILE = 0.6213712;

    private static int value(Integer number) {
        return number == null ? 0 : number;
    }

    private static boolean online(DeviceStatusInfo status) {
        return status != null && value(status.getOnline()) > 0;
    }

    public static boolean isStatusSet(Integer status, int bit) {
        return ((value(status) >> bit) & 1) != 0;
    }

    public static boolean hasVideoFlag(Integer extraFlag) {
        return isStatusSet(extraFlag, 0);
    }

    public static boolean hasVideoFlagEx(Integer extraFlag) {
        return isStatusSet(extraFlag, 1);
    }

    // ---- alarms and states ----

    private static void addVideoAlarms(Context context, int status2, int mask, List<String> out) {
        for (int bit = 0; bit < VIDEO_ALARMS.length; bit++) {
            if ((mask >> bit & 1) != 0 && (status2 >> bit & 1) != 0) {
                out.add(context.getString(VIDEO_ALARMS[bit]));
            }
        }
    }

    /** Whether the status reports a video alarm. */
    public static boolean isAlarm(Context context, DeviceStatusInfo status, VehicleInfo vehicle) {
        return status != null && (value(status.getStatus2()) & ALARM_MASK) != 0;
    }

    public static boolean isAlarming(Context context, DeviceStatusInfo status, VehicleInfo vehicle) {
        return isAlarm(context, status, vehicle);
    }

    /** The state of a status word: "GPS invalid" while bit 0 is clear. */
    public static String getStatusText(Integer status1, Context context) {
        return isStatusSet(status1, 0) ? "" : context.getString(StringIds.gpsUnvalid);
    }

    /**
     * Status type (OFFLINE ... ALARM). With checkAlarm the status is checked for alarms, else
     * alarm tells whether the caller found one.
     */
    public static int getStatusType(Context context, DeviceStatusInfo status, VehicleInfo vehicle,
            boolean checkAlarm, boolean alarm) {
        if (!online(status)) {
            return OFFLINE;
        }
        if (alarm || (checkAlarm && isAlarm(context, status, vehicle))) {
            return ALARM;
        }
        if (!status.isGpsValid() || status.isUnPosition()) {
            return NO_POSITION;
        }
        int stopped = status.isIdleAndPark();
        if (stopped == 2) {
            return PARKING;
        }
        return stopped == 1 ? IDLE : ONLINE;
    }

    public static int getStatusIcon(Context context, DeviceStatusInfo status, VehicleInfo vehicle,
            boolean checkAlarm, boolean alarm) {
        return getStatusType(context, status, vehicle, checkAlarm, alarm);
    }

    public static int getVehicleStatus(Context context, DeviceStatusInfo status, VehicleInfo vehicle,
            boolean checkAlarm, boolean alarm) {
        return getStatusType(context, status, vehicle, checkAlarm, alarm);
    }

    /**
     * Alarm and state of a status as texts: [0] alarms, [1] states (both comma-separated), then
     * "1"/"0" flags: [2] parked, [3] GPS valid, [4] online, [5] idle. alarmOnly leaves [1] empty.
     */
    public static String[] getStatusTexts(Context context, DeviceStatusInfo status, VehicleInfo vehicle,
            boolean alarmOnly) {
        String[] texts = {"", "", "0", "0", "0", "0"};
        if (status == null) {
            return texts;
        }
        List<String> alarms = new ArrayList<>();
        addVideoAlarms(context, value(status.getStatus2()), ALARM_MASK, alarms);
        texts[0] = TextUtils.join(",", alarms);
        int stopped = status.isIdleAndPark();
        texts[2] = stopped == 2 ? "1" : "0";
        texts[3] = status.isGpsValid() ? "1" : "0";
        texts[4] = online(status) ? "1" : "0";
        texts[5] = stopped == 1 ? "1" : "0";
        if (!alarmOnly) {
            List<String> states = new ArrayList<>();
            if (!online(status)) {
                states.add(context.getString(StringIds.adapter_status_offline));
            } else if (stopped == 2) {
                states.add(context.getString(StringIds.adapter_status_parking));
            } else if (stopped == 1) {
                states.add(context.getString(StringIds.adapter_status_idle));
            } else if (value(status.getSpeed()) > 0) {
                states.add(context.getString(StringIds.travel));
            } else {
                states.add(context.getString(StringIds.devlist_online));
            }
            String gps = getStatusText(status.getStatus1(), context);
            if (!gps.isEmpty()) {
                states.add(gps);
            }
            addVideoAlarms(context, value(status.getStatus2()), DEVICE_FAULT_MASK, states);
            texts[1] = TextUtils.join(",", states);
        }
        return texts;
    }

    public static String[] getStatusAndAlarm(Context context, DeviceStatusInfo status, VehicleInfo vehicle,
            boolean alarmOnly) {
        return getStatusTexts(context, status, vehicle, alarmOnly);
    }

    public static String[] getAlarmAndStatus(Context context, DeviceStatusInfo status, VehicleInfo vehicle,
            boolean alarmOnly) {
        return getStatusTexts(context, status, vehicle, alarmOnly);
    }

    public static String[] getStatusDescriptions(Context context, DeviceStatusInfo status, VehicleInfo vehicle,
            boolean alarmOnly) {
        return getStatusTexts(context, status, vehicle, alarmOnly);
    }

    public static String[] getStatusStrings(Context context, DeviceStatusInfo status, VehicleInfo vehicle,
            boolean alarmOnly) {
        return getStatusTexts(context, status, vehicle, alarmOnly);
    }

    public static String[] getStatusFlags(Context context, DeviceStatusInfo status, VehicleInfo vehicle,
            boolean alarmOnly) {
        return getStatusTexts(context, status, vehicle, alarmOnly);
    }

    // ---- descriptions of a vehicle's video device ----

    /** Video alarms of status2 to alarms, its device faults to states. */
    public static void addStatus2Descriptions(Context context, Integer status2, List<String> states,
            List<String> alarms) {
        addVideoAlarms(context, value(status2), ALARM_MASK, alarms);
        addVideoAlarms(context, value(status2), DEVICE_FAULT_MASK, states);
    }

    /** Whether the video device is online. */
    public static void addStatusDescriptions(Context context, List<String> states, List<String> alarms,
            DeviceStatusInfo status) {
        states.add(context.getString(online(status) ? StringIds.devlist_online : StringIds.adapter_status_offline));
    }

    /** Whether the vehicle's devices are stopped (disabled). */
    public static void addVehicleStatusDescriptions(Context context, List<String> states, List<String> alarms,
            DeviceStatusInfo status, VehicleInfo vehicle) {
        if (vehicle.isDeviceStop()) {
            states.add(context.getString(StringIds.map_list_text_disable));
        }
    }

    /** "CHn" and video lost for each of the first channels whose bit is set in status3. */
    public static void addChannelStatusDescriptions(Context context, int status3, List<String> states,
            int channels) {
        for (int chn = 0; chn < channels; chn++) {
            if ((status3 >> chn & 1) != 0) {
                states.add("CH" + (chn + 1) + context.getString(StringIds.status2VidioLost));
            }
        }
    }

    /** Traffic over the limit (status2 bits 9, 11) of a video device on a metered link. */
    public static void addVideoStatusDescriptions(Context context, List<String> states, List<String> alarms,
            DeviceStatusInfo status, VehicleInfo vehicle) {
        if (vehicle.isVideoDev() && (isStatusSet(status.getStatus2(), 9) || isStatusSet(status.getStatus2(), 11))) {
            alarms.add(context.getString(StringIds.flowover_status));
        }
    }

    // ---- icons ----

    /**
     * Marker code of a vehicle on the map pages: MARKER_OFFLINE, MARKER_ALARM (when checkAlarm),
     * MARKER_PARKING (when checkPark) or MARKER_ONLINE. The vehicle's own icon is given to the
     * page when the marker is inserted.
     */
    public static Integer getIconResId(Context context, VehicleInfo vehicle, Integer icon, boolean checkAlarm,
            boolean checkPark) {
        DeviceStatusInfo status = vehicle.getStatus();
        if (!online(status)) {
            return MARKER_OFFLINE;
        }
        if (checkAlarm && isAlarm(context, status, vehicle)) {
            return MARKER_ALARM;
        }
        if (checkPark && status.isIdleAndPark() == 2) {
            return MARKER_PARKING;
        }
        return MARKER_ONLINE;
    }

    public static Integer getVehicleIconRes(Context context, VehicleInfo vehicle, Integer icon, boolean checkAlarm,
            boolean checkPark) {
        return getIconResId(context, vehicle, icon, checkAlarm, checkPark);
    }

    /** The drawable of a vehicle's marker code, for lists. */
    public static int getIconResource(Context context, VehicleInfo vehicle, Integer icon, boolean checkAlarm,
            boolean checkPark) {
        switch (getIconResId(context, vehicle, icon, checkAlarm, checkPark)) {
            case MARKER_OFFLINE:
                return DrawableIds.vehicle_offline;
            case MARKER_ALARM:
                return DrawableIds.vehicle_alarm;
            case MARKER_PARKING:
                return DrawableIds.vehicle_parking;
            default:
                return DrawableIds.vehicle_online;
        }
    }

    // ---- values ----

    /** Speed in 0.1 km/h as "60.0km/h", or in mph. */
    public static String formatSpeed(GViewerApp app, Integer speed) {
        double kmh = value(speed) / 10.0;
        if (app.speedUnit == 1) {
            return String.format(Locale.ENGLISH, "%.1f%s", kmh * KM_TO_MILE, app.getString(StringIds.speed_unit_mile));
        }
        return String.format(Locale.ENGLISH, "%.1f%s", kmh, app.getString(StringIds.speed_unit_km));
    }

    public static String formatDeviceSpeed(GViewerApp app, Integer speed) {
        return formatSpeed(app, speed);
    }

    public static String getSpeedText(GViewerApp app, Integer speed) {
        return formatSpeed(app, speed);
    }

    /** Mileage in 0.01 km as "123.45km", or in miles. */
    public static String formatMileage(GViewerApp app, Integer mileage) {
        double km = value(mileage) / 100.0;
        if (app.speedUnit == 1) {
            return String.format(Locale.ENGLISH, "%.2fmi", km * KM_TO_MILE);
        }
        return String.format(Locale.ENGLISH, "%.2fkm", km);
    }

    public static String formatMile(GViewerApp app, int mileage) {
        return formatMileage(app, mileage);
    }

    /** Today's mileage, reported in metres. */
    public static String formatTodayMileage(GViewerApp app, Integer metres) {
        return formatMileage(app, value(metres) / 10);
    }

    /** Oil in 0.01 L as "12.34", "" when not reported. */
    public static String formatOil(Integer oil) {
        return oil == null ? "" : String.format(Locale.ENGLISH, "%.2f", oil / 100.0);
    }

    /** Water level in 0.01 units as "1.50", "" when not reported. */
    public static String formatWaterLevel(Integer level) {
        return level == null ? "" : String.format(Locale.ENGLISH, "%.2f", level / 100.0);
    }
}
