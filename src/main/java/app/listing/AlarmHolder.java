/*
 * Holds the eight views of one alarm row, found once in the inflated item so that binding does not
 * search the view tree again.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.R;

/** One row of the alarm list: title, subtitle, content, time, unread count and three actions. */
public final class AlarmHolder extends RecyclerView.ViewHolder {
    /**
     * Every field is final and set once in the constructor, which keeps a holder tied to the one
     * row view it was made for.
     */
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView contentView;
    public final TextView timeView;
    public final TextView unreadCountView;
    /**
     * The row's three action icons. This holder only finds them and attaches no listener itself.
     */
    public final ImageView firstActionView;
    public final ImageView secondActionView;
    public final ImageView thirdActionView;

    public AlarmHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.tv_alarm_item_title);
        this.subtitleView = (TextView) view.findViewById(R.id.tv_alarm_item_subtitle);
        this.contentView = (TextView) view.findViewById(R.id.tv_alarm_item_content);
        this.timeView = (TextView) view.findViewById(R.id.tv_alarm_item_time);
        this.unreadCountView = (TextView) view.findViewById(R.id.tv_alarm_item_unread);
        this.firstActionView = (ImageView) view.findViewById(R.id.iv_alarm_item_action1);
        this.secondActionView = (ImageView) view.findViewById(R.id.iv_alarm_item_action2);
        this.thirdActionView = (ImageView) view.findViewById(R.id.iv_alarm_item_action3);
    }
}
