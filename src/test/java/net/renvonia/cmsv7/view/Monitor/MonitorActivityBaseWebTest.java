/*
 * Robolectric tests of the monitor map tab, run through AppDriver and its fake server. Before each
 * test, the setup logs in as user 1 and builds MonitorActivityBaseWeb from the first tab intent;
 * tests then work its buttons, popups, dialogs and WebView JavaScript interface. No JavaScript
 * runs, so the tests call the page-finished callback by hand, read back the last javascript: URL
 * or evaluated script, and feed script callbacks themselves. The settle helper lets replies and
 * delayed messages through by alternating real waits with idling the main looper. Assertions read
 * both the screen's fields and the data the fake server stored.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import app.listing.CusMapHolder;
import app.listing.DeliveryTextAdapter;
import app.listing.DeliveryTextHolder;
import app.webmap.JsInterface;
import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.bean.CusMapInfoBean;
import net.renvonia.cmsv7.model.SqlBulletinInfo;
import net.renvonia.cmsv7.view.Main.MainActivity;
import res.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/**
 * The monitor map tab from the start: logged in as north (company North Freight: NF-1001 moving,
 * NF-1002 standing), then the tab's activity started with the intent MainActivity gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorActivityBaseWebTest {
    AppDriver driver;
    MainActivity main;
    MonitorActivityBaseWeb monitor;
    /**
     * Kept so tests can drive the activity's lifecycle, for example pausing and resuming it.
     */
    ActivityController<MonitorActivityBaseWeb> tab;
    /**
     * The Robolectric application, used to grant permissions, send broadcasts and read the
     * activities that were started.
     */
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. setup takes the activity through create, start and resume, so every
     * test begins on a shown tab.
     */
    @Before
    public void openTab() throws Exception {
        driver = new AppDriver();
        main = driver.login(1);
        tab = Robolectric.buildActivity(MonitorActivityBaseWeb.class, main.tabIntents[0]).setup();
        monitor = tab.get();
    }

    /**
     * Stops the driver after every test, whether it passed or failed.
     */
    @After
    public void stop() {
        driver.stop();
    }

    /** The WebView reports the page loaded (no JavaScript runs here); then replies and delayed messages. */
    void loadMap() throws InterruptedException {
        WebView web = monitor.webView;
        // Robolectric loads no page, so the WebView client's onPageFinished is called by hand with
        // the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // satelliteOn, polled for up to 3000 ms, is taken as the sign that the page load was
        // handled.
        AppDriver.waitFor(() -> monitor.satelliteOn, 3000);
        settle();
    }

    /** Lets HTTP replies come in and runs the screen's delayed messages (about 2 s of them). */
    static void settle() throws InterruptedException {
        // Each round is a 300 ms real wait, then 600 ms of main looper time. The wait's condition
        // is never true, so waitFor just runs out its timeout while HTTP replies arrive. Four
        // rounds give 4 × 600 = 2400 ms of delayed messages.
        for (int i = 0; i < 4; i++) {
            AppDriver.waitFor(() -> false, 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    /**
     * The screen's page calls are read back as javascript: URLs, so this returns the most recent
     * call.
     */
    String lastJs() {
        return shadowOf(monitor.webView).getLastLoadedUrl();
    }

    @Test
    public void mapLoadPlacesEveryVehicleAndCounts() throws Exception {
        // Traffic starts off and is only expected on after the map load.
        assertFalse(monitor.trafficOn);
        loadMap();
        assertTrue(monitor.trafficOn && monitor.satelliteOn);
        // The keys go through a TreeSet so the check does not depend on the map's iteration order.
        assertEquals(Arrays.asList("NF-1001", "NF-1002"), new ArrayList<>(new TreeSet<>(monitor.statusCache.keySet())));
        // After loading, NF-1001 at index 0 is the selected vehicle on the page.
        assertEquals("javascript:selectVehicleEx('NF-1001',true,false)", lastJs());
        assertEquals("2", monitor.onlineCountText.getText().toString());
        assertEquals("1", monitor.travelCountText.getText().toString());
        assertEquals("1", monitor.idleCountText.getText().toString());
        assertEquals("0", monitor.alarmCountText.getText().toString());
        // NF-1002 drives off; the countdown's next refresh recounts
        driver.server.data.getJSONArray("vehicles").getJSONObject(1).getJSONArray("devices").getJSONObject(0)
                .getJSONObject("status").put("speed", 300);
        // Setting the countdown to 1 makes the next tick refresh. The loop settles at most 5 times
        // and stops as soon as the travel count changes from 1.
        monitor.flashCountdown = 1;
        for (int i = 0; i < 5 && monitor.travelCountText.getText().toString().equals("1"); i++) {
            settle();
        }
        assertEquals("2", monitor.travelCountText.getText().toString());
    }

    @Test
    public void selectVehicleShowsPanelStepsHidesAndCallsDriver() throws Exception {
        loadMap();
        // Steps from NF-1001 to NF-1002. settle lets the address and detail replies arrive.
        monitor.nextDeviceButton.performClick();
        settle();
        assertEquals("NF-1002", monitor.deviceNameText.getText().toString());
        assertEquals("North Depot, Nanshan", monitor.addressText.getText().toString());
        // NF-1002 has no driver, so the field shows only the bare driver label.
        assertEquals(monitor.getString(R.string.adapter_driver), monitor.driverNameText.getText().toString());
        assertTrue(lastJs().startsWith("javascript:selectVehicleEx('NF-1002'"));
        monitor.prevDeviceButton.performClick();
        settle();
        assertEquals("NF-1001", monitor.deviceNameText.getText().toString());
        assertEquals("45.5km/h", monitor.speedText.getText().toString());
        assertEquals("2024-05-20 08:30:00", monitor.timeText.getText().toString());
        assertEquals("Wang Lei(13800000001)", monitor.driverNameText.getText().toString());
        // The call permission is granted first. Without it the tap only asks for the permission
        // and starts nothing, as the search test checks.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        monitor.driverNameText.performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        // a tap on a marker, as the page reports it
        ((JsInterface) shadowOf(monitor.webView).getJavascriptInterface("androidMap")).onClickVehicle("NF-1002");
        settle();
        assertEquals(1, monitor.selectedIndex);

        // Delete clears the selection to -1 and hides the vehicle info bar.
        monitor.deleteButton.performClick();
        settle();
        assertEquals(-1, monitor.selectedIndex);
        assertEquals(View.GONE, monitor.vehicleInfoBar.getVisibility());
    }

    @Test
    public void searchByTextAndByVoice() throws Exception {
        loadMap();
        // Setting the text alone opens the search popup. "1002" matches NF-1002 only, so there is
        // one result.
        monitor.searchEdit.setText("1002");
        assertTrue(monitor.searchPopup.isShowing());
        assertEquals(1, monitor.searchResults.size());
        monitor.searchButton.performClick();
        settle();
        assertEquals("NF-1002", monitor.deviceNameText.getText().toString());

        // Voice input is switched on in the app and RECORD_AUDIO granted before the icon is
        // tapped.
        monitor.app.voiceEnabled = true;
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        monitor.voiceIcon.performClick();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("NF-1001")));
        ((ShadowSpeechRecognizer) shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(heard);
        // The recognizer's first result is fed back as the search text, and the search runs on it.
        assertEquals("NF-1001", monitor.searchEdit.getText().toString());
        assertEquals("NF-1001", monitor.searchResults.get(0).getVehiIDNO());
    }

    @Test
    public void mapDisplayTogglesLevelsAndSavedCentre() throws Exception {
        loadMap();
        // app.menuView holds the satellite state. The click is expected to send its negation to
        // the page.
        boolean satellite = monitor.app.menuView;
        monitor.satelliteLayout.performClick();
        assertEquals("javascript:setEnableSatelliteActive(" + !satellite + ")", lastJs());
        monitor.trafficLayout.performClick();
        // The traffic call carries the value now held in app.menuPopup.
        assertTrue(lastJs().endsWith("(" + monitor.app.menuPopup + ")"));

        monitor.moreButtonLayout.performClick();
        // Checking the toggle stores show_driver in prefs and asks the page to redraw the
        // vehicles.
        monitor.trafficToggle.setChecked(true); // driver in the vehicle titles
        assertTrue(monitor.prefs.getBoolean("show_driver", false));
        assertEquals("javascript:freshVehicleMap()", lastJs());
        // speedToggle is set to the opposite of backIcon, so it always flips it. Turning it on
        // sends a Cluster call to the page.
        monitor.speedToggle.setChecked(!monitor.app.backIcon);
        assertTrue(monitor.app.backIcon);
        assertTrue(lastJs().contains("Cluster("));
        // Picking item 2 in the level list gives icon level 3. That level is kept both in app and
        // in prefs.
        monitor.mapMarkerB.mapLevelClickListener.onItemClick(1, 2, null);
        assertEquals(3, monitor.app.vehiIconLevel);
        assertEquals(3, monitor.prefs.getInt("vehi_icon_level", 0));

        // The tap asks the page for its centre with getCenter(), and the answer is handed to the
        // callback by hand.
        monitor.remindIcon.performClick();
        assertEquals("getCenter()", shadowOf(monitor.webView).getLastEvaluatedJavascript());
        shadowOf(monitor.webView).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("{\"lng\":\"113.9455\",\"lat\":\"22.5421\",\"zoom\":13}");
        // Waits for mapLoaded to drop to false, then 200 ms more, so the save reply and its toast
        // can arrive.
        AppDriver.waitFor(() -> !monitor.mapLoaded, 3000);
        AppDriver.waitFor(() -> false, 200);
        assertEquals(monitor.getString(res.StringIds.alarmpush_save_tip), ShadowToast.getTextOfLatestToast());
        // The centre is stored on the fake server under the user's params key 4, with lng as p1
        // and zoom as p3.
        com.alibaba.fastjson.JSONObject saved = driver.server.sessions.get(monitor.app.jsession).getJSONObject("user").getJSONObject("params").getJSONObject("4");
        assertEquals("113.9455", saved.getString("p1"));
        assertEquals("13", saved.getString("p3"));
    }

    @Test
    public void customLayersShownAndHidden() throws Exception {
        loadMap();
        // Custom layers come from app.listData. The wait keeps the panel from opening before they
        // arrive.
        AppDriver.waitFor(() -> !monitor.app.listData.isEmpty(), 3000);
        monitor.customizeLayout.performClick();
        assertEquals(2, monitor.customMapAdapter.getItemCount());
        // downloadPopup narrows the list to points, leaving one of the two layers.
        monitor.downloadPopup.performClick(); // points
        assertEquals(1, monitor.customMapAdapter.getItemCount());
        // Selects row 0. Dismissing the panel then sends the choice to the page.
        tapRow(0);
        assertTrue(((CusMapInfoBean) monitor.customMapAdapter.mapInfoList.get(0)).isSelect());
        monitor.priviPopup.dismiss();
        // The trailing argument is 1 when the layer is shown and 0 once it is hidden again, as the
        // second pass checks.
        assertTrue(lastJs(), lastJs().startsWith("javascript:updateMarker(22540300,113943500,'cus1','North depot'"));
        assertTrue(lastJs().endsWith(",1)"));

        monitor.customizeLayout.performClick();
        monitor.downloadPopup.performClick();
        tapRow(0);
        monitor.priviPopup.dismiss();
        assertTrue(lastJs().endsWith(",0)"));
    }

    /** The custom map list's row at position, as the list binds it, tapped. */
    void tapRow(int position) {
        // No layout pass runs, so the holder is created and bound by hand to get a row that can be
        // clicked.
        RecyclerView.ViewHolder row = monitor.customMapAdapter.createViewHolder(monitor.customMapList, 0);
        monitor.customMapAdapter.bindViewHolder((CusMapHolder) row, position);
        row.itemView.performClick();
    }

    @Test
    public void bulletinsPreviousNextReadAndReadAll() throws Exception {
        // Waits until the bulletin loader has finished before sending its broadcast again.
        AppDriver.waitFor(() -> monitor.app.bulletinPending, 3000);
        // the bulletin loader's broadcast (sent while the tab's activity was not yet started here)
        app.sendBroadcast(new Intent("net.renvonia.MESSAGE_RECEIVED_MENU_WINDOWS_SHOW"));
        AppDriver.waitFor(() -> monitor.bulletinPopup != null, 2000);
        assertTrue(monitor.bulletinPopup.isShowing());
        assertEquals(0, monitor.bulletinIndex);
        String first = monitor.bulletinTitleText.getText().toString();
        monitor.bulletinNextButton.performClick();
        assertEquals(1, monitor.bulletinIndex);
        monitor.bulletinPrevButton.performClick();
        assertEquals(first, monitor.bulletinTitleText.getText().toString());
        // Reading marks the shown bulletin as read and moves on to index 1.
        monitor.bulletinReadButton.performClick();
        assertEquals(1, ((SqlBulletinInfo) monitor.bulletinList.get(0)).getSqlIsRead().intValue());
        assertEquals(1, monitor.bulletinIndex);
        // Read all marks the rest as read and closes the popup. The field may be null or hold a
        // hidden popup afterwards.
        monitor.bulletinReadAllButton.performClick();
        assertEquals(1, ((SqlBulletinInfo) monitor.bulletinList.get(1)).getSqlIsRead().intValue());
        assertTrue(monitor.bulletinPopup == null || !monitor.bulletinPopup.isShowing());
    }

    @Test
    public void dueRemindersListAndShareVehiclePosition() throws Exception {
        loadMap();
        // North has due reminders on both vehicles when no reminder kind is switched off.
        AppDriver.waitFor(() -> monitor.remindRoot.getVisibility() == View.VISIBLE, 3000);
        assertEquals("2 vehicles have a due reminder", monitor.remindContentText.getText().toString());
        monitor.remindContentText.performClick();
        DueReDevListActivity due = (DueReDevListActivity) driver.followNext();
        assertEquals(2, due.pageItems.size());

        // A package named com.whatsapp is installed, so sharing has a target app.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // Tile 10 opens a list of periods and item 0 is picked. Once the link request fills
        // mapKeyA, a second dialog lists the share apps, and its first item is chosen.
        monitor.privilegeAdapter.mapClickListener.onMapClick(10);
        AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(hours).clickOnItem(0);
        AppDriver.waitFor(() -> monitor.mapKeyA != null, 3000);
        AppDriver.waitFor(() -> false, 200);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The shared text is the vehicle id, a space and a monitor page link on the server,
        // carrying a token.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("NF-1001 " + monitor.app.serverUrl + "mobile/monitor/index.html?"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("token="));
    }

    @Test
    public void sendTextToTheDeviceThenPickAndDeleteTheSavedText() throws Exception {
        // A second screen is built for admin (user 0) on the same driver. monitor is used here
        // only to read strings.
        MonitorActivityBaseWeb admin = Robolectric.buildActivity(MonitorActivityBaseWeb.class, driver.login(0).tabIntents[0]).setup().get();
        assertTrue(tiles(admin).contains(3)); // NF-1001's device speaks text, admin has the right 656
        // Tile 3 opens the text dialog. The positive button sends the text to the device and keeps
        // it in the saved list.
        admin.privilegeAdapter.mapClickListener.onMapClick(3);
        AlertDialog send = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) send.findViewById(R.id.et_text_delivery)).setText("Back to depot");
        send.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> monitor.getString(R.string.send_dev_success).equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals(monitor.getString(R.string.send_dev_success), ShadowToast.getTextOfLatestToast());

        admin.privilegeAdapter.mapClickListener.onMapClick(3);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        DeliveryTextAdapter saved = (DeliveryTextAdapter) ((RecyclerView) again.findViewById(R.id.rv_text_delivery)).getAdapter();
        // Row 0 of the saved texts is built and bound by hand. Tapping its container refills the
        // edit text; tapping delete removes it and writes an empty JSON array to prefs.
        DeliveryTextHolder row = saved.createViewHolder((ViewGroup) again.findViewById(R.id.rv_text_delivery), 0);
        saved.bindViewHolder(row, 0);
        row.container.performClick();
        assertEquals("Back to depot", ((EditText) again.findViewById(R.id.et_text_delivery)).getText().toString());
        row.deleteIcon.performClick();
        assertEquals(0, saved.getItemCount());
        assertEquals("[]", admin.prefs.getString("text_delivery_saved", null));
    }

    // Rules and branches the jobs rest on

    @Test
    public void stepsAndMapButtonsWaitForTheMapThenWrapAround() throws Exception {
        // Before loadMap, stepping and the satellite button have no effect: the index stays 0 and
        // menuView is unchanged.
        boolean satellite = monitor.app.menuView;
        monitor.nextDeviceButton.performClick();
        monitor.satelliteLayout.performClick();
        assertEquals(0, monitor.selectedIndex);
        assertEquals(satellite, monitor.app.menuView);
        loadMap();
        // With two vehicles, prev from index 0 wraps to index 1 and next from index 1 wraps back
        // to 0.
        monitor.prevDeviceButton.performClick(); // from the first to the last
        assertEquals(1, monitor.selectedIndex);
        monitor.nextDeviceButton.performClick(); // from the last to the first
        assertEquals(0, monitor.selectedIndex);
    }

    @Test
    public void markerLimitAndRedrawOnReturnAfterReload() throws Exception {
        // With a limit of 1, the status cache holds one vehicle after the load.
        monitor.app.mapDevCount = 1;
        loadMap();
        assertEquals(1, monitor.statusCache.size());
        monitor.app.mapDevCount = 16;
        monitor.app.needReload = true; // the vehicle data was loaded again while the tab was away
        // Pause then resume runs the screen's return path, which clears the reload flag and
        // redraws the map.
        tab.pause().resume();
        assertFalse(monitor.app.needReload);
        assertEquals("javascript:freshVehicleMap()", lastJs());
    }

    @Test
    public void mapCentreWithoutAnswerOrOutOfRangeIsNotSaved() throws Exception {
        loadMap();
        monitor.moreButtonLayout.performClick();
        monitor.remindIcon.performClick();
        // A "null" reply means the page gave no centre. Nothing is saved and mapLoaded stays
        // false.
        shadowOf(monitor.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertFalse(monitor.mapLoaded);
        monitor.remindIcon.performClick();
        // A zoom of 0 is refused: the fail toast shows and the user gets no params on the server.
        shadowOf(monitor.webView).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("{\"lng\":\"113.9455\",\"lat\":\"22.5421\",\"zoom\":0}");
        AppDriver.waitFor(() -> !monitor.mapLoaded, 3000);
        AppDriver.waitFor(() -> false, 200);
        assertEquals(monitor.getString(res.StringIds.set_fail_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(null, driver.server.sessions.get(monitor.app.jsession).getJSONObject("user").get("params"));
    }

    @Test
    public void searchMissNoPhoneNoPermissionAndNoSharePlatform() throws Exception {
        loadMap();
        // "XYZ" matches no vehicle, so the search only shows the No data toast.
        monitor.searchEdit.setText("XYZ");
        monitor.searchButton.performClick();
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
        monitor.driverNameText.performClick(); // CALL_PHONE not granted: asked for, no call
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        monitor.selectDeviceIndex(1); // NF-1002 has no driver
        settle();
        monitor.driverNameText.performClick();
        assertEquals(monitor.getString(R.string.dial_unnormal), ShadowToast.getTextOfLatestToast());
        monitor.showShareBoard(); // no share app installed
        assertEquals("No app to share with is installed.", ShadowToast.getTextOfLatestToast());
    }

    /** The ids of the function tiles the screen offers for NF-1001. */
    static java.util.List<Integer> tiles(MonitorActivityBase screen) throws InterruptedException {
        // Waits up to 5 s for the vehicle list and selects NF-1001 by its id. It then reads the
        // ids of privilegeItems, which reflect that selection.
        AppDriver.waitFor(() -> screen.vehicleList.size() > 0, 5000);
        for (int i = 0; i < screen.vehicleList.size(); i++) {
            if ("NF-1001".equals(((net.renvonia.cmsv7.model.bd808.VehicleInfo) screen.vehicleList.get(i)).getVehiIDNO())) {
                screen.selectDeviceIndex(i);
            }
        }
        java.util.List<Integer> ids = new ArrayList<>();
        for (Object item : screen.privilegeItems) {
            ids.add(((net.renvonia.cmsv7.model.UserPriviInfo) item).getId());
        }
        return ids;
    }

    @Test
    public void tilesOfferedFollowTheUsersRights() throws Exception {
        // north (621,626,631,641): live video 0, track 1, video playback 2; 4, 7, 8, 10 need no right
        assertEquals(Arrays.asList(0, 1, 2, 4, 7, 8, 10), tiles(monitor));
        // admin with only track (631) and vehicle documents (48): certificate 5, installation 6
        driver.server.data.getJSONArray("users").getJSONObject(0).put("privilege", "631,48");
        // The login comes after users[0]'s rights are rewritten, so admin's new screen is built
        // with only 631 and 48.
        MainActivity adminMain = driver.login(0);
        MonitorActivityBaseWeb admin = Robolectric.buildActivity(MonitorActivityBaseWeb.class, adminMain.tabIntents[0]).setup().get();
        assertEquals(Arrays.asList(1, 4, 5, 6, 7, 8, 10), tiles(admin));
        assertEquals(7, admin.privilegeAdapter.getItemCount());
    }
}
