/*
 * Checks the company picker started by a long press on the vehicle list. The list screen is built
 * with Robolectric from an intent based on the main screen, not through the driver, and the driver
 * is created and stopped inside the test with try/finally instead of JUnit hooks.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.DeviceListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import res.StringIds;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityExTest {

    /** A long press on the vehicle list's company row lists the server's companies; picking one shows only its vehicles. */
    @Test
    public void picksACompanyFromTheServersList() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(0);
            ActivityController<DeviceListActivity> listScreen = Robolectric.buildActivity(DeviceListActivity.class,
                    new Intent(main, DeviceListActivity.class)).setup();
            DeviceListActivity list = listScreen.get();
            // Before any company is chosen the list holds three vehicles.
            assertEquals(3, list.deviceAdapter.getItemCount());

            assertTrue(list.companyListLayout.performLongClick());
            CompanyListActivityEx companies = (CompanyListActivityEx) driver.followNext();
            // The company list comes from the server asynchronously; loaded is polled until
            // shownTeams has been filled.
            assertTrue(AppDriver.waitFor(() -> companies.loaded, 5000));
            assertEquals("North Freight", companies.shownTeams.get(0).getName());
            assertEquals("South Transit", companies.shownTeams.get(1).getName());
            // Position 1 is South Transit; picking it sets RESULT_OK on the picker.
            companies.listView.performItemClick(null, 1, 1);
            assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());
            // Pausing and resuming mimics returning to the list, which is when it picks up the
            // chosen company.
            listScreen.pause().resume();

            assertEquals(1, list.deviceAdapter.getItemCount());
            assertEquals("ST-2001", list.deviceAdapter.deviceList.get(0).getVelId());
            // With a company chosen, the row's label switches to the filter caption.
            assertEquals(list.getString(StringIds.adapter_status_filter), list.companySelectText.getText().toString());
        } finally {
            driver.stop();
        }
    }
}
