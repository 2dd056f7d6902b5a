/*
 * Stand-in for the wheel picker library's date/time callback (not served by a registry): told
 * the three wheel values picked, in the order the dialog was given them (j_2: year, month from
 * 0, day; l_2: hour, minute, second, or in date mode year, month from 1, day).
 */
package com.lee.wheel.widget;

public interface WheelPickListener {
    void onPicked(int first, int second, int third);
}
