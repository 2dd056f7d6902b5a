/*
 * Feeds a RecyclerView with alarm rows built from PushAlarmVehicleInfo items, followed by one
 * footer row whenever the list is non-empty. getItemCount and getItemViewType make the footer the
 * last position, with view type 1, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder fills each alarm row from the item and from GViewerApp lookups for driver,
 * vehicle and address. Each row's three action views get ItemClickListener instances that route
 * taps back to the AlarmClickListener set through setOnItemClickListener.
 */
package app.listing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import util.LogUtils;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.PushAlarmVehicleInfo;
import net.renvonia.cmsv7.model.bd808.DriverInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import res.LayoutIds;
import util.BlankChecks;

public final class AlarmAdapter extends RecyclerView.Adapter {
    /**
     * Set by setOnItemClickListener and read by ItemClickListener at click time; while it is null,
     * taps on the action views do nothing.
     */
    public AlarmClickListener alarmClickListener;
    public final GViewerApp app;
    public final Context context;
    /**
     * Read only when the footer row is bound, so a change shows once the footer is rebound.
     */
    public boolean hideFooter;
    /**
     * The caller's list itself, not a copy; counting and binding read its current contents.
     */
    public final List alarms;

    public AlarmAdapter(Activity context, List list, GViewerApp app) {
        this.context = context;
        this.alarms = list;
        this.app = app;
        LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        List list = this.alarms;
        // An empty list yields no rows at all, footer included; otherwise one row is added, so 5
        // alarms give 6 rows.
        return list.size() == 0 ? 0 : list.size() + 1;
    }

    @Override
    public final long getItemId(int position) {
        return super.getItemId(position);
    }

    // The last row is the footer.
    @Override
    public final int getItemViewType(int position) {
        // With 5 alarms the count is 6, so position 5 gets type 1 and positions 0 to 4 get type 0.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int ii) {
        String alarmTime;
        String vehicleNo;
        DriverInfo driverInfo = null;
        String driverName;
        String alraminfo;
        PushAlarmVehicleInfo vehicleInfo;

        // Only two holder types are created, so anything that is not an AlarmHolder is treated as
        // the footer.
        if (!(viewHolder instanceof AlarmHolder)) {
            FooterHolder footHolder = (FooterHolder) viewHolder;
            if (this.hideFooter) {
                footHolder.footerView.setVisibility(View.GONE);
                return;
            } else {
                footHolder.footerView.setVisibility(View.VISIBLE);
                return;
            }
        }
        List alarmList = this.alarms;
        if (alarmList.size() <= 0) {
            return;
        }
        vehicleInfo = (PushAlarmVehicleInfo) alarmList.get(ii);
        int alarmType = 0;
        if (vehicleInfo != null) {
            // specialType picks how the row is filled: 0 is a vehicle alarm with driver and
            // address, 1 and 2 show alarm type and status; any other value sets no title, subtitle
            // or content, so a recycled holder keeps its old text.
            alarmType = vehicleInfo.getSpecialType();
            if (alarmType == 0) {
                GViewerApp gViewerApp = this.app;
                // Starts an address request for this item's getdJingDu and getdWeiDu before
                // getAddress reads the address below.
                gViewerApp.requestAddress(0, 0, true, vehicleInfo.getdJingDu(), vehicleInfo.getdWeiDu());
                Integer dirverId = vehicleInfo.getDirverId();
                if (dirverId != null) {
                    driverInfo = gViewerApp.getDriverInfo(dirverId);
                }
                if (driverInfo != null) {
                    driverName = driverInfo.getDn();
                } else {
                    driverName = "";
                }
                // The title call below dereferences the result of findVehicle, so the item's
                // getVehiIDNO must be known to the app.
                VehicleInfo vehicle = gViewerApp.findVehicle(((PushAlarmVehicleInfo) alarmList.get(ii)).getVehiIDNO());
                AlarmHolder mThisViewHolder = (AlarmHolder) viewHolder;
                mThisViewHolder.titleView.setText(vehicle.getVehiName(gViewerApp.openAbbr));
                mThisViewHolder.subtitleView.setText(driverName);
                String alarmTypeStr = vehicleInfo.getAlarmTypeStr();
                if (alarmTypeStr == null) {
                    alarmTypeStr = "";
                }
                // getAddress takes getdWeiDu before getdJingDu, the reverse of the requestAddress
                // order; a blank result falls back to getArmPostion.
                String alarmInfo = gViewerApp.getAddress(vehicleInfo.getdWeiDu(), vehicleInfo.getdJingDu(), "");
                if (BlankChecks.isBlank(alarmInfo)) {
                    alarmInfo = vehicleInfo.getArmPostion();
                }
                // Content is the alarm type string, a space, then the address, with a null type
                // string treated as empty.
                alraminfo = LogUtils.concat(alarmTypeStr, " ", alarmInfo);

                mThisViewHolder.contentView.setText(alraminfo);
            } else if (alarmType == 1) {
                AlarmHolder mThisViewHolder = (AlarmHolder) viewHolder;

                mThisViewHolder.titleView.setText(((PushAlarmVehicleInfo) alarmList.get(ii)).getAlarmTypeStr());
                mThisViewHolder.subtitleView.setText("");
                mThisViewHolder.contentView.setText(((PushAlarmVehicleInfo) alarmList.get(ii)).getAlarmStatus());
            } else if (alarmType == 2) {
                // Type 2 shows the item's getVehiIDNO as subtitle, where type 1 leaves the
                // subtitle empty.
                AlarmHolder mThisViewHolder = (AlarmHolder) viewHolder;
                mThisViewHolder.titleView.setText(((PushAlarmVehicleInfo) alarmList.get(ii)).getAlarmTypeStr());

                vehicleNo = ((PushAlarmVehicleInfo) alarmList.get(ii)).getVehiIDNO();
                mThisViewHolder.subtitleView.setText(vehicleNo);
                mThisViewHolder.contentView.setText(((PushAlarmVehicleInfo) alarmList.get(ii)).getAlarmStatus());

            }
        }

        alarmTime = ((PushAlarmVehicleInfo) alarmList.get(ii)).getTime();

        alarmTime = String.format(Locale.ENGLISH, alarmTime);
        AlarmHolder mThisViewHolder = (AlarmHolder) viewHolder;

        mThisViewHolder.timeView.setText(alarmTime);

        // The unread badge shows only for unread alarms with a nonzero count. Counts above 99 show
        // as "99+", so 150 displays "99+".
        if (!((PushAlarmVehicleInfo) alarmList.get(ii)).isbIsRead()) {
            if (((PushAlarmVehicleInfo) alarmList.get(ii)).getReadArmNum().intValue() != 0) {
                mThisViewHolder.unreadCountView.setVisibility(View.VISIBLE);
                Integer sReadtype = ((PushAlarmVehicleInfo) alarmList.get(ii)).getReadArmNum();
                String readnum = String.valueOf(sReadtype);

                if (sReadtype.intValue() > 99) {
                    readnum = "99+";
                }
                mThisViewHolder.unreadCountView.setText(readnum);
            } else {
                mThisViewHolder.unreadCountView.setVisibility(View.GONE);
            }
        } else {
            mThisViewHolder.unreadCountView.setVisibility(View.GONE);
        }

        // ItemClickListener takes (adapter, position, index, action), so alarmType arrives as
        // position and ii as index; actions 0, 1 and 2 all forward (alarmType, ii, view), so the
        // handler tells these three views apart only by the view it receives.
        mThisViewHolder.firstActionView.setOnClickListener(new ItemClickListener(this, alarmType, ii, 0));
        mThisViewHolder.secondActionView.setOnClickListener(new ItemClickListener(this, alarmType, ii, 1));
        mThisViewHolder.thirdActionView.setOnClickListener(new ItemClickListener(this, alarmType, ii, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType other than 0 or 1 returns null; getItemViewType produces only those two.
        RecyclerView.ViewHolder viewHolder = null;
        Context context = this.context;
        if (viewType == 0) {
            viewHolder = new AlarmHolder(LayoutInflater.from(context).inflate(LayoutIds.alarm_event_item_recycler, parent, false));
        } else if (viewType == 1) {
            viewHolder = new FooterHolder(LayoutInflater.from(context).inflate(LayoutIds.adapter_item_recycler_foot, parent, false));
        }
        return viewHolder;
    }

    public void setOnItemClickListener(AlarmClickListener alarmClickListener) {
        this.alarmClickListener = alarmClickListener;
    }
}
