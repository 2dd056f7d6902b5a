package picker;

import android.widget.TextView;

import com.lee.wheel.widget.WheelPickListener;

import java.util.Calendar;

import common.BitmapLoader;
import net.renvonia.cmsv7.view.Monitor.VehiDetailSaveActivity;

/**
 * Merged date-picker listener: kind picks the owner. 14: a date of the vehicle edit screen (pay
 * begin, pay end or install date, told apart by the view); the picked day is shown on the view,
 * kept in the view's calendar and written to the edit as text and as milliseconds.
 */
public final class DatePickListener implements WheelPickListener {
    public final Object owner;
    public final TextView view;
    public final int kind;

    public DatePickListener(Object owner, TextView view, int kind) {
        this.owner = owner;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onPicked(int year, int month, int day) {
        switch (kind) {
            case 14:
                VehiDetailSaveActivity activity = (VehiDetailSaveActivity) owner;
                Calendar calendar = view == activity.payBeginView ? activity.payBeginCalendar
                        : view == activity.payEndView ? activity.payEndCalendar : activity.installCalendar;
                calendar.set(year, month, day);
                String text = BitmapLoader.formatDate(calendar.getTime());
                long millis = calendar.getTimeInMillis();
                view.setText(text);
                if (view == activity.payBeginView) {
                    activity.editBean.setPayBeginSave(millis);
                    activity.editBean.setStrStartTime(text);
                } else if (view == activity.payEndView) {
                    activity.editBean.setPayEndSave(millis);
                    activity.editBean.setStrEndTime(text);
                } else {
                    activity.editBean.setInstallDateSave(millis);
                    activity.editBean.setStrInstallTime(text);
                }
                return;
            default:
                return;
        }
    }
}
