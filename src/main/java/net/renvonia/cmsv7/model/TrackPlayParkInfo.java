package net.renvonia.cmsv7.model;

import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;

/**
 * A stop found in a played-back track: its first and last point, the marker index drawn for it and
 * its position text.
 */
public class TrackPlayParkInfo {
    private DeviceStatusInfo first;
    private DeviceStatusInfo end;
    private String markParkIndex;
    private String strPosition;

    public DeviceStatusInfo getFirst() {
        return first;
    }

    public void setFirst(DeviceStatusInfo first) {
        this.first = first;
    }

    public DeviceStatusInfo getEnd() {
        return end;
    }

    public void setEnd(DeviceStatusInfo end) {
        this.end = end;
    }

    public String getMarkParkIndex() {
        return markParkIndex;
    }

    public void setMarkParkIndex(String markParkIndex) {
        this.markParkIndex = markParkIndex;
    }

    public String getStrPosition() {
        return strPosition;
    }

    public void setStrPosition(String strPosition) {
        this.strPosition = strPosition;
    }
}
