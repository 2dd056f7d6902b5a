/*
 * Routes app-wide broadcasts to the screen or loader that created the receiver. onReceive switches
 * on the kind, checks the intent action, and then updates the target's fields or calls into it
 * directly. Kinds 3, 4, 7, 8 and the default branch each react to one or two actions. Kind 6
 * handles push-id registration with the server, incoming alarms, alarm display, sign-out, the
 * unread alarm count and tab bar visibility. An action a branch does not recognise returns without
 * effect.
 */
package app.ui;

import text.StringConcat;
import android.view.View;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import callback.EnablePushCallback;

import chart.ChartDataLoader;

import com.google.code.microlog4android.Level;

import http.HttpRequest;

import java.net.URLEncoder;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.PushAlarmMsg;
import net.renvonia.cmsv7.model.PushAlarmStatus;
import net.renvonia.cmsv7.view.DeviceListActivity;
import net.renvonia.cmsv7.view.Main.MainActivityTabLayout;
import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;
import net.renvonia.cmsv7.view.Monitor.VehicleTrackActivity;
import net.renvonia.cmsv7.view.PreviewActivityBefore;

import org.json.JSONObject;

import res.StringIds;

import util.ToastUtils;

/**
 * One receiver class serves several screens. The kind picks how onReceive casts the target and
 * which actions it reacts to, so target type and kind must match or the cast throws
 * ClassCastException. (Kinds 0 to 2, AppCompat's night-mode and WorkManager's constraint
 * receivers, are the libraries' own. Kind 5 served a monitor map fragment that is not part of this
 * program and that nothing constructs; MonitorActivityBase's own receiver does that job.)
 */
public final class ScreenReceiver extends BroadcastReceiver
{
    // object the received broadcast is dispatched to
    public final Object b;
    // selects which receiver behaviour onReceive runs
    public int a;

    /**
     * Nothing ties the kind to the target's type here, so a mismatch shows up only when a matching
     * broadcast arrives.
     */
    public ScreenReceiver(final Object target, final int kind) {
        this.a = kind;
        this.b = target;
    }

    /**
     * Each typed constructor pins the kind for its target: 4 device list, 9 preview-before, 3
     * chart, 6 main tabs, 7 preview, 8 track.
     */
    public ScreenReceiver(final DeviceListActivity deviceListActivity) {
        this(deviceListActivity, 4);
    }

    public ScreenReceiver(PreviewActivityBefore previewActivityBefore) {
        this(previewActivityBefore, 9);
    }

    public ScreenReceiver(ChartDataLoader chartDataLoader) {
        this(chartDataLoader, 3); // MESSAGE_RECEIVED_CHAR_DATA_SHOW
    }

    public ScreenReceiver(final MainActivityTabLayout mainActivityTabLayout) {
        this(mainActivityTabLayout, 6);
    }

    public ScreenReceiver(final PreviewActivityBase previewActivityBase) {
        this(previewActivityBase, 7);
    }

    public ScreenReceiver(final VehicleTrackActivity vehicleTrackActivity) {
        this(vehicleTrackActivity, 8);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Kinds without a case of their own, 9 among them, fall to the default branch.
        switch (a)
        {
        case 3: // '\003'
            if ("net.renvonia.MESSAGE_RECEIVED_CHAR_DATA_SHOW".equals(intent.getAction()))
            {
                ChartDataLoader loader = (ChartDataLoader)b;
                int count = ChartDataLoader.loadCount;
                // The task is posted only when no load is running and the app reports chart data
                // ready.
                if (!loader.loading && loader.app.chartDataReady)
                {
                    // The posted work is a kind-18 ScreenRunnable bound to the loader.
                    app.ui.ScreenRunnable task = new app.ui.ScreenRunnable(loader, 18);
                    // Setting loading before posting means a second broadcast arriving before the
                    // task runs does nothing.
                    loader.loading = true;
                    Handler handler = loader.handler;
                    if (handler != null)
                    {
                        handler.post(task);
                    }
                }
            }
            return;

        case 4: // '\004'
            if ("net.renvonia.MESSAGE_RECEIVED_VEHI_STATUS_CSMV7".equals(intent.getAction()))
            {
                DeviceListActivity deviceListActivity = (DeviceListActivity)b;
                // The refresh uses whichever list is showing: the full device list when no filter
                // is active, otherwise the filtered one.
                if (!deviceListActivity.filtered)
                {
                    deviceListActivity.refreshList(deviceListActivity.devices, "", false);
                } else
                {
                    deviceListActivity.refreshList(deviceListActivity.filteredDevices, "", false);
                }
            }
            return;

        case 6: // '\006'
            MainActivityTabLayout layout = (MainActivityTabLayout)b;
            // When push is unsupported, every kind-6 action is ignored, including sign-out, alarm
            // counts and the full-screen toggle.
            if (GViewerApp.pushSupported)
            {
                if ("net.renvonia.MESSAGE_RECEIVED_PUSH_ID".equals(intent.getAction()))
                {
                    Bundle extras = intent.getExtras();
                    String pushId = extras.getString("extra_push_id");
                    int pushType = extras.getInt("extra_push_type");
                    Log.d("GViewerApp", (new StringBuilder(" onReceiveClientId -> pushID = ")).append(pushId).append(" type:").append(pushType).toString());
                    // The push id is written and committed synchronously before any request, so it
                    // persists even if registration is skipped.
                    SharedPreferences.Editor editor = layout.preferences.edit();
                    editor.putString("push_id", pushId);
                    editor.commit();
                    // The app's pushToken takes the new id here, so the empty checks below test
                    // the id from this broadcast.
                    layout.app.pushToken = pushId;

                    // The base URL is the server URL plus the enablePush action with appType=2,
                    // type=2, the language and enablePush=1. The branch below appends the
                    // push-specific parameters.
                    String url = StringConcat.appendLanguage(layout.app, new StringBuilder().append(layout.app.serverUrl).append("LoginAction_enablePush.action?appType=2&type=2&language="), "&enablePush=1");
                    // the request is skipped when the push id it needs is missing
                    enablePush:
                    {
                        // Servers at version 12 or above take any push type as pushTypeEx plus a
                        // URL-encoded devPushToken. Older servers take types 0 to 2, each with its
                        // own token parameter. For example, an older server with type 1 and token
                        // abc gets "&pushType=1&pushRegisterID=abc". Type 3 or above on an older
                        // server sends the base URL with no type or token.
                        if (layout.app.serverVersion >= 12D)
                        {
                            // A null or empty token skips the request, but the push channel below
                            // is still saved.
                            if (layout.app.pushToken == null || layout.app.pushToken.isEmpty())
                            {
                                break enablePush;
                            }
                            url = (new StringBuilder()).append(url).append("&pushTypeEx=").append(pushType).toString();
                            try
                            {
                                url = (new StringBuilder()).append(url).append("&devPushToken=").append(URLEncoder.encode(layout.app.pushToken, "UTF-8")).toString();
                            }
                            catch (Exception exception)
                            {
                                // If encoding fails, the exception is only printed and the request
                                // goes out without devPushToken.
                                exception.printStackTrace();
                            }
                        } else
                        if (pushType < 3)
                        {
                            url = (new StringBuilder()).append(url).append("&pushType=").append(pushType).toString();
                            if (pushType == 0)
                            {
                                if (layout.app.pushToken == null || layout.app.pushToken.isEmpty())
                                {
                                    break enablePush;
                                }
                                // On older servers the token is appended as is, without URL
                                // encoding.
                                url = StringConcat.builder(url, "&register=").append(layout.app.pushToken).toString();
                            } else
                            if (pushType == 1)
                            {
                                if (layout.app.pushToken == null || layout.app.pushToken.isEmpty())
                                {
                                    break enablePush;
                                }
                                url = StringConcat.builder(url, "&pushRegisterID=").append(layout.app.pushToken).toString();
                            } else
                            if (pushType == 2)
                            {
                                if (layout.app.pushToken == null || layout.app.pushToken.isEmpty())
                                {
                                    break enablePush;
                                }
                                url = StringConcat.builder(url, "&googlePushId=").append(layout.app.pushToken).toString();
                            }
                        }
                        MainActivityTabLayout.logger.debug(StringConcat.concat("url :", url));
                        // The request is fire-and-forget; its outcome goes only to
                        // EnablePushCallback, and nothing here waits for it.
                        HttpRequest.send(url, null, new EnablePushCallback());
                    }
                    // The channel is stored whether or not the request was sent, and the same
                    // editor is committed a second time.
                    layout.app.pushChannel = pushType;
                    editor.putInt("push_channel_num", pushType);
                    editor.commit();
                    return;
                }
                if ("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO".equals(intent.getAction()))
                {
                    // Alarms are dropped without notice when no database is open or alarm
                    // receiving is turned off in the app.
                    if (layout.database != null && layout.app.alarmReceiveEnabled)
                    {
                        String alarmJson = intent.getExtras().getString("push_alarm_key_message");
                        // A missing show flag counts as false.
                        boolean showAlarm = intent.getExtras().getBoolean("push_alarm_show", false);
                        Log.d("GViewerApp", (new StringBuilder()).append("handlerAlarmInfo extras:").append(alarmJson).toString());
                        MainActivityTabLayout.handleAlarmInfo(layout, alarmJson, showAlarm);
                        return;
                    }
                    return;
                }
                if ("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW".equals(intent.getAction()))
                {
                    String alarmMessage = intent.getExtras().getString("push_alarm_key_message");
                    String taskId = intent.getExtras().getString("push_alarm_taksId_message");
                    String title = intent.getExtras().getString("push_alarm_title_message");
                    // A message in the extras is parsed and shown directly; without one, the alarm
                    // is looked up by task id. A message with no open database does nothing.
                    if (alarmMessage != null)
                    {
                        if (layout.database != null)
                        {
                            try
                            {
                                JSONObject jsonObject = new JSONObject(alarmMessage);
                                // An empty JSON object is not shown.
                                if (jsonObject.length() > 0)
                                {
                                    PushAlarmStatus alarmStatus = PushAlarmStatus.parseJsonObject(layout, jsonObject);
                                    // Matches rows with the same alarm GUID and the same
                                    // device. With several rows, the handle value of the last one
                                    // read wins; with none, it stays 0.
                                    Cursor cursor = layout.database.rawQuery("SELECT * FROM alarm_log WHERE ArmGuid = ? and DevIDNO = ?", new String[] {
                                        alarmStatus.getArmGuid(), alarmStatus.getDevIDNO()
                                    });
                                    int handleStatus = 0;
                                    while (cursor.moveToNext()) {
                                        handleStatus = cursor.getInt(cursor.getColumnIndex("handle"));
                                        MainActivityTabLayout.logger.log(Level.INFO, (new StringBuilder()).append("PushAlarmMessageReceiver IsHandleAlarm: ").append(handleStatus).toString());
                                    }

                                    cursor.close();
                                    // The handled state read from the log is copied onto the
                                    // message, so the display reflects whether the alarm was
                                    // already dealt with.
                                    PushAlarmMsg alarmMsg = PushAlarmMsg.paresPushAlarmStatus(layout.app, alarmStatus);
                                    alarmMsg.setHandelStatus(handleStatus);
                                    MainActivityTabLayout.showAlarmMsg(layout, alarmMsg);
                                    return;
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } else
                    if (!TextUtils.isEmpty(taskId))
                    {
                        // The task id maps to a GUID, and the GUID maps to a stored alarm message.
                        // If the GUID has no stored message, showAlarmMsg receives null.
                        String guid = (String)layout.app.guidByTaskId.get(taskId);
                        MainActivityTabLayout.logger.debug(StringConcat.builder("net.renvonia.MESSAGE_RECEIVED_ALARM_INFO_SHOW title:", title, " taskId:", taskId, "guid:").append(guid).toString());
                        if (guid != null && !guid.isEmpty())
                        {
                            PushAlarmMsg alarmMsg = (PushAlarmMsg)layout.app.alarmMsgByGuid.get(guid);
                            MainActivityTabLayout.showAlarmMsg(layout, alarmMsg);
                            return;
                        }
                    }
                } else
                if ("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7".equals(intent.getAction()))
                {
                    // Without the extra, the sign-out type defaults to 0.
                    int signOutType = intent.getIntExtra("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7_NAME", 0);
                    MainActivityTabLayout.signOut(layout, signOutType);
                    return;
                }
                if ("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_READ".equals(intent.getAction()))
                {
                    int alarmNum = intent.getExtras().getInt("push_alarm_num");
                    // Negative counts are clamped, so -3 becomes 0.
                    if (alarmNum < 0)
                    {
                        alarmNum = 0;
                    }
                    layout.updateAlarmNum(alarmNum);
                    return;
                }
                if ("net.renvonia.MESSAGE_RECEIVED_VEL_ALARM_INFO_NUM_FLASH".equals(intent.getAction()))
                {
                    // This action carries no count; it takes the app's own unread count.
                    int alarmCount = layout.app.unreadAlarmCount;
                    layout.updateAlarmNum(alarmCount);
                    return;
                }
                if ("net.renvonia.MESSAGE_PLAYBACK_FULLSCREEN".equals(intent.getAction()))
                {
                    // True hides the tab bar with GONE, so it frees its space. False or a missing
                    // flag shows it again.
                    if (intent.getExtras().getBoolean("fullScreen_message"))
                    {
                        layout.tabBar.setVisibility(View.GONE);
                        return;
                    } else
                    {
                        layout.tabBar.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
            return;

        case 7: // '\007'
            if ("net.renvonia.MESSAGE_RECEIVED_VEHI_STATUS_CSMV7".equals(intent.getAction()))
            {
                // The status change is not applied here. A what=4 message reaches refreshHandler
                // after 500 ms, and each broadcast queues its own message, so a burst gives
                // several refreshes.
                Message statusMessage = new Message();
                statusMessage.what = 4;
                (((PreviewActivityBase)b).refreshHandler).sendMessageDelayed(statusMessage, 500L);
                return;
            }
            // Of the talkback messages, only the TBMsg value -13 is acted on.
            if ("net.renvonia.MESSAGE_RECEIVED_TBMSG_CMSV7".equals(intent.getAction()) && intent.getExtras().getInt("TBMsg") == -13)
            {
                PreviewActivityBase previewActivity = (PreviewActivityBase)b;
                if (previewActivity.needRestartPlay)
                {
                    // Clearing the flag first means a repeated broadcast neither shows the toast
                    // nor stops talkback a second time.
                    previewActivity.needRestartPlay = false;
                    ToastUtils.show(previewActivity.getActivity(), previewActivity.getString(StringIds.talkback_stop_tip));
                    previewActivity.videoGroup.stopTalkback();
                    return;
                }
            }
            return;

        case 8: // '\b'
            if ("net.renvonia.MESSAGE_RECEIVED_VEHI_STATUS_CSMV7".equals(intent.getAction()))
            {
                VehicleTrackActivity trackActivity = (VehicleTrackActivity)b;
                // Only while the track is playing is the vehicle looked up again in the app and
                // stored on the activity. The track status is then updated only if that vehicle's
                // GPS is valid.
                if (trackActivity.isPlaying)
                {
                    trackActivity.vehicleInfo = trackActivity.viewerApp.findVehicle(trackActivity.vehiIdno);
                    if (trackActivity.vehicleInfo.isGpsValid())
                    {
                        trackActivity.updateTrackStatus();
                        return;
                    }
                }
            }
            return;

        default:
            if ("net.renvonia.MESSAGE_RECEIVED_VEHI_STATUS_CSMV7".equals(intent.getAction()))
            {
                // The target is cast to PreviewActivityBefore whatever kind reached this branch.
                PreviewActivityBefore previewBefore = (PreviewActivityBefore)b;
                previewBefore.updateDeviceInfoText();
                previewBefore.updateDeviceStatus(true, false);
                return;
            }
            // Same effect as the returns above; nothing follows the switch.
            break;
        }
    }
}
