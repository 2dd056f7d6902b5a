/*
 * Handles taps on the direct-preview screen, choosing its behaviour from the action code passed at
 * construction. Code 0 opens the device picker, codes 1 and 2 switch between the two stream types,
 * code 3 closes the stream menu, and code 4 toggles the PTZ light or wiper. Any other code
 * dispatches toolbar buttons by comparing the tapped view with the activity's button fields. All
 * state, such as the stream type, popup, wake lock and toggle flags, lives on the
 * PreviewActivityDirect instance and is read and written here. The settings-button branch builds
 * the stream popup and attaches code 1, 2 and 3 listeners to it, so those codes only ever run
 * after that branch has created popupWindow.
 */
package app.listeners;

import android.view.Gravity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.code.microlog4android.Level;

import res.ColorIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import net.renvonia.cmsv7.view.DeviceListActivity;
import net.renvonia.cmsv7.view.PreviewActivityDirect;

public final class PreviewClickListener2 implements View.OnClickListener {
    public final PreviewActivityDirect activity;
    /**
     * Selects the branch in onClick; it is fixed per instance, since the toolbar and popup each
     * get their own listener objects.
     */
    public int action;

    public PreviewClickListener2(PreviewActivityDirect activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    // Any action other than 5 is handled as the light/wiper action (4).
    public PreviewClickListener2(PreviewActivityDirect activity, int action, int unused) {
        // For example, passing 5 keeps 5 (the toolbar branch), while passing 0 or 3 yields 4, the
        // light/wiper branch.
        this(activity, action != 5 ? 4 : 5);
    }

    @Override
    public void onClick(View v) {
        PreviewActivityDirect act = this.activity;
        // 0: channel selection, 1/2: main/sub stream, 3: close stream menu,
        // 4: PTZ light/wiper, otherwise: toolbar buttons
        switch (this.action) {
            case 0: {
                // The extras ask the device list to act as a picker limited to online video
                // devices; the choice comes back to the activity under request code 1.
                Intent intent = new Intent();
                intent.putExtra("select", true);
                intent.putExtra("isVideo", true);
                intent.putExtra("isOnline", true);
                intent.setClass(act, DeviceListActivity.class);
                act.startActivityForResult(intent, 1);
                return;
            }
            case 1: {
                // Only a real change persists the value and re-selects the device; tapping the
                // already active type just closes the menu.
                if (act.streamType != 0) {
                    act.streamType = 0;
                    SharedPreferences.Editor editor = act.prefs.edit();
                    editor.putInt("stream_type", act.streamType);
                    // commit() writes synchronously, so the stored "stream_type" is updated before
                    // selectDevice runs with the new type.
                    editor.commit();
                    act.selectDevice(act.currentDevice);
                }
                // No null check is needed here: this listener is only attached to views inside the
                // popup, which the settings branch creates before attaching it.
                act.popupWindow.dismiss();
                return;
            }
            case 2: {
                if (act.streamType != 1) {
                    act.streamType = 1;
                    SharedPreferences.Editor editor = act.prefs.edit();
                    editor.putInt("stream_type", act.streamType);
                    editor.commit();
                    act.selectDevice(act.currentDevice);
                }
                act.popupWindow.dismiss();
                return;
            }
            case 3: {
                // Guarded because this action does not depend on the popup being currently shown.
                if (act.popupWindow != null && act.popupWindow.isShowing()) {
                    act.popupWindow.dismiss();
                }
                return;
            }
            case 4: {
                if (!act.videoGroup.isViewing()) {
                    long now = System.currentTimeMillis();
                    // Throttles the hint to one every 3 s. With a toast at t=0, a tap at t=2500 ms
                    // shows nothing and a tap at t=3100 ms shows it again.
                    if (now - act.lastToastTime >= 3000L) {
                        Toast.makeText(act.getApplicationContext(),
                                act.getText(StringIds.preview_focus_not_viewing_tip),
                                Toast.LENGTH_SHORT).show();
                        act.lastToastTime = System.currentTimeMillis();
                    }
                    return;
                }

                int command = 0;
                // The cast requires the light and wiper buttons to be ImageViews.
                ImageView iv = (ImageView) v;
                if (v.equals(act.ptzLightButton)) {
                    // The flag is flipped before the icon and command are chosen, so lightOn
                    // always matches the icon now shown: on sends 14 and off sends 15.
                    boolean newState = !act.lightOn;
                    act.lightOn = newState;
                    if (newState) {
                        iv.setImageResource(ColorIds.btn_ptz_lighton);
                        command = 14;
                    } else {
                        iv.setImageResource(ColorIds.btn_ptz_lightoff);
                        command = 15;
                    }
                } else if (v.equals(act.ptzWiperButton)) {
                    // Same toggle pattern for the wiper: on sends 16 and off sends 17.
                    boolean newState2 = !act.wiperOn;
                    act.wiperOn = newState2;
                    if (newState2) {
                        iv.setImageResource(ColorIds.btn_ptz_wiperon);
                        command = 16;
                    } else {
                        iv.setImageResource(ColorIds.btn_ptz_wiperoff);
                        command = 17;
                    }
                }

                act.sendFocusCommand(command);
                return;
            }
            default: {
                // An abnormal status blocks every toolbar button with the same toast, before any
                // button is matched.
                if (act.abnormalStatus) {
                    Toast.makeText(this.activity.getApplicationContext(),
                            this.activity.getText(StringIds.unnormal_status), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (v.equals(act.stopButton)) {
                    // An empty currentDevice means nothing is selected, so preview cannot start.
                    if (act.currentDevice.equals("")) {
                        Toast.makeText(this.activity.getApplicationContext(),
                                this.activity.getText(StringIds.devlist_select_online_tip),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!act.hasVideo) {
                        Toast.makeText(this.activity.getApplicationContext(),
                                this.activity.getText(StringIds.no_video_dev), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    act.videoGroup.togglePreview(act.realMode);

                    // The wake lock follows the result of the toggle. It is acquired while
                    // previewing, and when preview stops it is released and nulled, so a later
                    // acquire starts from null.
                    if (act.videoGroup.isPreviewing()) {
                        act.acquireWakeLock();
                    } else if (act.wakeLock != null && act.wakeLock.isHeld()) {
                        act.wakeLock.release();
                        act.wakeLock = null;
                    }
                    return;
                }
                if (v.equals(act.settingButton)) {
                    // The popup is built once and reused; its height is taken from videoGroup's
                    // measured height at that first build and is not updated on later opens.
                    if (act.popupWindow == null) {
                        act.placeholderView = act.getLayoutInflater().inflate(LayoutIds.preview_video_menu_direct,
                                null, false);
                        int viewHeight = act.videoGroup.getMeasuredHeight();
                        // A width of -1 is MATCH_PARENT. The final true makes the popup focusable.
                        act.popupWindow = new PopupWindow(act.placeholderView, -1, viewHeight, true);
                        // The background drawable, together with outside-touchable, lets a touch
                        // outside the popup dismiss it.
                        act.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        act.popupWindow.setOutsideTouchable(true);
                        act.layoutTop = (RelativeLayout) act.placeholderView.findViewById(IdRes.rl_layout_pre_video_menu);
                        act.toolbarLayout = (LinearLayout) act.placeholderView.findViewById(IdRes.ll_layout_pre_video_main);
                        act.ptzContainer = (LinearLayout) act.placeholderView.findViewById(IdRes.ll_layout_pre_video_sub);
                    }

                    // The highlight marks the current type. Type 1 highlights ptzContainer, which
                    // switches to type 1 (action 2); otherwise toolbarLayout, which switches to
                    // type 0 (action 1), is highlighted.
                    if (act.streamType == 1) {
                        act.toolbarLayout.setBackgroundResource(
                                ColorIds.preview_video_unselect_bac);
                        act.ptzContainer.setBackgroundResource(
                                ColorIds.preview_video_select_bac);
                    } else {
                        act.toolbarLayout.setBackgroundResource(
                                ColorIds.preview_video_select_bac);
                        act.ptzContainer.setBackgroundResource(
                                ColorIds.preview_video_unselect_bac);
                    }

                    // The listeners are reattached on every open, so each open creates new
                    // listener objects.
                    act.toolbarLayout.setOnClickListener(new PreviewClickListener2(act, 1));
                    act.ptzContainer.setOnClickListener(new PreviewClickListener2(act, 2));
                    act.layoutTop.setOnClickListener(new PreviewClickListener2(act, 3));
                    // The popup is placed relative to its own content view's window.
                    act.popupWindow.showAtLocation(act.placeholderView, Gravity.CENTER_HORIZONTAL, 0, 0);
                    return;
                }

                if (v.equals(act.captureButton)) {
                    act.videoGroup.capture();
                    return;
                }
                if (v.equals(act.ptzButton)) {
                    // Without privilege the tap is ignored silently, and the rows and icon stay as
                    // they are.
                    if (act.checkPrivilege()) {
                        // pendingFlag records whether the two PTZ control rows are shown, and the
                        // toolbar icon switches between hover and normal to match.
                        boolean nextFlag = !act.pendingFlag;
                        act.pendingFlag = nextFlag;
                        if (nextFlag) {
                            act.ptzRow1.setVisibility(View.VISIBLE);
                            act.ptzRow2.setVisibility(View.VISIBLE);
                            act.ptzButton.setImageResource(ColorIds.preview_toolbar_ptz_hover);
                        } else {
                            act.ptzRow1.setVisibility(View.GONE);
                            act.ptzRow2.setVisibility(View.GONE);
                            act.ptzButton.setImageResource(ColorIds.preview_toolbar_ptz_normal);
                        }
                    }
                    return;
                }
                if (v.equals(act.recordButton)) {
                    PreviewActivityDirect.logger.log(Level.INFO, "record onClick");
                    act.videoGroup.toggleRecord();
                    return;
                }
                if (v.equals(act.soundButton)) {
                    act.videoGroup.toggleSound();
                    return;
                }
                if (v.equals(act.talkbackButton)) {
                    // Talkback needs a selected device that the viewer app reports as online; each
                    // failed check shows its own toast and stops.
                    if (act.currentDevice.equals("")) {
                        Toast.makeText(this.activity.getApplicationContext(),
                                this.activity.getText(StringIds.devlist_select_online_tip),
                                Toast.LENGTH_SHORT).show();
                    } else if (!act.viewerApp.findVehicle(act.currentDevice).isOnline()) {
                        Toast.makeText(this.activity.getApplicationContext(),
                                act.getText(StringIds.talkback_offline_tip),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        act.videoGroup.toggleTalkback();
                    }
                    return;
                }
                if (v.equals(act.wakeButton)) {
                    if (act.currentDevice.equals("")) {
                        Toast.makeText(this.activity.getApplicationContext(),
                                this.activity.getText(StringIds.devlist_select_online_tip),
                                Toast.LENGTH_SHORT).show();
                    } else if (!act.viewerApp.findVehicle(act.currentDevice).isOnline()) {
                        Toast.makeText(this.activity.getApplicationContext(),
                                this.activity.getText(StringIds.preview_offline_tip),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Wake sends control code 8 only after the same selected-and-online
                        // checks.
                        PreviewActivityDirect.sendControlCommand(act, 8);
                    }
                    return;
                }
                if (v.equals(act.dormancyButton)) {
                    if (act.currentDevice.equals("")) {
                        Toast.makeText(this.activity.getApplicationContext(),
                                this.activity.getText(StringIds.devlist_select_online_tip),
                                Toast.LENGTH_SHORT).show();
                    } else if (!act.viewerApp.findVehicle(act.currentDevice).isOnline()) {
                        Toast.makeText(this.activity.getApplicationContext(),
                                this.activity.getText(StringIds.preview_offline_tip),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Dormancy uses the same checks as wake but sends control code 7.
                        PreviewActivityDirect.sendControlCommand(act, 7);
                    }
                    return;
                }
                if (v.equals(act.fullscreenButton)) {
                    // The flag is flipped first and then drives both the optional broadcast and
                    // the orientation request.
                    act.fullScreen = !act.fullScreen;
                    if (act.fullScreen) {
                        // The broadcast is only sent when the viewer app has broadcastFullScreen set;
                        // the orientation changes either way.
                        if (act.viewerApp.broadcastFullScreen) {
                            Intent intent = new Intent("net.renvonia.MESSAGE_PLAYBACK_FULLSCREEN");
                            intent.putExtra("fullScreen_message", true);
                            act.appContext.sendBroadcast(intent);
                        }
                        // Orientation 0 is landscape when entering full screen, and 1 is portrait
                        // on exit.
                        act.setRequestedOrientation(0);
                    } else {
                        if (act.viewerApp.broadcastFullScreen) {
                            Intent intent = new Intent("net.renvonia.MESSAGE_PLAYBACK_FULLSCREEN");
                            intent.putExtra("fullScreen_message", false);
                            act.appContext.sendBroadcast(intent);
                        }
                        act.setRequestedOrientation(1);
                    }
                }
                // Views that match no button reach this point and are ignored.
                return;
            }
        }
    }
}
