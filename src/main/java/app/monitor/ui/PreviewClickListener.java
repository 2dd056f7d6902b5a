/*
 * Handles the clicks on a video preview screen, with one listener class serving many views: the
 * action code given at construction picks the branch in onClick. Codes 0 to 8 belong to rows of
 * the video settings popup, which the settings-icon branch builds once and then rewires with fresh
 * listeners each time it opens. Code 9 toggles the light and wiper PTZ controls. Any other code
 * finds the clicked toolbar view by comparing it with the activity's view fields. The branches
 * read and write the activity's public fields directly, and a changed setting is committed to its
 * SharedPreferences before selectDevice is called again with lastDevIdno.
 */
package app.monitor.ui;

import android.view.Gravity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.renvonia.cmsv7.model.bd808.DeviceStatusInfo;
import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;

import common.BitmapLoader;
import app.permission.PermissionUtils;
import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import util.ToastUtils;
import app.widget.CheckedChangeListener;

public final class PreviewClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The field is public and not final, so it can change after
     * construction.
     */
    public int action;
    public final PreviewActivityBase activity;

    public PreviewClickListener(PreviewActivityBase activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // Only the focus action (10) is kept; any other mode falls back to the light/wiper action (9).
    public PreviewClickListener(PreviewActivityBase preview, int mode, int sub) {
        this(preview, mode != 10 ? 9 : 10);
    }

    @Override
    public final void onClick(View view) {
        // Only case 9 assigns and uses it.
        int ptzCode;
        switch (this.action) {
            // The popup's controlRow is wired with code 0 and its extraRow with code 8, and both
            // open the control parameter dialog.
            case 0:
                activity.showControlParamDialog();
                return;
            case 1:
                // Code 1 is the popup's speedRow; it only closes the popup, and only if the popup
                // exists and is showing.
                if (activity.videoMenu != null && activity.videoMenu.isShowing()) {
                    activity.videoMenu.dismiss();
                    return;
                }
                return;
            case 2:
                // Codes 2 and 3 (positionRow and mileRow) select stream type 0 or 1. The value is
                // saved under stream_type and the device reselected only when it actually changes,
                // but the popup closes either way.
                if (activity.streamType != 0) {
                    activity.streamType = 0;
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putInt("stream_type", activity.streamType);
                    // commit() writes synchronously, so the new value is stored before
                    // selectDevice runs.
                    editor.commit();
                    activity.selectDevice(activity.lastDevIdno);
                }
                activity.videoMenu.dismiss();
                return;
            case 3:
                if (activity.streamType != 1) {
                    activity.streamType = 1;
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putInt("stream_type", activity.streamType);
                    editor.commit();
                    activity.selectDevice(activity.lastDevIdno);
                }
                activity.videoMenu.dismiss();
                return;
            case 4:
                // Codes 4 and 5 do the same for videoProtocol, setting 1 from statusRow or 0 from
                // timeRow and saving it under video_protocol.
                if (activity.videoProtocol != 1) {
                    activity.videoProtocol = 1;
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putInt("video_protocol", activity.videoProtocol);
                    editor.commit();
                    activity.selectDevice(activity.lastDevIdno);
                }
                activity.videoMenu.dismiss();
                return;
            case 5:
                if (activity.videoProtocol != 0) {
                    activity.videoProtocol = 0;
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putInt("video_protocol", activity.videoProtocol);
                    editor.commit();
                    activity.selectDevice(activity.lastDevIdno);
                }
                activity.videoMenu.dismiss();
                return;
            case 6:
                // Codes 6 and 7 (alarmRow and infoRow) turn realMode on or off and mirror it into
                // app.videoMode as 1 or 2; that mode number is what gets saved under video_mode.
                if (!activity.realMode) {
                    activity.realMode = true;
                    activity.app.videoMode = 1;
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putInt("video_mode", activity.app.videoMode);
                    editor.commit();
                    activity.selectDevice(activity.lastDevIdno);
                }
                activity.videoMenu.dismiss();
                return;
            case 7:
                if (activity.realMode) {
                    activity.realMode = false;
                    activity.app.videoMode = 2;
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putInt("video_mode", activity.app.videoMode);
                    editor.commit();
                    activity.selectDevice(activity.lastDevIdno);
                }
                activity.videoMenu.dismiss();
                return;
            case 8:
                activity.showControlParamDialog();
                return;
            case 9:
                // Light and wiper only act while a video is being viewed. The tip toast shows at
                // most once per 3000 ms, so clicks at 0 s, 1 s and 3.5 s show it at 0 s and 3.5 s.
                if (!activity.videoGroup.isViewing()) {
                    if (System.currentTimeMillis() - activity.lastToastTime >= 3000) {
                        ToastUtils.show(activity.getActivity(), activity.getString(StringIds.preview_focus_not_viewing_tip));
                        activity.lastToastTime = System.currentTimeMillis();
                    }
                    return;
                }
                // Listeners with code 9 must be on ImageViews, or this cast throws.
                ImageView imageView = (ImageView) view;
                if (view.equals(activity.lightIcon)) {
                    // trafficLimited holds the light state in this branch; switching on sends PTZ
                    // code 14 and switching off sends 15.
                    activity.trafficLimited = !activity.trafficLimited;
                    if (activity.trafficLimited) {
                        imageView.setImageResource(DrawableIds.btn_ptz_lighton);
                        ptzCode = 14;
                    } else {
                        imageView.setImageResource(DrawableIds.btn_ptz_lightoff);
                        ptzCode = 15;
                    }
                } else if (view.equals(activity.wiperIcon)) {
                    // Switching the wiper on sends 16, and switching it off sends 17.
                    activity.wiperOn = !activity.wiperOn;
                    if (activity.wiperOn) {
                        imageView.setImageResource(DrawableIds.btn_ptz_wiperon);
                        ptzCode = 16;
                    } else {
                        imageView.setImageResource(DrawableIds.btn_ptz_wiperoff);
                        ptzCode = 17;
                    }
                } else {
                    // Any other view sends code 0 to controlFocus.
                    ptzCode = 0;
                }
                activity.controlFocus(ptzCode);
                return;
            default:
                // Blocking states are checked before any button runs. A status whose net type is
                // not 1 combined with trafficOver blocks every view except fullscreenIcon, and
                // hasSpeed blocks all of them.
                DeviceStatusInfo info = activity.vehicle.getStatus();
                if (info != null && info.getNetType().intValue() != 1) {
                    info.getStatus2();
                    if (activity.trafficOver && !view.equals(activity.fullscreenIcon)) {
                        activity.needReconnect = false;
                        activity.needRestartPlay = false;
                        ToastUtils.show(activity.getActivity(), activity.getString(StringIds.flowover_status));
                        return;
                    }
                }
                if (activity.hasSpeed) {
                    ToastUtils.show(activity.getActivity(), activity.getString(StringIds.unnormal_status));
                    return;
                }
                if (view.equals(activity.stopIcon)) {
                    // An empty devIdno shows the select-device tip, and a non-video device shows
                    // its own tip, before preview is toggled.
                    if (activity.devIdno.equals("")) {
                        ToastUtils.show(activity.getActivity(), activity.getString(StringIds.devlist_select_online_tip));
                        return;
                    } else if (!activity.isVideoDevice) {
                        ToastUtils.show(activity.getActivity(), activity.getString(StringIds.no_video_dev));
                        return;
                    } else {
                        activity.videoGroup.togglePreview(activity.realMode);
                        // The wake lock follows the state after the toggle: it is acquired while
                        // previewing and released otherwise.
                        if (activity.videoGroup.isPreviewing()) {
                            activity.acquireWakeLock();
                            return;
                        } else {
                            activity.releaseWakeLock();
                            return;
                        }
                    }
                }
                if (view.equals(activity.settingIcon)) {
                    // The popup and its views are built only on the first open and then reused;
                    // the state and listeners below are refreshed on every open.
                    if (activity.videoMenu == null) {
                        activity.menuView = activity.getLayoutInflater().inflate(LayoutIds.preview_video_menu, null, false);
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and true makes
                        // the popup focusable.
                        activity.videoMenu = new PopupWindow(activity.menuView, -1, -2, true);
                        activity.videoMenu.setBackgroundDrawable(new BitmapDrawable());
                        activity.videoMenu.setOutsideTouchable(false);
                        activity.speedRow = (LinearLayout) activity.menuView.findViewById(IdRes.rl_layout_pre_video_menu);
                        activity.positionRow = (LinearLayout) activity.menuView.findViewById(IdRes.ll_layout_pre_video_main);
                        activity.mileRow = (LinearLayout) activity.menuView.findViewById(IdRes.ll_layout_pre_video_sub);
                        activity.timeRow = (LinearLayout) activity.menuView.findViewById(IdRes.ll_layout_pre_video_rtsp);
                        activity.statusRow = (LinearLayout) activity.menuView.findViewById(IdRes.ll_layout_pre_video_private);
                        activity.alarmRow = (LinearLayout) activity.menuView.findViewById(IdRes.ll_layout_pre_video_mode_fact);
                        activity.infoRow = (LinearLayout) activity.menuView.findViewById(IdRes.ll_layout_pre_video_mode_smooth);
                        activity.extraRow = (LinearLayout) activity.menuView.findViewById(IdRes.ll_layout_pre_video_mode_video_time);
                        activity.controlRow = (LinearLayout) activity.menuView.findViewById(IdRes.ll_layout_pre_video_mode_audio_time);
                        activity.speedLabel = (TextView) activity.menuView.findViewById(IdRes.tv_pre_video_mode_video_time);
                        activity.mileLabel = (TextView) activity.menuView.findViewById(IdRes.tv_pre_video_mode_audio_time);
                        activity.audioCheckBox = (CheckBox) activity.menuView.findViewById(IdRes.cb_show_all_chn_video);
                    }
                    // setChecked runs before the new listener is attached, so syncing with
                    // app.showAllChannels does not fire that new listener.
                    activity.audioCheckBox.setChecked(activity.app.showAllChannels);
                    activity.audioCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(activity, 2));
                    TextView speedText = activity.speedLabel;
                    int[] durations = activity.durationParams;
                    // The labels show durationParams[0] and durationParams[2], so the array needs
                    // at least three entries.
                    speedText.setText(String.valueOf(durations[0]));
                    activity.mileLabel.setText(String.valueOf(durations[2]));
                    // The selected background marks the current value. positionRow is selected for
                    // any stream type but 1, and mileRow for 1. timeRow is selected for protocol
                    // 0, and statusRow otherwise. alarmRow is selected in realMode, and infoRow
                    // otherwise. This matches the codes the rows are given below.
                    if (activity.streamType == 1) {
                        activity.positionRow.setBackgroundResource(DrawableIds.preview_video_unselect_bac);
                        activity.mileRow.setBackgroundResource(DrawableIds.preview_video_select_bac);
                    } else {
                        activity.positionRow.setBackgroundResource(DrawableIds.preview_video_select_bac);
                        activity.mileRow.setBackgroundResource(DrawableIds.preview_video_unselect_bac);
                    }
                    if (activity.videoProtocol == 0) {
                        activity.statusRow.setBackgroundResource(DrawableIds.preview_video_unselect_bac);
                        activity.timeRow.setBackgroundResource(DrawableIds.preview_video_select_bac);
                    } else {
                        activity.statusRow.setBackgroundResource(DrawableIds.preview_video_select_bac);
                        activity.timeRow.setBackgroundResource(DrawableIds.preview_video_unselect_bac);
                    }
                    if (activity.realMode) {
                        activity.infoRow.setBackgroundResource(DrawableIds.preview_video_unselect_bac);
                        activity.alarmRow.setBackgroundResource(DrawableIds.preview_video_select_bac);
                    } else {
                        activity.infoRow.setBackgroundResource(DrawableIds.preview_video_select_bac);
                        activity.alarmRow.setBackgroundResource(DrawableIds.preview_video_unselect_bac);
                    }
                    activity.positionRow.setOnClickListener(new PreviewClickListener(activity, 2));
                    activity.mileRow.setOnClickListener(new PreviewClickListener(activity, 3));
                    activity.statusRow.setOnClickListener(new PreviewClickListener(activity, 4));
                    activity.timeRow.setOnClickListener(new PreviewClickListener(activity, 5));
                    activity.alarmRow.setOnClickListener(new PreviewClickListener(activity, 6));
                    activity.infoRow.setOnClickListener(new PreviewClickListener(activity, 7));
                    activity.extraRow.setOnClickListener(new PreviewClickListener(activity, 8));
                    activity.controlRow.setOnClickListener(new PreviewClickListener(activity, 0));
                    activity.speedRow.setOnClickListener(new PreviewClickListener(activity, 1));
                    // showAtLocation uses menuView as its parent view and pins the popup to the
                    // bottom of the window.
                    activity.videoMenu.showAtLocation(activity.menuView, Gravity.BOTTOM, 0, 0);
                    return;
                }
                else if (view.equals(activity.captureIcon)) {
                    // Below API 29, capture needs both external storage permissions. If either
                    // check gives a non-zero result, the permission dialog is shown and nothing is
                    // captured. From API 29 on, capture runs without the check.
                    if (Build.VERSION.SDK_INT < 29) {
                        if (PermissionUtils.checkPermission(activity.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                                || PermissionUtils.checkPermission(activity.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                            BitmapLoader.showPermissionDialog(activity.getActivity(), activity.getActivity().getString(StringIds.permission_remind_title),
                                    activity.getActivity().getString(StringIds.write_storage_permission_instructions),
                                    activity.app.permissionRequestCode, permissions);
                            return;
                        }
                        activity.videoGroup.capture();
                        return;
                    }
                    activity.videoGroup.capture();
                    return;
                }
                else {
                    if (view.equals(activity.ptzIcon)) {
                        // PTZ first needs checkPrivilege. isStarted then flips, and both PTZ rows
                        // are shown with the hover icon when it is on, or hidden with the normal
                        // icon when it is off.
                        if (!activity.checkPrivilege()) {
                            return;
                        }
                        boolean z = !activity.isStarted;
                        activity.isStarted = z;
                        if (!z) {
                            activity.ptzRow1.setVisibility(View.GONE);
                            activity.ptzRow2.setVisibility(View.GONE);
                            activity.ptzIcon.setImageResource(DrawableIds.preview_toolbar_ptz_normal);
                            return;
                        }
                        activity.ptzRow1.setVisibility(View.VISIBLE);
                        activity.ptzRow2.setVisibility(View.VISIBLE);
                        activity.ptzIcon.setImageResource(DrawableIds.preview_toolbar_ptz_hover);
                        return;
                    }
                    if (view.equals(activity.recordIcon)) {
                        // Recording goes through the same storage-permission gate as capture.
                        if (Build.VERSION.SDK_INT < 29) {
                            if (PermissionUtils.checkPermission(activity.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                                    || PermissionUtils.checkPermission(activity.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                                BitmapLoader.showPermissionDialog(activity.getActivity(), activity.getActivity().getString(StringIds.permission_remind_title),
                                        activity.getActivity().getString(StringIds.write_storage_permission_instructions),
                                        activity.app.permissionRequestCode, permissions);
                                return;
                            }
                            activity.videoGroup.toggleRecord();
                            return;
                        }
                        activity.videoGroup.toggleRecord();
                        return;
                    }
                    if (view.equals(activity.soundIcon)) {
                        activity.videoGroup.toggleSound();
                        return;
                    }
                    if (view.equals(activity.talkbackIcon)) {
                        // Talkback checks, in order, the audio recording permission, a non-empty
                        // devIdno and an online vehicle, and it is toggled only when all three
                        // pass.
                        if (PermissionUtils.checkPermission(activity.getActivity(), "android.permission.RECORD_AUDIO") != 0) {
                            String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
                            BitmapLoader.showPermissionDialog(activity.getActivity(), activity.getActivity().getString(StringIds.permission_remind_title),
                                    activity.getActivity().getString(StringIds.recording_permission_instructions),
                                    activity.getActivity(), permissions);
                            return;
                        } else if (activity.devIdno.equals("")) {
                            ToastUtils.show(activity.getActivity(), activity.getString(StringIds.devlist_select_online_tip));
                            return;
                        } else if (!activity.vehicle.isOnline()) {
                            ToastUtils.show(activity.getActivity(), activity.getString(StringIds.talkback_offline_tip));
                            return;
                        } else {
                            activity.videoGroup.toggleTalkback();
                            return;
                        }
                    }
                    // Wake and dormancy share the same device and online checks, then send control
                    // commands 8 and 7.
                    if (view.equals(activity.wakeIcon)) {
                        if (activity.devIdno.equals("")) {
                            ToastUtils.show(activity.getActivity(), activity.getString(StringIds.devlist_select_online_tip));
                            return;
                        } else if (!activity.vehicle.isOnline()) {
                            ToastUtils.show(activity.getActivity(), activity.getString(StringIds.preview_offline_tip));
                            return;
                        } else {
                            PreviewActivityBase.sendCtrlCommand(activity, 8);
                            return;
                        }
                    }
                    if (view.equals(activity.dormancyIcon)) {
                        if (activity.devIdno.equals("")) {
                            ToastUtils.show(activity.getActivity(), activity.getString(StringIds.devlist_select_online_tip));
                            return;
                        } else if (!activity.vehicle.isOnline()) {
                            ToastUtils.show(activity.getActivity(), activity.getString(StringIds.preview_offline_tip));
                            return;
                        } else {
                            PreviewActivityBase.sendCtrlCommand(activity, 7);
                            return;
                        }
                    }
                    if (view.equals(activity.fullscreenIcon)) {
                        // restoreNeeded is true while in full screen, and each click on this icon
                        // flips it.
                        activity.restoreNeeded = !activity.restoreNeeded;
                        if (activity.restoreNeeded) {
                            activity.topLayout.setVisibility(View.GONE);
                            activity.statusInfoRelativeLayout.setVisibility(View.GONE);
                            activity.selectLayout.setVisibility(View.VISIBLE);
                            // Both views are removed and added back with rule 2
                            // (RelativeLayout.ABOVE) against the separator. The control bar is
                            // added last, so it is drawn above the play area.
                            activity.playLayout.removeView(activity.videoControlLayout);
                            activity.playLayout.removeView(activity.childPlayLayout);
                            RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(-1, -1);
                            childParams.addRule(2, IdRes.lyPreview_playCtrlSperator);
                            RelativeLayout.LayoutParams ctrlParams = new RelativeLayout.LayoutParams(-1, -2);
                            ctrlParams.addRule(2, IdRes.lyPreview_playCtrlSperator);
                            activity.playLayout.addView(activity.childPlayLayout, childParams);
                            activity.playLayout.addView(activity.videoControlLayout, ctrlParams);
                            // -16777216 is opaque black as an ARGB int.
                            activity.rootLayout.setBackgroundColor(-16777216);
                            // Removing configHandler first leaves only one pending run, 2000 ms
                            // from now.
                            activity.refreshHandler.removeCallbacks(activity.configHandler);
                            activity.refreshHandler.postDelayed(activity.configHandler, 2000);
                            DisplayMetrics metrics = new DisplayMetrics();
                            activity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int imgH = metrics.heightPixels;
                            int streamH = activity.videoGroup.getVideoHeight();
                            int streamW = activity.videoGroup.getVideoWidth();
                            // Width is derived from the screen height using a ratio picked by the stream resolution.
                            int rN = 9;
                            int rM;
                            // 1280x720 or 1920x1080 gives rN 16 and rM 9. 720x1280 or 1080x1920
                            // keeps rN 9 with rM 16. Only 240x320 and 480x640 reach the last
                            // branch with rN 3 and rM 4. Every other size, 320x240, 640x480 and
                            // unknown ones included, gets rN 4 and rM 3.
                            if (streamW == 1280 && streamH == 720 || streamW == 1920 && streamH == 1080) {
                                rM = 9;
                                rN = 16;
                            } else if (streamW == 720 && streamH == 1280 || streamW == 1080 && streamH == 1920) {
                                rM = 16;
                            } else if (streamW == 320 && streamH == 240 || streamW == 640 && streamH == 480
                                    || (streamW != 240 || streamH != 320) && (streamW != 480 || streamH != 640)) {
                                rN = 4;
                                rM = 3;
                            } else {
                                rN = 3;
                                rM = 4;
                            }
                            // The division runs before the multiplication, so the remainder is
                            // dropped. With a screen height of 1080, a 1920x1080 stream gives 1080
                            // / 16 * 9 = 603, and a 640x480 stream gives 1080 / 4 * 3 = 810.
                            int imgW = imgH / rN * rM;
                            ViewGroup.LayoutParams layoutParams = activity.videoGroup.getLayoutParams();
                            layoutParams.width = imgW;
                            layoutParams.height = imgH;
                            activity.videoGroup.setLayoutParams(layoutParams);
                            activity.videoGroup.enterFullScreen();
                            // 5894 combines the immersive-sticky, fullscreen, hide-navigation and
                            // matching layout-stable flags, and 0 requests landscape.
                            activity.getActivity().getWindow().getDecorView().setSystemUiVisibility(5894);
                            activity.setRequestedOrientation(0);
                        } else {
                            // Leaving full screen restores the header, status area and white
                            // background, and puts the play area back above the control layout.
                            // pendingRestore is set to true as the control bar is made visible,
                            // and the pending configHandler run is cancelled.
                            activity.topLayout.setVisibility(View.VISIBLE);
                            activity.statusInfoRelativeLayout.setVisibility(View.VISIBLE);
                            activity.selectLayout.setVisibility(View.GONE);
                            activity.rootLayout.setBackgroundColor(-1);
                            activity.playLayout.removeView(activity.childPlayLayout);
                            RelativeLayout.LayoutParams chLayout = new RelativeLayout.LayoutParams(-1, -1);
                            chLayout.addRule(2, IdRes.llayout_preview_video_control);
                            activity.playLayout.addView(activity.childPlayLayout, chLayout);
                            activity.videoGroup.exitFullScreen();
                            activity.pendingRestore = true;
                            activity.refreshHandler.removeCallbacks(activity.configHandler);
                            activity.videoControlLayout.setVisibility(View.VISIBLE);
                            // 8192 is the light status bar flag, and 1 requests portrait.
                            activity.getActivity().getWindow().getDecorView().setSystemUiVisibility(8192);
                            activity.setRequestedOrientation(1);
                        }
                        return;
                    }
                    else if (view.equals(activity.showInfoButton)) {
                        // In this branch lastIsOnline only tracks whether the status panel is
                        // expanded: true shows statusContentLayout with the up icon, false hides
                        // it and shows the down icon.
                        activity.lastIsOnline = !activity.lastIsOnline;
                        if (activity.lastIsOnline) {
                            activity.showInfoButton.setBackgroundResource(DrawableIds.icon_track_control_up);
                            activity.statusContentLayout.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            activity.showInfoButton.setBackgroundResource(DrawableIds.icon_track_control_down);
                            activity.statusContentLayout.setVisibility(View.GONE);
                            return;
                        }
                    }
                    else if (view.equals(activity.prevButton)) {
                        activity.videoGroup.showPrevious();
                        return;
                    }
                    else if (!view.equals(activity.nextButton)) {
                        if (view.equals(activity.rootLayout) && activity.restoreNeeded) {
                            if (!activity.pendingRestore) {
                                activity.pendingRestore = true;
                                activity.videoControlLayout.startAnimation(activity.fadeInAnimation);
                                activity.videoControlLayout.setVisibility(View.VISIBLE);
                                if (activity.restoreNeeded) {
                                    activity.refreshHandler.removeCallbacks(activity.configHandler);
                                    activity.refreshHandler.postDelayed(activity.configHandler, 3000);
                                }
                            } else if (activity.restoreNeeded) {
                                activity.refreshHandler.removeCallbacks(activity.configHandler);
                                activity.refreshHandler.postDelayed(activity.configHandler, 100);
                            }
                        }
                        return;
                    } else {
                        activity.videoGroup.showNext();
                        return;
                    }
                }
        }
    }
}
