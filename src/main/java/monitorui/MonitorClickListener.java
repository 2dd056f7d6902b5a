/*
 * Every kind works on one activity's fields. bulletinList and bulletinIndex are shared by the
 * popup's navigation and its read marks. showBulletin moves the index and redraws the title and
 * content, and markRead changes a bulletin both in memory and in the bulletin_info_log table.
 */
package monitorui;

import android.content.ContentValues;
import android.text.Html;
import android.view.View;

import java.util.List;

import net.renvonia.cmsv7.model.SqlBulletinInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;

import res.StringIds;
import util.ToastUtils;

/**
 * Clicks on the monitor screen. 0: the search button selects the first vehicle matching the
 * search text. 1-4: the bulletin popup's previous, next, mark read and mark all read. 9: the
 * screen's own buttons, handed to onViewClick.
 */
public final class MonitorClickListener implements View.OnClickListener {
    public final MonitorActivityBase activity;
    public final int kind;

    public MonitorClickListener(MonitorActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        MonitorActivityBase a = this.activity;
        List bulletins = a.bulletinList;
        switch (kind) {
            case 0: {
                String key = a.searchEdit.getText().toString();
                // Empty text returns quietly, with no toast.
                if (key.isEmpty()) {
                    return;
                }
                // Scans in list order and stops at the first vehicle that matchKey accepts,
                // closing the search popup before selecting it; the toast below means nothing
                // matched.
                for (VehicleInfo vehicle : a.vehicleList) {
                    if (vehicle.matchKey(key, a.app.openAbbr)) {
                        if (a.searchPopup != null) {
                            a.searchPopup.dismiss();
                        }
                        a.selectDeviceByIdno(vehicle.getVehiIDNO());
                        return;
                    }
                }
                ToastUtils.show(a, a.getString(StringIds.text_no_data));
                return;
            }
            case 1:
                // No wrap-around: at index 0, previous does nothing.
                if (a.bulletinIndex > 0) {
                    showBulletin(a.bulletinIndex - 1);
                }
                return;
            case 2:
                // With 3 bulletins and index 2, 3 < 3 fails, so next stops at the last one.
                if (a.bulletinIndex + 1 < bulletins.size()) {
                    showBulletin(a.bulletinIndex + 1);
                }
                return;
            case 3: {
                // Guards an index of -1 or past the end before reading it.
                if (a.bulletinIndex < 0 || a.bulletinIndex >= bulletins.size()) {
                    return;
                }
                markRead((SqlBulletinInfo) bulletins.get(a.bulletinIndex));
                // Goes on to the next unread bulletin, or closes when none is left.
                for (int i = 0; i < bulletins.size(); i++) {
                    // The scan restarts at 0, so an earlier unread bulletin comes before later
                    // ones; the current one is already 1 and is skipped.
                    if (((SqlBulletinInfo) bulletins.get(i)).getSqlIsRead().intValue() == 0) {
                        showBulletin(i);
                        return;
                    }
                }
                a.bulletinPopup.dismiss();
                return;
            }
            case 4:
                // Marks every bulletin, even those already read, with one update each.
                for (Object bulletin : bulletins) {
                    markRead((SqlBulletinInfo) bulletin);
                }
                a.bulletinPopup.dismiss();
                return;
            default:
                // Kinds other than 0 to 4, such as 9, end here.
                a.onViewClick(v);
                return;
        }
    }

    /**
     * Callers check the index first; Html.fromHtml renders the content's markup as styled text.
     */
    void showBulletin(int index) {
        SqlBulletinInfo info = (SqlBulletinInfo) activity.bulletinList.get(index);
        activity.bulletinIndex = index;
        activity.bulletinTitleText.setText(info.getSqlTitle());
        activity.bulletinContentText.setText(Html.fromHtml(info.getSqlContent()));
    }

    /** Marks the bulletin read here and in the local bulletin table. */
    void markRead(SqlBulletinInfo info) {
        info.setSqlIsRead(1);
        // Without a database, only the in-memory flag changes.
        if (activity.app.database != null) {
            ContentValues values = new ContentValues();
            values.put("buIsRead", 1);
            // The row is matched by buId equal to the bulletin's id as text; with no match,
            // nothing is updated.
            activity.app.database.update("bulletin_info_log", values, "buId = ?",
                    new String[]{String.valueOf(info.getSqlId())});
        }
    }
}
