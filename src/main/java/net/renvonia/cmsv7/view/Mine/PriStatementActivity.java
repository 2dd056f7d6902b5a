package net.renvonia.cmsv7.view.Mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import app.ui.ScreenClickListener;
import app.ui.handlers.PriStatementResponseListener;
import http.HttpRequest;
import net.renvonia.cmsv7.app.GViewerApp;
import res.R;

/**
 * The privacy statement. The server's statement is asked for (PriStatementResponseListener): a
 * page it names is shown in the web view (ActivityUiRunnable 1), a text in the text view; without
 * an answer the app's own statement text is shown.
 */
public class PriStatementActivity extends Activity {
    public static final Logger logger = LoggerFactory.getLogger();

    public GViewerApp app;
    public View statementLayout;
    public TextView statementText;
    public View webLayout;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pri_statement);
        app = (GViewerApp) getApplication();
        statementLayout = findViewById(R.id.pri_statement_layout);
        statementText = (TextView) findViewById(R.id.pri_statement_text);
        webLayout = findViewById(R.id.pri_statement_web_layout);
        webView = (WebView) findViewById(R.id.pri_statement_web);
        findViewById(R.id.pri_statement_back).setOnClickListener(new ScreenClickListener(this, 13));
        HttpRequest.request(app.serverUrl + "LoginAction_getPrivacyStatement.action?language=" + app.getLanguage(), null,
                new PriStatementResponseListener(this));
    }

    /** Shows statement as text, or the app's own statement when it is empty. */
    public void showStatement(String statement) {
        webLayout.setVisibility(View.GONE);
        statementLayout.setVisibility(View.VISIBLE);
        statementText.setText(statement.isEmpty() ? getString(R.string.privacy_statement_content) : statement);
    }
}
