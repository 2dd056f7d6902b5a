/*
 * Handles the server reply to a vehicle detail save. When the reply's result is 0, it copies the
 * edited values from editBean into detailBean and shows the success message. Any other outcome,
 * including a request failure, shows the failure message. Both paths return early once the
 * activity is finishing, and messages reach the UI thread through ActivityUiRunnable.
 */
package app.monitor.ui;

import com.google.code.microlog4android.Level;

import app.ui.handlers.ActivityUiRunnable;
import net.renvonia.cmsv7.view.Monitor.VehiDetailSaveActivity;

import http.JsonCallback;
import res.StringIds;

import org.json.JSONException;
import org.json.JSONObject;

public final class VehiSaveResponseListener extends JsonCallback {
    private final VehiDetailSaveActivity activity;

    public VehiSaveResponseListener(VehiDetailSaveActivity vehiDetailSaveActivity) {
        this.activity = vehiDetailSaveActivity;
    }

    @Override
    public final void onFailure(Throwable th) {
        VehiDetailSaveActivity vehiDetailSaveActivity = this.activity;
        // A finishing activity gets no update, so a late reply is dropped silently.
        if (vehiDetailSaveActivity.isFinishing()) {
            return;
        }
        String string = vehiDetailSaveActivity.context.getString(StringIds.save_fail_tip);
        vehiDetailSaveActivity.runOnUiThread(new ActivityUiRunnable(9, vehiDetailSaveActivity, string));
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        VehiDetailSaveActivity vehiDetailSaveActivity = this.activity;
        if (vehiDetailSaveActivity.isFinishing()) {
            return;
        }
        // The whole reply is logged at INFO before it is parsed.
        VehiDetailSaveActivity.logger.log(Level.INFO, "SaveVehiInfoResponseListener " + jSONObject.toString());
        // z records success and decides afterwards whether the failure message is shown.
        boolean z = false;
        try {
            // getInt throws JSONException when result is missing or can't be read as an int; that
            // lands in the catch and leads to the failure message.
            if (jSONObject.getInt("result") == 0) {
                // z is set before the copy, so an exception thrown during the copy leaves z true
                // and neither message is shown.
                z = true;
                // Only a successful save updates detailBean, one field at a time, so a failed save
                // leaves it untouched.
                vehiDetailSaveActivity.detailBean.setIconSave(vehiDetailSaveActivity.editBean.getIconSave());
                vehiDetailSaveActivity.detailBean.setStrApprovedLoad(vehiDetailSaveActivity.editBean.getStrApprovedLoad());
                vehiDetailSaveActivity.detailBean.setStrApprovedNum(vehiDetailSaveActivity.editBean.getStrApprovedNum());
                vehiDetailSaveActivity.detailBean.setStrInstallTime(vehiDetailSaveActivity.editBean.getStrInstallTime());
                vehiDetailSaveActivity.detailBean.setStrEndTime(vehiDetailSaveActivity.editBean.getStrEndTime());
                vehiDetailSaveActivity.detailBean.setStrStartTime(vehiDetailSaveActivity.editBean.getStrStartTime());
                vehiDetailSaveActivity.detailBean.setStrVelType(vehiDetailSaveActivity.editBean.getStrVelType());
                vehiDetailSaveActivity.detailBean.setStrPlateColor(vehiDetailSaveActivity.editBean.getStrPlateColor());
                vehiDetailSaveActivity.detailBean.setPlateColorSave(vehiDetailSaveActivity.editBean.getPlateColorSave());
                vehiDetailSaveActivity.detailBean.setApprovedLoadSave(vehiDetailSaveActivity.editBean.getApprovedLoadSave());
                vehiDetailSaveActivity.detailBean.setApprovedNumberSave(vehiDetailSaveActivity.editBean.getApprovedNumberSave());
                vehiDetailSaveActivity.detailBean.setDevIDNO1(vehiDetailSaveActivity.editBean.getDevIDNO1());
                vehiDetailSaveActivity.detailBean.setSerialID1(vehiDetailSaveActivity.editBean.getSerialID1());
                vehiDetailSaveActivity.detailBean.setDevIDNO2(vehiDetailSaveActivity.editBean.getDevIDNO2());
                vehiDetailSaveActivity.detailBean.setSerialID2(vehiDetailSaveActivity.editBean.getSerialID2());
                vehiDetailSaveActivity.detailBean.setInstallDateSave(vehiDetailSaveActivity.editBean.getInstallDateSave());
                vehiDetailSaveActivity.detailBean.setSpeedLimitSave(vehiDetailSaveActivity.editBean.getSpeedLimitSave());
                vehiDetailSaveActivity.detailBean.setVehicleTypeSave(vehiDetailSaveActivity.editBean.getVehicleTypeSave());
                vehiDetailSaveActivity.detailBean.setVehiColorSave(vehiDetailSaveActivity.editBean.getVehiColorSave());
                vehiDetailSaveActivity.detailBean.setLinkPhoneSave(vehiDetailSaveActivity.editBean.getLinkPhoneSave());
                vehiDetailSaveActivity.detailBean.setLinkPeopleSave(vehiDetailSaveActivity.editBean.getLinkPeopleSave());
                vehiDetailSaveActivity.detailBean.setStrRemark(vehiDetailSaveActivity.editBean.getStrRemark());
                String string = vehiDetailSaveActivity.context.getString(StringIds.save_success_tip);
                vehiDetailSaveActivity.runOnUiThread(new ActivityUiRunnable(9, vehiDetailSaveActivity, string));
            }
        } catch (JSONException e) {
            // Exceptions are only printed; the check below turns them into the failure message
            // while z is still false.
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // A successful save has already posted its message and stops here.
        if (z) {
            return;
        }
        // Reached for a non-zero result, an unreadable result field, or an exception thrown before
        // z was set.
        String string2 = vehiDetailSaveActivity.context.getString(StringIds.save_fail_tip);
        vehiDetailSaveActivity.runOnUiThread(new ActivityUiRunnable(9, vehiDetailSaveActivity, string2));
    }
}
