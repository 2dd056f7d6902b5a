package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Calendar;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.SearchFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The playback search form: filled in, handed back, and the file search runs on what it wrote. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSearchActivityTest {
    @Test
    public void formIsHandedBackAndIsTheSearch() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(1);
            GViewerApp app = (GViewerApp) main.getApplication();
            app.selectedDevIdno = "10001"; // the device picked before the form opens
            PlaybackSearchActivity form = (PlaybackSearchActivity) driver.start(new Intent(main, PlaybackSearchActivity.class));
            form.locationLayout.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            form.fileTypeLayout.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            form.dateLayout.performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(2024, 4, 20);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.waitFor(() -> true, 0);
            form.beginTimeLayout.performClick();
            TimePickerDialog begin = (TimePickerDialog) ShadowDialog.getLatestDialog();
            begin.updateTime(8, 5);
            begin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.waitFor(() -> true, 0);
            form.searchLayout.performClick();

            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
            Intent result = shadowOf(form).getResultIntent();
            assertEquals("10001", result.getStringExtra("devIdno"));
            assertEquals(20, ((Calendar) result.getSerializableExtra("date")).get(Calendar.DAY_OF_MONTH));
            assertEquals(8, ((Calendar) result.getSerializableExtra("begTime")).get(Calendar.HOUR_OF_DAY));

            PlaybackListActivity list = (PlaybackListActivity) driver.start(new Intent(main, PlaybackListActivity.class)
                    .putExtra("velIdno", "NF-1001").putExtra("autoSearch", true));
            AppDriver.waitForTicking(() -> list.searchHandle == 0 && !list.fileList.isEmpty(), 10000);
            assertEquals(2, list.searchType);
            assertEquals(1, list.fileList.size());
            assertEquals("10001-ch1-0812-alarm.mp4", ((SearchFile) list.fileList.get(0)).getName());
        } finally {
            driver.stop();
        }
    }
}
