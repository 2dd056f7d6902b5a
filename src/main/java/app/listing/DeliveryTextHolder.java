/*
 * View holder for one delivery text row. It looks up the row container, text, delete icon and
 * choice icon once, so DeliveryTextAdapter can rebind them without repeating the lookups.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.IdRes;

public final class DeliveryTextHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final TextView textView;
    public final ImageView deleteIcon;
    public final ImageView choiceIcon;

    public DeliveryTextHolder(View v) {
        super(v);
        // The view must come from the delivery text item layout, because each cast assumes that
        // layout's widget types.
        container =
                (LinearLayout) v.findViewById(IdRes.llay_text_delivery_item);
        textView =
                (TextView) v.findViewById(IdRes.tv_text_delivery_item);
        deleteIcon = (ImageView) v.findViewById(IdRes.iv_text_delivery_item_del);
        choiceIcon = (ImageView) v.findViewById(IdRes.iv_text_delivery_item_choise);
    }
}
