package assistant;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.renvonia.cmsv7.view.MyWeb.SelectDeviceListActivity;

/**
 * Buttons of the overlay's input row. 0: send the typed question. 1: pick a vehicle from the
 * device list; the overlay steps aside and comes back with its name (AiOverlay.showVehicleName).
 * 2: show or hide the voice panel. 3: clear the chat back to its first messages.
 */
public final class OverlayButtonListener implements View.OnClickListener {
    public final AiOverlay overlay;
    public final Context context;
    public final int kind;

    public OverlayButtonListener(AiOverlay overlay, Context context, int kind) {
        this.overlay = overlay;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                String text = overlay.inputField.getText().toString();
                overlay.inputField.setText("");
                overlay.sendMessage(text);
                return;
            case 1:
                overlay.hide();
                Intent intent = new Intent(context, SelectDeviceListActivity.class);
                intent.putExtra("mIsAiDevSel", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            case 2:
                overlay.middleContainer.setVisibility(overlay.middleContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            default:
                overlay.chatAdapter.items.clear();
                overlay.chatAdapter.items.addAll(overlay.messages);
                overlay.chatAdapter.notifyDataSetChanged();
        }
    }
}
