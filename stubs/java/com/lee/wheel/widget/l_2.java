/*
 * Stand-in for the wheel picker library's time/date dialog (not served by a registry; the app
 * uses its obfuscated name): set h, i, j to hour, minute, second (or, with d true, to year,
 * month from 1, day), then a() shows Android's time or date picker and hands the picked values
 * to the listener in the same form. The time picker has no seconds: j is handed back as set.
 */
package com.lee.wheel.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

public class l_2 {
    private final Context context;
    private final WheelPickListener listener;
    private final String title;
    public boolean d;
    public int h;
    public int i;
    public int j;

    public l_2(Context context, WheelPickListener listener, String title) {
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    public void a() {
        Dialog dialog;
        if (d) {
            dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    listener.onPicked(year, month + 1, day);
                }
            }, h, i - 1, j);
        } else {
            dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    listener.onPicked(hour, minute, j);
                }
            }, h, i, true);
        }
        dialog.setTitle(title);
        dialog.show();
    }
}
