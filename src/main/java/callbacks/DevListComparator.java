package callbacks;

import java.util.Comparator;

import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.view.DeviceListActivity;

/**
 * Order of a status list of DeviceListActivity; kind picks the list and the value sorted on. 3
 * online and 4 moving by speed, 5 parking and 0 idle by park time, 1 offline by offline time,
 * each in the sort order the user chose for it (1 high to low, 2 low to high). 2, the all list:
 * online vehicles first, then by vehicle number.
 */
public final class DevListComparator implements Comparator<DevListBean> {

    public final DeviceListActivity activity;
    public final int kind;

    public DevListComparator(DeviceListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public int compare(DevListBean a, DevListBean b) {
        switch (kind) {
            case 0:
                return byOrder(activity.sortIdleOrder, a.getmParkTime(), b.getmParkTime());
            case 1:
                return byOrder(activity.sortOfflineOrder, a.getnOfflineTime(), b.getnOfflineTime());
            case 2:
                if (a.isOnline() != b.isOnline()) {
                    return a.isOnline() ? -1 : 1;
                }
                return String.valueOf(a.getVelId()).compareTo(String.valueOf(b.getVelId()));
            case 3:
                return byOrder(activity.sortSpeedOrder, a.getnSpeed(), b.getnSpeed());
            case 4:
                return byOrder(activity.sortMovingOrder, a.getnSpeed(), b.getnSpeed());
            default:
                return byOrder(activity.sortParkingOrder, a.getmParkTime(), b.getmParkTime());
        }
    }

    static int byOrder(int order, int a, int b) {
        return order == 2 ? Integer.compare(a, b) : Integer.compare(b, a);
    }
}
