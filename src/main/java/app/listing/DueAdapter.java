/*
 * Shows due-reminder records in a RecyclerView and adds a footer row after the last record
 * whenever the list has any entries. getItemCount and getItemViewType together make the last
 * position the footer (view type 1) and every earlier position a record (view type 0).
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The caller owns
 * the list passed in and the allLoaded flag, which decides whether the footer is visible when it
 * is next bound.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import net.renvonia.cmsv7.model.DeviceLiteDueRe;

import res.LayoutIds;
import res.StringIds;

public final class DueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for string lookups while binding and for inflating rows.
     */
    public final Context context;

    /**
     * Each element is cast to DeviceLiteDueRe when bound. The constructor stores the caller's list
     * object directly, so changes the caller makes appear after a notify call.
     */
    public final List items;

    /**
     * When true the footer is set to GONE. It is read only in onBindViewHolder, so a change takes
     * effect once the footer row is rebound.
     */
    public boolean allLoaded;

    public DueAdapter(Context mContext, ArrayList mList) {

        this.context = mContext;
        this.items = mList;
        LayoutInflater.from(mContext);
    }

    // one extra row for the footer when the list is not empty
    @Override
    public int getItemCount() {

        // Example: 3 records give 4 positions, 0 to 3, where 3 is the footer. No records give 0,
        // so the footer is not shown either.
        return items.size()==0?0:items.size()+1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {

        // Record rows. Any other holder is treated as the footer.
        if (holder instanceof DueViewHolder) {

            if(items.size() > 0) {

                // Maps type codes 0 to 7 onto localized labels. Any other code leaves the label
                // empty.
                int type = ((DeviceLiteDueRe)(this.items.get(position))).getType();

                String tempType = "";

                if (type == 0) {

                    tempType = context.getString(StringIds.mine_due_reminder1);
                }

                else if (type == 1){

                    tempType = context.getString(StringIds.mine_due_reminder2);
                }

                else if (type == 2){

                    tempType = context.getString(StringIds.mine_due_reminder3);
                }

                else if (type == 3){

                    tempType = context.getString(StringIds.mine_due_reminder4);
                }

                else if (type == 4){

                    tempType = context.getString(StringIds.mine_due_reminder5);
                }

                else if (type == 5){

                    tempType = context.getString(StringIds.onlineCarHailingExpire);
                }

                else if (type == 6){

                    tempType = context.getString(StringIds.upkeep_expired);
                }

                else if (type == 7){

                    tempType = context.getString(StringIds.expiration_driver_license);
                }

                ((DueViewHolder)holder).date.setText(tempType);

                ((DueViewHolder)holder).type.setText(((DeviceLiteDueRe)(this.items.get(position))).getDateStr());
                ((DueViewHolder)holder).vehicleNo.setText(((DeviceLiteDueRe)(this.items.get(position))).getVehiIdno());
                ((DueViewHolder)holder).driver.setText(((DeviceLiteDueRe)(this.items.get(position))).getDriver());
                ((DueViewHolder)holder).company.setText(((DeviceLiteDueRe)(this.items.get(position))).getCompany());
            }
        }
        else {

            // Both branches set the visibility because a recycled footer holder keeps whatever
            // visibility it had before.
            if (this.allLoaded) ((FooterViewHolder)holder).footer.setVisibility(View.GONE);

            else ((FooterViewHolder)holder).footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position is type 1. With 3 records the count is 4, so position 3 gives 1
        // and positions 0 to 2 give 0.
        return position+1==getItemCount()?1:0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a viewType other than 0 or 1, and getItemViewType never returns one.
        RecyclerView.ViewHolder holder = null;

        final Context mContext = this.context;

        if (viewType == 0) {

            View v = LayoutInflater.from(mContext).inflate(LayoutIds.due_reminder_details_item, parent, false);

            holder = new DueViewHolder(v);
        }

        else if (viewType == 1){

            View v = LayoutInflater.from(mContext).inflate(LayoutIds.adapter_item_recycler_foot, parent, false);

            holder = new FooterViewHolder(v);
        }

        return holder;
    }

    public void setOnItemClickListener(DueItemClickListener mClickListener) {

    }
}
