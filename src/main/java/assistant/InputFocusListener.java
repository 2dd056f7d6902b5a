package assistant;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The overlay's input opens the keyboard when it takes focus and closes it when it loses it. */
public final class InputFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.showSoftInput(v, 0);
        } else {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
