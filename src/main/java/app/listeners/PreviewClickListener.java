/*
 * Handles taps on the preview screen. In mode 0, the light and wiper buttons flip their on/off
 * state, swap their icon and send the matching command through sendPtzFocus, but only while video
 * is being viewed. In any other mode, the toolbar buttons start or stop preview, capture, record,
 * toggle sound and talkback, send wake or sleep commands, open full-screen playback or show and
 * hide panels, reading and writing state kept on the PreviewActivityBefore. A lastDevIdno equal to
 * the empty string means no device is selected, and most toolbar actions refuse to run then.
 */
package app.listeners;

import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;

import com.google.code.microlog4android.Level;

import res.ColorIds;
import res.StringIds;

import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.PlayFullScreenActivity;
import net.renvonia.cmsv7.view.Monitor.VideoGroupLayout;
import net.renvonia.cmsv7.view.PreviewActivityBefore;

import video.PtzChannelState;
import util.ToastUtils;

public final class PreviewClickListener implements View.OnClickListener {

    /**
     * 0: ptz
     * other: toolbar buttons
     * */
    public int mode;

    public final PreviewActivityBefore preview;

    /**
     * Any mode other than 1 becomes 0, so for example mode 2 gets the ptz behaviour.
     */
    public PreviewClickListener(PreviewActivityBefore preview, int mode, int flag) {
        this(preview, mode == 1 ? 1 : 0);
    }

    public PreviewClickListener(PreviewActivityBefore preview, int mode) {
        this.mode = mode;
        this.preview = preview;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                // Without video being viewed the tap is dropped, and the tip shows at most once
                // per 3000 ms. With lastToastTime 0, a tap at 3500 shows a toast, a tap at 5000
                // does not, and a tap at 6600 shows another.
                if (!preview.videoGroup.isViewing()) {
                    if (System.currentTimeMillis() - preview.lastToastTime >= 3000) {
                        ToastUtils.show(preview, preview.getString(StringIds.preview_focus_not_viewing_tip));
                        preview.lastToastTime = System.currentTimeMillis();
                    }
                    return;
                }
                ImageView iv = (ImageView) view;
                int command = 0;
                // The state is flipped before the command is chosen: light on sends 14 and off
                // sends 15; wiper on sends 16 and off sends 17.
                if (view.equals(preview.ptzLightButton)) {
                    preview.lightOn = !preview.lightOn;
                    if (preview.lightOn) {
                        iv.setImageResource(ColorIds.btn_ptz_lighton);
                        command = 14;
                    } else {
                        iv.setImageResource(ColorIds.btn_ptz_lightoff);
                        command = 15;
                    }
                } else if (view.equals(preview.ptzWiperButton)) {
                    preview.wiperOn = !preview.wiperOn;
                    if (preview.wiperOn) {
                        iv.setImageResource(ColorIds.btn_ptz_wiperon);
                        command = 16;
                    } else {
                        iv.setImageResource(ColorIds.btn_ptz_wiperoff);
                        command = 17;
                    }
                }

                preview.sendPtzFocus(command);
                break;
            }
            default: {
                // While overSpeed is set, every toolbar button only shows the abnormal-status
                // toast.
                if (preview.overSpeed) {
                    ToastUtils.show(preview, preview.getString(StringIds.unnormal_status));
                } else if (view.equals(preview.stopButton)) {
                    if (preview.lastDevIdno.equals("")) {
                        ToastUtils.show(preview, preview.getString(StringIds.devlist_select_online_tip));
                    } else if (!preview.hasVideo) {
                        ToastUtils.show(preview, preview.getString(StringIds.no_video_dev));
                    } else {
                        // switchPreview toggles preview. The wake lock is acquired while
                        // previewing; once preview stops, a held lock is released and set to null
                        // so the next start acquires a fresh one.
                        preview.videoGroup.togglePreview(preview.realMode);
                        if (preview.videoGroup.isPreviewing()) {
                            preview.acquireWakeLock();
                        } else {
                            PowerManager.WakeLock lock = preview.wakeLock;
                            if (lock != null && lock.isHeld()) {
                                preview.wakeLock.release();
                                preview.wakeLock = null;
                            }
                        }
                    }
                } else if (view.equals(preview.captureButton)) {
                    preview.videoGroup.capture();
                } else if (view.equals(preview.ptzButton)) {
                    if (preview.checkPrivilege()) {
                        // pendingRefresh records whether the two ptz rows are shown, and it only
                        // toggles when checkPrivilege passes.
                        preview.pendingRefresh = !preview.pendingRefresh;
                        if (!preview.pendingRefresh) {
                            preview.ptzRow1.setVisibility(View.GONE);
                            preview.ptzRow2.setVisibility(View.GONE);
                            preview.ptzButton.setImageResource(ColorIds.preview_toolbar_ptz_normal);
                        } else {
                            preview.ptzRow1.setVisibility(View.VISIBLE);
                            preview.ptzRow2.setVisibility(View.VISIBLE);
                            preview.ptzButton.setImageResource(ColorIds.preview_toolbar_ptz_hover);
                        }
                    }
                } else if (view.equals(preview.recordButton)) {
                    PreviewActivityBefore.logger.log(Level.INFO, "record onClick");
                    preview.videoGroup.toggleRecord();
                } else if (view.equals(preview.soundButton)) {
                    preview.videoGroup.toggleSound();
                } else if (view.equals(preview.talkbackButton)) {
                    // Talkback, wake and dormancy each need a selected device that the app reports
                    // online; wake sends control command 8 and dormancy sends 7.
                    if (preview.lastDevIdno.equals("")) {
                        ToastUtils.show(preview, preview.getString(StringIds.devlist_select_online_tip));
                    } else {
                        VehicleInfo devInfo = preview.app.findVehicle(preview.lastDevIdno);
                        if (!devInfo.isOnline()) {
                            ToastUtils.show(preview, preview.getString(StringIds.talkback_offline_tip));
                        } else {
                            preview.videoGroup.toggleTalkback();
                        }
                    }
                } else if (view.equals(preview.wakeButton)) {
                    if (preview.lastDevIdno.equals("")) {
                        ToastUtils.show(preview, preview.getString(StringIds.devlist_select_online_tip));
                    } else {
                        VehicleInfo devInfo = preview.app.findVehicle(preview.lastDevIdno);
                        if (!devInfo.isOnline()) {
                            ToastUtils.show(preview, preview.getString(StringIds.preview_offline_tip));
                        } else {
                            PreviewActivityBefore.sendCtrlCommand(preview, 8);
                        }
                    }
                } else if (view.equals(preview.dormancyButton)) {
                    if (preview.lastDevIdno.equals("")) {
                        ToastUtils.show(preview, preview.getString(StringIds.devlist_select_online_tip));
                    } else {
                        VehicleInfo devInfo = preview.app.findVehicle(preview.lastDevIdno);
                        if (!devInfo.isOnline()) {
                            ToastUtils.show(preview, preview.getString(StringIds.preview_offline_tip));
                        } else {
                            PreviewActivityBefore.sendCtrlCommand(preview, 7);
                        }
                    }
                } else if (view.equals(preview.fullscreenButton)) {
                    if (preview.lastDevIdno.equals("")) {
                        ToastUtils.show(preview, preview.getString(StringIds.devlist_select_online_tip));
                    } else {
                        VehicleInfo devInfo = preview.app.findVehicle(preview.lastDevIdno);
                        if (!devInfo.isOnline()) {
                            ToastUtils.show(preview, preview.getString(StringIds.preview_offline_tip));
                        } else if (devInfo.getStatusVel() != null && devInfo.getStatusVel() > 0) {
                            ToastUtils.show(preview, preview.getString(StringIds.unnormal_status));
                        } else {
                            // reset all 16 channel states before switching to full screen
                            VideoGroupLayout videoGroup = preview.videoGroup;
                            for (int i = 0; i < 16; i++) {
                                PtzChannelState channel = videoGroup.channels[i];
                                channel.playing = false;
                                channel.source = null;
                                channel.target = null;
                                channel.player.callback = null;
                            }
                            // fullScreen and fullScreenDevIdno on the app, plus the devIdno
                            // extra, pass the chosen device to PlayFullScreenActivity. Its result
                            // comes back under request code 1111.
                            preview.app.fullScreen = true;
                            preview.app.fullScreenDevIdno = preview.lastDevIdno;
                            Intent intent = new Intent();
                            intent.putExtra("devIdno", preview.lastDevIdno);
                            intent.setClass(preview, PlayFullScreenActivity.class);
                            preview.startActivityForResult(intent, 1111);
                        }
                    }
                } else if (view.equals(preview.showInfoButton)) { //showInfoButton点击处理
                    // firstLoad doubles as the status panel's shown flag: true shows the panel
                    // with the up icon, and false hides it with the down icon.
                    preview.firstLoad = !preview.firstLoad;
                    if (preview.firstLoad) {
                        preview.showInfoButton.setBackgroundResource(ColorIds.icon_track_control_up);
                        preview.statusContentLayout.setVisibility(View.VISIBLE);
                    } else {
                        preview.showInfoButton.setBackgroundResource(ColorIds.icon_track_control_down);
                        preview.statusContentLayout.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }
}
