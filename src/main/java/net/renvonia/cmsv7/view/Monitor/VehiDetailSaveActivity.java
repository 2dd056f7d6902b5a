/*
 * Loads a vehicle's saved details and lets the user edit a copy of them. onCreate fetches the
 * saved bean from VehiDetailActivity.DetailManager and copies it through JSON into editBean. It
 * builds the three wheel item lists, fills every field from the copy and hands all clicks to
 * VehiDetailSaveClickListener. showPicks turns the copy's plate colour, type and icon values into
 * labels and wheel indexes, and runs again whenever the window regains focus. A scan result coming
 * back through onActivityResult replaces the serial number field.
 */
package net.renvonia.cmsv7.view.Monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lee.wheel.widget.a_2;

import java.util.Calendar;
import java.util.List;

import app.monitor.ui.VehiDetailSaveClickListener;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.VehiDetailSaveBean;
import res.R;

/**
 * Edits a vehicle's details (extra "velIdno"), starting from the values the detail screen showed.
 * Plate colour, type and icon are picked on wheels, the dates on date pickers, the serial number
 * can be scanned (MyCaptureActivity); VehiDetailSaveClickListener sends the edit
 * (StandardApiAction_editVehicleDevice.action) and VehiSaveResponseListener keeps it once saved.
 */
public class VehiDetailSaveActivity extends Activity {
    public static final Logger logger = LoggerFactory.getLogger();

    public GViewerApp gViewerApp;
    public Context context;
    /**
     * The id from the "velIdno" extra; it is the title and the key for the saved details.
     */
    public String vehiIdno;
    /** The details as saved; editBean (also vehiDetail) holds the edit until the server accepts it. */
    public VehiDetailSaveBean detailBean;
    public VehiDetailSaveBean editBean;
    public VehiDetailSaveBean vehiDetail;

    /** The wheel items: the lists the wheels show are the lists the picks are read from. */
    public List<a_2> plateColors;
    public List<a_2> plateColorItems;
    public List<a_2> vehicleTypes;
    public List<a_2> vehicleTypeItems;
    public List<a_2> icons;
    public List<a_2> iconItems;
    /**
     * Positions of the current picks in the item lists, set only by showPicks; they are 0 when the
     * bean's value matches no item.
     */
    public int plateColorIndex;
    public int vehicleTypeIndex;
    public int iconIndex;

    public TextView searchText;
    public TextView vehicleTypeView;
    public TextView iconView;
    public TextView payBeginView;
    public TextView payEndView;
    public TextView installDateView;
    public Calendar payBeginCalendar;
    public Calendar payEndCalendar;
    public Calendar installCalendar;
    public EditText serialIdEdit;
    public View scanView;
    public EditText approvedNumberEdit;
    public EditText approvedLoadEdit;
    public EditText linkPeopleEdit;
    public EditText linkPhoneEdit;
    public EditText speedLimitEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehi_detail_save);
        gViewerApp = (GViewerApp) getApplication();
        context = getApplicationContext();
        vehiIdno = getIntent().getStringExtra("velIdno");
        // The details the detail screen stored under this vehicle's id in
        // VehiDetailActivity.DetailManager.
        detailBean = VehiDetailActivity.DetailManager.getVehiDetail(vehiIdno);
        // Writing the bean to JSON and parsing it back gives a separate object, so edits to
        // editBean leave detailBean as it was.
        editBean = JSON.parseObject(JSON.toJSONString(detailBean), VehiDetailSaveBean.class);
        // Both names refer to one object, so a change made through vehiDetail is seen through
        // editBean.
        vehiDetail = editBean;
        // Each list pairs a value array with a name array from VehiDetailActivity; the lists must
        // exist before showPicks reads them.
        plateColors = VehiDetailActivity.items(this, VehiDetailActivity.PLATE_COLORS, VehiDetailActivity.PLATE_COLOR_NAMES);
        plateColorItems = plateColors;
        vehicleTypes = VehiDetailActivity.items(this, VehiDetailActivity.VEHICLE_TYPES, VehiDetailActivity.VEHICLE_TYPE_NAMES);
        vehicleTypeItems = vehicleTypes;
        icons = VehiDetailActivity.items(this, VehiDetailActivity.ICONS, VehiDetailActivity.ICON_NAMES);
        iconItems = icons;

        ((TextView) findViewById(R.id.vehi_save_title)).setText(vehiIdno);
        searchText = (TextView) findViewById(R.id.vehi_save_plate_color);
        vehicleTypeView = (TextView) findViewById(R.id.vehi_save_vel_type);
        iconView = (TextView) findViewById(R.id.vehi_save_icon);
        payBeginView = (TextView) findViewById(R.id.vehi_save_start_time);
        payEndView = (TextView) findViewById(R.id.vehi_save_end_time);
        installDateView = (TextView) findViewById(R.id.vehi_save_install_time);
        serialIdEdit = (EditText) findViewById(R.id.vehi_save_serial);
        scanView = findViewById(R.id.vehi_save_scan);
        approvedNumberEdit = (EditText) findViewById(R.id.vehi_save_people);
        approvedLoadEdit = (EditText) findViewById(R.id.vehi_save_weight);
        linkPeopleEdit = (EditText) findViewById(R.id.vehi_save_contact_person);
        linkPhoneEdit = (EditText) findViewById(R.id.vehi_save_contact_num);
        speedLimitEdit = (EditText) findViewById(R.id.vehi_save_speed_limit);

        ((TextView) findViewById(R.id.vehi_save_dev_idno)).setText(editBean.getDevIDNO1());
        payBeginView.setText(editBean.getStrStartTime());
        payEndView.setText(editBean.getStrEndTime());
        installDateView.setText(editBean.getStrInstallTime());
        serialIdEdit.setText(editBean.getSerialID1());
        approvedNumberEdit.setText(editBean.getStrApprovedNum());
        approvedLoadEdit.setText(editBean.getStrApprovedLoad());
        linkPeopleEdit.setText(editBean.getLinkPeopleSave());
        linkPhoneEdit.setText(editBean.getLinkPhoneSave());
        speedLimitEdit.setText(String.valueOf(editBean.getSpeedLimitSave()));
        // This must run after the three label views are found, because showPicks writes their
        // text.
        showPicks();

        // A single mode-2 listener serves the three wheels, the three date fields and the scan
        // button.
        VehiDetailSaveClickListener pickListener = new VehiDetailSaveClickListener(this, 2);
        for (View view : new View[]{searchText, vehicleTypeView, iconView, payBeginView, payEndView, installDateView, scanView}) {
            view.setOnClickListener(pickListener);
        }
        // Mode 0 is on save only; cancel and back both get mode 1.
        findViewById(R.id.vehi_save_save).setOnClickListener(new VehiDetailSaveClickListener(this, 0));
        findViewById(R.id.vehi_save_cancel).setOnClickListener(new VehiDetailSaveClickListener(this, 1));
        findViewById(R.id.vehi_save_back).setOnClickListener(new VehiDetailSaveClickListener(this, 1));
    }

    /** Coming back from a wheel: the picked plate colour, type and icon are shown and preselected. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            showPicks();
        }
    }

    void showPicks() {
        // The values are read from editBean, so after a wheel changes the bean, calling this again
        // updates the labels and indexes.
        plateColorIndex = indexOf(plateColorItems, editBean.getPlateColorSave(), searchText);
        vehicleTypeIndex = indexOf(vehicleTypeItems, editBean.getVehicleTypeSave(), vehicleTypeView);
        iconIndex = indexOf(iconItems, editBean.getIconSave(), iconView);
    }

    /**
     * Scans items for the first one whose a equals value, shows its b in view and returns its
     * position; with values 1, 2, 3 and value 2 the result is 1.
     */
    static int indexOf(List<a_2> items, int value, TextView view) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).a == value) {
                view.setText(items.get(i).b);
                return i;
            }
        }
        // With no match the label is cleared and 0 is returned, so the first item is the one
        // preselected.
        view.setText("");
        return 0;
    }

    /** The scanned code (MyCaptureActivity) becomes the device's serial number. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // IntentIntegrator gives null for request codes that are not its own, and null contents
        // when the scan was cancelled; in both cases the serial field keeps its text.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            serialIdEdit.setText(result.getContents());
        }
    }
}
