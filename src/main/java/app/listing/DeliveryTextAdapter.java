/*
 * RecyclerView adapter that shows delivery text entries, one row per entry, with a click target on
 * the row and on its delete icon. Rows whose text is empty are hidden rather than removed, so
 * positions still match the list. Selection is kept in a fixed boolean array indexed by position
 * and drawn as a hover or normal choice icon.
 */
package app.listing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import res.DrawableIds;
import res.LayoutIds;
import delivery.DeliveryTextList;

public final class DeliveryTextAdapter extends RecyclerView.Adapter<DeliveryTextHolder> {
    public final DeliveryTextList items;
    public final LayoutInflater inflater;
    public DeliveryItemClickListener itemClickListener;
    /**
     * Ten flags, one per position. The binder indexes this array with the row position, so
     * non-empty rows are expected at positions 0 to 9.
     */
    public final boolean[] selected;


    public DeliveryTextAdapter(Activity context, DeliveryTextList items) {
        this.selected = new boolean[]{false, false, false, false, false, false, false, false, false, false};
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(DeliveryTextHolder deliveryTextHolder, int index) {
        DeliveryTextHolder holder = deliveryTextHolder;
        if (!((String) this.items.get(index)).isEmpty()) {
            holder.container.setVisibility(View.VISIBLE);
            // Kind 0 marks the row tap and kind 1 the delete tap, and both carry this adapter and
            // the row index.
            holder.container.setOnClickListener(new TabClickListener(this, index, 0));
            holder.deleteIcon.setOnClickListener(new TabClickListener(this, index, 1));
            if (this.selected[index]) {
                holder.choiceIcon.setImageResource(DrawableIds.choise_hover);
            } else {
                holder.choiceIcon.setImageResource(DrawableIds.choise_normal);
            }
        } else {
            // Hidden rows still have their text set below.
            holder.container.setVisibility(View.GONE);
        }
        holder.textView.setText((CharSequence) this.items.get(index));
    }

    @Override
    public final DeliveryTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(LayoutIds.text_delivery_new_item, parent, false);
        return new DeliveryTextHolder(view);
    }

    public final void setOnItemClickListener(DeliveryItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public final long getItemId(int position) {
        // Uses RecyclerView's default, which reports no stable id.
        return super.getItemId(position);
    }

}
