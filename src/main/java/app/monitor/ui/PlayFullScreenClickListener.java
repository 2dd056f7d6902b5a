/*
 * Handles clicks for PlayFullScreenActivity in two roles chosen by mode. Mode 0 serves the main
 * toolbar and finds the pressed button by comparing the view with the activity's button fields.
 * Any other mode, which the one-argument constructor selects with 1, serves the PTZ light and
 * wiper buttons. Toolbar clicks close full screen after releasing channels, stop playback,
 * capture, toggle the PTZ rows, record, toggle sound or start talk. PTZ clicks flip a flag on the
 * activity, swap the icon and send the matching command, but only while a video view is selected;
 * otherwise a throttled tip is shown.
 */
package app.monitor.ui;

import android.view.View;
import android.widget.ImageView;

import com.google.code.microlog4android.Level;

import net.renvonia.cmsv7.view.Monitor.PlayFullScreenActivity;
import net.renvonia.cmsv7.view.Monitor.VideoGroupLayout;

import res.ColorIds;
import res.StringIds;
import video.PtzChannelState;
import util.ToastUtils;

public final class PlayFullScreenClickListener implements View.OnClickListener {

    public int mode;
    public final PlayFullScreenActivity activity;

    public PlayFullScreenClickListener(PlayFullScreenActivity activity) {
        // Defaults to mode 1, the PTZ role.
        this(activity, 1);
    }

    public PlayFullScreenClickListener(PlayFullScreenActivity activity, int modeIndex) {
        this.mode = modeIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int ptzCommand = 0;
        switch (mode) {
        case 0:
        if (v.equals(activity.fullscreenButton)) {
            VideoGroupLayout layout = activity.videoGroup;
            // release every channel before leaving full screen
            for (int i = 0; i < 16; i++) {
                PtzChannelState state = layout.channels[i];
                state.playing = false;
                state.source = null;
                state.target = null;
                state.player.callback = null;
            }
            activity.finish();
        } else if (v.equals(activity.stopButton)) {
            // The wake lock follows the playing state as read back after the call: acquired if
            // still playing, released otherwise.
            activity.videoGroup.togglePreview(false);
            if (activity.videoGroup.isPreviewing())
                activity.acquireWakeLock();
            else
                activity.releaseWakeLock();
        } else if (v.equals(activity.captureButton)) {
            activity.videoGroup.capture();
        } else if (v.equals(activity.ptzButton)) {
            // Without privilege the click changes nothing. With it, both PTZ rows and the button
            // icon follow talkFlag's new value.
            boolean pztRes = activity.checkPrivilege();
            if (pztRes) {
                activity.talkFlag = !activity.talkFlag;
                if (!activity.talkFlag) {
                    activity.ptzRow1.setVisibility(View.GONE);
                    activity.ptzRow2.setVisibility(View.GONE);
                    activity.ptzButton.setImageResource(ColorIds.preview_toolbar_ptz_normal);
                } else { // 打开PTZ栏
                    activity.ptzRow1.setVisibility(View.VISIBLE);
                    activity.ptzRow2.setVisibility(View.VISIBLE);
                    activity.ptzButton.setImageResource(ColorIds.preview_toolbar_ptz_hover);
                }
            }
        } else if (v.equals(activity.recordButton)) {
            PlayFullScreenActivity.logger.log(Level.INFO, "record onClick");
            activity.videoGroup.toggleRecord();
        } else if (v.equals(activity.soundButton)) {
            activity.videoGroup.toggleSound();
        } else if (v.equals(activity.talkButton)) {
            // Talk starts only if the object returned for devIdno reports online; otherwise a tip
            // is shown instead.
            if (!activity.app.findVehicle(activity.devIdno).isOnline()) {
                ToastUtils.show(activity,
                        activity.getString(StringIds.talkback_offline_tip));
            } else {
                activity.videoGroup.toggleTalkback();
            }
        }
        break;

        default:
                // Light and wiper state live in the activity's fullscreenFlag and recordFlag, so
                // they persist across listener instances and clicks.
                if (activity.videoGroup.isViewing()) {
                    // The cast assumes every view given to this role is an ImageView, so its icon
                    // can be swapped.
                    ImageView iv = (ImageView) v;
                    if (v.equals(activity.lightButton)) {
                        // 开灯/关灯
                        activity.fullscreenFlag = !activity.fullscreenFlag;
                        // A true flag after the flip means switch on: command 14 with the on icon,
                        // while false gives 15 with the off icon.
                        if (activity.fullscreenFlag) {
                            ptzCommand = 14; // PTZ_LIGHTON
                            iv.setImageResource(ColorIds.btn_ptz_lighton);
                        } else {
                            ptzCommand = 15; // PTZ_LIGHTOFF;
                            iv.setImageResource(ColorIds.btn_ptz_lightoff);
                        }
                    } else if (v.equals(activity.wiperButton)) {
                        // 开启刷子/关闭刷子
                        activity.recordFlag = !activity.recordFlag;
                        if (activity.recordFlag) {
                            ptzCommand = 16; // PTZ_WIPERON
                            iv.setImageResource(ColorIds.btn_ptz_wiperon);
                        } else {
                            ptzCommand = 17; // PTZ_WIPEROFF;
                            iv.setImageResource(ColorIds.btn_ptz_wiperoff);
                        }
                    }
                    // One command is sent per click, using the value picked above.
                    activity.ptzControl(ptzCommand);
                } else {
                    long curTime = System.currentTimeMillis();
                    // Throttles the tip to once per 3000 ms. If it was last shown at 10000, a
                    // click at 12500 stays silent, while one at 13000 shows it and moves
                    // lastToastTime.
                    if (curTime - activity.lastToastTime >= 3000) {
                        String tips = activity.getString(StringIds.preview_focus_not_viewing_tip);
                        ToastUtils.show(activity, tips);
                        activity.lastToastTime = System.currentTimeMillis();
                    }
                }

                break;
        }
    }
}
