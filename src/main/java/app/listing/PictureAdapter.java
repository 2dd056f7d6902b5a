/*
 * Shows up to ten DevInstallLiteInfo pictures, plus an add slot after them when hasAddItem is set
 * and fewer than ten are shown. Binding puts real pictures first and renders every later position
 * as the add slot. Each row's delete and picture views get ChannelClickListener instances carrying
 * whether the row is the add slot, its position and an action code, 0 for delete and 1 for the
 * picture.
 */
package app.listing;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import common.BitmapLoader;
import net.renvonia.cmsv7.model.DevInstallLiteInfo;
import res.ColorIds;
import res.LayoutIds;

public final class PictureAdapter extends RecyclerView.Adapter {
    public boolean hasAddItem;
    public boolean deleteVisible;
    /**
     * Has no initial value, so it must be assigned before the RecyclerView asks for the item
     * count.
     */
    public ArrayList pictures;
    public ItemActionCallback pictureClickListener;
    /**
     * Last count computed by getItemCount.
     */
    public int itemCount = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.dev_install_layout_item, parent, false));
    }

    // At most 10 pictures, plus one "add" slot while there is room for it.
    @Override
    public int getItemCount() {
        int iCount = this.pictures.size();
        this.itemCount = iCount;
        // For example, 3 pictures with hasAddItem give 4 rows, while 12 pictures give 10 rows and
        // no add slot.
        if (iCount >= 10) {
            this.itemCount = 10;
        }
        if (this.hasAddItem && this.itemCount < 10) {
            this.itemCount++;
        }
        return this.itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean isAddItem;
        PictureHolder pictHolder = (PictureHolder) holder;
        // Positions below pictures.size() are pictures; with 3 pictures, position 3 becomes the
        // add slot.
        if (this.pictures.size() > 0 && position + 1 <= this.pictures.size()) {
            DevInstallLiteInfo installInfo = (DevInstallLiteInfo) this.pictures.get(position);
            if (this.deleteVisible) {
                pictHolder.deleteView.setVisibility(View.VISIBLE);
            } else {
                pictHolder.deleteView.setVisibility(View.INVISIBLE);
            }
            int fileType = ((DevInstallLiteInfo) this.pictures.get(position)).getFileType();
            // Cleared first so a recycled view never shows an old image when loading fails or
            // fileType is neither 0 nor 1.
            pictHolder.pictureView.setImageDrawable(null);
            if (fileType == 0) {
                String sRawFile = ((DevInstallLiteInfo) this.pictures.get(position)).getLocalFile();
                if (sRawFile != null) {
                    Bitmap bitmap = BitmapLoader.loadBitmap(sRawFile);
                    if (bitmap != null) {
                        pictHolder.pictureView.setImageBitmap(bitmap);
                    }
                }
            } else if (fileType == 1) {
                pictHolder.pictureView.setImageResource(ColorIds.file_default_ex);
            }
            isAddItem = false;
        } else {
            pictHolder.deleteView.setVisibility(View.INVISIBLE);
            pictHolder.pictureView.setImageResource(ColorIds.img_dev_install_add);
            isAddItem = true;
        }
        pictHolder.deleteView.setOnClickListener(new ChannelClickListener(this, isAddItem, position, 0));
        ChannelClickListener pictureListener = new ChannelClickListener(this, isAddItem, position, 1);
        pictHolder.pictureView.setOnClickListener(pictureListener);
    }

    public void setDevInstallOnItemClickListener(ItemActionCallback listener) {
        this.pictureClickListener = listener;
    }
}
