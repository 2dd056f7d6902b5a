/*
 * Turns a row click into a Handler message sent to the adapter's owner. Kind 0 sends what 1 with
 * the row under selIndex, and any other kind sends what 2 with the row under delIndex. owner must
 * be a Handler. The message is handled later on that Handler's thread, not during the click
 * itself.
 */
package app.listing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public final class MessageClickListener implements View.OnClickListener {

    public final LoginOrMapAdapter handler;

    public final int kind;
    public final int position;

    public MessageClickListener(LoginOrMapAdapter handler, int position, int kind) {

        this.kind = kind;

        this.handler = handler;

        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        switch (kind) {

            case 0:

                Message message = new Message();

                Bundle bundle = new Bundle();

                bundle.putInt("selIndex", position);

                message.setData(bundle);

                message.what = 1;

                ((Handler) handler.owner).sendMessage(message);

                break;

            default:

                Message message2 = new Message();

                Bundle bundle2 = new Bundle();

                bundle2.putInt("delIndex", this.position);

                message2.setData(bundle2);

                message2.what = 2;

                ((Handler) handler.owner).sendMessage(message2);
        }
    }
}
