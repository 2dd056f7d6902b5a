package app.ui.handlers;

import com.google.code.microlog4android.Logger;

import net.renvonia.cmsv7.view.Mine.PriStatementActivity;

import org.json.JSONException;
import org.json.JSONObject;

import n6.JsonCallback;

public final class PriStatementResponseListener extends JsonCallback {
    public final PriStatementActivity activity;

    public PriStatementResponseListener(PriStatementActivity priStatementActivity) {
        this.activity = priStatementActivity;
    }

    @Override
    public final void onFailure(Throwable th) {
        Logger logger = PriStatementActivity.logger;
        PriStatementActivity priStatementActivity = this.activity;
        priStatementActivity.showStatement("");
        priStatementActivity.isFinishing();
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        PriStatementActivity priStatementActivity = this.activity;
        if (!priStatementActivity.isFinishing()) {
            String str = "";
            try {
                if (jSONObject.getInt("result") != 0) {
                    Logger logger6 = PriStatementActivity.logger;
                    priStatementActivity.showStatement("");
                    return;
                }
            } catch (JSONException e3) {
                e3.printStackTrace();
                Logger logger7 = PriStatementActivity.logger;
                priStatementActivity.showStatement("");
                return;
            } catch (Exception e4) {
                e4.printStackTrace();
                Logger logger8 = PriStatementActivity.logger;
                priStatementActivity.showStatement("");
                return;
            }
            try {
                str = jSONObject.getString("privacyAgreementHtml");
            } catch (Exception unused) {
            }
            try {
                if (str != null && !str.isEmpty()) {
                    str = priStatementActivity.app.serverUrl + "upload/privacyAgreementHtml/" + str;
                } else if (priStatementActivity.app.getLanguage().equals("tw")) {
                    str = jSONObject.getString("PrivacyStatementTw");
                } else if (priStatementActivity.app.getLanguage().equals("zh")) {
                    str = jSONObject.getString("PrivacyStatementZh");
                } else {
                    str = jSONObject.getString("PrivacyStatementEn");
                }
                if (!str.isEmpty()) {
                    int length = str.length();
                    boolean isHtml = false;
                    if (length > 5 && str.substring(length - 5).equals(".html")) {
                        isHtml = true;
                    }
                    if (isHtml) {
                        Logger logger = PriStatementActivity.logger;
                        priStatementActivity.getClass();
                        priStatementActivity.runOnUiThread(new ActivityUiRunnable(1, priStatementActivity, str));
                    } else {
                        Logger logger2 = PriStatementActivity.logger;
                        priStatementActivity.showStatement(str);
                    }
                } else {
                    Logger logger3 = PriStatementActivity.logger;
                    priStatementActivity.showStatement(str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger logger4 = PriStatementActivity.logger;
                priStatementActivity.showStatement("");
            } catch (Exception e2) {
                e2.printStackTrace();
                Logger logger5 = PriStatementActivity.logger;
                priStatementActivity.showStatement("");
            }
        }
    }
}
