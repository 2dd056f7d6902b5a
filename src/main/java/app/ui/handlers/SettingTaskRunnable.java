/*
 * Runs one update-related step on the setting activity, chosen by the action code given at
 * construction. Code 0 closes the progress dialog and sends a logout request, with push ids when
 * push is supported. It then stops the push alarm, finishes the main screen, clears login data,
 * opens the downloaded package in the system installer and closes the activity. Code 1 shows the
 * download-failed tip. Code 2 sets the bar's maximum and progress from the activity's byte
 * counters, and any other code updates only the progress. It relies on the activity's
 * progressDialog already existing, as built in SettingDialogListener case 3.
 */
package app.ui.handlers;

import text.StringConcat;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.code.microlog4android.Level;

import java.io.File;
import java.net.URLEncoder;

import res.StringIds;
import http.HttpRequest;
import util.LogUtils;
import common.BitmapLoader;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.push.PushMegBase;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

public final class SettingTaskRunnable implements Runnable {
    public final int action;
    public final SettingActivity activity;

    public SettingTaskRunnable(SettingActivity settingActivity, int i) {
        action = i;
        activity = settingActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Download finished: log out and hand the package to the installer
                this.activity.progressDialog.cancel();
                String url;
                // Without push support, the logout is the bare action with no query string.
                if (GViewerApp.pushSupported) {
                    String pushToken = this.activity.app.pushToken;
                    // The registered push token replaces the default id of the active push service
                    String register = "2345678901jiguang";
                    String pushRegisterId = "1234567890getui";
                    String googlePushId = "3456789012google";
                    if (!pushToken.isEmpty()) {
                        int pushType = this.activity.app.pushChannel;
                        if (pushType == 0) {
                            register = pushToken;
                        } else if (pushType == 1) {
                            pushRegisterId = pushToken;
                        } else if (pushType == 2) {
                            googlePushId = pushToken;
                        }
                    }
                    StringBuilder sb = new StringBuilder();
                    LogUtils.append(sb, this.activity.app.serverUrl, "LoginAction_logout.action?isApp=1&type=2&register=", register, "&pushRegisterID=");
                    // Gives
                    // ...LoginAction_logout.action?isApp=1&type=2&register=<id>&pushRegisterID=<id>&googlePushId=<id>.
                    url = StringConcat.append(sb, pushRegisterId, "&googlePushId=", googlePushId);
                    GViewerApp gViewerApp = this.activity.app;
                    // Only servers at version 12.0 or later, and only with a token, get the extra
                    // fields. For example, channel 2 appends "&pushTypeEx=2" and the UTF-8
                    // form-encoded token, where a space becomes "+".
                    if (gViewerApp.serverVersion >= 12.0d && !TextUtils.isEmpty(gViewerApp.pushToken)) {
                        url = StringConcat.builder(url, "&pushTypeEx=").append(this.activity.app.pushChannel).toString();
                        try {
                            url = url + "&devPushToken=" + URLEncoder.encode(this.activity.app.pushToken, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Level level = Level.INFO;
                    SettingActivity.logger.log(level, StringConcat.concat("MainActivity SessionStatusResponseListener url:", url));
                } else {
                    url = StringConcat.append(new StringBuilder(), this.activity.app.serverUrl, "LoginAction_logout.action");
                }
                // The alarm is stopped only when a push instance exists.
                if (PushMegBase.getInstance() != null) {
                    PushMegBase.getInstance().stopPushAlarm();
                }
                // The logout URL is built and sent before clearLoginData runs, while the push
                // token is still readable.
                HttpRequest.request(url, null, new LogoutCallback());
                this.activity.app.mainContext.finish();
                this.activity.app.clearLoginData();
                Intent intent = new Intent("android.intent.action.VIEW");
                // The package is looked up by apkFileName in the app's external Downloads folder.
                File file = new File(this.activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), this.activity.apkFileName);
                intent.setFlags(268435456);
                intent.setFlags(1);
                // The authority is the package name plus ".fileprovider", which has to match a
                // provider declared for the app.
                Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".fileprovider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                this.activity.startActivity(intent);
                // The caller gets RESULT_CANCELED with an empty intent as this screen closes
                // behind the installer.
                this.activity.setResult(Activity.RESULT_CANCELED, new Intent());
                this.activity.finish();
                return;
            case 1:
                SettingActivity settingActivity = this.activity;
                BitmapLoader.showTipDialog(settingActivity, StringIds.splash_down_failed, StringIds.splash_down_failed_tip);
                return;
            case 2:
                // The counters are cast to int because ProgressDialog takes int values.
                this.activity.progressDialog.setMax((int) this.activity.totalSize);
                this.activity.progressDialog.setProgress((int) this.activity.downloadedSize);
                return;
            default:
                // The maximum is left as code 2 last set it.
                this.activity.progressDialog.setProgress((int) this.activity.downloadedSize);
                return;
        }
    }
}
