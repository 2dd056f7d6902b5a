package config;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import app.splash.listener.PostParseRunnable;
import http.HttpRequest;
import n6.JsonResponseListener;
import net.renvonia.cmsv7.fragment.TrackPlayFragment;
import net.renvonia.cmsv7.view.DeviceListActivity;
import net.renvonia.cmsv7.view.Login.LoginActivity;
import net.renvonia.cmsv7.view.Login.SplashActivity;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;
import res.StringIds;

/**
 * The message handler of a screen, one class for all of them: kind picks the owner and what its
 * messages do. 3 TrackPlayFragment, 4 VehicleMapBridge (sends none), 6 DeviceListActivity,
 * 10 MainActivity, 11 SplashActivity (startup loading), 12 LoginActivity (saved accounts),
 * 13 MonitorActivityBase, 14 PlaybackListActivity, 15 PreviewActivityBase. Messages run on the
 * main thread.
 */
public final class LoginConfig extends Handler {
    public final Object owner;
    public final int kind;

    public LoginConfig(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 3: {
                // Position text of the track point, 200 ms after the address was asked for: the
                // looked-up address once known, else the device's own position text.
                TrackPlayFragment fragment = (TrackPlayFragment) owner;
                if (msg.what == 5 && fragment.devPositionText != null) {
                    String strGps = msg.getData().getString("strGps");
                    String address = fragment.app.getAddress(0, 0, strGps);
                    fragment.devPositionText.setText(address.isEmpty() ? strGps : address);
                }
                return;
            }
            case 6: {
                // 3 s after the list parameters changed, the list is drawn again.
                DeviceListActivity activity = (DeviceListActivity) owner;
                if (msg.what == 1 && !activity.isFinishing()) {
                    activity.refreshList(activity.filtered ? activity.filteredDevices : activity.devices, "", false);
                }
                return;
            }
            case 10: {
                MainActivity activity = (MainActivity) owner;
                if (msg.what == 3) {
                    // Alarms that came in during the last 2 s are announced once.
                    activity.alarmFlashPending = false;
                    activity.sendBroadcast(new Intent("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_NUM_FLASH"));
                }
                return;
            }
            case 11:
                splashMessage((SplashActivity) owner, msg.what);
                return;
            case 12:
                loginMessage((LoginActivity) owner, msg);
                return;
            case 13:
                ((MonitorActivityBase) owner).handleMessage(msg);
                return;
            case 14: {
                // The search panel was opened: its choices are filled from the current settings.
                PlaybackListActivity activity = (PlaybackListActivity) owner;
                if (msg.what == 4) {
                    activity.initMenu();
                }
                return;
            }
            case 15: {
                PreviewActivityBase activity = (PreviewActivityBase) owner;
                if (msg.what == 1) {
                    activity.updateToolbarIcons();
                } else if (msg.what == 2 || msg.what == 4) {
                    activity.updateDeviceStatus();
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Startup after login: 0 asks for the vehicles, 1 parses the vehicle information, 2 asks for
     * the device statuses, 3 parses them. Parsing runs on its own thread.
     */
    void splashMessage(final SplashActivity activity, int what) {
        if (activity.isFinishing()) {
            return;
        }
        switch (what) {
            case 0:
                HttpRequest.request(activity.app.serverUrl + "StandardLoginAction_getUserVehicleEx.action?hasCompany=1&jsession="
                        + activity.app.jsession, null, new splash.SplashDeviceListener(activity));
                return;
            case 1:
                new Thread(new PostParseRunnable(this, 0)).start();
                return;
            case 2:
                HttpRequest.request(activity.app.serverUrl + "StandardPositionAction_statusEx.action?toMap=" + activity.app.getToMap()
                        + "&loadAll=1&hasDriver=1&jsession=" + activity.app.jsession, null, new JsonResponseListener() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        activity.deviceStatusJson = json;
                        sendEmptyMessage(3);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        SplashActivity.logger.info("SplashActivity status request failed: " + t);
                        activity.showLoginFailed(activity.resources.getString(StringIds.splash_login_failed),
                                activity.resources.getString(StringIds.splash_loading_failed), true);
                    }
                });
                return;
            case 3:
                new Thread(new PostParseRunnable(this, 1)).start();
                return;
            default:
                return;
        }
    }

    /** A saved account was picked (what 1, "selIndex") or deleted (what 2, "delIndex"). */
    void loginMessage(LoginActivity activity, Message msg) {
        if (msg.what == 1) {
            activity.selectAccount(msg.getData().getInt("selIndex"));
            if (activity.popupWindow != null) {
                activity.popupWindow.dismiss();
            }
        } else if (msg.what == 2) {
            activity.deleteAccount(msg.getData().getInt("delIndex"));
            activity.optionsAdapter.notifyDataSetChanged();
            if (activity.accountList.isEmpty() && activity.popupWindow != null) {
                activity.popupWindow.dismiss();
            }
        }
    }
}
