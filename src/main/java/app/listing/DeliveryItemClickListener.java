package app.listing;

import android.view.View;

/** Told by DeliveryTextAdapter's rows (TabClickListener) which saved text was picked or deleted. */
public interface DeliveryItemClickListener {
    void onItemClick(int position, View view);
}
