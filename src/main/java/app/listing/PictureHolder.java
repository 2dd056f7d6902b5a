/*
 * Looks up a picture row's image view and its delete icon view in the inflated item layout.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import res.IdRes;

public final class PictureHolder extends RecyclerView.ViewHolder {
    public final ImageView pictureView;
    public final ImageView deleteView;

    public PictureHolder(View view) {
        super(view);
        this.pictureView = (ImageView) view.findViewById(IdRes.iv_PictureItem);
        this.deleteView = (ImageView) view.findViewById(IdRes.iv_PictureItem_del);
    }
}
