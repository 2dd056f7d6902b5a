/*
 * For each DevListBean in dataList, shows the name (from VehicleInfo when the app knows the id,
 * else the id itself) and a status icon. In isCheckBox mode it also shows a check box. Each tap
 * first runs a SelectClickListener kind 2 built with the bean's vehicle id. Then, only in
 * multi-select mode, it calls selectListener with the position captured at bind time.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.MyWeb.SelectDeviceListActivity;
import res.ColorIds;
import res.DrawableIds;
import res.R;

/**
 * Vehicle rows of SelectDeviceListActivity: a check box in multi-select mode, status icon and name.
 * A tap goes to SelectClickListener (kind 2), then, in multi-select mode, to selectListener, which
 * keeps the activity's chosen ids; a row is ticked while its id is chosen.
 */
public final class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {

    public final SelectDeviceListActivity activity;
    public final GViewerApp app;
    public List<DevListBean> dataList = new ArrayList<>();
    public boolean isCheckBox;
    public OnItemClickListener selectListener;

    public DeviceListAdapter(SelectDeviceListActivity activity, GViewerApp app) {
        this.activity = activity;
        this.app = app;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.selectListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.dev_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final DevListBean bean = dataList.get(position);
        VehicleInfo vehicle = app.findVehicle(bean.getVelId());
        holder.name.setText(vehicle == null ? bean.getVelId() : vehicle.getVehiName(app.openAbbr));
        holder.icon.setVisibility(View.VISIBLE);
        // Status 0 gives offline, 5 alarm, 2 parking, and anything else online; for example,
        // status 3 shows the online icon.
        holder.icon.setImageResource(bean.getStatus() == 0 ? DrawableIds.vehicle_offline
                : bean.getStatus() == 5 ? DrawableIds.vehicle_alarm
                : bean.getStatus() == 2 ? DrawableIds.vehicle_parking : DrawableIds.vehicle_online);
        if (isCheckBox) {
            // The bean's select flag is overwritten from activity.selectedIds on every bind, so
            // the tick follows that map rather than the flag's earlier value. Outside multi-select
            // the flag is left untouched.
            bean.setSelect(activity.selectedIds.containsKey(bean.getVelId()));
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setBackgroundResource(bean.isSelect() ? ColorIds.check_box_press : ColorIds.check_box_normal);
        } else {
            // Hidden here so a recycled row from multi-select mode shows no box.
            holder.check.setVisibility(View.GONE);
        }
        // Built on each bind. On every tap it runs before selectListener. selectListener is
        // skipped outside multi-select or when none is set.
        final SelectClickListener click = new SelectClickListener(this, position, bean.getVelId(), 2);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(v);
                if (isCheckBox && selectListener != null) {
                    selectListener.onItemClick(position, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Finds the check box, icon and name of a dev_list_item row once per inflated view.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        final View check;
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            check = view.findViewById(R.id.dev_list_item_check);
            icon = (ImageView) view.findViewById(R.id.dev_list_item_icon);
            name = (TextView) view.findViewById(R.id.dev_list_item_name);
        }
    }
}
