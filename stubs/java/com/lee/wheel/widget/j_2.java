/*
 * Stand-in for the wheel picker library's date dialog (not served by a registry; the app uses
 * its obfuscated name): set g, h, i to year, month from 0 and day, then a() shows Android's
 * date picker and hands the picked date to the listener in the same form.
 */
package com.lee.wheel.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class j_2 {
    private final Context context;
    private final WheelPickListener listener;
    private final String title;
    public int g;
    public int h;
    public int i;

    public j_2(Context context, WheelPickListener listener, String title) {
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    public void a() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                listener.onPicked(year, month, day);
            }
        }, g, h, i);
        dialog.setTitle(title);
        dialog.show();
    }
}
