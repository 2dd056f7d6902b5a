/*
 * Opens the device at the long-pressed list position on the device search screen and returns true,
 * which consumes the long press so no normal click follows.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import net.renvonia.cmsv7.view.DeviceSearchActivity;

public final class DeviceSearchLongClickListener implements AdapterView.OnItemLongClickListener {

    public final DeviceSearchActivity activity;

    public DeviceSearchLongClickListener(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        activity.openDevice(pos);
        return true;
    }
}
