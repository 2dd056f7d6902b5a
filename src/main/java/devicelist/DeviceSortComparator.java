package devicelist;

import java.util.Comparator;

import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.view.MyWeb.SelectDeviceListActivity;

/**
 * Order of a status list of SelectDeviceListActivity; kind picks the list and the value sorted
 * on. 4 online and 0 moving by speed, 1 parking and 2 idle by park time, each in the order the
 * user chose for it (1 high to low, 2 low to high). 3, the all list: online vehicles first, then by
 * vehicle number.
 */
public final class DeviceSortComparator implements Comparator<DevListBean> {

    public final SelectDeviceListActivity activity;
    public final int kind;

    public DeviceSortComparator(SelectDeviceListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public int compare(DevListBean a, DevListBean b) {
        switch (kind) {
            case 0:
                return byOrder(activity.movingSortMode, a.getnSpeed(), b.getnSpeed());
            case 1:
                return byOrder(activity.parkingSortMode, a.getmParkTime(), b.getmParkTime());
            case 2:
                return byOrder(activity.idleSortMode, a.getmParkTime(), b.getmParkTime());
            case 3:
                if (a.isOnline() != b.isOnline()) {
                    return a.isOnline() ? -1 : 1;
                }
                return String.valueOf(a.getVelId()).compareTo(String.valueOf(b.getVelId()));
            default:
                return byOrder(activity.onlineSortMode, a.getnSpeed(), b.getnSpeed());
        }
    }

    static int byOrder(int order, int a, int b) {
        return order == 2 ? Integer.compare(a, b) : Integer.compare(b, a);
    }
}
