package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.R;

/** One custom map layer row: its name and the check box that shows it on the map. */
public final class CusMapHolder extends RecyclerView.ViewHolder {
    public final TextView name;
    public final ImageView checkBox;

    public CusMapHolder(View view) {
        super(view);
        this.name = (TextView) view.findViewById(R.id.tv_cus_map_name);
        this.checkBox = (ImageView) view.findViewById(R.id.iv_cus_map_check);
    }
}
