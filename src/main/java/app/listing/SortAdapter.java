/*
 * Shows SortListBean names in an AdapterView and recycles item views through a SortViewHolder kept
 * in each view's tag. In mode 0 the selected item is drawn in the text color and the rest in
 * black. Clicks go through ItemClickListener2 kind 5, which in mode 0 moves the selection before
 * calling itemClickListener. The list is used as given, so callers must notify the adapter after
 * changing it.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.renvonia.cmsv7.bean.SortListBean;

import res.IdRes;
import res.LayoutIds;
import res.TextColorIds;

public final class SortAdapter extends BaseAdapter {

    public List items;

    /**
     * 0 means single choice with a colored selection. Other values show plain labels and leave
     * selection untouched.
     */
    public int mode = 0;

    public OnItemClickListener itemClickListener;

    public final Context context;

    public SortAdapter(Context context, List list, int mode) {

        this.context = context;

        this.items = list;

        this.mode = mode;
    }

    @Override
    public int getCount() {

        return this.items.size();
    }

    @Override
    public Object getItem(int i) {

        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id, so ids do not stay with items when the list changes.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        SortViewHolder holder;

        final Context ctx = this.context;

        View itemView;

        // A view is inflated only when none is offered for reuse. Otherwise the holder stored in
        // the reused view's tag is taken.
        if (view == null) {

            holder = new SortViewHolder();

            itemView = LayoutInflater.from(ctx).inflate(LayoutIds.sort_list_item, null);

            holder.layout = (LinearLayout) itemView.findViewById(IdRes.llayout_sort_list_item);

            holder.label = (TextView) itemView.findViewById(IdRes.tv_sort_list_item);

            holder.layout.getWidth();

            itemView.setTag(holder);
        }
        else {

            itemView = view;

            holder = (SortViewHolder) view.getTag();
        }

        if (this.items.size() > 0) {

            final String label_name = ((SortListBean)this.items.get(i)).getName();

            final boolean label_color = ((SortListBean)this.items.get(i)).isSelect();

            holder.label.setText(label_name);

            // Colors are set only in mode 0. Other modes keep the layout's own text color.
            if (this.mode == 0) {

                if (label_color) {

                    holder.label.setTextColor(ctx.getColor(TextColorIds.text));
                }
                else {

                    holder.label.setTextColor(ctx.getColor(TextColorIds.black));
                }
            }
        }

        // A new listener on every call keeps the clicked position matched to the item this
        // recycled view now shows.
        holder.layout.setOnClickListener(new ItemClickListener2(i, 5, this));

        return itemView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.itemClickListener = onItemClickListener;
    }
}
