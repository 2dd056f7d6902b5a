package dialogs;

import android.content.DialogInterface;

import app.ui.ScreenClickListener;

import net.renvonia.cmsv7.view.Alarm.AlarmTabActivity;
import pages.PushAlarmFragment;

/**
 * OK of the "delete all alarms" confirmation the click listener ScreenClickListener shows. Kind 0:
 * ScreenClickListener's owner is the alarms tab (every alarm); kind 1: it is an alarm list page
 * (the alarms that page lists).
 */
public final class DeleteAllListener implements DialogInterface.OnClickListener {
    public final ScreenClickListener click;
    public final int kind;

    public DeleteAllListener(ScreenClickListener click, int kind) {
        this.click = click;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            ((AlarmTabActivity) click.b).alarmFragment.deleteAlarms();
        } else {
            ((PushAlarmFragment) click.b).deleteAlarms();
        }
    }
}
