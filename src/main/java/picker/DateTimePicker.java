/*
 * Builds a dialog with a title, a date picker, a 24-hour time picker and two buttons, stacked
 * vertically. setType hides whichever picker the type leaves out. setDate loads both pickers from
 * a kept calendar. Each button passes the combined date to its own listener through finish, then
 * closes the dialog. The kept calendar also supplies the seconds and milliseconds, since the
 * pickers go no finer than minutes. Set the date and listeners before show(); a button with no
 * listener only closes the dialog.
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

import app.picker.DateSetListener;

/**
 * Date and time picker dialog. Type 2 picks a date, 8 a time of day, 5 both. Each button hands the
 * picked date to its listener, then the dialog closes. Seconds are kept from setDate.
 */
public final class DateTimePicker {
    public final Dialog dialog;
    public final TextView titleText;
    public final DatePicker datePicker;
    public final TimePicker timePicker;
    public final Button negativeButton;
    public final Button positiveButton;
    /**
     * Holds the last date given to setDate. getDate clones it, so the pickers' values replace only
     * the fields from year through minute.
     */
    public final Calendar calendar = Calendar.getInstance();
    public DateSetListener negativeListener;
    public DateSetListener positiveListener;

    public DateTimePicker(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setPadding(24, 24, 24, 8);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        negativeButton.setText(android.R.string.cancel);
        positiveButton.setText(android.R.string.ok);
        // Width 0 with weight 1 gives each button half the row; -2 is WRAP_CONTENT height.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(titleText);
        layout.addView(datePicker);
        layout.addView(timePicker);
        layout.addView(buttons);
        dialog.setContentView(layout);
        // The listener fields are read at click time, so setNegativeButton and setPositiveButton
        // still take effect after construction.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(negativeListener);
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(positiveListener);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Type 8 hides the date picker and type 2 the time picker; any other type shows both.
     */
    public void setType(int type) {
        datePicker.setVisibility(type == 8 ? View.GONE : View.VISIBLE);
        timePicker.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * Both bounds must be non-null. They limit only the date picker, never the time of day.
     */
    public void setRange(Date min, Date max) {
        datePicker.setMinDate(min.getTime());
        datePicker.setMaxDate(max.getTime());
    }

    public void setDate(Date date) {
        calendar.setTime(date);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
    }

    public void setNegativeButton(String text, DateSetListener listener) {
        negativeButton.setText(text);
        negativeListener = listener;
    }

    public void setPositiveButton(String text, DateSetListener listener) {
        positiveButton.setText(text);
        positiveListener = listener;
    }

    /** The picked date: the wheels' date and time, the seconds of the date last set. */
    private Date getDate() {
        // If setDate was given 10:15:42 and the user picks 11:30 on 3 May, the result is 11:30:42
        // on 3 May.
        Calendar picked = (Calendar) calendar.clone();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        return picked.getTime();
    }

    private void finish(DateSetListener listener) {
        if (listener != null) {
            listener.onDateSet(getDate());
        }
        dialog.dismiss();
    }
}
