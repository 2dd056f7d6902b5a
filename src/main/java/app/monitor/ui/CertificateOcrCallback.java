/*
 * Processes the OCR result for a driving-licence photo. It reads the licence number, class and
 * validity dates from words_result and stores them in the activity's ocrInfo. It then copies
 * encoded text and formatted dates into licenseBean, along with the captured photo path. A failed
 * request or a non-zero error_code shows the recognition-failed toast, and every path that is not
 * finishing dismisses the progress dialog.
 */
package app.monitor.ui;


import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;

import http.JsonCallback;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import common.BitmapLoader;
import res.R;

public final class CertificateOcrCallback  extends JsonCallback{
    public final CertificateEnterActivity activity;
    public CertificateOcrCallback(CertificateEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(final Throwable error){
        CertificateEnterActivity context = this.activity;
        if(!context.isFinishing()){
            CertificateEnterActivity.showToast(context,context.context.getString(R.string.reg_faile));
            context.dismissProgress();
        }
    }
    @Override
    @SneakyThrows
    public final void onSuccess(final JSONObject obj){
        CertificateEnterActivity activity = this.activity;
        if(!activity.isFinishing()){
            if (obj != null) {
                int code = 0;
                // When error_code is absent, code stays 0 and the response is treated as a
                // success.
                try {
                    code = obj.getInt("error_code");
                } catch (JSONException e) {
                    // ignore
                }
                if (code == 0) {
                    try {
                        final JSONObject res = obj.getJSONObject("words_result");
                        int count = obj.getInt("words_result_num");		//识别  count 个
                        // The lookup keys are the Chinese field labels returned by the OCR service.
                        // The validity start is read from the 有效期限 entry and the end from the 至
                        // entry.
                        JSONObject licenNum = res.getJSONObject("证号");          //证号
                        JSONObject licenValiDate = res.getJSONObject("有效期限");        //有效期限
                        JSONObject licenCer = res.getJSONObject("准驾车型"); //准驾车型
                        JSONObject licenTo = res.getJSONObject("至");        //至

                        activity.ocrInfo.setLiceseNum(licenNum.getString("words"));
                        activity.ocrInfo.setLicenseType(licenCer.getString("words"));

                        long startTime;
                        long endTime;
                        // Dates are parsed into long values with parseDate and turned back into
                        // text with formatDate, so the bean holds them in formatDate's format.
                        startTime = BitmapLoader.parseDate(licenValiDate.getString("words"));
                        endTime = BitmapLoader.parseDate(licenTo.getString("words"));
                        activity.ocrInfo.setLicenseTimeStartDate(startTime);
                        activity.ocrInfo.setLicenseTimeExpDate(endTime);

                        activity.licenseBean.setChildText1(BitmapLoader.encodeText(activity.ocrInfo.getLiceseNum()));
                        activity.licenseBean.setChildText2(BitmapLoader.encodeText(activity.ocrInfo.getLicenseType()));
                        String strStartTime = BitmapLoader.formatDate(activity.ocrInfo.getLicenseTimeStartDate());
                        activity.licenseBean.setChildText3(strStartTime);
                        final String strExpTime = BitmapLoader.formatDate(activity.ocrInfo.getLicenseTimeExpDate());
                        activity.licenseBean.setChildText4(strExpTime);
                        // picPaths[3] is where the group 3 (licence) capture saved its photo, which
                        // makes that file the bean's image for upload.
                        activity.licenseBean.setLogoPath(activity.picPaths[3]);
                    } catch (JSONException e) {
                        CertificateEnterActivity.showToast(activity,activity.context.getString(R.string.reg_faile));
                    }
                }else{
                    CertificateEnterActivity.showToast(activity,activity.context.getString(R.string.reg_faile));
                }
            }
            // Reached whether or not obj was null, so the progress dialog also closes on an empty
            // response.
            activity.dismissProgress();
        }
    }
}
