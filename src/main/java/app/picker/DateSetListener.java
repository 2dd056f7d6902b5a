package app.picker;

import java.util.Date;

/** Told the date a picker's button was pressed with (picker.DateTimePicker). */
public interface DateSetListener {
    void onDateSet(Date date);
}
