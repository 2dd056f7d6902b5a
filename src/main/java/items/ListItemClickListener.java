/*
 * Routes a row tap by kind to its owner, which is cast to the screen that kind stands for; kinds
 * other than 2 do nothing.
 */
package items;

import android.view.View;
import android.widget.AdapterView;

import net.renvonia.cmsv7.view.DeviceSearchActivity;

/**
 * Row tap of a list, kind picks the owner. 2: DeviceSearchActivity opens the tapped device.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final Object owner;
    public final int kind;

    public ListItemClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 2:
                ((DeviceSearchActivity) owner).openDevice(position);
                return;
            default:
                return;
        }
    }
}
