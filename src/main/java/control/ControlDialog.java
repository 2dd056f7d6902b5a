package control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import res.R;

/**
 * Wait dialog of a screen that sent a command and waits for the reply: a spinner and a "please
 * wait" line. The owner shows it and dismisses it when the reply comes.
 */
public final class ControlDialog extends Dialog {

    public ControlDialog(Context context, Activity owner) {
        super(context);
        setOwnerActivity(owner);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setPadding(30, 0, 0, 0);
        text.setText(R.string.control_dialog_wait);
        layout.addView(text);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }
}
