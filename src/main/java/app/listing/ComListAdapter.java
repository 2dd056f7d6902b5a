/*
 * Binds ComListBean rows from datas into dev_list_item views, showing the name and, when
 * checkable, a check box drawn from bean.isSelect. The tap listener is built anew on each bind
 * with that row's position. In checkable mode it is SelectClickListener kind 0, which also gets
 * the holder; otherwise it is ItemClickListener2 kind 0. contextHolder is the
 * ComListRefreshListener given to setOnItemClickListener.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.renvonia.cmsv7.bean.ComListBean;
import net.renvonia.cmsv7.view.MyWeb.SelectComListActivity;
import res.ColorIds;
import res.R;
import weblist.ComListRefreshListener;

/**
 * Company (webType 0) or driver rows of SelectComListActivity. datas are the rows shown, sourceList
 * all rows (a search shows part of them). With checkable a tap ticks the row (SelectClickListener
 * kind 0), otherwise it picks the row (ItemClickListener2 kind 0).
 */
public final class ComListAdapter extends RecyclerView.Adapter<ComListHolder> {

    public final SelectComListActivity activity;
    public boolean checkable;
    public int webType;
    /**
     * A raw list: each element is cast to ComListBean when bound, so an element of any other type
     * fails that cast.
     */
    public List datas = new ArrayList();
    public List sourceList = new ArrayList();
    public ComListRefreshListener contextHolder;

    public ComListAdapter(SelectComListActivity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(ComListRefreshListener listener) {
        this.contextHolder = listener;
    }

    @Override
    public ComListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ComListHolder(LayoutInflater.from(activity).inflate(R.layout.dev_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ComListHolder holder, int position) {
        ComListBean bean = (ComListBean) datas.get(position);
        holder.name.setText(bean.getName());
        if (checkable) {
            // The box is set VISIBLE here and GONE in the other branch, so a recycled row never
            // keeps a box from the other mode.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setBackgroundResource(bean.isSelect() ? ColorIds.check_box_press : ColorIds.check_box_normal);
            // The position is captured at bind time; the listener keeps that index until the row
            // is bound again.
            holder.itemView.setOnClickListener(new SelectClickListener(this, position, holder, 0));
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new ItemClickListener2(position, 0, this));
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
