/*
 * Robolectric tests of the recorded-video screen, opened through AppDriver's vehicle tile 2. A
 * helper picks a date, file type and channel in the search menu, then polls until the search
 * handle is back to 0 with files listed. The tests play files in the embedded player and in the
 * full-screen player, step through track samples, start and delete downloads, and reopen the
 * search menu. They also check the errors for an end time before the begin time and for a session
 * that has ended. Each test gets its own driver, which the After method stops.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.fragment.PlaybackVodFragment;
import net.renvonia.cmsv7.model.DownLoadLite;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.model.bd808.StandardDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Recorded video from the map's function bar (tile 2): search a day, play a file, download one. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackListActivityTest {
    /**
     * Created in the constructor, and JUnit 4 builds a new instance for every test method, so each
     * test has its own driver and fake server.
     */
    private final AppDriver driver;
    private PlaybackListActivity screen;

    public PlaybackListActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void stop() {
        driver.stop();
    }

    /** Opens the screen, picks 2024-05-20, the file type item and the channel item in the search menu, and searches. */
    private void search(int fileTypeItem, int channelItem) throws Exception {
        screen = (PlaybackListActivity) driver.vehicleTile(2);
        // Window focus is reported by hand before the search menu's controls are used.
        screen.onWindowFocusChanged(true);
        screen.dateLayout.performClick();
        // DatePicker months count from 0, so 4 is May, giving 2024-05-20.
        screen.datePicker.datePicker.updateDate(2024, 4, 20);
        screen.datePicker.positiveButton.performClick();
        screen.fileTypeLayout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(fileTypeItem);
        screen.channelLayout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(channelItem);
        screen.playbackConfirmButton.performClick();
        // The search counts as done when the handle is back to 0 and the file list is not empty.
        // This is polled for up to 10 s.
        AppDriver.waitForTicking(() -> screen.searchHandle == 0 && !screen.fileList.isEmpty(), 10000);
    }

    private View row(int position) {
        // No convert view is passed, so every call builds a fresh row from the first tab's
        // adapter.
        ListView list = screen.tabItems.get(0).listView;
        return list.getAdapter().getView(position, null, list);
    }

    private int indexOf(String name) {
        for (int i = 0; i < screen.fileList.size(); i++) {
            if (((SearchFile) screen.fileList.get(i)).getName().equals(name)) {
                return i;
            }
        }
        // Returns -1 when no file has that name.
        return -1;
    }

    @Test
    public void searchesTheDaysAlarmFilesAndMarksThem() throws Exception {
        // File type item 2 with channel item 1 leaves only the alarm file on ch1.
        search(2, 1);
        assertEquals(1, screen.fileList.size());
        assertEquals("10001-ch1-0812-alarm.mp4", ((SearchFile) screen.fileList.get(0)).getName());
        // The alarm file is also listed on the second tab.
        assertEquals(1, screen.tabItems.get(1).items.size());
        TextView time = row(0).findViewById(res.IdRes.lyPlaybackItem_tvTime);
        assertEquals("08:12:00-08:13:00", time.getText().toString());
        // 0xFFFF0000 is opaque red, the colour given to the alarm file's time.
        assertEquals(0xFFFF0000, time.getCurrentTextColor());
    }

    @Test
    public void playsTheChosenFileWithItsControlsAndTrack() throws Exception {
        search(0, 0);
        assertEquals(3, screen.fileList.size());
        // the track's bar dragged before a file is chosen: no track, nothing to show
        shadowOf(screen.trackFragment.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(screen.trackFragment.seekBar);
        int chosen = indexOf("10001-ch2-0800.mp4");
        row(chosen).findViewById(res.IdRes.lyPlaybackItem_lyBodyEx).performClick();
        PlaybackVodFragment vod = screen.vodFragment;
        assertTrue(vod.player.isPlaying());
        assertEquals("10001-ch2-0800.mp4", vod.currentFile.getName());
        // The ch2 file is expected to play on the player's channel 1.
        assertEquals(1, vod.player.channel);
        vod.fastButton.performClick();
        // Two taps on fast are expected to give 4X.
        vod.fastButton.performClick();
        assertEquals("4X", vod.speedText.getText().toString());
        // The frame step leaves the player paused.
        vod.frameButton.performClick();
        assertTrue(vod.player.isPaused());
        vod.seekBar.setProgress(120);
        shadowOf(vod.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(vod.seekBar);
        // Releasing the bar stores its progress, 120, as the seek position.
        assertEquals(120, vod.seekPosition);
        vod.fullScreenButton.performClick();
        assertTrue(vod.fullScreen);
        AppDriver.waitForTicking(() -> screen.trackFragment.statusList.size() > 0, 5000);
        assertEquals(2, screen.trackFragment.statusList.size());
        screen.trackFragment.currentIndex = 1;
        screen.trackFragment.showCurrentStatus(); // the 08:10 sample: 1226500 m
        assertEquals("1226.50km", screen.trackFragment.devMileText.getText().toString());
        // with an auxiliary tank, the sample's own reading shows, not the live one
        ((StandardDeviceInfo) screen.trackFragment.vehicleInfo.getLstDevice().get(0))
                .setModule(StandardDeviceInfo.MODULE_OIL | StandardDeviceInfo.MODULE_OIL_ASS);
        ((DeviceStatusInfo) screen.trackFragment.statusList.get(1)).setYouLiangAss(1234);
        screen.trackFragment.currentIndex = 1;
        screen.trackFragment.showCurrentStatus();
        // The stored reading of 1234 is shown as 12.34, that is, divided by 100.
        assertTrue(screen.trackFragment.devOilAssText.getText().toString().endsWith("12.34"));
    }

    /** A file recorded on more channels than the vehicle has offers only the vehicle's channels. */
    @Test
    public void aFileOnMoreChannelsThanTheVehicleOffersItsChannels() throws Exception {
        search(0, 0);
        SearchFile file = (SearchFile) screen.fileList.get(0);
        // A mask of 0xFF and channel 7 describe more channels than the vehicle has. playFile still
        // offers only indexes 0 to 3.
        file.setChnMask(0xFF);
        file.setChn(7);
        screen.playFile(0);
        assertEquals(4, screen.channelIndexes.length);
        assertEquals(Integer.valueOf(3), screen.channelIndexes[3]);
    }

    @Test
    public void playsAFileFromItsThumbnailOnTheFullScreenPlayer() throws Exception {
        search(0, 0);
        row(indexOf("10001-ch2-0800.mp4")).findViewById(res.IdRes.lyPlaybackItem_imgSnapshot).performClick();
        PlaybackVodActivity player = (PlaybackVodActivity) driver.followNext();
        assertTrue(player.player.isPlaying());
        assertEquals("10001-ch2-0800.mp4", player.file.getName());
        assertEquals(1, player.player.channel);
        // Opening the full-screen player leaves the embedded player stopped.
        assertFalse(screen.vodFragment.player.isPlaying());
        player.backButton.performClick();
        // Back finishes the full-screen activity and stops its player.
        assertTrue(player.isFinishing());
        assertFalse(player.player.isPlaying());
    }

    @Test
    public void downloadsAFileAndDeletesTheTask() throws Exception {
        search(0, 0);
        row(indexOf("10001-ch1-0800.mp4")).findViewById(res.IdRes.lyPlaybackItem_imgDownLoad).performClick();
        screen.confirmButton.performClick();
        DownLoadLite done = screen.downloadList.get(0);
        // Polls for up to 8 s until the first task reports it has finished.
        AppDriver.waitForTicking(done::isbIsFinsh, 8000);
        assertEquals("100%", done.getSchedule());
        // a second download, deleted from the task list while it still runs
        row(indexOf("10001-ch2-0800.mp4")).findViewById(res.IdRes.lyPlaybackItem_imgDownLoad).performClick();
        screen.confirmButton.performClick();
        assertEquals(2, screen.downloadList.size());
        // Taps row 1 of the task list, the second download. The dialog's positive button deletes
        // it, leaving the finished first task alone.
        screen.fileAdapter.getView(1, null, screen.titleList).findViewById(res.IdRes.lyPlaybackDownLoadItem_lyitem).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> true, 0);
        assertEquals(1, screen.downloadList.size());
        assertEquals(done, screen.downloadList.get(0));
    }

    /** Signed in, the Search button opens the search menu again, with the download server among its locations. */
    @Test
    public void searchButtonReopensTheMenuWithTheDownloadServer() throws Exception {
        screen = (PlaybackListActivity) driver.vehicleTile(2);
        screen.onWindowFocusChanged(true);
        // The menu is cancelled first, so the Search button has to open it again.
        screen.playbackCancelButton.performClick();
        screen.searchLayout.performClick();
        assertTrue(screen.menuPopup.isShowing());
        screen.locationLayout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Item 2 of the location list sets location type 4.
        assertEquals(4, screen.locationType);
    }

    @Test
    public void refusesAnEndBeforeTheBeginAndReportsAFailedSearch() throws Exception {
        screen = (PlaybackListActivity) driver.vehicleTile(2);
        screen.onWindowFocusChanged(true);
        screen.beginTimeLayout.performClick();
        // Begin is 12:00 and end 11:xx, an end before the begin. The confirm shows the select time
        // tip, and the handle stays 0, so no search starts.
        screen.beginTimePicker.timePicker.setHour(12);
        screen.beginTimePicker.timePicker.setMinute(0);
        screen.beginTimePicker.positiveButton.performClick();
        screen.endTimeLayout.performClick();
        screen.endTimePicker.timePicker.setHour(11);
        screen.endTimePicker.positiveButton.performClick();
        screen.playbackConfirmButton.performClick();
        assertEquals(screen.getString(res.StringIds.select_time_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0L, screen.searchHandle);

        driver.server.sessions.clear(); // the session has ended on the server
        screen.endTimeLayout.performClick();
        screen.endTimePicker.timePicker.setHour(13);
        screen.endTimePicker.positiveButton.performClick();
        screen.playbackConfirmButton.performClick();
        // The search does start, with a non-zero handle. The server's refusal then comes back as a
        // failed-search toast and an empty list.
        assertTrue(screen.searchHandle != 0);
        assertTrue(AppDriver.waitForTicking(() -> screen.searchHandle == 0, 10000));
        assertEquals(screen.getString(res.StringIds.playback_search_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.fileList.isEmpty());
    }
}
