package util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

/**
 * Fetches a file of the server on its own thread. Type 1, the one the main screen starts, is the
 * company logo: serverUrl + url is saved as path + name (where the login screen looks for it),
 * unless the logo of this version is already there; the version is kept beside it in name + ".ver".
 */
public final class ReportTask implements Runnable {
    static final Logger logger = LoggerFactory.getLogger();

    public final String serverUrl;
    public final String url;
    public final String path;
    public final String name;
    public final int version;
    public int type;
    public Thread thread;

    public ReportTask(String serverUrl, String url, String path, String name, int version) {
        this.serverUrl = serverUrl;
        this.url = url;
        this.path = path;
        this.name = name;
        this.version = version;
    }

    public void start() {
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        if (type != 1) {
            return;
        }
        File logo = new File(path, name);
        File versionFile = new File(path, name + ".ver");
        String versionText = String.valueOf(version);
        try {
            if (logo.exists() && versionFile.exists()
                    && versionText.equals(new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8))) {
                return;
            }
            File part = new File(path, name + ".part");
            try (InputStream in = new URL(serverUrl + url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (part.renameTo(logo)) {
                Files.write(versionFile.toPath(), versionText.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            logger.debug("ReportTask logo download failed: " + e);
        }
    }
}
