/*
 * Logs in as the account at index 1, opens the monitor screen from the first tab's intent and
 * waits until more than one vehicle has loaded. It then types into the map search fragment and
 * checks that the drop-down narrows to one vehicle and that clicking it closes the popup and
 * selects that vehicle on the monitor.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class MapSearchFragmentTest {

    /** The map tab's search box lists the matching vehicles in a drop-down; picking one selects it on the map. */
    @Test
    public void picksAVehicleFromTheDropDown() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            MainActivity main = driver.login(1);
            MonitorActivityBase monitor = (MonitorActivityBase) driver.start(main.tabIntents[0]);
            AppDriver.waitFor(() -> monitor.vehicleList.size() > 1, 5000);
            MapSearchFragment search = (MapSearchFragment) monitor.getSupportFragmentManager().findFragmentById(R.id.map_search_fragment);
            // "1002" matches only NF-1002 among the loaded vehicles, so the drop-down shows one
            // row.
            search.searchEdit.setText("1002");
            assertTrue(search.searchPopup.isShowing());
            assertEquals(1, search.searchListView.getAdapter().getCount());

            // Clicks row 0 with no view, as the list would for a tap on that row.
            search.searchListView.performItemClick(null, 0, 0);
            assertFalse(search.searchPopup.isShowing());
            // selectedIndex points into vehicleList, so the selected entry must be the vehicle
            // picked from the drop-down.
            assertEquals("NF-1002", monitor.vehicleList.get(monitor.selectedIndex).getVehiIDNO());
        } finally {
            driver.stop();
        }
    }
}
