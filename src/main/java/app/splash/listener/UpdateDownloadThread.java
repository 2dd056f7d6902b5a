/*
 * Downloads the newer app package into the app's Downloads folder (file apkFileName of the
 * settings screen), reporting to the screen's handler: SettingTaskRunnable 2 once the size is
 * known, 3 as bytes arrive, 0 when the package is complete (log out and install), 1 on failure.
 * kind 1 is the settings screen as owner.
 */
package app.splash.listener;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.ui.handlers.SettingTaskRunnable;
import net.renvonia.cmsv7.view.Mine.SettingActivity;

public final class UpdateDownloadThread extends Thread {
    public final SettingActivity activity;
    public final String url;
    public final int kind;

    public UpdateDownloadThread(SettingActivity activity, String url, int kind) {
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        File file = new File(activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), activity.apkFileName);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                }
                activity.totalSize = conn.getContentLengthLong();
                activity.downloadedSize = 0;
                activity.handler.post(new SettingTaskRunnable(activity, 2));
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        activity.downloadedSize += n;
                        activity.handler.post(new SettingTaskRunnable(activity, 3));
                    }
                }
            } finally {
                conn.disconnect();
            }
            activity.handler.post(new SettingTaskRunnable(activity, 0));
        } catch (Exception e) {
            SettingActivity.logger.info("UpdateDownloadThread failed: " + e.getMessage());
            file.delete();
            activity.handler.post(new SettingTaskRunnable(activity, 1));
        }
    }
}
