/*
 * Logs in as the first account, opens the vehicle picker and checks its tabs, filter choices and
 * sort orders on the same three vehicles. shown reads the adapter's dataList, tab clicks a tab
 * view directly, and sort opens the sort popup before choosing, since the choices exist only once
 * it is open. The steps share one picker screen in order: all, moving, the filter's idle choice,
 * then the second tab through each sort. driver.stop in finally closes screens and the server even
 * after a failed assertion.
 */
package devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.bean.DevListBean;
import net.renvonia.cmsv7.view.MyWeb.SelectDeviceListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vehicle picker's status groups and sort orders, with the administrator's three vehicles. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSortComparatorTest {

    static List<String> shown(SelectDeviceListActivity picker) {
        List<String> ids = new ArrayList<>();
        for (DevListBean bean : picker.deviceAdapter.dataList) {
            ids.add(bean.getVelId());
        }
        return ids;
    }

    static void tab(SelectDeviceListActivity picker, int index) {
        ((ViewGroup) picker.tabLayout.getChildAt(0)).getChildAt(index).performClick();
    }

    /**
     * choice indexes the popup's rows: 0 keeps the loaded order, 1 is high to low, 2 is low to
     * high.
     */
    static void sort(SelectDeviceListActivity picker, int choice) {
        picker.sortImage.performClick();
        picker.firstListAdapter.getView(choice, null, picker.firstListView).performClick();
    }

    @Test
    public void statusGroupsAndSortOrders() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(0);
            // The picker is started with the webId extra set to 3.
            SelectDeviceListActivity picker = (SelectDeviceListActivity) driver.start(
                    new Intent(main, SelectDeviceListActivity.class).putExtra("webId", 3));
            assertEquals(List.of("NF-1001", "NF-1002", "ST-2001"), shown(picker)); // online first, then by number

            tab(picker, 2);
            // The moving tab keeps only vehicles that are moving, which leaves NF-1001 alone.
            assertEquals(List.of("NF-1001"), shown(picker)); // moving
            tab(picker, 3); // filter choices: alarm, idle, parking, no position
            picker.secondListAdapter.getView(1, null, picker.filterListView).performClick();
            // Idle holds NF-1002, which stands with ACC on; the filter choice replaces the shown
            // list rather than adding to it.
            assertEquals(List.of("NF-1002"), shown(picker)); // idle: standing with ACC on

            tab(picker, 1);
            sort(picker, 2); // low to high
            // The second tab shows only the two online vehicles, so low to high has two entries
            // with standing NF-1002 first.
            assertEquals(List.of("NF-1002", "NF-1001"), shown(picker));
            sort(picker, 1); // high to low
            assertEquals(List.of("NF-1001", "NF-1002"), shown(picker));
            sort(picker, 0); // default: as loaded
            // The default sort gives the adapter the onlineCopy list object itself, hence
            // assertSame.
            assertSame(picker.onlineCopy, picker.deviceAdapter.dataList);
        } finally {
            driver.stop();
        }
    }
}
