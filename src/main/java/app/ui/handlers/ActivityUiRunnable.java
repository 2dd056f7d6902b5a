/*
 * Carries one UI action to run on an activity's main thread. The kind chosen at construction picks
 * a branch in run(), which casts target to the activity or holder that branch expects and casts
 * payload to that branch's data: a message string, a URL, a file path, a JSON response or a
 * VehicleInfo. Callers such as the password and privacy-statement listeners build one and pass it
 * to runOnUiThread, so each kind must be paired with matching target and payload types or the cast
 * throws ClassCastException. Kind 8 goes to handleVehicleDetail, which copies a vehicle-detail
 * response into both the screen and the activity's save object and then persists that object.
 */
package app.ui.handlers;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.code.microlog4android.Level;

import app.monitor.ui.PreviewActivityHolder;
import app.monitor.ui.VehiDetailActivityHolder;
import app.webmap.PriStatementWebViewClient;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import common.BitmapLoader;
import util.BlankChecks;
import res.IdRes;
import res.StringIds;
import util.ToastUtils;
import app.upload.FileUploadTask;

import net.renvonia.cmsv7.bean.VehiDetailBean;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Mine.ModifyPwdActivity;
import net.renvonia.cmsv7.view.Mine.PriStatementActivity;
import net.renvonia.cmsv7.view.Mine.SettingActivity;
import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;
import net.renvonia.cmsv7.view.Monitor.DevInstallActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;
import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;
import net.renvonia.cmsv7.view.Monitor.VehiDetailActivity;
import net.renvonia.cmsv7.view.Monitor.VehiDetailSaveActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityUiRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value outside 0 to 8 falls to the default branch, which
     * shows a toast on VehiDetailSaveActivity.
     */
    public final int kind;
    /**
     * Activity or holder whose UI is updated; its runtime type must match what the branch for kind
     * casts it to.
     */
    public final Object target;
    /**
     * Data for the branch, cast per kind; it may be null only for kind 8, which checks it before
     * use.
     */
    public final Object payload;

    public ActivityUiRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Handles kind 8. It expects payload to be a JSONObject with an integer result and, when
     * result is 0, an info object. A null payload or a non-zero result leaves the screen
     * untouched. Each field is written to its TextView and, for most fields, also stored in the
     * object from getDetailSave so that object can be persisted at the end.
     */
    private void handleVehicleDetail() {
        Object target = this.target;
        Object payload = this.payload;
        if (payload != null) {
            try {
                if (((JSONObject) payload).getInt("result") == 0) {
                    JSONObject jSONObject = ((JSONObject) payload).getJSONObject("info");
                    ((VehiDetailActivityHolder) target).activity.getClass();
                    // BlankChecks.fromJson maps the info object to a VehiDetailBean; the raw
                    // jSONObject is kept because the devices array is read from it below.
                    VehiDetailBean vehiDetailBean = (VehiDetailBean) BlankChecks.fromJson(jSONObject, VehiDetailBean.class);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setVehiColorSave(BitmapLoader.nonNull(vehiDetailBean.getVehiColor()));
                    TextView textView = (TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_plate_color_value);
                    // The display name and the numeric plate type are stored separately: the
                    // string holds what the user sees, and the int from BitmapLoader.toInt is the
                    // value to save.
                    String plateColor = VehiDetailActivity.getPlateColorName(((VehiDetailActivityHolder) target).activity, vehiDetailBean.getPlateType());
                    textView.setText(plateColor);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setStrPlateColor(plateColor);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setPlateColorSave(BitmapLoader.toInt(vehiDetailBean.getPlateType()));
                    TextView textView2 = (TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_vel_type_value);
                    String vehicleType = VehiDetailActivity.getVehicleTypeName(((VehiDetailActivityHolder) target).activity, vehiDetailBean.getVehicleType());
                    textView2.setText(vehicleType);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setStrVelType(vehicleType);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setVehicleTypeSave(BitmapLoader.toInt(vehiDetailBean.getVehicleType()));
                    TextView textView3 = (TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_server_start_time_value);
                    // Both the formatted text and the unformatted pay-begin value are stored, so
                    // the save object holds the raw value alongside what was displayed.
                    String startTime = BitmapLoader.formatTime(vehiDetailBean.getPayBegin());
                    textView3.setText(startTime);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setStrStartTime(startTime);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setPayBeginSave(vehiDetailBean.getPayBegin());
                    TextView textView4 = (TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_vel_server_end_time_value);
                    String endTime = BitmapLoader.formatTime(vehiDetailBean.getPayEnd());
                    textView4.setText(endTime);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setStrEndTime(endTime);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setPayEndSave(vehiDetailBean.getPayEnd());
                    TextView textView5 = (TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_install_value);
                    String installTime = BitmapLoader.formatTime(vehiDetailBean.getStlTm());
                    textView5.setText(installTime);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setStrInstallTime(installTime);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setInstallDateSave(vehiDetailBean.getStlTm());
                    TextView textView6 = (TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_remark_value);
                    String remark = BitmapLoader.nonNull(vehiDetailBean.getRemark());
                    textView6.setText(remark);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setStrRemark(remark);
                    TextView textView7 = (TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_check_num_people_value);
                    String approvedNum = String.valueOf(BitmapLoader.toInt(vehiDetailBean.getApprovedNumber()));
                    textView7.setText(approvedNum);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setStrApprovedNum(approvedNum);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setApprovedNumberSave(BitmapLoader.toInt(vehiDetailBean.getApprovedNumber()));
                    TextView textView8 = (TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_check_weight_value);
                    // approvedLoad may be null; in that case both the label and the saved string
                    // stay empty.
                    Double approvedLoad = vehiDetailBean.getApprovedLoad();
                    String str = "";
                    if (approvedLoad != null) {
                        // Locale.US with grouping off gives a dot decimal separator and no
                        // thousands separators, so 12500.5 becomes 12500.5 rather than 12,500.5.
                        // NumberFormat's default limit of three fraction digits turns 1.23456 into
                        // 1.235.
                        NumberFormat instance = NumberFormat.getNumberInstance(Locale.US);
                        instance.setGroupingUsed(false);
                        str = instance.format(approvedLoad);
                    }
                    textView8.setText(str);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setStrApprovedLoad(str);
                    ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_engine_num_value)).setText(BitmapLoader.nonNull(vehiDetailBean.getEngineNum()));
                    ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_frame_num_value)).setText(BitmapLoader.nonNull(vehiDetailBean.getFrameNum()));
                    ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_contact_person_value)).setText(BitmapLoader.nonNull(vehiDetailBean.getLinkPeople()));
                    // Unlike the engine and frame numbers above, which are only displayed, the
                    // contact person is also stored in the save object; the same holds for the
                    // phone and speed limit below.
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setLinkPeopleSave(BitmapLoader.nonNull(vehiDetailBean.getLinkPeople()));
                    ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_contact_num_value)).setText(BitmapLoader.nonNull(vehiDetailBean.getLinkPhone()));
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setLinkPhoneSave(BitmapLoader.nonNull(vehiDetailBean.getLinkPhone()));
                    ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_limit_value)).setText(String.valueOf(BitmapLoader.toInt(vehiDetailBean.getSpeedLimit())));
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setSpeedLimitSave(BitmapLoader.toInt(vehiDetailBean.getSpeedLimit()));
                    // The icon index updates the vehicle image through setVehicleIcon and is also
                    // stored for saving.
                    int icon = BitmapLoader.toInt(vehiDetailBean.getIcon());
                    VehiDetailActivity.setVehicleIcon(((VehiDetailActivityHolder) target).activity, icon);
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setIconSave(icon);
                    // Only the first two entries of devices fill the two device slots on screen;
                    // any further entries are fetched but not displayed.
                    JSONArray jSONArray = jSONObject.getJSONArray("devices");
                    // 0 is View.VISIBLE; it is used to reveal the second device's divider and
                    // layout.
                    int visibility = 0;
                    int index = 0;
                    while (index < jSONArray.length()) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(index);
                        if (index == 0) {
                            String string = jSONObject2.getString("devIDNO");
                            ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_idno_value_1)).setText(string);
                            VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setDevIDNO1(string);
                            String string2 = jSONObject2.getString("serialID");
                            ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi1_detail_dev_num_value_1)).setText(BitmapLoader.nonNull(string2));
                            VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setSerialID1(BitmapLoader.nonNull(string2));
                            // A missing simInfo or simCard only skips that device's SIM text,
                            // because this inner catch keeps the loop going. The SIM number is
                            // displayed but never stored.
                            try {
                                String string3 = jSONObject2.getJSONObject("simInfo").getString("simCard");
                                ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi1_detail_sim_value_1)).setText(BitmapLoader.nonNull(string3));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The second device row and its divider are made visible only when the
                        // array has a second entry.
                        if (index == 1) {
                            ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.view_vehi_detail_dev_1).setVisibility(visibility);
                            ((LinearLayout) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.layout_vehi1_detail_dev_info_2)).setVisibility(visibility);
                            String string4 = jSONObject2.getString("devIDNO");
                            ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi_detail_idno_value_2)).setText(BitmapLoader.nonNull(string4));
                            VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setDevIDNO2(BitmapLoader.nonNull(string4));
                            String string5 = jSONObject2.getString("serialID");
                            ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi1_detail_dev_num_value_2)).setText(BitmapLoader.nonNull(string5));
                            VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setSerialID2(BitmapLoader.nonNull(string5));
                            try {
                                String string6 = jSONObject2.getJSONObject("simInfo").getString("simCard");
                                ((TextView) ((VehiDetailActivityHolder) target).activity.findViewById(IdRes.vehi1_detail_sim_value_2)).setText(BitmapLoader.nonNull(string6));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        index++;
                        visibility = 0;
                    }
                    // After the loop, index equals the length of devices, so the saved device
                    // count is the full array length even when more than two were listed; three
                    // devices give 3.
                    VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity).setDevNum(index);
                    // Persisting happens only after every field has been read. A JSONException
                    // earlier, such as a missing devIDNO, jumps to the outer catch, leaving the
                    // views partly filled and nothing saved.
                    VehiDetailActivity.getDetailManager(((VehiDetailActivityHolder) target).activity).saveVehiDetail(VehiDetailActivity.getDetailSave(((VehiDetailActivityHolder) target).activity));
                    return;
                }
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Kind 0: payload is a message string, shown as a toast on the password screen.
                ToastUtils.showText(((ModifyPwdActivity) target).context, (String) payload);
                return;
            case 1:
                // Kind 1: payload is a statement URL. The text layout is hidden and the WebView
                // layout shown before the page loads.
                PriStatementActivity priStatementActivity = (PriStatementActivity) target;
                priStatementActivity.statementLayout.setVisibility(View.GONE);
                priStatementActivity.webLayout.setVisibility(View.VISIBLE);
                // These settings enable JavaScript, DOM storage, databases and file access, turn
                // caching off and allow mixed content.
                WebSettings settings = priStatementActivity.webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setAllowFileAccess(true);
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setDomStorageEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                // These calls come after the settings above, so setBuiltInZoomControls(false) is
                // the value that stays in force.
                priStatementActivity.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                priStatementActivity.webView.getSettings().setBuiltInZoomControls(false);
                priStatementActivity.webView.setWebChromeClient(new WebChromeClient());
                priStatementActivity.webView.loadUrl((String) payload);
                priStatementActivity.webView.setWebViewClient(new PriStatementWebViewClient(this, 1));
                return;
            case 2:
                // Kind 2: payload is the path of a log file to upload from the settings screen.
                final SettingActivity settingActivity = (SettingActivity) target;
                final String str = (String) payload;
                final FileUploadTask fileUploadTask = new FileUploadTask(new File(str));
                fileUploadTask.execute(new Void[0]);
                // The wait on fileUploadTask.get() happens on a new plain thread, so the UI thread
                // is not held while the upload runs; the outcome is then posted back with
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean success;
                        try {
                            success = ((Boolean) fileUploadTask.get()).booleanValue();
                        } catch (ExecutionException e) {
                            // If get fails or is interrupted, the wrapped RuntimeException ends
                            // this thread before the file is deleted or logUploading is reset.
                            throw new RuntimeException(e);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        // The local file is deleted after every completed upload, whether it
                        // succeeded or not.
                        BitmapLoader.deleteFile(str);
                        settingActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    ToastUtils.showStringRes(StringIds.upload_success, settingActivity);
                                } else {
                                    ToastUtils.showStringRes(StringIds.setting_log_upload_failed, settingActivity);
                                }
                                // logUploading is reset on both outcomes, after the toast.
                                settingActivity.logUploading = false;
                            }
                        });
                    }
                }).start();
                return;
            case 3:
                // Kind 3: only result 0 shows the unit-switch toast. Any other result is silent,
                // and parse errors are only logged at INFO.
                try {
                    if (((JSONObject) payload).getInt("result") == 0) {
                        SettingActivity settingActivity2 = ((SettingActivityHolder) target).activity;
                        ToastUtils.showStringRes(StringIds.unit_switch_success, settingActivity2);
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    SettingActivity.logger.log(Level.INFO, "DeviceResponseListener CharDataResponseListener @@@ JSONException " + e.getMessage());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    SettingActivity.logger.log(Level.INFO, "DeviceResponseListener CharDataResponseListener @@@ Exception " + e.getMessage());
                    return;
                }
            case 4:
                String str2 = (String) payload;
                // Kind 4: an empty message is skipped rather than shown as an empty toast.
                if (!str2.isEmpty()) {
                    ToastUtils.showText(((CertificateEnterActivity) target).context, str2);
                    return;
                }
                return;
            case 5:
                ToastUtils.showText(((DevInstallActivity) target).context, (String) payload);
                return;
            case 6:
                ((MonitorActivityBaseWeb) target).updateVehicleStatus((VehicleInfo) payload, false, ((VehicleInfo) payload).getStatus());
                return;
            case 7:
                try {
                    // Kind 7: a non-zero result shows a fixed failure message. With either result,
                    // the preview's dialog is then dismissed if it is showing. A JSONException
                    // while reading result skips the dismissal.
                    if (((JSONObject) payload).getInt("result") != 0) {
                        ToastUtils.showMessage(((PreviewActivityHolder) target).previewActivity.getActivity(), "发送失败");
                    }
                    PreviewActivityBase previewActivityBase = ((PreviewActivityHolder) target).previewActivity;
                    if (previewActivityBase.mDialog != null && previewActivityBase.mDialog.isShowing()) {
                        previewActivityBase.mDialog.dismiss();
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 8:
                handleVehicleDetail();
                return;
            default:
                // Any kind other than 0 to 8 lands here and treats target as
                // VehiDetailSaveActivity, with a string payload.
                ToastUtils.showText(((VehiDetailSaveActivity) target).context, (String) payload);
                return;
        }
    }
}
