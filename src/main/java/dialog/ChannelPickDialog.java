package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.SelectionListener;

/**
 * Lets the user pick one channel of a recorded file: one row per named channel, with its icon.
 * The dialog takes most of the given screen width; a tap tells the listener the row's index.
 */
public final class ChannelPickDialog {
    public final Dialog dialog;
    public final LinearLayout layout;
    public SelectionListener listener;

    public ChannelPickDialog(Context context, int width, int height, int[] icons, String[] names) {
        dialog = new Dialog(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setMinimumWidth(width * 4 / 5);
        for (int i = 0; i < names.length; i++) {
            if (names[i] == null) {
                continue;
            }
            final int position = i;
            TextView row = new TextView(context);
            row.setText(names[i]);
            row.setPadding(32, 24, 32, 24);
            row.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            row.setCompoundDrawablePadding(16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });
            layout.addView(row);
        }
        dialog.setContentView(layout);
    }

    public void setOnClickListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
