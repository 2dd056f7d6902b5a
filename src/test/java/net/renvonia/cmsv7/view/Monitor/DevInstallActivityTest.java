/*
 * Tests the install-photo screen opened from the monitor map's tile 6 for the first vehicle, in
 * edit mode. addPhoto drives the add slot: it confirms the dialog, writes the given text to the
 * camera's output path, returns the result and waits until the list grows. One test checks that a
 * picked video is read away from the main looper and uploaded; the other adds two photos, deletes
 * the first, saves, restarts the screen to find the one left, and checks the count limit.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class DevInstallActivityTest {
    private final AppDriver driver;

    public DevInstallActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Takes a photo through the add slot; the app uploads it and lists it. */
    static void addPhoto(DevInstallActivity screen, String content) throws Exception {
        // The add slot is addressed by a position equal to the current list size, which is also
        // the count the wait below compares with.
        int count = screen.liteInfos.size();
        screen.onPictureAction(screen.pictureView, count, true);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A condition that never holds makes this a plain 100 ms wait, giving the confirmed dialog
        // time to start the camera before it is read.
        AppDriver.waitFor(() -> false, 100);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The camera intent names the file to write; the given content becomes the photo's bytes.
        File photo = new File(camera.intent.getStringExtra("outputFilePath"));
        Files.write(photo.toPath(), content.getBytes());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The result of the wait is not checked here; callers check what the list holds
        // afterwards.
        AppDriver.waitFor(() -> screen.liteInfos.size() > count, 5000);
    }

    /** The screen from the map's tile, in edit mode. */
    static DevInstallActivity openForEditing(AppDriver driver) throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        MonitorActivityBase monitor = (MonitorActivityBase) driver.start(main.tabIntents[0]);
        monitor.selectDeviceIndex(0);
        // Tile 6 of the first vehicle's tiles opens the install screen.
        monitor.privilegeAdapter.mapClickListener.onMapClick(6);
        DevInstallActivity screen = (DevInstallActivity) driver.followNext();
        // The 500 ms wait lets the screen's first load finish before edit mode is switched on.
        AppDriver.waitFor(() -> false, 500);
        // The edit button is pressed once here to enter editing; a second press in the save test
        // saves the lists.
        screen.editButton.performClick();
        return screen;
    }

    /** A picked video is copied and encoded off the screen's thread, sent, and listed. */
    @Test
    public void addsAPickedVideoOffTheScreensThread() throws Exception {
        DevInstallActivity screen = openForEditing(driver);
        int count = screen.liteInfos.size();
        screen.onPictureAction(screen.pictureView, count, true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the source dialog picks an existing file, as the picker intent and the content
        // URI below show.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> false, 100);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        Uri clip = Uri.parse("content://media/external/video/media/1");
        AtomicBoolean readOnScreenThread = new AtomicBoolean();
        // The registered stream records whether any read runs on the main looper, so the copy must
        // run on another thread for the later assertFalse to hold.
        shadowOf(screen.getContentResolver()).registerInputStream(clip, new ByteArrayInputStream("clip".getBytes()) {
            @Override
            public synchronized int read(byte[] buffer, int offset, int length) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    readOnScreenThread.set(true);
                }
                return super.read(buffer, offset, length);
            }
        });
        // The returned intent carries the clip's content URI as its data, as a picker's result
        // would.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(clip));
        assertTrue(AppDriver.waitFor(() -> screen.liteInfos.size() > count, 5000));
        assertFalse(readOnScreenThread.get());
        // Some uploaded file must hold exactly the stream's bytes, showing the clip's content
        // reached the server.
        assertTrue(driver.server.uploadedFiles.values().stream().anyMatch(bytes -> new String(bytes).equals("clip")));
    }

    /** From the map's tile: photos are added, one deleted, the lists saved; the screen loads them again; no more than the limit. */
    @Test
    public void addsDeletesAndSavesInstallPhotos() throws Exception {
        DevInstallActivity screen = openForEditing(driver);
        addPhoto(screen, "first");
        // Index 0 is the first photo added; its local file only exists once the app has fetched it
        // back.
        File added = new File(((net.renvonia.cmsv7.model.DevInstallLiteInfo) screen.liteInfos.get(0)).getLocalFile());
        assertTrue(AppDriver.waitFor(added::exists, 5000)); // the cell's own file, fetched back at once
        addPhoto(screen, "second");
        // A bare view carrying the delete icon's id makes onPictureAction take the delete branch
        // for position 0 without a real cell.
        View delete = new View(screen);
        delete.setId(R.id.iv_PictureItem_del);
        screen.onPictureAction(delete, 0, false);
        // The second press of the edit button saves the lists and ends in the upload toast.
        screen.editButton.performClick();
        String tip = screen.getString(R.string.upload_success);
        AppDriver.waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());

        DevInstallActivity again = (DevInstallActivity) driver.start(screen.getIntent());
        // After deleting the first of two photos one remains, and its upload name must be a file
        // the server received.
        AppDriver.waitFor(() -> again.liteInfos.size() == 1, 5000);
        assertEquals(1, again.liteInfos.size());
        assertTrue(driver.server.uploadedFiles.containsKey(
                ((net.renvonia.cmsv7.model.DevInstallUploadInfo) again.uploadInfos.get(0)).getUploadFile()));
        File shown = new File(((net.renvonia.cmsv7.model.DevInstallLiteInfo) again.liteInfos.get(0)).getLocalFile());
        AppDriver.waitFor(shown::exists, 5000);
        // The remaining photo is the second one, fetched back with the content written for it.
        assertEquals("second", new String(Files.readAllBytes(shown.toPath())));
        // Filling the list up to maxImageCount with copies of its one entry reaches the limit
        // without uploading more photos.
        while (again.liteInfos.size() < DevInstallActivity.maxImageCount) {
            again.liteInfos.add(again.liteInfos.get(0));
        }
        again.onPictureAction(again.pictureView, again.liteInfos.size(), true);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> false, 100);
        // At the limit the add action ends in the limit tip toast instead of starting the camera.
        assertEquals(again.getString(R.string.dev_install_pic_tip), ShadowToast.getTextOfLatestToast());
    }
}
