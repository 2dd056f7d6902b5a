package net.renvonia.cmsv7.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvonia.gviewer.NetClient;

import java.io.File;

import app.listing.PlaybackDownloadAdapter;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;

/**
 * A recorded-file download of the playback screen: the file's date, time span and type label as
 * listed, and its progress ("35%") while the native client downloads it. bIsFinsh is set once the
 * download ends, whether it completed or failed.
 */
public class DownLoadLite {
    private String date;
    private String time;
    private String type;
    private String schedule = "0%";
    private int max;
    private Integer fileType;
    private boolean bIsFinsh;
    private PlaybackDownloadAdapter mDownLoadAdapter;
    private long downHandle;
    private volatile boolean stopped;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public boolean isbIsFinsh() {
        return bIsFinsh;
    }

    public void setmDownLoadAdapter(PlaybackDownloadAdapter adapter) {
        this.mDownLoadAdapter = adapter;
    }

    /**
     * Starts downloading channel chn of file, from begin to end (milliseconds from the file's
     * begin), into the app's local folder, and polls the progress once a second, redrawing the
     * download list on the main thread.
     */
    public void setPBDownLoad(Context context, String devIdno, String vehiIdno, SearchFile file, int chn,
                              VehicleInfo device, VehicleInfo vehicle, int begin, int end) {
        String name = vehiIdno + "_CH" + (chn + 1) + "_" + file.getFileDate() + "_"
                + file.getDownLoadFileTime().replace(":", "").replace("-", "_") + ".mp4";
        String savePath = new File(GViewerApp.getLocalPath(context), name).getPath();
        downHandle = NetClient.DFOpenDownFile(devIdno, file.getFileInfo(), chn, begin, end, savePath);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                while (!stopped && !bIsFinsh) {
                    int percent;
                    synchronized (DownLoadLite.this) {
                        if (stopped) {
                            break;
                        }
                        percent = NetClient.DFGetDownProgress(downHandle);
                    }
                    if (percent < 0) {
                        // the native client reports a failed download with a negative value
                        bIsFinsh = true;
                    } else {
                        schedule = Math.min(percent, 100) + "%";
                        bIsFinsh = percent >= 100;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDownLoadAdapter != null) {
                                mDownLoadAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    if (bIsFinsh) {
                        stopPBDownLoad();
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }.start();
    }

    /** Stops polling and closes the native download, if one is open. */
    public synchronized void stopPBDownLoad() {
        stopped = true;
        if (downHandle != 0) {
            NetClient.DFCloseDownFile(downHandle);
            downHandle = 0;
        }
    }
}
