package net.renvonia.cmsv7.bean;

/**
 * One entry of the "thrends" list of the chart-data reply. The reply is parsed into this class and
 * kept in a list; no screen in the app reads its fields yet, so it binds none.
 */
public class AlarmTrendBean {
}
