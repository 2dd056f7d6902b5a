/*
 * Handles clicks on the vehicle detail edit screen; the action fixed at construction chooses the
 * role. Action 0 validates the entered fields and writes them back into activity.vehiDetail. It
 * then sends them to the server's editVehicleDevice endpoint as one query string, and the reply
 * goes to VehiSaveResponseListener. Action 1 cancels the screen. Any other action dispatches on
 * the clicked view: wheel dialogs for plate color, vehicle type and icon, privilege-gated date
 * pickers for the pay period and install date, and a camera-permission-gated QR scan. The listener
 * keeps nothing of its own beyond action and activity; everything it reads and writes lives on the
 * activity.
 */
package app.monitor.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import common.BitmapLoader;
import http.HttpRequest;
import net.renvonia.cmsv7.view.Monitor.VehiDetailSaveActivity;
import net.renvonia.cmsv7.view.MyCaptureActivity;
import picker.DatePickListener;
import res.StringIds;
import util.ToastUtils;

public final class VehiDetailSaveClickListener implements View.OnClickListener {
    /**
     * 0 means save and 1 means cancel. Any other value makes onClick act on whichever view was
     * clicked, so one instance built that way can serve several views.
     */
    public final int action;
    public final VehiDetailSaveActivity activity;

    public VehiDetailSaveClickListener(VehiDetailSaveActivity activity,int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // 保存
                String payBeginStr = BitmapLoader.formatDate(activity.vehiDetail.getPayBeginSave());
                String payEndStr = BitmapLoader.formatDate(activity.vehiDetail.getPayEndSave());
                if (!payBeginStr.isEmpty() && !payEndStr.isEmpty())// 有值
                {
                    // If begin falls after end, a toast is shown and nothing is stored or sent.
                    if (BitmapLoader.isAfter(payBeginStr, payEndStr)) {
                        ToastUtils.showMessage(
                                activity,
                                activity.getString(StringIds.vehiDetail_Date));

                        return;
                    }
                }
                // When the speed limit is empty, intSL stays 0 and is still sent below as lm=0. A
                // value above 300, such as 301, shows a toast and aborts the save, while 300
                // passes. Non-numeric text makes Integer.valueOf throw NumberFormatException.
                String strSL = activity.speedLimitEdit.getText().toString().trim();
                int intSL = 0;
                if (!strSL.isEmpty()) {
                    intSL = Integer
                            .valueOf(strSL);
                    if (intSL > 300) {
                        ToastUtils
                                .showMessage(activity,
                                        activity.getString(StringIds.vehiDetail_speed_limit));
                        return;
                    }
                }
                // vehiDetail is updated in place while the URL is built, so each stored value
                // matches what is sent. The serial ID must be set here because the URL reads it
                // back through getSerialID1.
                activity.vehiDetail
                        .setSerialID1(activity.serialIdEdit.getText().toString()
                                .trim());
                // Only vehiIdno, the serial ID, the contact name and the contact phone go through
                // URLEncoder; every other value is appended to the query as it is.
                String vehiIDNO = URLEncoder.encode(activity.vehiIdno);
                // The query joins the session, the identifiers and the values already saved from
                // the pickers. st and et come from the stored start and end time strings, and it
                // comes from the install date converted by BitmapLoader.toDateParam.
                String url = activity.gViewerApp.serverUrl
                        + "StandardApiAction_editVehicleDevice.action?"
                        + "&jsession=" + activity.gViewerApp.jsession
                        + "&vehiIdno=" + vehiIDNO
                        + "&devIdno1=" + activity.vehiDetail.getDevIDNO1()
                        + "&xl1=" + URLEncoder.encode(activity.vehiDetail.getSerialID1())
                        + "&pt=" + activity.vehiDetail.getPlateColorSave()
                        + "&vt=" + activity.vehiDetail.getVehicleTypeSave()
                        + "&ic=" + activity.vehiDetail.getIconSave()
                        + "&st=" + activity.vehiDetail.getStrStartTime()
                        + "&et=" + activity.vehiDetail.getStrEndTime()
                        + "&it=" + BitmapLoader.toDateParam(activity.vehiDetail.getInstallDateSave());
                // An empty approved number becomes 0, which is both stored and sent as pc=0.
                String strPC = activity.approvedNumberEdit.getText().toString().trim();
                int intPC = 0;
                if (!strPC.isEmpty())
                    intPC = Integer.valueOf(strPC);
                activity.vehiDetail.setApprovedNumberSave(intPC);
                url += "&pc=" + intPC;
                // The approved load is parsed only to store it; the URL gets the trimmed text
                // itself. An empty field is therefore stored as 0 but sent as an empty ph value,
                // and "2.50" is sent as typed while 2.5 is stored.
                String strPH = activity.approvedLoadEdit.getText().toString().trim();
                float floatPH = 0;
                if (!strPH.isEmpty())
                    floatPH = Float.parseFloat(strPH);
                activity.vehiDetail.setApprovedLoadSave(floatPH);
                url += "&ph=" + strPH;
                // Contact name and phone are stored exactly as trimmed, empty strings included.
                String strPR = activity.linkPeopleEdit.getText().toString().trim();
                activity.vehiDetail
                        .setLinkPeopleSave(strPR);
                url += "&pr=" + URLEncoder.encode(strPR);
                String strPE = activity.linkPhoneEdit.getText().toString().trim();
                activity.vehiDetail
                        .setLinkPhoneSave(strPE);
                url += "&pe=" + URLEncoder.encode(strPE);
                // Because of the earlier check, lm is at most 300, and it is 0 when the field was
                // left empty.
                url += "&lm=" + intSL;
                activity.vehiDetail
                        .setSpeedLimitSave(intSL);
                // Nothing extra is passed with the URL. The outcome is handled by
                // VehiSaveResponseListener, which receives the activity.
                HttpRequest.send(url, null,
                        new VehiSaveResponseListener(activity));
                break;
            }
            case 1:
                // 取消
                activity.finish();
                // Marks the screen's result as cancelled, with no data.
                activity.setResult(Activity.RESULT_CANCELED, null);
                break;
            default:
                // The clicked view is compared by equality against the activity's view fields in
                // turn. A view that matches none of them does nothing.
                if (v.equals(activity.searchText)) {
                    // The wheel opens at the activity's current plateColorIndex. Its listener is
                    // attached right after show, and the second argument of
                    // VehiDetailWheelListener (0 here, 1 for vehicle type, 2 for icon) tells the
                    // three pickers apart.
                    com.lee.wheel.widget.d_2 ts5 = new com.lee.wheel.widget.d_2(activity, activity.plateColors,
                            activity.plateColorIndex, Boolean.TRUE, activity.getString(StringIds.dvr_plate_color));
                    ts5.show();
                    ts5.l = new VehiDetailWheelListener(this, 0);
                } else if (v.equals(activity.vehicleTypeView)) {
                    com.lee.wheel.widget.d_2 ts5 = new com.lee.wheel.widget.d_2(activity, activity.vehicleTypes,
                            activity.vehicleTypeIndex, Boolean.TRUE, activity.getString(StringIds.dvr_vel_type));
                    ts5.show();
                    ts5.l = new VehiDetailWheelListener(this, 1);
                } else if (v.equals(activity.payBeginView)) {
                    // The date pickers open only for accountType 0 or for accounts holding both
                    // privileges 646 and 47; otherwise a no-privilege toast is shown.
                    if (activity.gViewerApp.accountType == 0
                            || (activity.gViewerApp
                                    .hasPrivilege("646") && activity.gViewerApp
                                            .hasPrivilege("47"))) {
                        // The calendar is created once and kept on the activity. It starts at the
                        // current time only the first time, and later opens where it was left
                        // unless a stored date resets it.
                        if(activity.payBeginCalendar==null)
                            activity.payBeginCalendar = Calendar.getInstance();

                        String payBeginStr = BitmapLoader.formatDate(activity.vehiDetail.getPayBeginSave());

                        // A stored pay begin date, already formatted as yyyy-MM-dd, resets the
                        // calendar so that the picker opens on that date.
                        if(!payBeginStr.isEmpty()){
                            DateFormat payBeginDf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date payBeginDate=null;
                            try {
                                payBeginDate = payBeginDf.parse(payBeginStr);
                            } catch (ParseException e) {
                            }
                            activity.payBeginCalendar.setTime(payBeginDate);
                        }

                        // 日期选择器对话框
                        com.lee.wheel.widget.j_2 dialog = new com.lee.wheel.widget.j_2(activity,
                                new DatePickListener(activity, activity.payBeginView, 14),
                                activity.getString(StringIds.select_time));
                        // Calendar.MONTH is zero-based, so a January date gives month 0. The three
                        // values go into the dialog as they are before a() is called.
                        int year = activity.payBeginCalendar.get(Calendar.YEAR);
                        int month = activity.payBeginCalendar.get(Calendar.MONTH);
                        int day = activity.payBeginCalendar.get(Calendar.DAY_OF_MONTH);
                        dialog.g = year;
                        dialog.h = month;
                        dialog.i = day;
                        dialog.a();
                    } else// 无权限
                    {
                        ToastUtils
                                .showToast(activity.context,
                                        activity.getString(StringIds.no_privi));
                    }
                } else if (v.equals(activity.payEndView)) {
                    // Same flow as the pay begin picker, using payEndCalendar and the stored pay
                    // end date.
                    if (activity.gViewerApp.accountType == 0
                            || (activity.gViewerApp
                                    .hasPrivilege("646") && activity.gViewerApp
                                            .hasPrivilege("47"))) {
                        if(activity.payEndCalendar==null)
                            activity.payEndCalendar = Calendar.getInstance();

                        String payEndStr = BitmapLoader.formatDate(activity.vehiDetail.getPayEndSave());

                        if(!payEndStr.isEmpty()){
                            DateFormat payEndDf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date payEndDate=null;
                            try {
                                payEndDate = payEndDf.parse(payEndStr);
                            } catch (ParseException e) {
                            }
                            activity.payEndCalendar.setTime(payEndDate);
                        }

                        // 日期选择器对话框
                        com.lee.wheel.widget.j_2 dialog = new com.lee.wheel.widget.j_2(activity,
                                new DatePickListener(activity, activity.payEndView, 14),
                                activity.getString(StringIds.select_time));
                        int year = activity.payEndCalendar.get(Calendar.YEAR);
                        int month = activity.payEndCalendar.get(Calendar.MONTH);
                        int day = activity.payEndCalendar.get(Calendar.DAY_OF_MONTH);
                        dialog.g = year;
                        dialog.h = month;
                        dialog.i = day;
                        dialog.a();
                    } else// 无权限
                    {
                        ToastUtils
                                .showToast(activity.context,
                                        activity.getString(StringIds.no_privi));
                    }
                } else if (v.equals(activity.installDateView)) {
                    // Same flow for the install date, behind the same privilege check as the pay
                    // date pickers.
                    if (activity.gViewerApp.accountType == 0
                            || (activity.gViewerApp
                                    .hasPrivilege("646") && activity.gViewerApp
                                            .hasPrivilege("47"))) {
                        if(activity.installCalendar==null)
                            activity.installCalendar = Calendar.getInstance();

                        String installDateStr = BitmapLoader.formatDate(activity.vehiDetail.getInstallDateSave());

                        if(!installDateStr.isEmpty()){
                            DateFormat installDateDf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date installDateDate=null;
                            try {
                                installDateDate = installDateDf.parse(installDateStr);
                            } catch (ParseException e) {
                            }
                            activity.installCalendar.setTime(installDateDate);
                        }

                        // 日期选择器对话框
                        com.lee.wheel.widget.j_2 dialog = new com.lee.wheel.widget.j_2(activity,
                                new DatePickListener(activity, activity.installDateView, 14),
                                activity.getString(StringIds.select_time));
                        int year = activity.installCalendar.get(Calendar.YEAR);
                        int month = activity.installCalendar.get(Calendar.MONTH);
                        int day = activity.installCalendar.get(Calendar.DAY_OF_MONTH);
                        dialog.g = year;
                        dialog.h = month;
                        dialog.i = day;
                        dialog.a();
                    } else// 无权限
                    {
                        ToastUtils
                                .showToast(activity.context,
                                        activity.getString(StringIds.no_privi));

                    }
                } else if (v.equals(activity.iconView)) {
                    // The icon dialog also takes the activity itself as its last argument, and its
                    // listener goes into field j rather than l.
                    com.lee.wheel.widget.g_2 iconDialog = new com.lee.wheel.widget.g_2(activity, activity.icons,
                            activity.iconIndex, activity.getString(StringIds.dvr_vel_icon),
                            activity);
                    iconDialog.show();
                    iconDialog.j = new VehiDetailWheelListener(this, 2);
                } else if (v.equals(activity.scanView)) {// 二维码
                    // 相机的权限
                    int storagePermission = ContextCompat.checkSelfPermission(
                            activity.context,
                            Manifest.permission.CAMERA);

                    // Without camera permission, the code only shows the explanation dialog
                    // carrying the app's permissionRequestCode. Nothing here starts the scan
                    // afterwards, so the user has to tap the scan view again once permission is
                    // granted.
                    if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                        // 没有相机的权限，去申请
                        String[] permission = {Manifest.permission.CAMERA};

                        // 相机的权限
                        BitmapLoader.showPermissionDialog(
                                activity,
                                activity.getString(StringIds.permission_remind_title),
                                activity.getString(StringIds.camera_permission_instructions),
                                activity.gViewerApp.permissionRequestCode,
                                permission);// 各种提示文字
                    } else {

                        // With permission granted, ZXing's IntentIntegrator launches
                        // MyCaptureActivity limited to QR codes, on camera 0 with a beep. The scan
                        // result comes back through the activity's result callback, not through
                        // this listener.
                        IntentIntegrator integrator = new IntentIntegrator(
                                activity);
                        integrator.setCaptureActivity(MyCaptureActivity.class);
                        integrator.setDesiredBarcodeFormats("QR_CODE");
                        integrator.setPrompt(activity
                                .getString(StringIds.please_scan_qr_code));
                        integrator.setCameraId(0);
                        integrator.setBeepEnabled(true);
                        integrator.initiateScan();
                    }
                }
                break;
        }
    }
}
