/*
 * Click handler that forwards a tap to the owning PictureAdapter's pictureClickListener, passing
 * the view, the stored position and the single flag. Nothing happens while that listener is null.
 * All four fields are fixed at construction, so one instance serves one bound row.
 */
package app.listing;

import android.view.View;

import listener.ItemActionListener;

public final class ChannelClickListener implements View.OnClickListener {
    public final PictureAdapter adapter;
    public final int position;
    public final boolean isSingle;
    public final int kind;

    public ChannelClickListener(PictureAdapter imagesadapter, boolean flag, int i,    int j) {
        kind = j;
        adapter = imagesadapter;
        isSingle = flag;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        int k = kind;
        boolean flag = isSingle;
        int i = position;
        PictureAdapter imagesadapter = adapter;
        // Kind 0 and any other kind take the same forwarding path, so the kind does not change the
        // result here.
        if (k != 0) {
            ItemActionCallback action = imagesadapter.pictureClickListener;
            if (action != null) {
                ((ItemActionListener) action).onAction(view, i, flag);
                return;
            }
        } else {
            ItemActionCallback action = imagesadapter.pictureClickListener;
            if (action != null) {
                ((ItemActionListener) action).onAction(view, i, flag);
                return;
            }
        }
    }
}
