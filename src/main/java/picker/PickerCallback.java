package picker;

import android.widget.LinearLayout;

import com.lee.wheel.widget.WheelPickListener;

import java.util.Calendar;

import common.BitmapLoader;
import net.renvonia.cmsv7.view.Monitor.PlaybackSearchActivity;

/**
 * Takes a wheel chooser's values into a row of a form, kind picks the owner: 13 the playback
 * search form, whose begin and end rows get hour, minute, second and whose date row gets year,
 * month from 1, day.
 */
public final class PickerCallback implements WheelPickListener {
    public final PlaybackSearchActivity activity;
    public final LinearLayout row;
    public final int kind;

    public PickerCallback(PlaybackSearchActivity activity, LinearLayout row, int kind) {
        this.activity = activity;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onPicked(int first, int second, int third) {
        PlaybackSearchActivity a = activity;
        if (row == a.dateLayout) {
            a.date.set(first, second - 1, third);
            a.dateValue.setText(BitmapLoader.formatDate(a.date.getTime()));
        } else if (row == a.beginTimeLayout) {
            setTime(a.beginTime, first, second, third);
            a.beginTimeValue.setText(BitmapLoader.formatTime(a.beginTime.getTime()));
        } else if (row == a.endTimeLayout) {
            setTime(a.endTime, first, second, third);
            a.endTimeValue.setText(BitmapLoader.formatTime(a.endTime.getTime()));
        }
    }

    private static void setTime(Calendar calendar, int hour, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
    }
}
