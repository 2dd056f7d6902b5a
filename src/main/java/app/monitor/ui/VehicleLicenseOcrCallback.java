/*
 * Fills the vehicle licence fields of CertificateEnterActivity from an OCR JSON reply. When
 * error_code is zero or absent, it first reads words_result inside a data object and parses dates
 * with parseDate. If any key is missing there, it retries with words_result at the top level and
 * parseDateText. Either path writes VIN, engine number, use, brand model and two dates into info,
 * then renders them from info onto licenseItem's six child texts and sets logo 0. A non-zero
 * error_code shows the failure tip, and every reply to a live activity ends with finishLoading.
 */
package app.monitor.ui;


import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;

import res.StringIds;
import http.JsonCallback;
import common.BitmapLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行驶证OCR识别返回信息处理
 *
 */
public final class VehicleLicenseOcrCallback extends JsonCallback {

    public final CertificateEnterActivity activity;

    public VehicleLicenseOcrCallback(CertificateEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject json) {
        CertificateEnterActivity a = this.activity;
        // Nothing changes, not even loading, once the activity is finishing.
        if (a.isFinishing()) {
            return;
        }
        if (json != null) {
            // Without an error_code key the value stays 0 and the reply is parsed.
            int errorCode = 0;
            try {
                errorCode = json.getInt("error_code");
            } catch (JSONException e) {
            }
            if (errorCode == 0) {
                // Set only after the last step succeeds. A JSONException anywhere before it leaves
                // this false and sends control to the fallback.
                boolean filled = false;
                try {
                    JSONObject data = json.getJSONObject("data");
                    JSONObject resultObj = data.getJSONObject("words_result");
                    int wordsNum = data.getInt("words_result_num");
                    // All six field objects are fetched before any setter runs, so a missing field
                    // key leaves info untouched. A missing words key, by contrast, can leave
                    // earlier setters applied before the fallback runs.
                    JSONObject modelObj = resultObj.getJSONObject("品牌型号");
                    JSONObject dateObj = resultObj.getJSONObject("发证日期");
                    JSONObject fuelObj = resultObj.getJSONObject("使用性质");
                    JSONObject engineObj = resultObj.getJSONObject("发动机号码");
                    JSONObject regObj = resultObj.getJSONObject("注册日期");
                    JSONObject vinObj = resultObj.getJSONObject("车辆识别代号");
                    String vin = vinObj.getString("words");
                    a.info.setFrameNum(vin);
                    String engine = engineObj.getString("words");
                    a.info.setEngineNum(engine);
                    String fuel = fuelObj.getString("words");
                    a.info.setVehicleUse(fuel);
                    String model = modelObj.getString("words");
                    a.info.setVehiBand(model);
                    String regStr = regObj.getString("words");
                    String issueStr = dateObj.getString("words");
                    // The date parser is one of the two differences between the paths: parseDate
                    // here, parseDateText in the fallback.
                    long regTime = BitmapLoader.parseDate(regStr);
                    long issueTime = BitmapLoader.parseDate(issueStr);
                    a.info.setDrivingNumRegDate(regTime);
                    a.info.setDrivingNumIueDate(issueTime);
                    // Display text is read back from info, not from the local strings, so the item
                    // shows whatever info holds after its setters.
                    String vinDisplay = BitmapLoader.toDisplay(a.info.getFrameNum());
                    a.licenseItem.setChildText1(vinDisplay);
                    String engineDisplay = BitmapLoader.toDisplay(a.info.getEngineNum());
                    a.licenseItem.setChildText2(engineDisplay);
                    String fuelDisplay = BitmapLoader.toDisplay(a.info.getVehicleUse());
                    a.licenseItem.setChildText3(fuelDisplay);
                    String modelDisplay = BitmapLoader.toDisplay(a.info.getVehiBand());
                    a.licenseItem.setChildText4(modelDisplay);
                    // Dates are shown by formatting the stored long values, not the OCR text, so
                    // both shapes render in one format.
                    String timeDisplay1 = BitmapLoader.formatDate(a.info.getDrivingNumRegDate());
                    a.licenseItem.setChildText5(timeDisplay1);
                    String timeDisplay2 = BitmapLoader.formatDate(a.info.getDrivingNumIueDate());
                    a.licenseItem.setChildText6(timeDisplay2);
                    // Logo index 0 marks the licence item; the other certificate callbacks use 1
                    // and 4.
                    a.licenseItem.setLogoPath(a.logoPaths[0]);
                    filled = true;
                } catch (JSONException e) {
                }
                // If this attempt also fails, its exception is swallowed as well: no tip appears,
                // fields already set stay, and loading still ends below.
                if (!filled) {
                    // Fallback: words_result at the top level, dates in the other format
                    try {
                        // In this shape words_result sits directly in the reply, and
                        // words_result_num is not read.
                        JSONObject resultObj = json.getJSONObject("words_result");
                        JSONObject modelObj = resultObj.getJSONObject("品牌型号");
                        JSONObject dateObj = resultObj.getJSONObject("发证日期");
                        JSONObject fuelObj = resultObj.getJSONObject("使用性质");
                        JSONObject engineObj = resultObj.getJSONObject("发动机号码");
                        JSONObject regObj = resultObj.getJSONObject("注册日期");
                        JSONObject vinObj = resultObj.getJSONObject("车辆识别代号");
                        a.info.setFrameNum(vinObj.getString("words"));
                        a.info.setEngineNum(engineObj.getString("words"));
                        a.info.setVehicleUse(fuelObj.getString("words"));
                        a.info.setVehiBand(modelObj.getString("words"));
                        String regStr = regObj.getString("words");
                        String issueStr = dateObj.getString("words");
                        long regTime = BitmapLoader.parseDateText(regStr);
                        long issueTime = BitmapLoader.parseDateText(issueStr);
                        a.info.setDrivingNumRegDate(regTime);
                        a.info.setDrivingNumIueDate(issueTime);
                        a.licenseItem.setChildText1(BitmapLoader.toDisplay(a.info.getFrameNum()));
                        a.licenseItem.setChildText2(BitmapLoader.toDisplay(a.info.getEngineNum()));
                        a.licenseItem.setChildText3(BitmapLoader.toDisplay(a.info.getVehicleUse()));
                        a.licenseItem.setChildText4(BitmapLoader.toDisplay(a.info.getVehiBand()));
                        String timeDisplay1 = BitmapLoader.formatDate(a.info.getDrivingNumRegDate());
                        a.licenseItem.setChildText5(timeDisplay1);
                        String timeDisplay2 = BitmapLoader.formatDate(a.info.getDrivingNumIueDate());
                        a.licenseItem.setChildText6(timeDisplay2);
                        a.licenseItem.setLogoPath(a.logoPaths[0]);
                    } catch (JSONException e) {
                    }
                }
            } else {
                // Only a non-zero error_code reaches this tip; parse failures never do.
                CertificateEnterActivity.showTip(a, a.resources.getString(StringIds.reg_faile));
            }
        }
        // Reached for a null reply, an error code, success and failed parsing alike, since this
        // class swallows every JSONException instead of rethrowing.
        a.finishLoading();
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // A request failure shows the same tip as a non-zero error_code.
        CertificateEnterActivity a = this.activity;
        if (a.isFinishing()) {
            return;
        }
        CertificateEnterActivity.showTip(a, a.resources.getString(StringIds.reg_faile));
        a.finishLoading();
    }
}
