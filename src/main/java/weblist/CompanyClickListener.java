/*
 * Picks the action by the kind fixed at construction: kind 0 cancels and closes the company list
 * screen, and any other kind makes the search box cursor visible.
 */
package weblist;

import android.app.Activity;
import android.view.View;

import net.renvonia.cmsv7.view.MyWeb.CompanyListActivityWeb;

/**
 * Clicks on CompanyListActivityWeb. 0: back closes without a choice. 1: the search box shows its
 * cursor.
 */
public final class CompanyClickListener implements View.OnClickListener {

    public final CompanyListActivityWeb activity;
    /**
     * Only 0 is matched, so every other value, not just 1, takes the cursor branch.
     */
    public final int kind;

    public CompanyClickListener(CompanyListActivityWeb activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // The result carries no data intent, so the caller gets RESULT_CANCELED with
                // nothing to read.
                activity.setResult(Activity.RESULT_CANCELED, null);
                activity.finish();
                return;
            default:
                activity.searchEdit.setCursorVisible(true);
        }
    }
}
