/*
 * Checks the vehicle details screen opened by tile 4 of the monitor map's function bar, and the
 * screen that its title opens, against the driver's server data. Each value is read from its
 * TextView through text, which VehiDetailSaveActivityTest also uses. The screens fill in
 * asynchronously, so each check first waits up to 5 s for a field to become non-empty.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class VehiDetailActivityTest {
    private final AppDriver driver;

    public VehiDetailActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The map's details tile opens the vehicle's details as the server has them; its title the vehicle's state, the address from the geocoder. */
    @Test
    public void showsTheVehicleDetails() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        MonitorActivityBase monitor = (MonitorActivityBase) driver.start(main.tabIntents[0]);
        // Index 0 is the vehicle whose plate is checked below.
        monitor.selectDeviceIndex(0);
        monitor.privilegeAdapter.mapClickListener.onMapClick(4);
        VehiDetailActivity detail = (VehiDetailActivity) driver.followNext();
        AppDriver.waitFor(() -> !text(detail, R.id.vehi_detail_idno_value_1).isEmpty(), 5000);
        assertEquals("NF-1001", detail.vehiIdno);
        // Three fields joined with spaces, so one assertion shows all of them when any one
        // differs.
        assertEquals("10001 SN-5501 1440000001", text(detail, R.id.vehi_detail_idno_value_1) + " "
                + text(detail, R.id.vehi1_detail_dev_num_value_1) + " " + text(detail, R.id.vehi1_detail_sim_value_1));
        assertEquals(detail.getString(R.string.plate_color_yellow), text(detail, R.id.vehi_detail_plate_color_value));
        assertEquals(detail.getString(R.string.vehicle_type_truck), text(detail, R.id.vehi_detail_vel_type_value));
        assertEquals("2024-01-01 2026-12-31 Zhao Min", text(detail, R.id.vehi_detail_server_start_time_value) + " "
                + text(detail, R.id.vehi_detail_vel_server_end_time_value) + " " + text(detail, R.id.vehi_detail_contact_person_value));

        // The title opens the second screen, which holds the geocoded address and the driver.
        detail.findViewById(R.id.vehi_detail_title).performClick();
        VehiDetailActivityNew address = (VehiDetailActivityNew) driver.followNext();
        AppDriver.waitFor(() -> !address.addressText.getText().toString().isEmpty(), 5000);
        assertEquals("1 Harbour Road, Nanshan", address.addressText.getText().toString());
        assertEquals("Wang Lei(13800000001)", text(address, R.id.vehi_new_driver));
    }
}
