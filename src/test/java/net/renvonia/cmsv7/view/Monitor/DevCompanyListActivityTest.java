/*
 * Checks the company filter tree opened by a plain click on the vehicle list's company row. Both
 * the list and the filter screen are built with Robolectric controllers, so the test moves their
 * lifecycles itself; the driver only provides the login and server and is stopped in finally.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.DeviceListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import res.R;
import res.StringIds;

@RunWith(RobolectricTestRunner.class)
public class DevCompanyListActivityTest {

    /** The vehicle list's company row: the shown vehicles start ticked; clearing a company drops its vehicles. */
    @Test
    public void companyFilterNarrowsTheVehicleList() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(0);
            ActivityController<DeviceListActivity> listScreen = Robolectric.buildActivity(DeviceListActivity.class,
                    new Intent(main, DeviceListActivity.class)).setup();
            DeviceListActivity list = listScreen.get();
            assertEquals(3, list.deviceAdapter.getItemCount());

            list.companyListLayout.performClick();
            // The started intent is taken from the application's shadow and used to build the
            // filter screen by hand rather than through driver.followNext.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<DevCompanyListActivity> filterScreen = Robolectric.buildActivity(DevCompanyListActivity.class, next).setup();
            DevCompanyListActivity filter = filterScreen.get();
            ListView tree = filter.findViewById(R.id.dev_company_tree);
            assertEquals("North Freight", filter.treeAdapter.nodes.get(0).text);
            tree.performItemClick(null, 0, 0); // all its vehicles ticked: the company row clears them
            filter.findViewById(R.id.dev_company_sure).performClick();
            // The list is paused as if covered by the filter, then resumed after the filter
            // pauses, so the new selection is picked up on resume.
            listScreen.pause();
            filterScreen.pause();
            listScreen.resume();

            // Clearing North Freight leaves one of the three vehicles, South Transit's ST-2001.
            assertEquals(1, list.deviceAdapter.getItemCount());
            assertEquals("ST-2001", list.deviceAdapter.deviceList.get(0).getVelId());
            assertEquals(list.getString(StringIds.adapter_status_filter), list.companySelectText.getText().toString());
        } finally {
            driver.stop();
        }
    }
}
