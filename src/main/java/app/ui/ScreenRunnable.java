package app.ui;

import com.renvonia.gviewer.NetClient;

import java.nio.charset.StandardCharsets;

import app.monitor.ui.DriverInfoOcrCallback;
import app.splash.listener.LoginResponseListener;
import net.renvonia.cmsv7.model.DeviceSearch;
import net.renvonia.cmsv7.view.DeviceSearchActivity;
import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;
import res.R;

/**
 * Merged Runnable: kind picks the owner and the work. 26: the login reply was accepted
 * (LoginResponseListener), the splash screen now says it is loading the vehicles. 22: the LAN
 * device search of DeviceSearchActivity is polled every 200 ms; found devices are listed, and once
 * the search has ended (99) or failed (100) the list shows and the search is stopped. 29: the ID
 * card OCR request of CertificateEnterActivity failed (DriverInfoOcrCallback): the failure tip
 * shows and the progress closes.
 */
public final class ScreenRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public ScreenRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 22:
                pollDeviceSearch((DeviceSearchActivity) owner);
                return;
            case 26:
                ((LoginResponseListener) owner).activity.statusText.setText(R.string.splash_loading);
                return;
            case 29:
                CertificateEnterActivity certificateActivity = ((DriverInfoOcrCallback) owner).activity;
                CertificateEnterActivity.showToast(certificateActivity, certificateActivity.context.getString(R.string.reg_faile));
                certificateActivity.dismissProgress();
                return;
            default:
                return;
        }
    }

    /** Record format: devIdno;netType;netName;ipAddr;webPort;webUrl. */
    void pollDeviceSearch(DeviceSearchActivity activity) {
        if (activity.searchHandle == 0) {
            return;
        }
        while (true) {
            byte[] buffer = new byte[1024];
            int result = NetClient.SDGetSearchDevice(activity.searchHandle, buffer, buffer.length);
            if (result == 0) {
                int end = 0;
                while (end < buffer.length && buffer[end] != 0) {
                    end++;
                }
                String[] fields = new String(buffer, 0, end, StandardCharsets.UTF_8).split(";", -1);
                if (fields.length >= 6) {
                    DeviceSearch device = new DeviceSearch();
                    device.setDevIdno(fields[0]);
                    device.setNetType(Integer.parseInt(fields[1].trim()));
                    device.setNetName(fields[2]);
                    device.setIpAddr(fields[3]);
                    device.setWebPort(Integer.parseInt(fields[4].trim()));
                    device.setWebUrl(fields[5]);
                    activity.searchResults.add(device);
                }
            } else if (result == 99 || result == 100) {
                activity.showResults(activity.searchResults.isEmpty());
                activity.onSearchStop();
                return;
            } else {
                activity.handler.postDelayed(this, 200);
                return;
            }
        }
    }
}
