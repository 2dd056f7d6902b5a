package app.webmap;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.renvonia.cmsv7.view.MyWeb.WebViewActivity;

/**
 * Merged WebChromeClient: kind picks the owner. 1: WebViewActivity, whose title bar shows the
 * page's own title when the screen was opened without one.
 */
public final class ChromeClient extends WebChromeClient {
    public final Object owner;
    public final int kind;

    public ChromeClient(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        switch (kind) {
            case 1: {
                WebViewActivity activity = (WebViewActivity) owner;
                if (title != null && activity.titleText.getText().length() == 0) {
                    activity.titleText.setText(title);
                }
                return;
            }
            default:
                return;
        }
    }
}
