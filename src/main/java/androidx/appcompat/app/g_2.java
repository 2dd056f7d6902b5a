/*
 * Array adapter that shows the given labels and, as each row view is built, marks that row checked
 * on the list view when the params' boolean array E holds true for its position.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * An adapter used when items are selected using check boxes.
 */
public final class g_2 extends ArrayAdapter<CharSequence> {
    public final k_2 b;
    public final AlertController$RecycleListView a;

    public g_2(final k_2 params, Context context, int resID, CharSequence[] objects, AlertController$RecycleListView listView) {
        super(context, resID, android.R.id.text1, objects);
        b = params;
        a = listView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Rows are only ever set to checked here, never cleared. A null E skips the check
        // entirely, and a non-null E shorter than the label array throws on the first position
        // past its end.
        if (b.E != null && b.E[position])
            a.setItemChecked(position, true);
        return view;
    }
}
