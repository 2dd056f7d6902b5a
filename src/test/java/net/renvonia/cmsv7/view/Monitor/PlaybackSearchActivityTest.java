/*
 * Drives the playback list of vehicle tile 2 through its search form and checks that the form's
 * choices become the list's query. The list starts the form for a result. The test fills in file
 * type, date and begin time through the real dialogs and taps search. It then hands the form's
 * result code and intent back to the list with receiveResult, and waits for the list's search to
 * finish before reading the files it found.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.model.SearchFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The playback search form, opened by a long press on the list screen's search button: its date, begin time and file type are the list's search. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSearchActivityTest {
    /**
     * One AppDriver serves this single test, so it is built and stopped inside the method rather
     * than in setUp and tearDown.
     */
    @Test
    public void formOpenedFromTheListIsTheListsSearch() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            PlaybackListActivity list = (PlaybackListActivity) driver.vehicleTile(2);
            list.searchLayout.performLongClick();
            // Peek leaves the started intent in the shadow's queue; the request is kept so the
            // result at the end is matched to it.
            ShadowActivity.IntentForResult request = shadowOf(list).peekNextStartedActivityForResult();
            PlaybackSearchActivity form = (PlaybackSearchActivity) driver.followNext();
            // The device the list was showing reaches the form as its devIdno.
            assertEquals("10001", form.devIdno);
            form.fileTypeLayout.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // all file types
            form.dateLayout.performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based, so 4 picks the fifth month.
            date.updateDate(2024, 4, 20);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The condition holds at once, so this waits on no state; it only stands between
            // confirming the date and opening the time dialog.
            AppDriver.waitFor(() -> true, 0);
            form.beginTimeLayout.performClick();
            TimePickerDialog begin = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // Hour and minute on a 24-hour clock: 08:11, the begin time the file check below
            // depends on.
            begin.updateTime(8, 11);
            begin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.waitFor(() -> true, 0);
            form.searchLayout.performClick();

            // Delivers the form's result to the list by hand, with the code and intent the form
            // set when search was tapped.
            shadowOf(list).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            // Done means both that the search handle is back to 0 and that at least one file
            // arrived; the wait lasts at most 10000 ms.
            AppDriver.waitForTicking(() -> list.searchHandle == 0 && !list.fileList.isEmpty(), 10000);
            // channel 1, all types, 2024-05-20 from 08:11: the 08:12 alarm file only (the 08:00 file ends at 08:10)
            assertEquals(1, list.fileList.size());
            assertEquals("10001-ch1-0812-alarm.mp4", ((SearchFile) list.fileList.get(0)).getName());
        } finally {
            // Runs even when an assertion throws, so the driver is stopped after a failure too.
            driver.stop();
        }
    }
}
