/*
 * Walks DeviceListActivity through one session on the fake server's two vehicles. It is started
 * with the extras of a selection for live video of online vehicles, then filtered by the moving
 * status tab and by search text. It is checked for re-rendered row info after the speed column is
 * turned off in DevListParamActivity, and finally must hand back the tapped vehicle as the pick.
 */
package net.renvonia.cmsv7.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Monitor.DevListParamActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import res.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    /** North's two vehicles: status tabs, search, the row columns screen, and a pick handed back. */
    @Test
    public void browseSearchAndPickAVehicle() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            // The logged-in session supplies the vehicles listed below.
            Activity main = driver.login(1);
            // the intent PreviewClickListener2 (kind 0) builds
            Intent intent = new Intent().putExtra("select", true).putExtra("isVideo", true).putExtra("isOnline", true)
                    .setClass(main, DeviceListActivity.class);
            // setup drives the activity through create, start and resume, so the adapter is filled
            // before the first check.
            ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class, intent).setup();
            DeviceListActivity list = controller.get();
            assertEquals(2, list.deviceAdapter.getItemCount());

            ((ViewGroup) list.tabLayout.getChildAt(0)).getChildAt(2).performClick(); // moving
            assertEquals(1, list.deviceAdapter.getItemCount());
            assertEquals("NF-1001", list.deviceAdapter.deviceList.get(0).getVelId());

            ((ViewGroup) list.tabLayout.getChildAt(0)).getChildAt(0).performClick(); // all
            // The search applies on top of the all tab; 1002 matches only NF-1002.
            list.searchEdit.setText("1002");
            assertEquals(1, list.deviceAdapter.getItemCount());
            assertEquals("NF-1002", list.deviceAdapter.deviceList.get(0).getVelId());
            // RecyclerView lays out its rows on the looper, so this waits for the one row view
            // before reading it.
            AppDriver.waitFor(() -> list.tabRecyclerView.getChildCount() == 1, 2000);
            TextView info = list.tabRecyclerView.getChildAt(0).findViewById(R.id.dev_list_item_info);
            // With the default columns the info text includes the speed unit.
            assertTrue(info.getText().toString().contains("km/h"));

            // columns: the speed is switched off on DevListParamActivity, which returns devparam
            list.paramSetText.performClick();
            // The columns click starts DevListParamActivity, which followNext hands back.
            DevListParamActivity params = (DevListParamActivity) driver.followNext();
            ((CheckBox) params.findViewById(R.id.dev_list_param_2)).performClick();
            // Leaving through back finishes the screen with the changed columns as its result.
            params.findViewById(R.id.dev_list_param_back).performClick();
            assertTrue(params.isFinishing());
            // Pause, receiveResult, then resume keeps Android's order, in which onActivityResult
            // runs before the activity resumes.
            controller.pause();
            // receiveResult finds the request code under which this intent was started and
            // delivers the code and data the parameter screen set before finishing.
            shadowOf(list).receiveResult(new Intent(list, DevListParamActivity.class),
                    shadowOf(params).getResultCode(), shadowOf(params).getResultIntent());
            controller.resume();
            // Gives the row rebinding after the new column setting time to run.
            AppDriver.waitFor(() -> false, 200);
            info = list.tabRecyclerView.getChildAt(0).findViewById(R.id.dev_list_item_info);
            assertFalse(info.getText().toString().contains("km/h"));

            // In select mode a row tap is expected to record the vehicle on the app and finish
            // with RESULT_OK.
            list.tabRecyclerView.getChildAt(0).performClick();
            assertEquals("NF-1002", ((GViewerApp) list.getApplication()).pendingDevIdno);
            assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
            assertTrue(list.isFinishing());
        } finally {
            // The finally block stops the driver even when a check fails, as this class has no
            // @After method.
            driver.stop();
        }
    }
}
