/*
 * Logs in as the first account, opens the device list screen and checks how its three vehicles are
 * split into status lists and ordered on screen. shown reads vehicle ids from the adapter's
 * current list, so each assertion sees what the adapter would draw without needing a layout pass.
 * Every step works on the same screen in turn: the all tab, then the filter tab's offline choice,
 * then the second tab with each sort choice, ending on the loaded order. driver.stop in finally
 * closes the screens and the server even when an assertion fails.
 */
package callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.view.DeviceListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vehicle list's status groups and sort orders, with the administrator's three vehicles. */
@RunWith(RobolectricTestRunner.class)
public class DevListComparatorTest {

    static List<String> shown(DeviceListActivity list) {
        List<String> ids = new ArrayList<>();
        for (DevListBean bean : list.deviceAdapter.deviceList) {
            ids.add(bean.getVelId());
        }
        return ids;
    }

    /**
     * The tab layout's first child holds the tab views, so clicking child index selects that tab
     * as a tap would.
     */
    static void tab(DeviceListActivity list, int index) {
        ((ViewGroup) list.tabLayout.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void statusGroupsAndSortOrders() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(0);
            DeviceListActivity list = (DeviceListActivity) driver.start(new Intent(main, DeviceListActivity.class));
            // NF-1001 online at 45.5 km/h, NF-1002 online standing with ACC on, ST-2001 offline
            assertEquals(List.of("NF-1001", "NF-1002", "ST-2001"), shown(list)); // all: online first, then by number
            // Online holds NF-1001 and NF-1002; of those only NF-1001 is moving, and standing
            // NF-1002 with ACC on lands in idle.
            assertEquals(2, list.onlineDevices.size());
            assertEquals(1, list.movingDevices.size());
            assertEquals("NF-1002", list.idleDevices.get(0).getVelId());
            assertEquals(0, list.parkingDevices.size());
            assertEquals(0, list.alarmDevices.size());
            assertEquals(0, list.noPositionDevices.size());
            assertEquals("ST-2001", list.offlineDevices.get(0).getVelId());
            // A vehicle in the offline list must also carry an offline time above zero.
            assertTrue(list.offlineDevices.get(0).getnOfflineTime() > 0);

            tab(list, 3); // the filter tab opens its choices; offline is the fifth
            list.sortListAdapter.getView(4, null, list.listView).performClick();
            assertEquals(List.of("ST-2001"), shown(list));
            // The filter tab's title carries the count of the chosen group in parentheses, here
            // "(1)" for the single offline vehicle.
            assertTrue(list.tabTitles.get(3).endsWith("(1)"));

            tab(list, 1);
            // The sort choices only exist once sortImage opens them, so each choice below is
            // preceded by this click.
            list.sortImage.performClick();
            list.sortAdapter.getView(2, null, list.sortListView).performClick(); // low to high
            // The second tab lists only the two online vehicles; low to high puts standing NF-1002
            // before NF-1001 at 45.5 km/h.
            assertEquals(List.of("NF-1002", "NF-1001"), shown(list));
            list.sortImage.performClick();
            list.sortAdapter.getView(1, null, list.sortListView).performClick(); // high to low
            assertEquals(List.of("NF-1001", "NF-1002"), shown(list));
            list.sortImage.performClick();
            list.sortAdapter.getView(0, null, list.sortListView).performClick(); // default: as loaded
            // assertSame, not assertEquals: the default choice hands the adapter the onlineAll
            // list object itself, not a sorted copy.
            assertSame(list.onlineAll, list.deviceAdapter.deviceList);
        } finally {
            driver.stop();
        }
    }
}
