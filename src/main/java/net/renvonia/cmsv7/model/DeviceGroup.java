package net.renvonia.cmsv7.model;

import net.renvonia.cmsv7.model.bd808.VehicleTeam;

/**
 * One company/team of the "company" reply, bound by name: the same fields as VehicleTeam.
 */
public class DeviceGroup extends VehicleTeam {
}
