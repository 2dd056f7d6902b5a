/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor stores an
 * owner object and an integer kind, and onClick switches on that kind, casts the owner to the type
 * that kind expects, and then reads or changes the owner's fields and calls its methods directly.
 * Most branches tell the owner's views apart by comparing the clicked view with the owner's own
 * view fields. The branches cover video playback controls, the report collection edit toggle,
 * alarm delete-all prompts, login screen controls, screens that close with a result, the vehicle
 * track panel and the floating assistant overlay. The kind 24 branch builds that overlay on first
 * use and registers a kind 25 instance of this class on the overlay's quick-command rows. An
 * instance keeps no state beyond its two final fields, so its effects land on the owner, the
 * owner's player and views, or the AiOverlay and AiConfig singletons.
 */
package app.ui;

import text.StringConcat;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renvonia.gviewer.NetClient;
import com.flyco.tablayout.CommonTabLayout;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.TabEntity;
import net.renvonia.cmsv7.fragment.PlaybackVodFragment;
import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.model.UserReportLite;
import net.renvonia.cmsv7.view.Alarm.AlarmOneDetailActivity;
import net.renvonia.cmsv7.view.Alarm.AlarmTabActivity;
import net.renvonia.cmsv7.view.DeviceSearchActivity;
import net.renvonia.cmsv7.view.Login.LoginActivity;
import net.renvonia.cmsv7.view.Mine.DueReminderActivity;
import net.renvonia.cmsv7.view.Mine.MineInfoActivity;
import net.renvonia.cmsv7.view.Mine.PriStatementActivity;
import net.renvonia.cmsv7.view.Mine.UserAgreementActivity;
import net.renvonia.cmsv7.view.Monitor.CompanyListActivity;
import net.renvonia.cmsv7.view.Monitor.CompanyListActivityEx;
import net.renvonia.cmsv7.view.Monitor.DevListParamActivity;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.Monitor.PlaybackVodActivity;
import net.renvonia.cmsv7.view.Monitor.VehiDetailActivityNew;
import net.renvonia.cmsv7.view.Monitor.VehicleTrackActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivityEx;
import net.renvonia.cmsv7.view.PreviewActivityBefore;
import net.renvonia.cmsv7.view.ai.VoiceWaveView;

import okhttp3.FormBody;

import org.apache.commons.lang.StringUtils;

import app.listing.LoginOrMapAdapter;
import assistant.AiConfig;
import assistant.AiFloatButton;
import assistant.AiOverlay;
import assistant.ChatAdapter;
import assistant.InputActionListener;
import assistant.InputFocusListener;
import assistant.MainViewClickListener;
import assistant.MiddleButtonTouchListener;
import assistant.OverlayButtonListener;
import assistant.OverlayClickListener;
import assistant.OverlayTask;
import assistant.TabSelectHandler;
import callback.ChatCallback;
import common.BitmapLoader;
import dialogs.DeleteAllListener;
import app.ui.CollectFailureListener;
import fragments.PlaybackTask;
import app.ui.ServerFragment;
import http.HttpRequest;
import pages.DialogClickListener;
import pages.PushAlarmFragment;
import player.AudioPlayer;
import player.StoragePaths;
import player.VodPlayer;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import util.ToastUtils;

/**
 * Each instance is built with an owner and a kind, and the two must match. onClick casts b to the
 * type that the kind expects, so a mismatch fails with ClassCastException only when the click
 * happens, not at construction.
 */
public final class ScreenClickListener implements View.OnClickListener {
    // Selects which kind of owner the click belongs to.
    public final int a;
    /**
     * The owner whose views and state a click acts on. Its runtime type depends on a: for example
     * a PlaybackVodFragment for kind 4 or an AiOverlay for kind 25. In kinds 7 and 9 this listener
     * itself is handed to DeleteAllListener.
     */
    public final Object b;

    /**
     * Both fields are final, so an instance serves one owner and one kind for its whole life. The
     * overlay shares one kind 25 instance among its three quick-command rows.
     */
    public ScreenClickListener(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    /**
     * Handles a click for the owner that the kind selects. Kinds 4 to 24 have their own branches,
     * 18 does nothing, and kind 25 or any other unlisted kind goes to the default branch. (Kinds
     * 0 to 3, AppCompat's alert buttons and FlycoTabLayout's tab clicks, are the libraries' own.)
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Shared scratch variable. It is the loop index in kind 5 and in the default branch, and a
        // success flag in the capture branches of kinds 4 and 19 (set to 1 when PBCaptureBMP
        // returned 0). A click enters only one case, so it starts at 0 wherever it is used.
        int i = 0;
        // Every case returns instead of falling through, and kind 18 returns at once. The default
        // branch sits between 18 and 19 in the source, but it still handles only kinds that have
        // no case label of their own.
        switch (this.a) {
            case 4:
                // Kind 4 owner is the playback fragment. Each branch below checks the clicked view
                // by equals against one of the fragment's controls, and a view that matches none
                // of them is ignored.
                PlaybackVodFragment playbackVodFragment = (PlaybackVodFragment) this.b;
                // Tapping the video itself starts playback when nothing is playing, and otherwise
                // shows or hides the on-screen controls.
                if (view.equals(playbackVodFragment.videoView)) {
                    // When idle, the first file of fileList is chosen if no file was picked yet. A
                    // null or empty list, or still no chosen file, leaves the tap with no effect.
                    if (!playbackVodFragment.player.isPlaying()) {
                        List<SearchFile> list = playbackVodFragment.fileList;
                        if (list != null) {
                            if (playbackVodFragment.currentFile == null && list.size() > 0) {
                                playbackVodFragment.currentFile = (SearchFile) playbackVodFragment.fileList.get(0);
                            }
                            if (playbackVodFragment.currentFile != null) {
                                playbackVodFragment.startPlayback();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    playbackVodFragment.toggleControls();
                    Handler handler = playbackVodFragment.handler;
                    PlaybackTask refreshTask = playbackVodFragment.refreshTask;
                    // Pending runs are removed before posting again, so only one refresh stays
                    // queued, 300 ms after the latest tap, however fast the user taps.
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 300L);
                    return;
                } else if (view.equals(playbackVodFragment.playButton)) {
                    // When idle, the play button uses the same start logic as a tap on the video;
                    // while playing, it flips the pause state.
                    if (!playbackVodFragment.player.isPlaying()) {
                        List<SearchFile> list2 = playbackVodFragment.fileList;
                        if (list2 != null) {
                            if (playbackVodFragment.currentFile == null && list2.size() > 0) {
                                playbackVodFragment.currentFile = (SearchFile) playbackVodFragment.fileList.get(0);
                            }
                            if (playbackVodFragment.currentFile != null) {
                                playbackVodFragment.startPlayback();
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (playbackVodFragment.player.isPaused()) {
                        playbackVodFragment.player.setPaused(false);
                        playbackVodFragment.playButton.setImageResource(DrawableIds.preview_btn_play_ex);
                        playbackVodFragment.handler.postDelayed(new PlaybackTask(playbackVodFragment, 0), 0L);
                        return;
                    } else {
                        // Pausing runs the same icon-and-task sequence with the other icon, so the
                        // icon matches the new paused state.
                        playbackVodFragment.player.setPaused(true);
                        playbackVodFragment.playButton.setImageResource(DrawableIds.preview_btn_stop_ex);
                        playbackVodFragment.handler.postDelayed(new PlaybackTask(playbackVodFragment, 0), 0L);
                        return;
                    }
                } else if (view.equals(playbackVodFragment.fastButton)) {
                    VodPlayer fastPlayer = playbackVodFragment.player;
                    // Speed changes apply only while the player exists and is playing. A paused
                    // player is resumed first and its play icon restored.
                    if (fastPlayer == null || !fastPlayer.isPlaying()) {
                        return;
                    }
                    if (playbackVodFragment.player.isPaused()) {
                        playbackVodFragment.player.setPaused(false);
                        playbackVodFragment.playButton.setImageResource(DrawableIds.preview_btn_play_ex);
                    }
                    // speedLevel runs from -4 to 4, and speedRate holds the multiplier that is
                    // shown. Levels 0 to 4 give rates 1, 2, 4, 8 and 16, and levels -1 to -4 give
                    // rates -2, -4, -8 and -16. A faster click doubles the rate at level 0 and
                    // above and halves it below 0.
                    int fastLevel = playbackVodFragment.speedLevel + 1;
                    playbackVodFragment.speedLevel = fastLevel;
                    if (fastLevel >= 0) {
                        int doubledRate = playbackVodFragment.speedRate * 2;
                        playbackVodFragment.speedRate = doubledRate;
                        // Crossing from level -1 to 0 doubles the rate -2 to -4, which is
                        // negative, so the rate resets to 1. From level -3 to -2 the else branch
                        // halves -8 to -4 instead.
                        if (doubledRate < 0) {
                            playbackVodFragment.speedRate = 1;
                        }
                    } else {
                        playbackVodFragment.speedRate /= 2;
                    }
                    // A click past level 4 (rate 16 doubled to 32) restores level 4 and rate 16,
                    // then returns before the native call and the label update. The top speed
                    // therefore stays in effect.
                    if (fastLevel > 4) {
                        playbackVodFragment.speedLevel = 4;
                        playbackVodFragment.speedRate = 16;
                        return;
                    }
                    VodPlayer ratePlayer = playbackVodFragment.player;
                    // The native call receives the level, not the multiplier, and is skipped when
                    // the handle is 0. The handle is read and used while holding the player's
                    // lock.
                    synchronized (ratePlayer.lock) {
                        long fastHandle = ratePlayer.handle;
                        if (fastHandle != 0) {
                            NetClient.PBSetPlayRate(fastHandle, fastLevel);
                        }
                    }
                    // The label shows the multiplier followed by X, for example 4X or -2X.
                    playbackVodFragment.speedText.setText(String.valueOf(playbackVodFragment.speedRate) + "X");
                    return;
                } else if (view.equals(playbackVodFragment.slowButton)) {
                    VodPlayer slowPlayer = playbackVodFragment.player;
                    if (slowPlayer == null || !slowPlayer.isPlaying()) {
                        return;
                    }
                    if (playbackVodFragment.player.isPaused()) {
                        playbackVodFragment.player.setPaused(false);
                        playbackVodFragment.playButton.setImageResource(DrawableIds.preview_btn_play_ex);
                    }
                    // A slower click mirrors the faster one. While the new level stays at 0 or
                    // above the rate is halved, for example level 1 rate 2 becomes level 0 rate 1.
                    int slowLevel = playbackVodFragment.speedLevel - 1;
                    playbackVodFragment.speedLevel = slowLevel;
                    if (slowLevel >= 0) {
                        playbackVodFragment.speedRate /= 2;
                    } else {
                        // At the first negative level, a positive rate is first set to -1 so that
                        // doubling gives -2. After that, each slower click doubles the negative
                        // rate: -2 to -4, -4 to -8 and so on.
                        if (playbackVodFragment.speedRate > 0) {
                            playbackVodFragment.speedRate = -1;
                        }
                        playbackVodFragment.speedRate *= 2;
                    }
                    // Below level -4 (the rate would become -32), the minimum of level -4 and rate
                    // -16 is restored, and neither the native call nor the label update happens.
                    if (slowLevel < -4) {
                        playbackVodFragment.speedLevel = -4;
                        playbackVodFragment.speedRate = -16;
                        return;
                    }
                    VodPlayer slowRatePlayer = playbackVodFragment.player;
                    synchronized (slowRatePlayer.lock) {
                        long slowHandle = slowRatePlayer.handle;
                        if (slowHandle != 0) {
                            NetClient.PBSetPlayRate(slowHandle, slowLevel);
                        }
                    }
                    playbackVodFragment.speedText.setText(String.valueOf(playbackVodFragment.speedRate) + "X");
                    return;
                } else if (view.equals(playbackVodFragment.frameButton)) {
                    // Frame stepping works from pause. A running player is paused first and shown
                    // with the paused icon, then each click advances one frame through the native
                    // handle, which is read and used under the player's lock.
                    if (!playbackVodFragment.player.isPlaying()) {
                        return;
                    }
                    if (!playbackVodFragment.player.isPaused()) {
                        playbackVodFragment.player.setPaused(true);
                        playbackVodFragment.playButton.setImageResource(DrawableIds.preview_btn_stop_ex);
                    }
                    VodPlayer framePlayer = playbackVodFragment.player;
                    synchronized (framePlayer.lock) {
                        long frameHandle = framePlayer.handle;
                        if (frameHandle != 0) {
                            NetClient.PBFrameOneByOne(frameHandle);
                        }
                    }
                    return;
                } else if (view.equals(playbackVodFragment.captureButton)) {
                    if (!playbackVodFragment.player.isPlaying()) {
                        return;
                    }
                    // The snapshot goes into the snapshot directory, named vehicle name, the
                    // vehicle ID in parentheses, a dash and the formatted date, with a .jpg
                    // suffix. getVehiName receives the app's openAbbr value.
                    String snapshotPath = new File(StoragePaths.snapshotDir).getPath() + "/" + playbackVodFragment.vehicle.getVehiName(playbackVodFragment.app.openAbbr) + "(" + playbackVodFragment.vehicle.getVehiIDNO() + ") - " + BitmapLoader.formatDate(new Date()) + ".jpg";
                    // A native result of 0 counts as success, and only then is a toast shown. Any
                    // other result ends the click with no message.
                    if (NetClient.PBCaptureBMP(playbackVodFragment.player.handle, snapshotPath) == 0) {
                        i = 1;
                    }
                    if (i != 0) {
                        ToastUtils.show(playbackVodFragment.context, playbackVodFragment.context.getString(StringIds.preview_capture_save));
                        return;
                    }
                    return;
                } else if (view.equals(playbackVodFragment.soundButton)) {
                    if (!playbackVodFragment.player.isPlaying()) {
                        return;
                    }
                    // Sound toggles between opening audio and stopping the player's AudioPlayer
                    // and clearing its reference. updateSoundButton then refreshes the icon in
                    // either case.
                    if (!playbackVodFragment.player.isSoundOn()) {
                        playbackVodFragment.player.openSound();
                    } else {
                        VodPlayer soundPlayer = playbackVodFragment.player;
                        AudioPlayer audioPlayer = soundPlayer.audioPlayer;
                        if (audioPlayer != null) {
                            audioPlayer.stop();
                            soundPlayer.audioPlayer = null;
                        }
                    }
                    playbackVodFragment.updateSoundButton();
                    return;
                } else if (view.equals(playbackVodFragment.fullScreenButton)) {
                    // Full screen flips the fragment's flag and applies it to the
                    // PlaybackListActivity reached through the fragment's callback. Entering hides
                    // the list panel, title bar and search button, turns the background black and
                    // requests landscape; leaving reverses each of these steps.
                    boolean fullScreen = !playbackVodFragment.fullScreen;
                    playbackVodFragment.fullScreen = fullScreen;
                    PlaybackListActivity playbackListActivity = playbackVodFragment.callback.activity;
                    if (fullScreen) {
                        playbackListActivity.listPanel.setVisibility(View.GONE);
                        playbackListActivity.titleBar.setVisibility(View.GONE);
                        // -16777216 is opaque black (0xFF000000), and the -1 used when leaving is
                        // opaque white.
                        playbackListActivity.rootLayout.setBackgroundColor(-16777216);
                        PlaybackVodFragment fullScreenFragment = playbackListActivity.vodFragment;
                        fullScreenFragment.searchButton.setVisibility(View.GONE);
                        // The video container gets a box three units wide for four high, based on
                        // the display height measured before landscape is requested. A height of
                        // 1080 gives a width of 1080 / 4 * 3 = 810. The division happens first and
                        // drops the remainder, so 1083 also gives 810.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        fullScreenFragment.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int heightPixels = displayMetrics.heightPixels;
                        int fullWidth = (heightPixels / 4) * 3;
                        ViewGroup.LayoutParams layoutParams = fullScreenFragment.videoContainer.getLayoutParams();
                        layoutParams.width = fullWidth;
                        layoutParams.height = heightPixels;
                        fullScreenFragment.videoContainer.setLayoutParams(layoutParams);
                        playbackListActivity.vodFragment.enterFullScreen(true);
                        // 0 here and 1 below are SCREEN_ORIENTATION_LANDSCAPE and
                        // SCREEN_ORIENTATION_PORTRAIT.
                        playbackListActivity.setRequestedOrientation(0);
                        // The new state is broadcast, as the boolean extra fullScreen_message,
                        // only when the app's broadcastFullScreen flag is set. Either way the
                        // click ends here.
                        if (playbackListActivity.app.broadcastFullScreen) {
                            Intent intent = new Intent("net.renvonia.MESSAGE_PLAYBACK_FULLSCREEN");
                            intent.putExtra("fullScreen_message", true);
                            playbackListActivity.context.sendBroadcast(intent);
                            return;
                        }
                        return;
                    }
                    playbackListActivity.listPanel.setVisibility(View.VISIBLE);
                    playbackListActivity.titleBar.setVisibility(View.VISIBLE);
                    playbackListActivity.rootLayout.setBackgroundColor(-1);
                    PlaybackVodFragment normalFragment = playbackListActivity.vodFragment;
                    normalFragment.searchButton.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams2 = normalFragment.videoContainer.getLayoutParams();
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which return the container to
                    // full width and content height.
                    layoutParams2.width = -1;
                    layoutParams2.height = -2;
                    normalFragment.videoContainer.setLayoutParams(layoutParams2);
                    playbackListActivity.vodFragment.exitFullScreen(true);
                    playbackListActivity.setRequestedOrientation(1);
                    if (playbackListActivity.app.broadcastFullScreen) {
                        Intent intent2 = new Intent("net.renvonia.MESSAGE_PLAYBACK_FULLSCREEN");
                        intent2.putExtra("fullScreen_message", false);
                        playbackListActivity.context.sendBroadcast(intent2);
                        return;
                    }
                    return;
                } else if (view.equals(playbackVodFragment.searchButton)) {
                    // The search button swaps the activity's list panel for its search panel and
                    // back. Opening sends message 4 to the activity's handler after 500 ms;
                    // closing sends nothing.
                    PlaybackListActivity listActivity = playbackVodFragment.callback.activity;
                    boolean searchShown = !listActivity.searchShown;
                    listActivity.searchShown = searchShown;
                    if (searchShown) {
                        listActivity.listPanel.setVisibility(View.GONE);
                        listActivity.searchPanel.setVisibility(View.VISIBLE);
                        Message obtainMessage = listActivity.handler.obtainMessage();
                        obtainMessage.what = 4;
                        listActivity.handler.sendMessageDelayed(obtainMessage, 500L);
                        return;
                    }
                    listActivity.searchPanel.setVisibility(View.GONE);
                    listActivity.listPanel.setVisibility(View.VISIBLE);
                    return;
                } else {
                    return;
                }
            case 5:
                // Kind 5 owner is the server fragment. Toggling editing swaps the edit icon for
                // the edit title and copies the flag into the app's reportEditMode before the five
                // adapters are refreshed, so they redraw after the shared flag has changed.
                ServerFragment serverFragment = (ServerFragment) this.b;
                boolean editing = !serverFragment.editing;
                serverFragment.editing = editing;
                if (editing) {
                    serverFragment.editIcon.setVisibility(View.GONE);
                    serverFragment.editTitle.setVisibility(View.VISIBLE);
                } else {
                    serverFragment.editIcon.setVisibility(View.VISIBLE);
                    serverFragment.editTitle.setVisibility(View.GONE);
                }
                serverFragment.app.reportEditMode = serverFragment.editing;
                serverFragment.collectAdapter.notifyDataSetChanged();
                serverFragment.alarmHandleAdapter.notifyDataSetChanged();
                serverFragment.commonAdapter.notifyDataSetChanged();
                serverFragment.analyseAdapter.notifyDataSetChanged();
                serverFragment.manageAdapter.notifyDataSetChanged();
                ArrayList arrayList = new ArrayList();
                // Saves the collected reports once editing ends with changes pending.
                if (serverFragment.editing || !serverFragment.collectChanged) {
                    return;
                }
                // The changed flag is cleared before posting, so a later toggle does not post the
                // same list again unless something sets collectChanged anew.
                serverFragment.collectChanged = false;
                while (i < serverFragment.collectItems.size()) {
                    // Each collected report becomes a tagged item. An id below 10000 is built from
                    // "R-" and the id; a larger id is built from "O-" and the id minus 10000. So
                    // id 42 gives "R-" with 42, and id 10007 gives "O-" with 7.
                    int id = ((UserReportLite) serverFragment.collectItems.get(i)).getId();
                    arrayList.add(id < 10000 ? StringConcat.concat("R-", id) : StringConcat.concat("O-", id - 10000));
                    i++;
                }
                // Items are joined with commas in list order. An empty collectItems list gives an
                // empty string, which is still posted.
                String join = StringUtils.join(arrayList, ",");
                String url = StringConcat.append(new StringBuilder(), serverFragment.app.serverUrl, "appCollect/edit?");
                FormBody.Builder builder = null;
                String body;
                // The same item value is sent either as a JSON body with a null builder or as a
                // form field with an empty body string, depending on the app's jsonMode.
                // HttpRequest.post receives both, together with a CollectFailureListener.
                if (serverFragment.app.jsonMode) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("item", join);
                    body = jSONObject.toJSONString();
                } else {
                    builder = new FormBody.Builder();
                    builder.add("item", join);
                    body = "";
                }
                HttpRequest.post(url, new CollectFailureListener(), body, builder);
                return;
            case 6:
                AlarmOneDetailActivity alarmOneDetailActivity = (AlarmOneDetailActivity) this.b;
                // Closes with RESULT_CANCELED and no data. The same applies to the other
                // screens that close this way.
                alarmOneDetailActivity.finish();
                alarmOneDetailActivity.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 7:
                AlarmTabActivity alarmTabActivity = (AlarmTabActivity) this.b;
                // Only the delete-all button reacts. It opens a confirmation dialog whose OK
                // button is handled by a DeleteAllListener built from this listener with 0; cancel
                // has no listener and only closes the dialog.
                if (view.equals(alarmTabActivity.deleteAllButton)) {
                    new AlertDialog.Builder(alarmTabActivity).setTitle(StringIds.push_alarm_notice).setMessage(StringIds.push_alarm_del_all_info).setPositiveButton(alarmTabActivity.getString(android.R.string.ok), new DeleteAllListener(this, 0)).setNegativeButton(alarmTabActivity.getString(StringIds.cancel), null).create().show();
                    return;
                }
                return;
            case 8:
                DeviceSearchActivity deviceSearchActivity = (DeviceSearchActivity) this.b;
                // Restarts device search: the running search is stopped before a new one starts,
                // then the loading tip shows the searching text.
                deviceSearchActivity.stopSearch();
                deviceSearchActivity.startSearch();
                deviceSearchActivity.showLoadTip(deviceSearchActivity.getText(StringIds.devsearch_ing).toString());
                return;
            case 9:
                PushAlarmFragment pushAlarmFragment = (PushAlarmFragment) this.b;
                // This is the same delete-all prompt as kind 7, built on the fragment's activity,
                // with a DeleteAllListener built with 1 instead of 0.
                if (view.equals(pushAlarmFragment.deleteAllButton)) {
                    new AlertDialog.Builder(pushAlarmFragment.getActivity()).setTitle(StringIds.push_alarm_notice).setMessage(StringIds.push_alarm_del_all_info).setPositiveButton(pushAlarmFragment.getString(android.R.string.ok), new DeleteAllListener(this, 1)).setNegativeButton(pushAlarmFragment.getString(StringIds.cancel), null).create().show();
                    return;
                }
                return;
            case 10:
                // Kind 10 owner is the login screen. The login button, the password eye, the
                // account arrow and the privacy and agreement texts are told apart by equals. Any
                // other view registered with this instance opens device search.
                LoginActivity loginActivity = (LoginActivity) this.b;
                if (view.equals(loginActivity.loginButton)) {
                    loginActivity.login();
                    return;
                } else if (view.equals(loginActivity.passwordEye)) {
                    // The eye's selected state flips on each click. If it was selected, the field
                    // becomes masked text (129 is TYPE_CLASS_TEXT with
                    // TYPE_TEXT_VARIATION_PASSWORD); otherwise it becomes readable text (145 uses
                    // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD).
                    boolean isSelected = loginActivity.passwordEye.isSelected();
                    loginActivity.passwordEye.setSelected(!isSelected);
                    if (isSelected) {
                        loginActivity.passwordEye.setImageResource(DrawableIds.eye_open);
                        loginActivity.passwordEdit.setInputType(129);
                        return;
                    }
                    loginActivity.passwordEye.setImageResource(DrawableIds.eye_close);
                    loginActivity.passwordEdit.setInputType(145);
                    return;
                } else if (view.equals(loginActivity.accountArrow)) {
                    ArrayList accounts = loginActivity.accountList;
                    // The account drop-down is built on first use.
                    if (accounts != null && accounts.size() > 0 && !loginActivity.popupCreated) {
                        // popupCreated is set before building, so later clicks reuse the same
                        // window and adapter. With a null or empty account list nothing is built,
                        // and a null popupWindow makes the click do nothing.
                        loginActivity.popupCreated = true;
                        View inflate = loginActivity.getLayoutInflater().inflate(LayoutIds.login_options, null);
                        loginActivity.optionsListView = (ListView) inflate.findViewById(ViewIds.list);
                        LoginOrMapAdapter loginOrMapAdapter = new LoginOrMapAdapter(loginActivity, loginActivity.accountInfo, loginActivity.accountList);
                        loginActivity.optionsAdapter = loginOrMapAdapter;
                        loginActivity.optionsListView.setAdapter(loginOrMapAdapter);
                        // The popup is as wide as the account row and wraps its content height. It
                        // is focusable and touchable outside, so a tap elsewhere can dismiss it,
                        // which reaches dismissListener.
                        int width = loginActivity.accountLayout.getWidth();
                        loginActivity.popupWindow = new PopupWindow(inflate, width, -2, true);
                        loginActivity.popupWindow.setOutsideTouchable(true);
                        loginActivity.popupWindow.setOnDismissListener(loginActivity.dismissListener);
                    }
                    PopupWindow popupWindow = loginActivity.popupWindow;
                    if (popupWindow != null) {
                        // popupShowing tracks visibility here. Showing drops the list just below
                        // the account row, 3 pixels higher, and turns the arrow up; the next click
                        // hides the list and turns the arrow down.
                        if (!loginActivity.popupShowing) {
                            popupWindow.showAsDropDown(loginActivity.accountLayout, 0, -3);
                            loginActivity.popupShowing = true;
                            loginActivity.accountArrow.setImageResource(DrawableIds.arrow_up);
                            return;
                        }
                        loginActivity.popupShowing = false;
                        loginActivity.accountArrow.setImageResource(DrawableIds.arrow_dwon);
                        loginActivity.popupWindow.dismiss();
                        return;
                    }
                    return;
                } else if (view.equals(loginActivity.privacyText)) {
                    // The privacy statement, the user agreement and device search each open for a
                    // result, with request codes 2, 3 and 1.
                    Intent intent3 = new Intent();
                    intent3.setClass(loginActivity, PriStatementActivity.class);
                    loginActivity.startActivityForResult(intent3, 2);
                    return;
                } else if (view.equals(loginActivity.agreementText)) {
                    Intent intent4 = new Intent();
                    intent4.setClass(loginActivity, UserAgreementActivity.class);
                    loginActivity.startActivityForResult(intent4, 3);
                    return;
                } else {
                    Intent intent5 = new Intent();
                    intent5.setClass(loginActivity, DeviceSearchActivity.class);
                    loginActivity.startActivityForResult(intent5, 1);
                    return;
                }
            case 11:
                DueReminderActivity dueReminderActivity = (DueReminderActivity) this.b;
                dueReminderActivity.finish();
                dueReminderActivity.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 12:
                MineInfoActivity mineInfoActivity = (MineInfoActivity) this.b;
                mineInfoActivity.finish();
                mineInfoActivity.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 13:
                PriStatementActivity priStatementActivity = (PriStatementActivity) this.b;
                priStatementActivity.finish();
                priStatementActivity.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 14:
                UserAgreementActivity userAgreementActivity = (UserAgreementActivity) this.b;
                userAgreementActivity.finish();
                userAgreementActivity.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 15:
                CompanyListActivity companyListActivity = (CompanyListActivity) this.b;
                companyListActivity.finish();
                companyListActivity.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 16:
                CompanyListActivityEx companyListActivityEx = (CompanyListActivityEx) this.b;
                companyListActivityEx.finish();
                companyListActivityEx.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 17:
                // Unlike the other closing screens, this one returns RESULT_OK with a devparam
                // extra set to true, and it sets the result before finishing.
                Intent intent6 = new Intent();
                intent6.putExtra("devparam", true);
                DevListParamActivity devListParamActivity = (DevListParamActivity) this.b;
                devListParamActivity.setResult(Activity.RESULT_OK, intent6);
                devListParamActivity.finish();
                return;
            case 18:
                return;
            default:
                // Quick command: sends the text of the clicked item to the assistant.
                AiOverlay aiOverlay = (AiOverlay) this.b;
                // No command is sent while a reply is still awaited.
                if (aiOverlay.waitingReply) {
                    return;
                }
                // The clicked row must be a ViewGroup, as the quick-command LinearLayouts are. If
                // several TextView children exist, the last one's text wins; a row with none sends
                // nothing.
                ViewGroup viewGroup = (ViewGroup) view;
                String commandText = null;
                while (i < viewGroup.getChildCount()) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt instanceof TextView) {
                        commandText = ((TextView) childAt).getText().toString();
                    }
                    i++;
                }
                if (commandText != null) {
                    // Before sending, the adapter's displayed items are reset to the overlay's
                    // messages list, which drops anything shown beyond it. Then the command is
                    // sent and the chat scrolls to the end.
                    ChatAdapter chatAdapter = aiOverlay.chatAdapter;
                    ArrayList baseMessages = aiOverlay.messages;
                    ArrayList items = chatAdapter.items;
                    items.clear();
                    items.addAll(baseMessages);
                    chatAdapter.notifyDataSetChanged();
                    aiOverlay.sendMessage(commandText);
                    aiOverlay.chatAdapter.scrollToBottom();
                    return;
                }
                return;
            case 19:
                // Kind 19 owner is the playback activity. Tapping the video area and pressing the
                // play button both call togglePlayback.
                PlaybackVodActivity playbackVodActivity = (PlaybackVodActivity) this.b;
                if (view.equals(playbackVodActivity.videoLayout)) {
                    playbackVodActivity.togglePlayback();
                    return;
                } else if (view.equals(playbackVodActivity.playButton)) {
                    playbackVodActivity.togglePlayback();
                    return;
                } else if (view.equals(playbackVodActivity.captureButton)) {
                    if (playbackVodActivity.player.isPlaying()) {
                        // Snapshots here are named vehicle name, a dash and the date, with a .bmp
                        // suffix and no vehicle ID. On a 0 result, the toast adds
                        // "gStorage/snapshot" to the saved text.
                        String playbackSnapshotPath = new File(StoragePaths.snapshotDir).getPath() + "/" + playbackVodActivity.vehicle.getVehiName(playbackVodActivity.app.openAbbr) + " - " + BitmapLoader.formatDate(new Date()) + ".bmp";
                        int captureResult = NetClient.PBCaptureBMP(playbackVodActivity.player.handle, playbackSnapshotPath);
                        if (captureResult == 0) {
                            i = 1;
                        }
                        if (i != 0) {
                            ToastUtils.show(playbackVodActivity, playbackVodActivity.getString(StringIds.preview_capture_save) + "gStorage/snapshot");
                        }
                    }
                    // Capture and sound clicks both restart the 3000 ms auto-hide of the controls,
                    // even when nothing is playing.
                    playbackVodActivity.delayHideControls(3000L);
                    return;
                } else if (view.equals(playbackVodActivity.soundButton)) {
                    if (playbackVodActivity.player.isPlaying()) {
                        if (!playbackVodActivity.player.isSoundOn()) {
                            playbackVodActivity.player.openSound();
                        } else {
                            VodPlayer vodSoundPlayer = playbackVodActivity.player;
                            AudioPlayer vodAudioPlayer = vodSoundPlayer.audioPlayer;
                            if (vodAudioPlayer != null) {
                                vodAudioPlayer.stop();
                                vodSoundPlayer.audioPlayer = null;
                            }
                        }
                        // The icon follows the player's sound state as read after the change.
                        if (playbackVodActivity.player.isSoundOn()) {
                            playbackVodActivity.soundButton.setImageResource(DrawableIds.preview_btn_sound_open);
                        } else {
                            playbackVodActivity.soundButton.setImageResource(DrawableIds.preview_btn_sound_close);
                        }
                    }
                    playbackVodActivity.delayHideControls(3000L);
                    return;
                } else if (view.equals(playbackVodActivity.backButton)) {
                    // Back sets exitedPlayback on the app before stopping playback and closing the
                    // screen.
                    playbackVodActivity.app.exitedPlayback = true;
                    playbackVodActivity.stopPlayback();
                    playbackVodActivity.finish();
                    return;
                } else {
                    return;
                }
            case 20:
                VehiDetailActivityNew vehiDetailActivityNew = (VehiDetailActivityNew) this.b;
                int tabIndex = VehiDetailActivityNew.tabIndex;
                vehiDetailActivityNew.finish();
                vehiDetailActivityNew.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 21:
                VehicleTrackActivity vehicleTrackActivity = (VehicleTrackActivity) this.b;
                if (!view.equals(vehicleTrackActivity.showInfoButton)) {
                    // the title bar's video icon: live video of videoDevIdno with its map
                    Intent previewIntent = new Intent(vehicleTrackActivity, PreviewActivityBefore.class);
                    previewIntent.putExtra("devIdno", vehicleTrackActivity.videoDevIdno);
                    vehicleTrackActivity.startActivity(previewIntent);
                    return;
                }
                // controlExpanded flips on each click. Expanded shows statusContentLayout and puts
                // the up icon on the button; collapsed hides the layout and puts the down icon on
                // it.
                boolean expanded = !vehicleTrackActivity.controlExpanded;
                vehicleTrackActivity.controlExpanded = expanded;
                if (expanded) {
                    vehicleTrackActivity.showInfoButton.setBackgroundResource(DrawableIds.icon_track_control_up);
                    vehicleTrackActivity.statusContentLayout.setVisibility(View.VISIBLE);
                    return;
                }
                vehicleTrackActivity.showInfoButton.setBackgroundResource(DrawableIds.icon_track_control_down);
                vehicleTrackActivity.statusContentLayout.setVisibility(View.GONE);
                return;
            case 22:
                WebViewActivity webViewActivity = (WebViewActivity) this.b;
                webViewActivity.finish();
                webViewActivity.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 23:
                WebViewActivityEx webViewActivityEx = (WebViewActivityEx) this.b;
                webViewActivityEx.finish();
                webViewActivityEx.setResult(Activity.RESULT_CANCELED, null);
                return;
            case 24:
                // Kind 24 owner is the floating assistant button. The activity comes from a
                // java.lang.ref.Reference held by the AiOverlay singleton; when that reference or
                // its target is null, the permission check is skipped.
                AiFloatButton aiFloatButton = (AiFloatButton) this.b;
                Reference activityRef = AiOverlay.getInstance().activityRef;
                Activity activity;
                if (activityRef != null) {
                    activity = (Activity) activityRef.get();
                } else {
                    activity = null;
                }
                // The overlay needs the draw-over-other-apps permission.
                if (activity != null && !Settings.canDrawOverlays(activity)) {
                    // Without the draw-over permission, the first path requests it. Once
                    // permissionDenied is set, a dialog appears instead: its settings button is
                    // handled by a DialogClickListener built with 8, and its cancel button only
                    // closes it.
                    if (!aiFloatButton.permissionDenied) {
                        aiFloatButton.requestOverlayPermission(activity);
                        return;
                    }
                    new AlertDialog.Builder(activity).setTitle("悬浮窗权限被拒绝").setMessage("AI悬浮窗功能需要悬浮窗权限才能正常工作，请前往设置开启权限").setPositiveButton("去设置", new DialogClickListener(8, aiFloatButton, activity)).setNegativeButton("取消", null).show();
                    return;
                }
                // shown is flipped before the window exists, so the very first click builds the
                // overlay and then shows it.
                boolean show = !AiOverlay.getInstance().shown;
                AiOverlay.getInstance().shown = show;
                if (AiOverlay.getInstance().rootView == null) {
                    AiOverlay overlay = AiOverlay.getInstance();
                    Context context = aiFloatButton.context;
                    // Builds the overlay window once.
                    if (overlay.rootView == null) {
                        // The overlay keeps the button's context, the application object cast to
                        // GViewerApp, and the window manager for the rest of its life.
                        overlay.context = context;
                        overlay.app = (GViewerApp) context.getApplicationContext();
                        overlay.windowManager = (WindowManager) context.getSystemService("window");
                        overlay.functionNames = new ArrayList<>();
                        overlay.menuNames = new ArrayList<>();
                        // Nine feature names fill functionNames. menuNames holds the same nine
                        // followed by five toolbar names, 14 entries in this order.
                        String string = context.getString(StringIds.adapter_live_video);
                        String string2 = context.getString(StringIds.adapter_video_playback);
                        String string3 = context.getString(StringIds.adapter_track_playback);
                        String string4 = context.getString(StringIds.adapter_send_text);
                        String string5 = context.getString(StringIds.adapter_vel_information);
                        String string6 = context.getString(StringIds.adapter_vel_certificate);
                        String string7 = context.getString(StringIds.adapter_dev_install);
                        String string8 = context.getString(StringIds.adapter_vel_track);
                        String string9 = context.getString(StringIds.reportName1ex);
                        overlay.functionNames.add(string);
                        overlay.functionNames.add(string2);
                        overlay.functionNames.add(string3);
                        overlay.functionNames.add(string4);
                        overlay.functionNames.add(string5);
                        overlay.functionNames.add(string6);
                        overlay.functionNames.add(string7);
                        overlay.functionNames.add(string8);
                        overlay.functionNames.add(string9);
                        overlay.menuNames.add(string);
                        overlay.menuNames.add(string2);
                        overlay.menuNames.add(string3);
                        overlay.menuNames.add(string4);
                        overlay.menuNames.add(string5);
                        overlay.menuNames.add(string6);
                        overlay.menuNames.add(string7);
                        overlay.menuNames.add(string8);
                        overlay.menuNames.add(string9);
                        overlay.menuNames.add(context.getString(StringIds.toolbar_monitor));
                        overlay.menuNames.add(context.getString(StringIds.toolbar_server));
                        overlay.menuNames.add(context.getString(StringIds.toolbar_board));
                        overlay.menuNames.add(context.getString(StringIds.toolbar_push_alarm));
                        overlay.menuNames.add(context.getString(StringIds.toolbar_setting));
                        overlay.mapKeys = overlay.app.infoMap.keySet();
                        View inflate2 = LayoutInflater.from(context).inflate(LayoutIds.ai_overlay_layout, null);
                        overlay.rootView = inflate2;
                        // The window fills the screen in both directions (MATCH_PARENT) as
                        // TYPE_APPLICATION_OVERLAY (2038), with FLAG_LAYOUT_IN_SCREEN plus
                        // FLAG_LAYOUT_NO_LIMITS (256 + 512 = 768) and a translucent pixel format
                        // (-3). This window type is what needs the permission checked above.
                        WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(-1, -1, 2038, 768, -3);
                        overlay.windowManager.addView(inflate2, overlayParams);
                        overlay.mainView = (RelativeLayout) overlay.rootView.findViewById(ViewIds.main_view);
                        // Rounded backgrounds are built in code. Shape 0 is a rectangle, #ccffffff
                        // is white with alpha 0xcc, and corner radii are converted from dp to
                        // pixels: 10 dp for the main view and 8 dp for the middle container.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(0);
                        gradientDrawable.setColor(Color.parseColor("#ccffffff"));
                        gradientDrawable.setCornerRadius(BitmapLoader.dpToPx(overlay.context, 10.0f));
                        overlay.mainView.setBackground(gradientDrawable);
                        overlay.middleContainer = (RelativeLayout) overlay.rootView.findViewById(ViewIds.middle_container);
                        GradientDrawable gradientDrawable2 = new GradientDrawable();
                        gradientDrawable2.setShape(0);
                        gradientDrawable2.setColor(Color.parseColor("#ccffffff"));
                        gradientDrawable2.setCornerRadius(BitmapLoader.dpToPx(overlay.context, 8.0f));
                        overlay.middleContainer.setBackground(gradientDrawable2);
                        // Two tabs without icons are set up, and the first is selected before
                        // TabSelectHandler is attached, so that initial selection cannot reach the
                        // handler.
                        CommonTabLayout tabLayout = (CommonTabLayout) overlay.rootView.findViewById(ViewIds.tab_CommonTabLayout);
                        ArrayList tabEntities = new ArrayList<>();
                        tabEntities.add(new TabEntity(overlay.context.getString(StringIds.operation_instruction), 0, 0));
                        tabEntities.add(new TabEntity(overlay.context.getString(StringIds.knowledge_q_a), 0, 0));
                        tabLayout.setTabData(tabEntities);
                        tabLayout.setCurrentTab(0);
                        tabLayout.setOnTabSelectListener(new TabSelectHandler(overlay));
                        // A single drawable instance, grey with an 8 dp radius, is shared by the
                        // three quick-command rows.
                        GradientDrawable gradientDrawable3 = new GradientDrawable();
                        gradientDrawable3.setShape(0);
                        gradientDrawable3.setColor(Color.parseColor("#ffeeeeee"));
                        gradientDrawable3.setCornerRadius(BitmapLoader.dpToPx(overlay.context, 8.0f));
                        LinearLayout linearLayout = (LinearLayout) overlay.rootView.findViewById(ViewIds.quick_command_1);
                        linearLayout.setBackground(gradientDrawable3);
                        LinearLayout linearLayout2 = (LinearLayout) overlay.rootView.findViewById(ViewIds.quick_command_2);
                        linearLayout2.setBackground(gradientDrawable3);
                        LinearLayout linearLayout3 = (LinearLayout) overlay.rootView.findViewById(ViewIds.quick_command_3);
                        linearLayout3.setBackground(gradientDrawable3);
                        overlay.inputContainer = (LinearLayout) overlay.rootView.findViewById(ViewIds.input_container);
                        // The input box gets an 18 dp radius, a 1 dp blue stroke and a white fill
                        // (-1).
                        GradientDrawable gradientDrawable4 = new GradientDrawable();
                        gradientDrawable4.setCornerRadius(BitmapLoader.dpToPx(overlay.context, 18.0f));
                        gradientDrawable4.setStroke(BitmapLoader.dpToPx(overlay.context, 1.0f), Color.parseColor("#007AFF"));
                        gradientDrawable4.setColor(-1);
                        overlay.inputContainer.setBackground(gradientDrawable4);
                        overlay.voiceWaveView = (VoiceWaveView) overlay.rootView.findViewById(ViewIds.voiceWaveView);
                        // The OverlayTask is posted to the wave view's queue, so it runs later on
                        // the UI thread rather than during this setup.
                        overlay.voiceWaveView.post(new OverlayTask(overlay, 0));
                        overlay.closeButton = (ImageView) overlay.rootView.findViewById(ViewIds.close_button);
                        overlay.backButton = (ImageView) overlay.rootView.findViewById(ViewIds.back_button);
                        overlay.leftButton = (ImageView) overlay.rootView.findViewById(ViewIds.left_button);
                        overlay.voiceButton = (ImageView) overlay.rootView.findViewById(ViewIds.voice_button);
                        overlay.welcomeTextView = (TextView) overlay.rootView.findViewById(ViewIds.welcome_text_view);
                        overlay.hintTextView = (TextView) overlay.rootView.findViewById(ViewIds.hint_text_view);
                        overlay.middleButton = (ImageView) overlay.rootView.findViewById(ViewIds.middle_button);
                        overlay.chatView = (RecyclerView) overlay.rootView.findViewById(ViewIds.chat_table_view);
                        overlay.inputField = (EditText) overlay.rootView.findViewById(ViewIds.input_field);
                        overlay.cleanButton = (ImageView) overlay.rootView.findViewById(ViewIds.clean_button);
                        overlay.chatView.setLayoutManager(new LinearLayoutManager(context));
                        // The adapter is given its RecyclerView, and its listener is a
                        // ChatCallback built with the overlay and 8. messages is created empty
                        // before initChat is called.
                        ChatAdapter newChatAdapter = new ChatAdapter();
                        overlay.chatAdapter = newChatAdapter;
                        newChatAdapter.recyclerView = overlay.chatView;
                        overlay.chatView.setAdapter(newChatAdapter);
                        overlay.chatView.setAdapter(overlay.chatAdapter);
                        overlay.chatAdapter.listener = new ChatCallback(overlay, 8);
                        overlay.messages = new ArrayList<>();
                        overlay.initChat();
                        // One kind 25 instance of this class serves all three quick-command rows
                        // and routes their clicks to the default branch above.
                        ScreenClickListener quickCommandListener = new ScreenClickListener(overlay, 25);
                        linearLayout.setOnClickListener(quickCommandListener);
                        linearLayout2.setOnClickListener(quickCommandListener);
                        linearLayout3.setOnClickListener(quickCommandListener);
                        overlay.middleButton.setOnTouchListener(new MiddleButtonTouchListener(overlay));
                        overlay.inputField.setOnFocusChangeListener(new InputFocusListener());
                        overlay.inputField.setOnEditorActionListener(new InputActionListener(overlay));
                        String welcomeText = AiConfig.getInstance().welcomeText;
                        // A configured welcome text replaces the layout's text only when it is
                        // non-null and non-empty.
                        if (welcomeText != null && welcomeText.length() > 0) {
                            overlay.welcomeTextView.setText(welcomeText);
                        }
                        // One OverlayClickListener built with 0 handles the outer root, close and
                        // back. main_view gets its own MainViewClickListener. The refresh tab gets
                        // an OverlayClickListener built with 1, and the right, left, voice and
                        // clean buttons get OverlayButtonListeners built with 0 to 3.
                        OverlayClickListener overlayClickListener = new OverlayClickListener(overlay, 0);
                        overlay.rootView.findViewById(ViewIds.overlay_root).setOnClickListener(overlayClickListener);
                        overlay.rootView.findViewById(ViewIds.close_button).setOnClickListener(overlayClickListener);
                        overlay.rootView.findViewById(ViewIds.back_button).setOnClickListener(overlayClickListener);
                        overlay.rootView.findViewById(ViewIds.main_view).setOnClickListener(new MainViewClickListener());
                        overlay.rootView.findViewById(ViewIds.tab_refresh).setOnClickListener(new OverlayClickListener(overlay, 1));
                        overlay.rootView.findViewById(ViewIds.right_button).setOnClickListener(new OverlayButtonListener(overlay, context, 0));
                        overlay.leftButton.setOnClickListener(new OverlayButtonListener(overlay, context, 1));
                        overlay.voiceButton.setOnClickListener(new OverlayButtonListener(overlay, context, 2));
                        overlay.cleanButton.setOnClickListener(new OverlayButtonListener(overlay, context, 3));
                        // The root is hidden right after it is added, so its visibility afterwards
                        // depends only on the show step below.
                        View rootView = overlay.rootView;
                        if (rootView != null) {
                            rootView.setVisibility(View.GONE);
                        }
                        // endpoint and apiKey are copied from AiConfig in this branch, when the
                        // overlay is first built.
                        overlay.endpoint = AiConfig.getInstance().endpoint;
                        overlay.apiKey = AiConfig.getInstance().apiKey;
                    }
                }
                // Showing makes the root visible only if it exists and shown still holds, then
                // calls onOverlayShown even when no root exists. Hiding only sets an existing root
                // to GONE.
                if (show) {
                    AiOverlay shownOverlay = AiOverlay.getInstance();
                    View shownRoot = shownOverlay.rootView;
                    if (shownRoot != null && shownOverlay.shown) {
                        shownRoot.setVisibility(View.VISIBLE);
                    }
                    aiFloatButton.onOverlayShown();
                    return;
                }
                View hiddenRoot = AiOverlay.getInstance().rootView;
                if (hiddenRoot != null) {
                    hiddenRoot.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
