/*
 * Stand-in for the wheel picker library's list dialog (not served by a registry; the app uses
 * its obfuscated name): a plain single-choice dialog over the items' texts, starting at the
 * selected index; picking an item closes it and tells the index to k (or l: the callers use both
 * names).
 */
package com.lee.wheel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public class d_2 {
    private final Context context;
    private final List<a_2> items;
    private final int selected;
    private final boolean cancelable;
    private final String title;
    public c_2 k;
    public c_2 l;

    public d_2(Context context, List<a_2> items, int selected, boolean cancelable, String title) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.cancelable = cancelable;
        this.title = title;
    }

    public void show() {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).b;
        }
        new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable)
                .setSingleChoiceItems(texts, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        c_2 listener = k != null ? k : l;
                        if (listener != null) {
                            listener.a(which);
                        }
                    }
                }).show();
    }
}
