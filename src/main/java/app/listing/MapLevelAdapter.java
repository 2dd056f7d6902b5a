/*
 * Lists mapLevelLite entries as labelled rows whose colours mark the selected one. shapeType,
 * fixed in the constructor, picks both which view ids MapLevelHolder binds and whether backgrounds
 * use the circle or rec drawables, so the two always agree for holders created after construction.
 * Each bound row attaches an ItemClickListener2 carrying its position and the action code 4.
 * mapLevelClickListener is only stored here, by setOnItemClickListener.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.renvonia.cmsv7.model.mapLevelLite;
import res.ColorIds;
import res.ColorRes;
import res.LayoutIds;

public final class MapLevelAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List levels;
    public MapLevelClickListener mapLevelClickListener;
    /**
     * 0 selects the map level ids and circle drawables; any other value selects the vehi icon ids
     * and rec drawables. Changing it after holders exist would leave them bound to the other set
     * of views.
     */
    public int shapeType = 0;

    public MapLevelAdapter(Context context, ArrayList list, int shapeType) {
        this.context = context;
        this.levels = list;
        this.shapeType = shapeType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.levels.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MapLevelHolder mThisViewHolder = (MapLevelHolder) viewHolder;
        List list = this.levels;
        if (list.size() > 0) {
            String str = ((mapLevelLite) list.get(position)).getName();
            mThisViewHolder.label.setText(str);
            // Selected rows get white text and the hover background, the rest gray4 text and the
            // normal background; both branches set text colour and background, so a recycled row
            // never keeps a stale look.
            if (((mapLevelLite) list.get(position)).isSelect()) {
                mThisViewHolder.label.setTextColor(this.context.getColor(ColorRes.white));
                if (this.shapeType == 0) {
                    mThisViewHolder.layout.setBackground(this.context.getDrawable(ColorIds.input_shade_map_level_circle_hover));
                } else {
                    mThisViewHolder.layout.setBackground(this.context.getDrawable(ColorIds.input_shade_map_level_rec_hover));
                }
            } else {
                mThisViewHolder.label.setTextColor(this.context.getColor(ColorRes.gray4));
                if (this.shapeType == 0) {
                    mThisViewHolder.layout.setBackground(this.context.getDrawable(ColorIds.input_shade_map_level_circle_normal));
                } else {
                    mThisViewHolder.layout.setBackground(this.context.getDrawable(ColorIds.input_shade_map_level_rec_normal));
                }
            }
            mThisViewHolder.layout.setOnClickListener(new ItemClickListener2(position, 4, this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MapLevelHolder(this, LayoutInflater.from(parent.getContext()).inflate(LayoutIds.map_level_item, parent, false));
    }

    public void setOnItemClickListener(MapLevelClickListener listener) {
        this.mapLevelClickListener = listener;
    }
}
