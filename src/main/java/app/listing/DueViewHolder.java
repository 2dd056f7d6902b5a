/*
 * Holds the five text views of one due-reminder row. They are looked up once when the row is
 * inflated, so later binds do not search the view tree again.
 */
package app.listing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.IdRes;

public final class DueViewHolder extends RecyclerView.ViewHolder {

    public final TextView vehicleNo;
    public final TextView driver;
    public final TextView company;
    /**
     * DueAdapter writes the reminder-type label into date and the date string into type.
     */
    public final TextView date;
    public final TextView type;

    public DueViewHolder(View itemView) {

        super(itemView);

        vehicleNo = (TextView) itemView.findViewById(IdRes.tv_duere_velno);
        driver = (TextView) itemView.findViewById(IdRes.tv_duere_driver);
        company = (TextView) itemView.findViewById(IdRes.tv_duere_company);
        date = (TextView) itemView.findViewById(IdRes.tv_duere_date);
        type = (TextView) itemView.findViewById(IdRes.tv_duere_type);
    }
}
