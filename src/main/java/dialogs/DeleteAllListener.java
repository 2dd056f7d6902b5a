package dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.e_2;

import net.renvonia.cmsv7.view.Alarm.AlarmTabActivity;
import pages.PushAlarmFragment;

/**
 * OK of the "delete all alarms" confirmation the click listener e_2 shows. Kind 0: e_2's owner is
 * the alarms tab (every alarm); kind 1: it is an alarm list page (the alarms that page lists).
 */
public final class DeleteAllListener implements DialogInterface.OnClickListener {
    public final e_2 click;
    public final int kind;

    public DeleteAllListener(e_2 click, int kind) {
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
