package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.renvonia.cmsv7.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityExTest {

    /** The companies asked of the server again, by name; picking one shows only its vehicles. */
    @Test
    public void picksACompanyFromTheServersList() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(0);
            CompanyListActivityEx companies = (CompanyListActivityEx) driver.start(new Intent(main, CompanyListActivityEx.class));
            assertTrue(AppDriver.waitFor(() -> companies.loaded, 5000));
            assertEquals("North Freight", companies.shownTeams.get(0).getName());
            assertEquals("South Transit", companies.shownTeams.get(1).getName());

            companies.listView.performItemClick(null, 1, 1);
            assertEquals(1, companies.app.showVehicleList.size());
            assertEquals("ST-2001", companies.app.showVehicleList.get(0).getVehiIDNO());
            assertEquals(3, companies.app.vehicleList.size());
            assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());
        } finally {
            driver.stop();
        }
    }
}
