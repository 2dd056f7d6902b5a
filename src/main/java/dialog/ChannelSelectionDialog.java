/*
 * Keeps the checks in its own array, which the dialog only mirrors: build lays out the rows, with
 * an optional header at row 0, and the tap listener maps each row back to its entry and keeps
 * header and entries in step; setItems and prepare must come before build.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import dialog.SelectOptions;

/**
 * Builds a checklist dialog: setItems gives the entries and their checks, prepare puts a
 * "select all" entry (labelled title) on top, build makes the dialog, and the confirm listener
 * hears OK, when getCheckedItems gives the entries' checks.
 */
public final class ChannelSelectionDialog {
    public final Context context;
    public String title;
    public String[] items = new String[0];
    public boolean[] checked = new boolean[0];
    /**
     * Never cleared once prepare sets it.
     */
    public boolean selectAll;
    public DialogInterface.OnClickListener confirmListener;

    public ChannelSelectionDialog(Context context) {
        this.context = context;
    }

    /** keepChecked false starts every entry unchecked. */
    public void setItems(String[] items, boolean[] checked, boolean keepChecked) {
        this.items = items;
        this.checked = new boolean[items.length];
        // Copies only as many checks as both arrays hold; a shorter checked array, or keepChecked
        // false, leaves entries unchecked.
        for (int i = 0; i < items.length && keepChecked && i < checked.length; i++) {
            this.checked[i] = checked[i];
        }
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void prepare() {
        this.selectAll = true;
    }

    public SelectOptions build() {
        // With the header, entry i is row i + 1: three entries give four rows, and a tap on row 2
        // sets checked[1].
        final int offset = selectAll ? 1 : 0;
        String[] labels = new String[items.length + offset];
        final boolean[] shown = new boolean[labels.length];
        if (selectAll) {
            labels[0] = title;
            shown[0] = allChecked();
        }
        for (int i = 0; i < items.length; i++) {
            labels[i + offset] = items[i];
            shown[i + offset] = checked[i];
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMultiChoiceItems(labels, shown, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                ListView list = ((AlertDialog) dialog).getListView();
                // A header tap gives every entry the header's new state and ticks each entry row
                // to match.
                if (selectAll && which == 0) {
                    for (int i = 0; i < checked.length; i++) {
                        checked[i] = isChecked;
                        list.setItemChecked(i + 1, isChecked);
                    }
                } else {
                    checked[which - offset] = isChecked;
                    if (selectAll) {
                        // The header stays ticked only while every entry is.
                        list.setItemChecked(0, allChecked());
                    }
                }
            }
        });
        builder.setPositiveButton(android.R.string.ok, confirmListener);
        builder.setNegativeButton(android.R.string.cancel, null);
        return new SelectOptions(builder.create());
    }

    public boolean[] getCheckedItems() {
        // A copy, so the caller cannot change the dialog's state.
        return checked.clone();
    }

    private boolean allChecked() {
        for (boolean b : checked) {
            if (!b) {
                return false;
            }
        }
        // An empty list counts as not all checked, so its header starts unticked.
        return checked.length > 0;
    }
}
