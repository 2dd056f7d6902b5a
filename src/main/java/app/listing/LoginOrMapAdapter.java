/*
 * ListView adapter whose behaviour branches on the kind that its constructor fixes. The login
 * constructor takes a ScreenHandler and a list of UserLoginLite entries; the map constructor takes
 * a GViewerApp and no list. getView reuses recycled rows by storing a holder in the view tag. It
 * then fills either an account and server address with two click targets, or a vehicle name and
 * icon.
 */
package app.listing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import res.IdRes;
import res.LayoutIds;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.UserLoginLite;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Login.LoginActivity;
import config.ScreenHandler;
import vehicle.VehicleIcons;

/**
 * Adapter for two kinds of list: kind 0 shows saved logins, kind 1 shows vehicles. The field owner
 * holds a ScreenHandler or a GViewerApp, depending on the constructor.
 */
public final class LoginOrMapAdapter extends BaseAdapter {
    public Context context;
    /**
     * Raw list read by position. Kind 0 holds UserLoginLite entries and kind 1 expects VehicleInfo
     * entries.
     */
    public List items;
    public final Object owner;
    public final int kind;

    public LoginOrMapAdapter(FragmentActivity context, GViewerApp gViewerApp) {
        kind = 1;
        // The vehicle list starts null, so items must be assigned before the list asks for a count
        // or a row.
        items = null;
        this.owner = gViewerApp;
        this.context = context;
    }

    public LoginOrMapAdapter(LoginActivity context, ScreenHandler handler, ArrayList<UserLoginLite> all) {
        kind = 0;
        this.context = null;
        this.context = context;
        this.owner = handler;
        this.items = all;
    }

    @Override
    public final int getCount() {
        switch (kind) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final Object getItem(int i) {
        // Only the login kind exposes its entries; vehicle rows report a null item.
        switch (kind) {
            case 0:
                return items.get(i);
            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int i) {
        // Login rows use their position as id, and vehicle rows all report 0.
        switch (kind) {
            case 0:
                return i;
            default:
                return 0;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {

        View view1;
        int k = kind;
        Context context = this.context;
        switch (k) {
            case 0:
                ItemViews viewholder;

                // A null convertView means a fresh row. It is inflated, its child views are cached
                // in an ItemViews tag, and that tag is reused on later recycled calls.
                if (view == null) {
                    viewholder = new ItemViews();
                    // Inflated without a parent, so the root layout parameters are not resolved
                    // against the list.
                    view1 = LayoutInflater.from((Activity) context).inflate(LayoutIds.login_option_item, null);
                    viewholder.titleView = view1.findViewById(IdRes.tv_item_login_name);
                    viewholder.subtitleView = view1.findViewById(IdRes.tv_item_login_ip);
                    ImageView imageView = (ImageView) view1.findViewById(IdRes.iv_login_del);
                    viewholder.imageView = imageView;
                    RelativeLayout relativeLayout = (RelativeLayout) view1.findViewById(IdRes.rlay_login_option_item_text);
                    viewholder.container = relativeLayout;
                    view1.setTag(viewholder);
                } else {
                    view1 = view;
                    viewholder = (ItemViews) view.getTag();
                }
                viewholder.titleView.setText(((UserLoginLite) items.get(i)).getAccount());
                viewholder.subtitleView.setText(((UserLoginLite) items.get(i)).getServerip());
                // Listeners are rebuilt on each bind so that a recycled row reports its current
                // position. Kind 0 is the text area and kind 1 the delete icon.
                viewholder.container.setOnClickListener(new MessageClickListener(this, i, 0));
                viewholder.imageView.setOnClickListener(new MessageClickListener(this, i, 1));
                return view1;
            default:
                VelocityHolder velocityHolder;
                // Vehicle rows use the same reuse scheme, with a VelocityHolder as the tag.
                if (view == null) {
                    VelocityHolder viewHolder = new VelocityHolder();
                    view1 = View.inflate(context, LayoutIds.map_text_search_item_adpter, null);
                    viewHolder.velText = view1.findViewById(IdRes.tv_map_item_vel);
                    viewHolder.velIcon = view1.findViewById(IdRes.iv_map_item_vel);
                    view1.setTag(viewHolder);
                    velocityHolder = viewHolder;
                } else {
                    view1 = view;
                    velocityHolder = (VelocityHolder) view.getTag();
                }
                VehicleInfo vehicle = (VehicleInfo) items.get(i);
                TextView textViewVehi = velocityHolder.velText;
                // The owner is cast to GViewerApp here, so this branch relies on the map
                // constructor. Its openAbbr setting is passed into the name lookup.
                GViewerApp app = (GViewerApp) owner;
                textViewVehi.setText(vehicle.getVehiName(app.openAbbr));
                velocityHolder.velIcon.setImageResource(VehicleIcons.getIconResource(app, vehicle, vehicle.getIcon(), false, false));
                return view1;
        }
    }
}
