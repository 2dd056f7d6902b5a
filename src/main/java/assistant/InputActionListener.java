package assistant;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's send (or enter) key of the assistant's input sends the typed question. */
public final class InputActionListener implements TextView.OnEditorActionListener {
    public final AiOverlay overlay;

    public InputActionListener(AiOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        String text = overlay.inputField.getText().toString();
        overlay.inputField.setText("");
        overlay.sendMessage(text);
        return true;
    }
}
