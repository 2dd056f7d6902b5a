/*
 * Shows the user agreement screen and asks the server for the agreement in the app's language.
 * Each outcome of the request reaches the screen through runOnUiThread and UserAgreementUpdater.
 * Flag 0 carries a page address, and flag 1 carries a text, which is an empty string on failure.
 */
package net.renvonia.cmsv7.view.Mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.ui.ScreenClickListener;
import app.ui.handlers.UserAgreementUpdater;
import http.HttpRequest;
import http.JsonCallback;
import net.renvonia.cmsv7.app.GViewerApp;
import res.R;

import org.json.JSONObject;

/**
 * The user agreement. The server's agreement is asked for: a page it names ("userAgreementHtml",
 * under upload/userAgreementHtml/) is shown in the web view, else its text in the user's language
 * ("UserAgreementTw/Zh/En"); without an answer the app's own agreement text is shown
 * (UserAgreementUpdater).
 */
public class UserAgreementActivity extends Activity {
    public GViewerApp app;
    public TextView contentText;
    public View webContainer;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement);
        app = (GViewerApp) getApplication();
        contentText = (TextView) findViewById(R.id.user_agreement_text);
        // A scrolling movement method lets the text view scroll a long agreement by itself.
        contentText.setMovementMethod(new ScrollingMovementMethod());
        webContainer = findViewById(R.id.user_agreement_web_layout);
        webView = (WebView) findViewById(R.id.user_agreement_web);
        findViewById(R.id.user_agreement_back).setOnClickListener(new ScreenClickListener(this, 14));
        HttpRequest.request(app.serverUrl + "LoginAction_getUserAgreement.action?language=" + app.getLanguage(), null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The page name is used only when result is 0. A reply without result counts as -1
                // and falls through to the text branch, and optString gives an empty string when
                // the key is missing.
                String page = json.optInt("result", -1) == 0 ? json.optString("userAgreementHtml") : "";
                if (!page.isEmpty()) {
                    runOnUiThread(new UserAgreementUpdater(UserAgreementActivity.this, app.serverUrl + "upload/userAgreementHtml/" + page, 0));
                    // Returning here keeps the text branch below from also posting an update.
                    return;
                }
                String language = app.getLanguage();
                // Only "tw" and "zh" have their own keys; every other language reads the English
                // key.
                String key = language.equals("tw") ? "UserAgreementTw" : language.equals("zh") ? "UserAgreementZh" : "UserAgreementEn";
                runOnUiThread(new UserAgreementUpdater(UserAgreementActivity.this, json.optString(key), 1));
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure an empty text is passed with flag 1.
                runOnUiThread(new UserAgreementUpdater(UserAgreementActivity.this, "", 1));
            }
        });
    }
}
