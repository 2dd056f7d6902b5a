/*
 * Handles the clicks on DueReDevListActivity. kind 0 finishes the screen and sets result code 0
 * with no data. Any other kind builds a nine-row chooser of due reminder types, checks the row for
 * the activity's current selectedPosition, and stores the dialog in the activity's dialog field
 * before showing it. Both directions use the rule row = selectedPosition + 1. DialogButtonListener
 * gets the reverse table {-1..7}, so a picked row r stands for value r - 1.
 */
package app.monitor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import dialog.DialogButtonListener;

import net.renvonia.cmsv7.view.Monitor.DueReDevListActivity;

import res.StringIds;

/**
 * Click handler of DueReDevListActivity: closes the screen or opens the reminder type chooser.
 */
public final class DueReDevClickListener implements View.OnClickListener {
	public final int kind;
	public final DueReDevListActivity activity;

	public DueReDevClickListener(DueReDevListActivity a, int k) {
		this.kind = k;
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		switch (kind) {
		case 0: {
			this.activity.finish();
			this.activity.setResult(Activity.RESULT_CANCELED, null);
		}

			break;
		
		default: {
				final DueReDevListActivity me = this.activity;
				// Map the selected reminder type to its list position.
				int tempIndex = 0;
				// selectedPosition -1, which means all types, lands on row 0, and 3 lands on row
				// 4. A value outside -1 to 7 leaves row 0 checked.
				switch (me.selectedPosition) {
				case -1:
					tempIndex = 0;
					break;
				case 0:
					tempIndex = 1;
					break;
				case 1:
					tempIndex = 2;
					break;
				case 2:
					tempIndex = 3;
					break;
				case 3:
					tempIndex = 4;
					break;
				case 4:
					tempIndex = 5;
					break;
				case 5:
					tempIndex = 6;
					break;
				case 6:
					tempIndex = 7;
					break;
				case 7:
					tempIndex = 8;
					break;
				default:
					break;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(me);
				builder.setTitle(StringIds.mine_due_reminder_type);
				// The order of this array has to match the table passed to DialogButtonListener,
				// since row 0 (all types) pairs with -1.
				final String[] items = {me.context.getString(StringIds.adapter_status_all),
						me.context.getString(StringIds.mine_due_reminder1),
						me.context.getString(StringIds.mine_due_reminder2),
						me.context.getString(StringIds.mine_due_reminder3),
						me.context.getString(StringIds.mine_due_reminder4),
						me.context.getString(StringIds.mine_due_reminder5),
						me.context.getString(StringIds.onlineCarHailingExpire),
						me.context.getString(StringIds.upkeep_expired),
						me.context.getString(StringIds.expiration_driver_license),};
				builder.setSingleChoiceItems(items, tempIndex,
						new DialogButtonListener(4, me, new int[]{-1, 0, 1, 2, 3, 4, 5, 6, 7}));
				me.dialog = builder.create();
				me.dialog.show();
			}

			break;
		}
	}
}
