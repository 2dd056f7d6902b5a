/*
 * Holds the title, picture, collect icon and container views of one report row.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.IdRes;

public final class ServerHolder extends RecyclerView.ViewHolder {
    public final ImageView collectIcon;
    public final LinearLayout layout;
    public final ImageView picture;
    public final TextView title;

    public ServerHolder(View view) {
        super(view);
        // llayout_server_item is the id ItemClickListener checks, so only taps on this container
        // are handled.
        this.layout = (LinearLayout) view.findViewById(IdRes.llayout_server_item);
        this.title = (TextView) view.findViewById(IdRes.tv_server_item_title);
        this.picture = (ImageView) view.findViewById(IdRes.iv_server_item_pic);
        this.collectIcon = (ImageView) view.findViewById(IdRes.iv_server_item_col);
    }
}
