/*
 * Binds CusMapInfoBean entries from mapInfoList to cus_map_list_item rows. Each row shows the
 * layer name and a pressed or normal check box background taken from isSelect. Each row's tap goes
 * to SelectClickListener kind 1 with its bound position and holder.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.renvonia.cmsv7.bean.CusMapInfoBean;

import res.ColorIds;
import res.R;

/**
 * The custom map layers (points, lines, surfaces) of the monitor screen's map menu; tapping a
 * row checks or unchecks the layer.
 */
public final class CustomMapAdapter extends RecyclerView.Adapter<CusMapHolder> {
    public final Context context;
    /**
     * Set by the caller. A null list counts as zero rows, and each element is cast to
     * CusMapInfoBean when bound.
     */
    public List mapInfoList;

    public CustomMapAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mapInfoList == null ? 0 : mapInfoList.size();
    }

    @Override
    public CusMapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CusMapHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cus_map_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CusMapHolder holder, int position) {
        CusMapInfoBean info = (CusMapInfoBean) mapInfoList.get(position);
        holder.name.setText(info.getName());
        holder.checkBox.setBackgroundResource(info.isSelect() ? ColorIds.check_box_press : ColorIds.check_box_normal);
        holder.itemView.setOnClickListener(new SelectClickListener(this, position, holder, 1));
    }
}
