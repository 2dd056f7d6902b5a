/*
 * Fills the user agreement screen in one of two ways chosen by the action code. Code 0 hides the
 * plain text view, shows the web container, configures the WebView and loads the given url in it.
 * Any other code treats the string as the text to display and falls back to the bundled agreement
 * text when the string is empty. It is a Runnable and touches views, so whoever schedules it must
 * run it on the UI thread.
 */
package app.ui.handlers;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import res.StringIds;
import app.webmap.PriStatementWebViewClient;
import net.renvonia.cmsv7.view.Mine.UserAgreementActivity;

public final class UserAgreementUpdater implements Runnable {
    public final int action;
    public final UserAgreementActivity activity;
    public final String url;

    public UserAgreementUpdater(UserAgreementActivity activity, String url, int action) {
        this.action = action;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        int action = this.action;
        String url = this.url;
        UserAgreementActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.contentText.setVisibility(View.GONE);
                activity.webContainer.setVisibility(View.VISIBLE);
                WebSettings softSettings = activity.webView.getSettings();
                softSettings.setJavaScriptEnabled(true);
                softSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                softSettings.setAllowFileAccess(true);
                softSettings.setSupportZoom(true);
                softSettings.setBuiltInZoomControls(true);
                softSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                softSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                softSettings.setDomStorageEnabled(true);
                softSettings.setDatabaseEnabled(true);
                softSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                // These settings come after the ones above and override them, so built-in zoom
                // controls end up off; cache mode is set to the same value as before.
                activity.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                activity.webView.getSettings().setBuiltInZoomControls(false);
                activity.webView.setWebChromeClient(new WebChromeClient());
                activity.webView.loadUrl(url);
                // The client is attached after loadUrl has been called, and it receives this
                // runnable with code 2.
                activity.webView.setWebViewClient(new PriStatementWebViewClient(this, 2));
                return;
            default:
                // Only an empty string triggers the fallback; any other text is shown as it is.
                if (url.isEmpty()) {
                    url = activity.getString(StringIds.user_agreement_content);
                }
                activity.contentText.setText(url);
                return;
        }
    }
}
