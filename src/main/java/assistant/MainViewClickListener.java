package assistant;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the overlay's panel outside its controls closes the keyboard; it keeps the tap from
 * the overlay's background, where it would close the overlay.
 */
public final class MainViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
