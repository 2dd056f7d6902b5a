package app.webmap;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Merged WebViewClient: kind picks the owner. 3: WebViewActivity and 4: WebViewActivityEx, where
 * links the page opens load in the same WebView instead of leaving the app. 0: VehicleMapBridge,
 * whose map takes commands once its page has loaded.
 */
public final class PriStatementWebViewClient extends WebViewClient {
    public final Object owner;
    public final int kind;

    public PriStatementWebViewClient(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (kind == 0) {
            ((VehicleMapBridge) owner).enabled = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (kind) {
            case 3:
            case 4:
                view.loadUrl(url);
                return true;
            default:
                return false;
        }
    }
}
