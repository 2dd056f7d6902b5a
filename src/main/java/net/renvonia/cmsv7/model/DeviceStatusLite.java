package net.renvonia.cmsv7.model;

import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;

/**
 * A device status of the lite status reply (sent when the app asks for lite statuses), bound by
 * name: the same fields, names and units as DeviceStatusInfo; the splash screen's converter turns
 * it into one.
 */
public class DeviceStatusLite extends DeviceStatusInfo {
}
