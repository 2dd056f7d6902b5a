/*
 * Stand-in for the wheel picker library's icon dialog (not served by a registry; the app uses
 * its obfuscated name): a plain single-choice dialog over the icons' texts, starting at the
 * selected index; picking one closes it and tells j the index. The owner activity is the
 * dialog's context.
 */
package com.lee.wheel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public class g_2 {
    private final List<a_2> icons;
    private final int selected;
    private final String title;
    private final Context owner;
    public c_2 j;

    public g_2(Context context, List<a_2> icons, int selected, String title, Context owner) {
        this.icons = icons;
        this.selected = selected;
        this.title = title;
        this.owner = owner;
    }

    public void show() {
        String[] texts = new String[icons.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = icons.get(i).b;
        }
        new AlertDialog.Builder(owner).setTitle(title)
                .setSingleChoiceItems(texts, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (j != null) {
                            j.a(which);
                        }
                    }
                }).show();
    }
}
