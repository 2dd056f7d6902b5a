package net.renvonia.cmsv7.model;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A device-install photo or video (fileType 0 image, 1 video) shown on the install screen: the
 * server path of the file and the local copy it is downloaded to.
 */
public class DevInstallLiteInfo {
    private String velNo;
    private String fileUrl;
    private String svrAddr;
    private String md5File;
    private String localPath;
    private String localFile;
    private boolean del;
    private int fileType;

    public void setVelNo(String velNo) {
        this.velNo = velNo;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setSvrAddr(String svrAddr) {
        this.svrAddr = svrAddr;
    }

    public void setMd5File(String md5File) {
        this.md5File = md5File;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Downloads the server file (svrAddr + fileUrl) to localFile on a worker thread, unless the local
     * file already exists, then sends message what to handler so the screen redraws the picture.
     */
    public void setStartHttpFileUtil(final Handler handler, final int what) {
        new Thread() {
            @Override
            public void run() {
                File file = new File(localFile);
                if (!file.exists()) {
                    String base = svrAddr.startsWith("http") ? svrAddr : "http://" + svrAddr;
                    String url = base.endsWith("/") || fileUrl.startsWith("/") ? base + fileUrl : base + "/" + fileUrl;
                    try {
                        file.getParentFile().mkdirs();
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            conn.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
                handler.sendEmptyMessage(what);
            }
        }.start();
    }
}
