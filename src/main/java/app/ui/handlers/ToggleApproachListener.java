/*
 * The "approach" toggle of the control-parameter dialog: switched on, it shows the prompt-duration
 * row filled with the stored prompt duration; switched off, it hides the row.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.ToggleButton;

public final class ToggleApproachListener implements View.OnClickListener {
    public final ToggleButton approachToggle;
    public final TableRow promptRow;
    public final EditText promptInput;
    public final int promptDuration;

    public ToggleApproachListener(ToggleButton approachToggle, TableRow promptRow, EditText promptInput, int promptDuration) {
        this.approachToggle = approachToggle;
        this.promptRow = promptRow;
        this.promptInput = promptInput;
        this.promptDuration = promptDuration;
    }

    @Override
    public final void onClick(View view) {
        if (approachToggle.isChecked()) {
            promptRow.setVisibility(View.VISIBLE);
            promptInput.setText(String.valueOf(promptDuration));
        } else {
            promptRow.setVisibility(View.GONE);
        }
    }
}
