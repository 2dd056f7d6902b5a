/*
 * Applies the confirmed checks from one of the two alarm checklists to the playback search
 * activity. The checked array is stored, folded into a bit mask and a three-way type, the label is
 * refreshed and the dialog is dismissed. mode selects which alarm group's fields are written.
 */
package app.monitor.ui;

import android.content.DialogInterface;

import dialog.ChannelSelectionDialog;
import net.renvonia.cmsv7.view.Monitor.PlaybackSearchActivity;

public final class PlaybackChoiceListener implements DialogInterface.OnClickListener {
    public final PlaybackSearchActivity activity;
    public final ChannelSelectionDialog selector;
    public final int mode;
    public PlaybackChoiceListener(PlaybackSearchActivity activity, ChannelSelectionDialog selector, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.selector = selector;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final PlaybackSearchActivity activity = this.activity;
        final ChannelSelectionDialog selector  = this.selector;

        switch (mode) {
            // Any mode other than 0 lands here together with case 1 and writes the alarm1 fields.
            default:
            case 1: // Alarm 1
                activity.alarm1Flags = selector.getCheckedItems();
                int length  = activity.alarm1Flags.length;
                int checked = 0, flags = 0;
                for (int i = 0; i < length; i++) {
                    if (activity.alarm1Flags[i]) {
                        checked += 1;
                        // Item i sets bit i. For example, checking items 0, 1 and 4 gives 1 + 2 +
                        // 16 = 19.
                        flags += (0x01 << i);
                    }
                }
                // With nothing checked the mask is 0, and alarm1Setting keeps its previous value
                // instead of becoming 0.
                if (flags != 0) {
                    activity.alarm1Setting = flags;
                }
                // Type 0 means none checked, 1 means some and 2 means all. An empty array gives 0
                // because checked stays 0.
                if (checked == 0) {
                    activity.alarm1Type = 0;
                } else if (checked < length && length > 0) {
                    activity.alarm1Type = 1;
                } else {
                    activity.alarm1Type = 2;
                }

                activity.updateAlarm1Text();
                activity.alarm1Options.dismiss();
                break;
            case 0: // Alarm 2
                activity.alarm2Flags = selector.getCheckedItems();
                length  = activity.alarm2Flags.length;
                checked = 0;
                flags   = 0;
                for (int i = 0; i < length; i++) {
                    if (activity.alarm2Flags[i]) {
                        checked += 1;
                        // Same bit layout as the alarm1 group: item i of the alarm2 list sets bit
                        // i.
                        flags += (0x01 << i);
                    }
                }
                // As above, an empty selection leaves alarm2Setting unchanged while alarm2Type
                // still drops to 0.
                if (flags != 0) {
                    activity.alarm2Setting = flags;
                }

                if (checked == 0) {
                    activity.alarm2Type = 0;
                } else if (checked < length && length > 0) {
                    activity.alarm2Type = 1;
                } else {
                    activity.alarm2Type = 2;
                }
                activity.updateAlarm2Text();
                activity.alarm2Options.dismiss();
                break;
        }
    }

}
