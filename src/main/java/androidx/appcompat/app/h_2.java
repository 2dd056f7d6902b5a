/*
 * Cursor adapter for a checkable list. Each row shows one column as its text, and a second column
 * decides whether the list view marks the row checked. The two columns are named by the params' K
 * and L and resolved once in the constructor. newView inflates the controller's layout d.L with
 * the params' inflater b, and bindView then fills that view.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

/**
 * An adapter used when the alert dialog is showing a multiple-choice
 * list backed by a cursor.
 */
public final class h_2 extends CursorAdapter {
    public final k_2 e;
    public final n_2 d;
    public final AlertController$RecycleListView c;
    public final int b;
    public final int a;

    public h_2(final k_2 params, Context context, Cursor cursor, AlertController$RecycleListView listView, n_2 controller) {
        // The third argument is false, so the adapter does not requery the cursor on its own.
        super(context, cursor, false);
        e = params;
        c = listView;
        d = controller;
        final Cursor adapterCursor = getCursor();
        // A missing column throws IllegalArgumentException here, so a wrong name fails at
        // construction rather than during binding.
        a = adapterCursor.getColumnIndexOrThrow(params.K);
        b = adapterCursor.getColumnIndexOrThrow(params.L);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        final CheckedTextView checkedTextView = view.findViewById(16908308);
        checkedTextView.setText(cursor.getString(a));
        final int position = cursor.getPosition();
        // Only a stored value of exactly 1 counts as checked, so 0, 2 and -1 all leave the row
        // unchecked.
        boolean value = cursor.getInt(b) == 1;
        c.setItemChecked(position, value);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return e.b.inflate(d.L, parent, false);
    }
}
