/*
 * Exposes methods to page script in WebViewActivity. comment either sends a Back key press or
 * writes a handling state into the alarm_log table, and getInterface returns a fixed name. The app
 * object comes from the activity passed to the one-argument constructor.
 */
package net.renvonia.cmsv7.push.jiGuang;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivity;

public class MyPushAlarmJavascriptInterface {
    private GViewerApp mApp;
    private WebViewActivity mWebViewActivity;
    private SQLiteDatabase mDatabase;

    public MyPushAlarmJavascriptInterface() {
    }

    public MyPushAlarmJavascriptInterface(WebViewActivity webViewActivity) {
        mWebViewActivity = webViewActivity;
        mApp = ((GViewerApp) mWebViewActivity.getApplication());
    }

    @JavascriptInterface
    public void comment(String guid, String handle) {
        // Handle "2" means back and is skipped while the app's skipBackKey flag is set; any handle
        // other than "2" or "3" is stored as the row's handle.
        if (handle.equals("2"))     //返回
        {
            if (!mApp.skipBackKey) {
                sendKeyCode1(KeyEvent.KEYCODE_BACK);
            }
        } else if (handle.equals("3"))
        {
        } else {
            // A guid that is null, empty or the literal text "null" writes nothing.
            if ((guid == null) || (guid.isEmpty()) || guid.equals("null")) {
                return;
            }

            mDatabase = mApp.database;
            if (mDatabase == null) {
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put("handle", handle);
            // Updates every alarm_log row whose ArmGuid equals guid; zero matching rows is not an
            // error.
            mDatabase.update("alarm_log", cv, "ArmGuid = ?", new String[]{String.valueOf(guid)});
        }
    }

    private void sendKeyCode1(int KeyCode) {
        try {
            // Runs the input tool as a separate process and waits for it, so the caller blocks
            // until it exits; any failure is only printed.
            String keyCommand = "input keyevent " + KeyCode;
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(keyCommand);
            try {
                process.waitFor();
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @JavascriptInterface
    public String getInterface() {
        return "androidPush";
    }

}
