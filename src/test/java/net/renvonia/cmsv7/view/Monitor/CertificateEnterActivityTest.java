/*
 * Drives the certificate entry screen opened from the monitor map's tile: it loads stored
 * certificates, reads photos through an OCR service and uploads edited fields to the server. open
 * signs in, points the OCR settings at the driver's server, selects the first vehicle and clicks
 * tile 5, then waits until both the stored licence and the OCR access token are present. first
 * walks the screen's nested layouts depth-first so the tests can find buttons and fields by type
 * and caption.
 */
package net.renvonia.cmsv7.view.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class CertificateEnterActivityTest {
    private final AppDriver driver;

    public CertificateEnterActivityTest() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The first view of the screen's groups that is a cls (with text, when given). */
    static <T extends View> T first(ViewGroup group, Class<T> cls, String text) {
        // Depth-first in child order: a child is checked itself before its own children are
        // searched, so the first match in layout order wins; null when there is none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A caption is read by treating the match as a Button, so text is only passed together
            // with Button.class.
            if (cls.isInstance(child) && (text == null || text.equals(((Button) child).getText().toString()))) {
                return cls.cast(child);
            }
            T found = child instanceof ViewGroup ? first((ViewGroup) child, cls, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The map's certificates tile for the first vehicle, with the OCR setting pointed at the stand-in. */
    CertificateEnterActivity open() throws Exception {
        MainActivity main = (MainActivity) driver.login(1);
        // The OCR address and key are written before the monitor tab starts so the certificate
        // screen finds them when it opens; commit writes them synchronously.
        main.getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE).edit()
                .putString("ocr_server", "http://" + driver.serverAddress + "/ocr/")
                .putString("ocr_api_key", "north-app").commit();
        MonitorActivityBase monitor = (MonitorActivityBase) driver.start(main.tabIntents[0]);
        monitor.selectDeviceIndex(0);
        // Tile 5 of the first vehicle's tiles opens the certificate screen; tile 6 opens the
        // install screen in DevInstallActivityTest.
        monitor.privilegeAdapter.mapClickListener.onMapClick(5);
        CertificateEnterActivity screen = (CertificateEnterActivity) driver.followNext();
        // the stored certificates and the OCR token have come back
        AppDriver.waitFor(() -> "F-99812".equals(screen.drivingBean.getChildText1()) && !screen.accessToken.isEmpty(), 10000);
        return screen;
    }

    /** From the map's tile: the stored driving licence loads, a photo is read by OCR, edited and uploaded. */
    @Test
    public void readsEditsAndUploadsTheDrivingLicence() throws Exception {
        CertificateEnterActivity screen = open();
        assertEquals("F-99812", screen.drivingBean.getChildText1());

        // The first take-photo button in layout order feeds drivingBean, as the checks after the
        // result show.
        first(screen.groupLayout, Button.class, screen.getString(R.string.cer_take_photo)).performClick();
        // The camera is started for a result, and its intent carries the path the photo must be
        // written to.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The file's content is what the OCR endpoint receives; each labelled line carries a value
        // checked below, such as LVIN0001, 2020-01-01 and Truck X.
        Files.write(new File(camera.intent.getStringExtra("outputFilePath")).toPath(), ("车辆识别代号:LVIN0001\n发动机号码:E-2\n"
                + "使用性质:货运\n品牌型号:Truck X\n注册日期:2020-01-01\n发证日期:2020-01-02").getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppDriver.waitFor(() -> "LVIN0001".equals(screen.drivingBean.getChildText1()), 5000);
        // Child texts 1 and 5 hold the first and fifth lines' values, the identification code and
        // the registration date.
        assertEquals("LVIN0001 2020-01-01", screen.drivingBean.getChildText1() + " " + screen.drivingBean.getChildText5());

        // The first EditText in the layout is child text 1 of the licence, as the reload below
        // shows LVIN0002 there.
        first(screen.groupLayout, EditText.class, null).setText("LVIN0002");
        first(screen.groupLayout, Button.class, screen.getString(R.string.cer_upload)).performClick();
        String tip = screen.getString(R.string.upload_success);
        AppDriver.waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());

        // Restarting from the same intent reloads from the server, so both the edited code and the
        // OCR brand model must have been uploaded.
        CertificateEnterActivity again = (CertificateEnterActivity) driver.start(screen.getIntent());
        AppDriver.waitFor(() -> "LVIN0002".equals(again.drivingBean.getChildText1()), 5000);
        assertEquals("LVIN0002 Truck X", again.drivingBean.getChildText1() + " " + again.drivingBean.getChildText4());
    }

    /** An ID card is read under the OCR service's field names; a recognised man is sent as sex 1. */
    @Test
    public void readsTheIdCardAndSendsTheSex() throws Exception {
        CertificateEnterActivity screen = open();
        // Child 15 of the group layout holds the ID card; searching only inside it skips the
        // licence group's buttons with the same captions.
        first((ViewGroup) screen.groupLayout.getChildAt(15), Button.class, screen.getString(R.string.cer_take_photo)).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        Files.write(new File(camera.intent.getStringExtra("outputFilePath")).toPath(),
                "姓名:Zhang Wei\n公民身份号码:110101199001011234\n性别:男".getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(AppDriver.waitFor(() -> "Zhang Wei".equals(screen.idBean.getChildText1()), 10000));
        first((ViewGroup) screen.groupLayout.getChildAt(15), Button.class, screen.getString(R.string.cer_upload)).performClick();
        // The server's record for the first vehicle is polled in place, so the upload has to
        // update this same object.
        JSONObject detail = driver.server.data.getJSONArray("vehicles").getJSONObject(0).getJSONObject("detail");
        // waitFor returns whether the condition was met, so a timeout fails this assertion instead
        // of passing through.
        assertTrue(AppDriver.waitFor(() -> "1".equals(detail.getString("sex")), 10000));
        assertEquals("110101199001011234", detail.getString("idNumber"));
    }
}
