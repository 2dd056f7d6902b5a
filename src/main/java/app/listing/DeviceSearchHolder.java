package app.listing;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Views of a device-search row, kept as the row tag by ItemViewFactory.
 */
public final class DeviceSearchHolder {

    public TextView channelLabel;

    public TextView deviceId;

    public TextView netName;

    public ImageButton addBtn;
}
