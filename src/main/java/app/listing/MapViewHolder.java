/*
 * Caches the image, title and clickable layout of one MapAdapter tile, found once when the row
 * view is created. MapAdapter sets the text, the image and a click listener on them at each bind.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.IdRes;

public final class MapViewHolder extends RecyclerView.ViewHolder {

    public final ImageView image;

    public final TextView title;

    public final LinearLayout layout;

    public MapViewHolder(View itemView) {

        super(itemView);

        image = itemView.findViewById(IdRes.iv_map_image);

        title = itemView.findViewById(IdRes.tv_map_title);

        layout = itemView.findViewById(IdRes.layout_page_map_item);
    }
}
