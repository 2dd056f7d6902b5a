/*
 * Turns the privacy-statement response into either a URL loaded in a WebView or text shown
 * directly. A failed request, a non-zero result or a parse error calls showStatement with an empty
 * string. Otherwise, an uploaded HTML file name takes priority over the language-specific
 * statement fields.
 */
package app.ui.handlers;


import net.renvonia.cmsv7.view.Mine.PriStatementActivity;

import org.json.JSONException;
import org.json.JSONObject;

import http.JsonCallback;

public final class PriStatementResponseListener extends JsonCallback {
    public final PriStatementActivity activity;

    public PriStatementResponseListener(PriStatementActivity priStatementActivity) {
        this.activity = priStatementActivity;
    }

    @Override
    public final void onFailure(Throwable th) {
        PriStatementActivity priStatementActivity = this.activity;
        priStatementActivity.showStatement("");
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        PriStatementActivity priStatementActivity = this.activity;
        if (!priStatementActivity.isFinishing()) {
            String str = "";
            try {
                if (jSONObject.getInt("result") != 0) {
                    priStatementActivity.showStatement("");
                    return;
                }
            } catch (JSONException e3) {
                e3.printStackTrace();
                priStatementActivity.showStatement("");
                return;
            } catch (Exception e4) {
                e4.printStackTrace();
                priStatementActivity.showStatement("");
                return;
            }
            try {
                // A missing privacyAgreementHtml is ignored and leaves str empty, so the language
                // fields are used instead.
                str = jSONObject.getString("privacyAgreementHtml");
            } catch (Exception unused) {
            }
            try {
                if (str != null && !str.isEmpty()) {
                    // A file name such as policy.html becomes serverUrl followed by
                    // upload/privacyAgreementHtml/policy.html.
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
                    // Only strings longer than five characters that end exactly in lower-case
                    // .html are loaded as pages, such as policy.html with 11 characters. The check
                    // applies to language-field text too; anything else is shown as plain
                    // statement text.
                    if (length > 5 && str.substring(length - 5).equals(".html")) {
                        isHtml = true;
                    }
                    if (isHtml) {
                        priStatementActivity.getClass();
                        // The WebView setup runs through ActivityUiRunnable kind 1 on the UI
                        // thread.
                        priStatementActivity.runOnUiThread(new ActivityUiRunnable(1, priStatementActivity, str));
                    } else {
                        priStatementActivity.showStatement(str);
                    }
                } else {
                    priStatementActivity.showStatement(str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                priStatementActivity.showStatement("");
            } catch (Exception e2) {
                e2.printStackTrace();
                priStatementActivity.showStatement("");
            }
        }
    }
}
