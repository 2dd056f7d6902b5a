/*
 * Tests the vehicle edit screen: saved edits must show on the details screen, and bad input or a
 * refused save must each give its own toast. openDetail logs in and starts the details screen
 * directly by intent with the plate. save resets the toasts, taps save and returns the first toast
 * that appears, so each check sees only the reply to that save.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.MyCaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class VehiDetailSaveActivityTest {
    private final AppDriver driver;

    public VehiDetailSaveActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    VehiDetailActivity openDetail(String plate) throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        VehiDetailActivity detail = (VehiDetailActivity) driver.start(new Intent(main, VehiDetailActivity.class).putExtra("velIdno", plate));
        // The condition is never true, so this always waits the full second for the details to
        // load.
        AppDriver.waitFor(() -> false, 1000);
        return detail;
    }

    static String save(VehiDetailSaveActivity edit) throws InterruptedException {
        ShadowToast.reset();
        edit.findViewById(R.id.vehi_save_save).performClick();
        // If no toast comes within 5 s, null is returned and the caller's assertEquals fails.
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Edit: a colour from the wheel, a scanned serial number and typed values are saved; the details show them. */
    @Test
    public void editsAndSavesTheDetails() throws Exception {
        VehiDetailActivity detail = openDetail("NF-1001");
        detail.findViewById(R.id.vehi_detail_edit).performClick();
        // Takes the edit request off the queue and keeps it, so the result can be returned against
        // it below.
        ShadowActivity.IntentForResult editIntent = shadowOf(detail).getNextStartedActivityForResult();
        VehiDetailSaveActivity edit = (VehiDetailSaveActivity) driver.start(editIntent.intent);
        edit.searchText.performClick();
        // Item 0 of the colour list, which the details show as blue afterward.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The scanner is only started with the camera permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.scanView.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MyCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        MyCaptureActivity capture = (MyCaptureActivity) driver.start(scan.intent);
        // The scanner screen is only started and closed; its result is delivered by hand with the
        // serial number in SCAN_RESULT.
        capture.finish();
        shadowOf(edit).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SN-7777"));
        edit.speedLimitEdit.setText("80");
        edit.linkPeopleEdit.setText("Qian Wu");
        assertEquals(edit.getString(R.string.save_success_tip), save(edit));

        // Even a cancelled result with no data is enough here: the values checked below are the
        // ones saved to the server.
        shadowOf(detail).receiveResult(editIntent.intent, Activity.RESULT_CANCELED, null);
        AppDriver.waitFor(() -> VehiDetailActivityTest.text(detail, R.id.vehi_detail_contact_person_value).equals("Qian Wu"), 5000);
        assertEquals("Qian Wu 80 SN-7777", VehiDetailActivityTest.text(detail, R.id.vehi_detail_contact_person_value) + " "
                + VehiDetailActivityTest.text(detail, R.id.vehi_detail_limit_value) + " "
                + VehiDetailActivityTest.text(detail, R.id.vehi1_detail_dev_num_value_1));
        assertEquals(detail.getString(R.string.plate_color_blue), VehiDetailActivityTest.text(detail, R.id.vehi_detail_plate_color_value));
    }

    /** A save is stopped for a service end before its start or a speed limit over 300; a refused save says it failed. */
    @Test
    public void refusesBadSaves() throws Exception {
        openDetail("NF-1001");
        VehiDetailSaveActivity edit = (VehiDetailSaveActivity) driver.start(new Intent(RuntimeEnvironment.getApplication(),
                VehiDetailSaveActivity.class).putExtra("velIdno", "NF-1001"));
        edit.speedLimitEdit.setText("301");
        // 301 is one over the 300 limit.
        assertEquals(edit.getString(R.string.vehiDetail_speed_limit), save(edit));
        // Swapping the pay begin and end puts the end before the start. The speed limit still
        // reads 301, so this save expects the date error ahead of the speed one.
        long begin = edit.vehiDetail.getPayBeginSave();
        edit.vehiDetail.setPayBeginSave(edit.vehiDetail.getPayEndSave());
        edit.vehiDetail.setPayEndSave(begin);
        assertEquals(edit.getString(R.string.vehiDetail_Date), save(edit));

        // The save for this second plate is refused by the server, and its contact person stays
        // null or empty.
        VehiDetailSaveActivity other = (VehiDetailSaveActivity) driver.start(new Intent(RuntimeEnvironment.getApplication(),
                VehiDetailSaveActivity.class).putExtra("velIdno", "ST-2001"));
        assertEquals(other.getString(R.string.save_fail_tip), save(other));
        assertTrue(other.detailBean.getLinkPeopleSave() == null || other.detailBean.getLinkPeopleSave().isEmpty());
    }
}
