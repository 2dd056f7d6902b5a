/*
 * Processes the OCR result for the front of an ID card. It reads name, id number and sex into
 * ocrInfo, then fills idBean with the encoded name, a sex string and the encoded id number, plus
 * the photo path picPaths[2]. A failed request posts app.ui.ScreenRunnable with 29 to the UI
 * thread. A non-zero error_code skips the update without a toast, and every path that is not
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

public final class DriverInfoOcrCallback extends JsonCallback {
    public final CertificateEnterActivity activity;

    public DriverInfoOcrCallback(CertificateEnterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFailure(final Throwable error) {
        CertificateEnterActivity context = this.activity;
        if (!context.isFinishing()) {
            context.runOnUiThread(new app.ui.ScreenRunnable(this, 29));
        }
    }

    @Override
    @SneakyThrows
    public final void onSuccess(final JSONObject obj) {
        CertificateEnterActivity activity = this.activity;
        if (!activity.isFinishing()) {
            if (obj != null) {
                int code = 0;
                try {
                    code = obj.getInt("error_code");
                } catch (JSONException e) {
                    // ignore
                }
                if (code == 0) {
                    try {
                        final JSONObject res = obj.getJSONObject("words_result");
                        int count = obj.getInt("words_result_num");		//识别  count 个
                        // The name, id number and sex keys are the service's literal field labels.
                        JSONObject id = res.getJSONObject("姓名");
                        JSONObject addr = res.getJSONObject("公民身份号码");
                        JSONObject idAuth = res.getJSONObject("性别");
                        activity.ocrInfo.setDriverName(id.getString("words"));
                        activity.ocrInfo.setCerId(addr.getString("words"));

                        String sex = idAuth.getString("words");
                        // Only the two exact sex strings change nSex. Any other recognised text
                        // leaves ocrInfo's previous value in place.
                        if(sex.equals("女")){
                            activity.ocrInfo.setnSex(0);
                        }else if(sex.equals("男")){
                            activity.ocrInfo.setnSex(1);
                        }

                        activity.idBean.setChildText1(BitmapLoader.encodeText(activity.ocrInfo.getDriverName()));
                        // The sex text is rebuilt from nSex, so the bean always receives one of the
                        // two literal strings, and anything other than 1 maps to "女".
                        sex = (activity.ocrInfo.getnSex()==1)?"男":"女";
                        activity.idBean.setChildText2(sex);
                        activity.idBean.setChildText3(BitmapLoader.encodeText(activity.ocrInfo.getCerId()));
                        // picPaths[2] holds the group 2 (ID card) capture, so the recognised photo
                        // becomes the bean's upload image.
                        activity.idBean.setLogoPath(activity.picPaths[2]);
                    } catch (JSONException e) {
                        CertificateEnterActivity.showToast(activity,activity.context.getString(R.string.reg_faile));
                    }
                }
            }
            activity.dismissProgress();
        }
    }
}
