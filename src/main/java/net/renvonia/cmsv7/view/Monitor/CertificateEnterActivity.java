/*
 * Builds a form of seven certificate groups for one vehicle and keeps every entry in public fields
 * that the callback and menu classes fill in. onCreate creates the groups, selects a driver tied
 * to the vehicle, then requests an OCR access token and the stored certificate data. showGroups
 * rebuilds the whole form whenever data changes. The photo, upload and preview controls go to
 * CertificateMenuHandler. Camera results come back through onActivityResult, which either sends
 * the picture for recognition or only keeps it. finishLoading closes the progress dialog and
 * rebuilds the form.
 */
package net.renvonia.cmsv7.view.Monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.monitor.ui.AccessTokenCallback;
import app.monitor.ui.CertificateInfoCallback;
import app.monitor.ui.CertificateMenuHandler;
import app.monitor.ui.CertificateOcrCallback;
import app.monitor.ui.DriverCertOcrCallback;
import app.monitor.ui.DriverInfoOcrCallback;
import app.monitor.ui.MenuClickListener;
import app.monitor.ui.RoadTransportNumCallback;
import app.monitor.ui.VehicleLicenseOcrCallback;
import app.ui.handlers.ActivityUiRunnable;
import common.BitmapLoader;
import http.HttpRequest;
import http.JsonCallback;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.CerEnterChildBean;
import net.renvonia.cmsv7.bean.CerEnterGroupBean;
import net.renvonia.cmsv7.bean.CerInfoBean;
import net.renvonia.cmsv7.model.bd808.DriverInfo;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import okhttp3.FormBody;
import res.R;
import util.Base64Utils;

/**
 * A vehicle's certificates (extra "velIdno"): vehicle licence, road transport certificate, the
 * driver's ID card, driving licence and qualification certificate, a vehicle photo and a transport
 * proof. The stored ones are loaded (CertificateInfoCallback); each is photographed with the OCR
 * camera (CertificateMenuHandler), read by the OCR service (the *OcrCallback classes), edited and
 * uploaded (StandardApiAction_uploadCertificate.action). The driver ones need a driver chosen.
 * The OCR service's address and keys are settings ("ocr_server", "ocr_api_key", "ocr_secret_key").
 */
public class CertificateEnterActivity extends Activity {
    public static final Logger logger = LoggerFactory.getLogger();
    /**
     * Row i lists the field labels of group i in the order of the child text slots; the last two
     * groups have pictures only. No row may have more than six labels, because childText reads six
     * slots.
     */
    static final int[][] FIELD_NAMES = {
            {R.string.cer_frame_num, R.string.cer_engine_num, R.string.cer_vehicle_use, R.string.cer_vehicle_band, R.string.cer_reg_date,
                    R.string.cer_issue_date},
            {R.string.cer_operating_num},
            {R.string.cer_name, R.string.cer_sex, R.string.cer_id_number},
            {R.string.cer_license_num, R.string.cer_license_type, R.string.cer_start_date, R.string.cer_end_date},
            {R.string.cer_qualification_num},
            {},
            {}};
    /**
     * Same order as FIELD_NAMES and the children array in onCreate; index i is also the picPaths
     * slot and the file-name suffix of group i.
     */
    static final int[] GROUP_NAMES = {R.string.cer_group_driving, R.string.cer_group_transport, R.string.cer_group_id, R.string.cer_group_license,
            R.string.cer_group_qualification, R.string.cer_group_car, R.string.cer_group_proof};

    public GViewerApp app;
    public Context context;
    public Resources resources;
    public SharedPreferences preferences;
    public String vehiIdno;
    /**
     * Empty until the token reply sets it; recognize sends whatever value it holds at that moment.
     */
    public String accessToken = "";
    public ProgressDialog progressDialog;
    public CertificateMenuHandler menuHandler;
    public View menuView;
    public PopupWindow menuPopup;
    public ImageView menuImage;
    public LinearLayout groupLayout;
    public TextView driverText;
    public DriverInfo selectedDriver;
    /**
     * showGroups reads selectedDriver only when this flag is true.
     */
    public boolean driverSelected = false;

    /** What is known of vehicle and driver; the stored certificates and the OCR replies use three names. */
    public CerInfoBean vehicleInfoStore = new CerInfoBean();
    /**
     * All three names hold one object, so a write under any name is seen under the other two.
     */
    public CerInfoBean info = vehicleInfoStore;
    public CerInfoBean ocrInfo = vehicleInfoStore;

    /** The entries of the seven groups, each under the names its callers use. */
    public List<CerEnterGroupBean> groups = new ArrayList<CerEnterGroupBean>();
    public CerEnterChildBean drivingBean = new CerEnterChildBean();
    /**
     * Each alias refers to the same bean as the field above it, so an edit through licenseItem
     * changes drivingBean. The same holds for the other pairs and for rdtBean's two aliases.
     */
    public CerEnterChildBean licenseItem = drivingBean;
    public CerEnterChildBean operatingBean = new CerEnterChildBean();
    public CerEnterChildBean roadTransportItem = operatingBean;
    public CerEnterChildBean idBean = new CerEnterChildBean();
    public CerEnterChildBean driverBean = idBean;
    public CerEnterChildBean licenseBean = new CerEnterChildBean();
    public CerEnterChildBean rdtBean = new CerEnterChildBean();
    public CerEnterChildBean roadDriverBean = rdtBean;
    public CerEnterChildBean driverCertItem = rdtBean;
    public CerEnterChildBean vehicleImageView = new CerEnterChildBean();
    public CerEnterChildBean proofImageView = new CerEnterChildBean();
    /** The photo of each group as taken (the OCR replies use both names). */
    public String[] picPaths = new String[7];
    /**
     * Both names hold one array of seven slots, indexed like the groups.
     */
    public String[] logoPaths = picPaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_enter);
        app = (GViewerApp) getApplication();
        context = getApplicationContext();
        resources = getResources();
        preferences = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        // The vehicle number from the intent is used in the file names and in the certificate
        // request.
        vehiIdno = getIntent().getStringExtra("velIdno");
        menuHandler = new CertificateMenuHandler(this);
        groupLayout = (LinearLayout) findViewById(R.id.cer_groups);
        driverText = (TextView) findViewById(R.id.cer_driver);
        findViewById(R.id.cer_back).setOnClickListener(new MenuClickListener(this, 0));
        driverText.setOnClickListener(v -> chooseDriver());

        // This order fixes which child each group index holds. It must match GROUP_NAMES,
        // FIELD_NAMES and the picPaths slots used in onActivityResult.
        CerEnterChildBean[] children = {drivingBean, operatingBean, idBean, licenseBean, rdtBean, vehicleImageView, proofImageView};
        for (int i = 0; i < children.length; i++) {
            CerEnterGroupBean group = new CerEnterGroupBean();
            group.setTitle(getString(GROUP_NAMES[i]));
            // Characters other than letters, digits, underscore and hyphen become underscores. For
            // example, "A 1/2" gives "A_1_2_certificate0" for group 0.
            group.setFilePatch(vehiIdno.replaceAll("[^A-Za-z0-9_-]", "_") + "_certificate" + i);
            group.getChildCerEnterLst().add(children[i]);
            groups.add(group);
        }
        VehicleInfo vehicle = app.findVehicle(vehiIdno);
        // Every driver whose vid equals the vehicle's id is selected in turn, so the last match in
        // the map's iteration order stays selected. No driver is selected when the vehicle is not
        // found.
        for (DriverInfo driver : app.driverMap.values()) {
            if (vehicle != null && driver.getVid() != null && driver.getVid().equals(vehicle.getId())) {
                selectDriver(driver);
            }
        }
        showGroups();

        String ocrServer = preferences.getString("ocr_server", "https://aip.baidubce.com/");
        // The token request uses the configured OCR server with the stored key and secret; an
        // unset key or secret is sent as an empty string.
        HttpRequest.request(ocrServer + "oauth/2.0/token?grant_type=client_credentials&client_id=" + preferences.getString("ocr_api_key", "")
                + "&client_secret=" + preferences.getString("ocr_secret_key", ""), null, new AccessTokenCallback(this));
        // The progress dialog stays up until finishLoading or dismissProgress closes it.
        showProgress();
        HttpRequest.request(app.serverUrl + "StandardApiAction_getVehicleInfo.action?jsession=" + app.jsession + "&vehiIdno="
                + URLEncoder.encode(vehiIdno), null, new CertificateInfoCallback(this));
    }

    /** Lists each group: its fields (editable), its picture and its photo, preview and upload buttons. */
    public final void showGroups() {
        // All views are removed first, so each rebuild replaces the form instead of adding a
        // second copy.
        groupLayout.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            final int group = i;
            // Each group holds one child, and only that first child is shown and edited.
            final CerEnterChildBean bean = groups.get(i).getChildCerEnterLst().get(0);
            TextView title = new TextView(this);
            title.setText(groups.get(i).getTitle());
            title.setPadding(24, 24, 24, 8);
            title.setBackgroundColor(0xFFEEEEEE);
            groupLayout.addView(title);
            for (int f = 0; f < FIELD_NAMES[i].length; f++) {
                final int field = f;
                LinearLayout row = new LinearLayout(this);
                TextView label = new TextView(this);
                label.setText(FIELD_NAMES[i][f]);
                EditText value = new EditText(this);
                value.setSingleLine(true);
                // The text is set before the watcher is attached, so filling the field does not
                // write the value back into the bean.
                value.setText(childText(bean, f));
                value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit goes straight into the bean slot for this field, so the bean
                        // already holds the typed text when the form is rebuilt or uploaded.
                        setChildText(bean, field, s.toString());
                    }
                });
                row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                row.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
                groupLayout.addView(row);
            }
            LinearLayout buttons = new LinearLayout(this);
            ImageView picture = new ImageView(this);
            // The picture is loaded only when the bean has a logo path; a null bitmap leaves the
            // image view blank.
            Bitmap bitmap = bean.getLogoPath() != null ? BitmapLoader.loadBitmap(bean.getLogoPath()) : null;
            if (bitmap != null) {
                picture.setImageBitmap(bitmap);
            }
            // Tapping the picture is operation 2, the preview; the two buttons below are paired by
            // index with operations 0 and 1.
            picture.setOnClickListener(v -> action(group, 2));
            buttons.addView(picture, new LinearLayout.LayoutParams(160, 120));
            int[] labels = {R.string.cer_take_photo, R.string.cer_upload};
            int[] operations = {0, 1};
            for (int b = 0; b < labels.length; b++) {
                final int operation = operations[b];
                Button button = new Button(this);
                button.setText(labels[b]);
                button.setOnClickListener(v -> action(group, operation));
                buttons.addView(button);
            }
            groupLayout.addView(buttons);
        }
        // The driver's name is shown only once a driver is selected; otherwise the text is blank.
        driverText.setText(driverSelected ? selectedDriver.getDn() : "");
    }

    /**
     * Field indexes 0 to 5 read child texts 1 to 6, and a null text is shown as an empty string.
     */
    static String childText(CerEnterChildBean bean, int field) {
        String[] texts = {bean.getChildText1(), bean.getChildText2(), bean.getChildText3(), bean.getChildText4(), bean.getChildText5(),
                bean.getChildText6()};
        return texts[field] == null ? "" : texts[field];
    }

    /**
     * Any field index above 4 is written to the sixth slot.
     */
    static void setChildText(CerEnterChildBean bean, int field, String text) {
        switch (field) {
            case 0: bean.setChildText1(text); return;
            case 1: bean.setChildText2(text); return;
            case 2: bean.setChildText3(text); return;
            case 3: bean.setChildText4(text); return;
            case 4: bean.setChildText5(text); return;
            default: bean.setChildText6(text);
        }
    }

    /** Operation 0 photo, 1 upload, 2 preview of group. */
    void action(int group, int operation) {
        // The group number is passed as both the first and third argument.
        try {
            menuHandler.onAction(group, operation, group, 0);
        } catch (Exception e) {
            e.printStackTrace();
            showTip(this, getString(R.string.upload_information_fail));
        }
    }

    void chooseDriver() {
        // The map's values are copied into a list once, so the tapped index picks the driver whose
        // name was at that position. An empty map gives an empty list.
        final List<DriverInfo> drivers = new ArrayList<DriverInfo>(app.driverMap.values());
        String[] names = new String[drivers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = drivers.get(i).getDn();
        }
        new AlertDialog.Builder(this).setTitle(R.string.cer_driver).setItems(names, (dialog, which) -> {
            selectDriver(drivers.get(which));
            showGroups();
        }).show();
    }

    void selectDriver(DriverInfo driver) {
        selectedDriver = driver;
        driverSelected = true;
    }

    /** A photo came back from the OCR camera: the certificates are read by the OCR service, the pictures kept. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera result changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Each code reads the photo of one group: 120 reads group 0, 107 group 1, 201 group 2
            // (front side), 121 group 3 and 204 group 4. 105 and 205 only store the picture of
            // group 5 or 6 and rebuild the form.
            case 120:
                recognize("rest/2.0/ocr/v1/vehicle_license", picPaths[0], null, new VehicleLicenseOcrCallback(this));
                return;
            case 107:
                recognize("rest/2.0/ocr/v1/road_transport_certificate", picPaths[1], null, new RoadTransportNumCallback(this));
                return;
            case 201:
                recognize("rest/2.0/ocr/v1/idcard", picPaths[2], "front", new DriverInfoOcrCallback(this));
                return;
            case 121:
                recognize("rest/2.0/ocr/v1/driving_license", picPaths[3], null, new CertificateOcrCallback(this));
                return;
            case 204:
                recognize("rest/2.0/ocr/v1/qualification_certificate", picPaths[4], null, new DriverCertOcrCallback(this));
                return;
            case 105:
                vehicleImageView.setLogoPath(picPaths[5]);
                showGroups();
                return;
            case 205:
                proofImageView.setLogoPath(picPaths[6]);
                showGroups();
                return;
            // Any other code is ignored.
            default:
        }
    }

    /** Sends a photo to the OCR service (form field image, Base64). */
    void recognize(String path, String photo, String cardSide, JsonCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // The photo file's bytes are Base64-encoded into the form field "image".
        builder.add("image", Base64Utils.encode(BitmapLoader.readBytes(photo)));
        // Only the ID card request passes a side; the other requests omit id_card_side.
        if (cardSide != null) {
            builder.add("id_card_side", cardSide);
        }
        showProgress();
        // The access token goes in the query string, and the OCR server setting is read again for
        // each request.
        HttpRequest.post(preferences.getString("ocr_server", "https://aip.baidubce.com/") + path + "?access_token=" + accessToken, callback, "",
                builder);
    }

    void showProgress() {
        // The dialog is created once and reused by later requests.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.cer_loading));
        }
        progressDialog.show();
    }

    /** A reply was handled: the progress closes and the groups show what is now known. */
    public final void finishLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showGroups();
    }

    public final void dismissProgress() {
        // Same as finishLoading, so it also rebuilds the form.
        finishLoading();
    }

    public static void showTip(CertificateEnterActivity activity, String message) {
        // The message is posted through runOnUiThread with ActivityUiRunnable code 4, so callers
        // on any thread can use it; showToast does the same.
        activity.runOnUiThread(new ActivityUiRunnable(4, activity, message));
    }

    public static void showToast(CertificateEnterActivity activity, String message) {
        showTip(activity, message);
    }

    /**
     * Fetches a stored certificate picture (a server path or address) into the app's pictures in
     * the background; the path it is saved to, "" when there is none.
     */
    public static String downloadImage(CertificateEnterActivity activity, String url) {
        // A null or empty address gives an empty string and downloads nothing.
        if (url == null || url.isEmpty()) {
            return "";
        }
        // The file name is the text after the last slash. For example, "upload/a/b.jpg" gives
        // "b.jpg", and an address with no slash is used whole.
        String name = url.substring(url.lastIndexOf('/') + 1);
        File dir = BitmapLoader.createImageFile(activity, name).getParentFile();
        // An address that does not start with "http" is treated as a server path and prefixed with
        // app.serverUrl.
        BitmapLoader.downloadTo(dir.getAbsolutePath(), name, url.startsWith("http") ? url : activity.app.serverUrl + url);
        return new File(dir, name).getAbsolutePath();
    }
}
