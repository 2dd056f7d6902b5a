package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over items: a row is made once by newView and filled by bindView for its
 * position each time it is shown.
 */
public abstract class RowViewFactory extends BaseAdapter {
    public final LayoutInflater inflater;
    public final Context appContext;
    public List items = new ArrayList();

    public RowViewFactory(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.appContext = context.getApplicationContext();
    }

    public abstract View newView();

    public abstract View bindView(int position, View view);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView != null ? convertView : newView());
    }
}
