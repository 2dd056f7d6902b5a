/*
 * Handles clicks on the track-playback screen, with kind choosing the role: 0 closes the park
 * popup, 1 opens the mile-type dropdown, 2 saves and 3 discards the settings popup, and any other
 * value dispatches on which activity view was clicked. Settings are stored in the activity's
 * SharedPreferences under the track_* keys and mirrored in its fields. Popups and date dialogs are
 * built on first use and then reused. The callbacks created here (TrackPlayCallbacks,
 * TrackPlayToolbarClickListener, the timer task) write back into the same activity object, which
 * is the state they all share.
 */
package app.monitor.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.PopupDismissListener;
import app.ui.TrackOptionClickListener;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lee.wheel.widget.d_2;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import net.renvonia.cmsv7.bean.SortListBean;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;

import listener.ItemActionListener;
import app.listing.SortAdapter;
import app.listing.TrackParkInfoAdapter;
import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import res.MipmapIds;
import res.StringIds;
import util.ToastUtils;
import app.util.FormatUtils;

public final class TrackPlayClickListener implements View.OnClickListener {
    public final TrackPlayMPActivity activity;
    // selects which control this instance serves; other values handle the main screen views
    public final int kind;

    public TrackPlayClickListener(TrackPlayMPActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0 -> activity.shortcutPopup.dismiss();
            // Stores the values edited in the settings popup, then applies them. commit writes
            // synchronously, so the preferences are saved before applySettings runs and the popup
            // closes.
            case 2 -> {
                //保存
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putBoolean("track_show_park", activity.showPark);
                editor.putInt("track_line", activity.lineStyle);
                editor.putInt("track_line_color", activity.lineColor);
                editor.putInt("track_mile_type", activity.mileType);
                editor.commit();
                activity.updateMileLayout();
                activity.colorPopup.dismiss();
            }
            case 3 -> {
                // Cancelling reloads every setting from preferences and discards changes made
                // through the popup's toggles. The defaults are true, 0, 0 and 1 when nothing is
                // stored. No apply call follows, so the reloaded values only take effect at the
                // next apply.
                activity.showPark = activity.prefs.getBoolean("track_show_park", true);
                activity.lineStyle = activity.prefs.getInt("track_line", 0);
                activity.lineColor = activity.prefs.getInt("track_line_color", 0);
                activity.mileType = activity.prefs.getInt("track_mile_type", 1);

                activity.colorPopup.dismiss();
            }
            case 1 -> {
                //里程类型控件
                TextView anchorView = activity.lineSettingText;
                // The dropdown and its SortAdapter are built once and reused; -2 is WRAP_CONTENT
                // for both dimensions.
                if (activity.mileTypePopup == null) {
                    List<SortListBean> views = activity.mileTypes;
                    View conentView = View.inflate(
                            activity, LayoutIds.view_vel_state_type_pop, null
                    );
                    activity.mileTypeList = conentView.findViewById(IdRes.sort_list);
                    activity.mileTypePopup = new PopupWindow(conentView, -2, -2, false);
                    activity.mileTypePopup.setOutsideTouchable(true);
                    activity.mileTypePopup.setFocusable(false);
                    activity.mileTypeAdapter = new SortAdapter(activity.appContext, views, 1);
                    activity.mileTypeList.setAdapter(activity.mileTypeAdapter);
                    // Item clicks reach TrackPlayCallbacks.onItemClick, which stores the index in
                    // mileTypeIndex, updates mileTypeText and dismisses this popup.
                    activity.mileTypeAdapter.setOnItemClickListener(new TrackPlayCallbacks(activity, 7));
                }
                // The label is refreshed from mileTypeIndex on every open, so a value reloaded by
                // cancel shows. The index must be valid for mileTypes.
                activity.lineSettingText.setText(activity.mileTypes.get(activity.mileType).getName());
                activity.mileTypeAdapter.notifyDataSetChanged();
                // Drops below the mile-type label, offset 1 px right and 10 px down.
                activity.mileTypePopup.showAsDropDown(anchorView, 1, 10);
            }

            default -> {
                // Views are matched in order with equals, so the first branch whose view is v
                // wins; kinds 0 to 3 never reach this chain.
                if (v.equals(activity.timeLayout)) {
                    activity.showMenu();
                } else if (v.equals(activity.playButton)) {
                    // While playLocked is set, the play button resets playback instead of toggling
                    // it.
                    if (!activity.playPaused) {
                        activity.playing = !activity.playing;
                        activity.updatePlayButton();

                        if (activity.playing) {
                            // A cancelled java.util.Timer cannot take new tasks, so starting play
                            // always cancels any old timer and creates a fresh one, which also
                            // keeps two tick tasks from running at once. Ticks start 50 ms after
                            // the tap and repeat every 50 ms on the timer's own thread.
                            if (activity.playTimer != null) {
                                activity.playTimer.cancel();
                            }
                            activity.playTimer = null;
                            activity.playTimer = new Timer();
                            TrackMessageTimerTask playTimerTask = new TrackMessageTimerTask(activity, 0);
                            activity.playTimer.schedule(playTimerTask, 50, 50);
                        } else {
                            // Pausing cancels the timer and drops the reference, so the next play
                            // press starts from a new Timer.
                            if (activity.playTimer != null) {
                                activity.playTimer.cancel();
                            }
                            activity.playTimer = null;
                        }
                    } else {
                        activity.startPlayTimer();
                    }
                } else if (v.equals(activity.devIdLayout)) {
                    String tag = activity.getString(StringIds.track_play_dev_select) + ":";
                    // The dialog gets the parallel deviceNames and deviceValues lists and a label
                    // made of the select string plus a colon. Its k field is assigned after
                    // show(), with an ItemActionListener of kind 26 wrapping this listener.
                    d_2 dialog = new d_2(activity, activity.deviceItems, activity.selectedDeviceIndex, true, tag);
                    dialog.show();
                    dialog.l = new ItemActionListener(this, 26);
                } else if (v.equals(activity.lastHourButton)) {
                    // The four quick-range buttons share one pattern: highlight the pressed
                    // button, dim the other three, rebuild both calendars from the current time
                    // and echo them into the start and end labels.
                    activity.lastHourButton.setBackgroundResource(DrawableIds.btn_top_left);
                    activity.todayButton.setBackgroundResource(DrawableIds.btn_top_middle_night);
                    activity.yesterdayButton.setBackgroundResource(DrawableIds.btn_top_middle_night);
                    activity.beforeYesterdayButton.setBackgroundResource(DrawableIds.btn_top_right_night);
                    // At 14:20 the start becomes 13:20 the same day. When the hour is 0 or 1, the
                    // start instead moves back one whole day, so 01:15 becomes 01:15 on the
                    // previous day. The end is always the current time.
                    activity.beginCalendar = Calendar.getInstance();
                    // 减一个小时或者一天
                    if (activity.beginCalendar.get(Calendar.HOUR_OF_DAY) > 1) {
                        activity.beginCalendar.add(Calendar.HOUR_OF_DAY, -1);
                    } else {
                        activity.beginCalendar.add(Calendar.DAY_OF_WEEK, -1);
                    }
                    activity.endCalendar = Calendar.getInstance();
                    activity.beginTimeText.setText(FormatUtils.formatDateTime(activity.beginCalendar.getTime()));
                    activity.endTimeText.setText(FormatUtils.formatDateTime(activity.endCalendar.getTime()));
                } else if (v.equals(activity.todayButton)) {
                    activity.lastHourButton.setBackgroundResource(DrawableIds.btn_top_left_night);
                    activity.todayButton.setBackgroundResource(DrawableIds.btn_top_middle);
                    activity.yesterdayButton.setBackgroundResource(DrawableIds.btn_top_middle_night);
                    activity.beforeYesterdayButton.setBackgroundResource(DrawableIds.btn_top_right_night);
                    // Today runs from 00:00:00 of the current date up to now.
                    activity.beginCalendar = Calendar.getInstance();
                    activity.beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    activity.beginCalendar.set(Calendar.MINUTE, 0);
                    activity.beginCalendar.set(Calendar.SECOND, 0);
                    activity.endCalendar = Calendar.getInstance();
                    activity.beginTimeText.setText(FormatUtils.formatDateTime(activity.beginCalendar.getTime()));
                    activity.endTimeText.setText(FormatUtils.formatDateTime(activity.endCalendar.getTime()));
                } else if (v.equals(activity.yesterdayButton)) {
                    activity.lastHourButton.setBackgroundResource(DrawableIds.btn_top_left_night);
                    activity.todayButton.setBackgroundResource(DrawableIds.btn_top_middle_night);
                    activity.yesterdayButton.setBackgroundResource(DrawableIds.btn_top_middle);
                    activity.beforeYesterdayButton.setBackgroundResource(DrawableIds.btn_top_right_night);
                    // Yesterday covers 00:00:00 to 23:59:59 of the previous date. DATE arithmetic
                    // rolls across month and year boundaries, so on the 1st of a month it lands on
                    // the last day of the prior month.
                    activity.beginCalendar = Calendar.getInstance();
                    // 减一天
                    activity.beginCalendar.add(Calendar.DATE, -1);
                    // 清零
                    activity.beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    activity.beginCalendar.set(Calendar.MINUTE, 0);
                    activity.beginCalendar.set(Calendar.SECOND, 0);
                    activity.endCalendar = Calendar.getInstance();
                    // 减一天
                    activity.endCalendar.add(Calendar.DATE, -1);
                    // 设置为最大值
                    activity.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    activity.endCalendar.set(Calendar.MINUTE, 59);
                    activity.endCalendar.set(Calendar.SECOND, 59);
                    activity.beginTimeText.setText(FormatUtils.formatDateTime(activity.beginCalendar.getTime()));
                    activity.endTimeText.setText(FormatUtils.formatDateTime(activity.endCalendar.getTime()));
                } else if (v.equals(activity.beforeYesterdayButton)) {
                    activity.lastHourButton.setBackgroundResource(DrawableIds.btn_top_left_night);
                    activity.todayButton.setBackgroundResource(DrawableIds.btn_top_middle_night);
                    activity.yesterdayButton.setBackgroundResource(DrawableIds.btn_top_middle_night);
                    activity.beforeYesterdayButton.setBackgroundResource(DrawableIds.btn_top_right);
                    // Same as yesterday, two dates back: on the 10th the range covers the 8th from
                    // 00:00:00 to 23:59:59.
                    activity.beginCalendar = Calendar.getInstance();
                    // 减两天
                    activity.beginCalendar.add(Calendar.DATE, -2);
                    // 清零
                    activity.beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    activity.beginCalendar.set(Calendar.MINUTE, 0);
                    activity.beginCalendar.set(Calendar.SECOND, 0);
                    activity.endCalendar = Calendar.getInstance();
                    // 减两天
                    activity.endCalendar.add(Calendar.DATE, -2);
                    // 设置为最大值
                    activity.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    activity.endCalendar.set(Calendar.MINUTE, 59);
                    activity.endCalendar.set(Calendar.SECOND, 59);
                    activity.beginTimeText.setText(FormatUtils.formatDateTime(activity.beginCalendar.getTime()));
                    activity.endTimeText.setText(FormatUtils.formatDateTime(activity.endCalendar.getTime()));
                } else if (v.equals(activity.cancelButton)) {
                    activity.menuPopup.dismiss();
                } else if (v.equals(activity.confirmButton)) {
                    //增加状态判断，是否被停用
                    if (activity.vehicleInfo.findDevice(activity.devIdno).getUserStatus().intValue() == 1) {
                        // Reached when the selected device's user status is 1, which skips the
                        // time checks. findDevice must return a device for selectedIdno, because
                        // its result is dereferenced directly.
                        ToastUtils.showWarning(activity, activity.appContext.getString(StringIds.map_list_text_disable));
                    } else {
                        // Equal start and end times fail the first check. A span above
                        // 1000*3600*24*7 = 604,800,000 ms (exactly seven days, still inside int
                        // range) fails the second, so a window of exactly seven days passes.
                        if (activity.beginCalendar.getTimeInMillis() >= activity.endCalendar.getTimeInMillis()) {
                            // 当开始时间大于结束时间时提示
                            ToastUtils.showToast(activity, activity.appContext.getString(StringIds.select_time_tip));
                        } else if ((activity.endCalendar.getTimeInMillis() - activity.beginCalendar.getTimeInMillis()) > (1000 * 3600 * 24 * 7)) {
                            // 超过7天
                            ToastUtils.showToast(activity, activity.appContext.getString(StringIds.toast_not_exceed_7_day));
                        } else {
                            //停车时长
                            String parkMin = activity.parkTimeEdit.getText().toString();
                            // Empty duration text means a park duration of 0; otherwise the text
                            // is parsed as a whole number.
                            if (parkMin == null || parkMin.isEmpty()) {
                                activity.parkTime = 0;
                            } else {
                                try {
                                    activity.parkTime = Integer.valueOf(parkMin);
                                } catch (NumberFormatException e) {
                                    activity.parkTime = Integer.MAX_VALUE;
                                }
                            }
                            // Anything above 99999 is refused with a toast, and the dialog stays
                            // open so the value can be changed.
                            if (activity.parkTime > 99999) {
                                ToastUtils.showToast(activity, "停车时长过大");
                            } else {
                                // 记录轨迹结束时间
                                activity.endTimeStr = FormatUtils.formatDateTime(activity.endCalendar.getTime());
                                //请求轨迹列表
                                activity.seekBar.setProgress(0);
                                // Before dispatching, the end time is stored as text in
                                // endTimeText, the progress bar is zeroed and the dialog is
                                // closed. The activity's handler then acts on message what=2.
                                activity.menuPopup.dismiss();
                                Message aMsg = new Message();
                                aMsg.what = 2;
                                activity.handler.sendMessage(aMsg);
                            }
                        }
                    }
                } else if (v.equals(activity.beginTimeLayout)) {
                    // The start dialog is created once from startCalendar. Later opens show it
                    // again and reset its date to startCalendar, so it reflects the current start,
                    // including one set by a quick-range button.
                    if (activity.beginTimePicker == null) {
                        activity.beginTimePicker = activity.createTimeDialog(
                                activity.beginCalendar.getTime(),
                                5,
                                activity.beginCalendar.get(Calendar.YEAR)
                        );
                    } else {
                        activity.beginTimePicker.show();
                        activity.beginTimePicker.setDate(activity.beginCalendar.getTime());
                    }
                    // The buttons are re-attached with new callbacks on every open. Negative kind
                    // 5 falls to the default branch of onDatePicked and dismisses the start
                    // dialog; positive kind 0 copies the date into startCalendar and startText.
                    activity.beginTimePicker.setNegativeButton(
                            activity.appContext.getString(StringIds.cancel),
                            new TrackPlayCallbacks(activity, 5)
                    );
                    activity.beginTimePicker.setPositiveButton(
                            activity.appContext.getString(StringIds.adapter_sure),
                            new TrackPlayCallbacks(activity, 0)
                    );
                } else if (v.equals(activity.endTimeLayout)) {
                    // The end dialog mirrors the start one: its negative kind 1 dismisses it, and
                    // its positive kind 2 writes endCalendar and endText.
                    if (activity.endTimePicker == null) {
                        activity.endTimePicker = activity.createTimeDialog(
                                activity.endCalendar.getTime(),
                                5,
                                activity.endCalendar.get(Calendar.YEAR)
                        );
                    } else {
                        activity.endTimePicker.show();
                        activity.endTimePicker.setDate(activity.endCalendar.getTime());
                    }
                    activity.endTimePicker.setNegativeButton(
                            activity.appContext.getString(StringIds.cancel),
                            new TrackPlayCallbacks(activity, 1)
                    );
                    activity.endTimePicker.setPositiveButton(
                            activity.appContext.getString(StringIds.adapter_sure),
                            new TrackPlayCallbacks(activity, 2)
                    );
                } else if (v.equals(activity.showInfoButton)) {
                    // moreExpanded holds the state. The icon points up while the extra controls
                    // are visible and down while they are hidden.
                    activity.moreExpanded = !activity.moreExpanded;
                    if (activity.moreExpanded) {
                        activity.showInfoButton.setBackgroundResource(DrawableIds.icon_track_control_up);
                        activity.statusContentLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.showInfoButton.setBackgroundResource(DrawableIds.icon_track_control_down);
                        activity.statusContentLayout.setVisibility(View.GONE);
                    }
                } else if (v.equals(activity.playStatusLayout) || v.equals(activity.playStatusText)) {
                    // 更换速度
                    activity.speedLevel++;
                    // speedLevel cycles 0, 1, 2 and back to 0, so one tap from fast returns to
                    // slow. The label is the speed string, a space and the level name.
                    if (activity.speedLevel > 2) {
                        activity.speedLevel = 0;
                    }
                    String speedTag = activity.getString(StringIds.labelSpeed) + " ";
                    if (activity.speedLevel == 0) {
                        speedTag += activity.getString(StringIds.track_play_slow);
                    } else if (activity.speedLevel == 1) {
                        speedTag += activity.getString(StringIds.track_play_middle);
                    } else if (activity.speedLevel == 2) {
                        speedTag += activity.getString(StringIds.track_play_fast);
                    }
                    activity.playStatusText.setText(speedTag);
                } else if (v.equals(activity.playSetIcon)) {
                    //设置里程补偿
                    if (activity.colorPopup == null) {
                        // The settings popup is built, wired and shown only while settingsPopup is
                        // null. -1 is MATCH_PARENT for both dimensions, and the popup is
                        // focusable.
                        activity.colorView = activity.getLayoutInflater().inflate(LayoutIds.track_playset_menu, null, false);
                        activity.colorPopup = new PopupWindow(activity.colorView, -1, -1, true);

                        activity.colorPopup.setOnDismissListener(new PopupDismissListener(activity, 6));

                        LinearLayout llayout_patch = (LinearLayout) activity.colorView.findViewById(IdRes.llayout_track_playset_patch);
                        ImageView patchImg = (ImageView) activity.colorView.findViewById(IdRes.iv_track_playset_patch);
                        LinearLayout llayout_line = (LinearLayout) activity.colorView.findViewById(IdRes.llayout_track_playset_line);
                        View lineContainer = activity.colorView.findViewById(IdRes.vw_track_playset_line);
                        LinearLayout llayout_show_park = (LinearLayout) activity.colorView.findViewById(IdRes.llayout_track_playset_show_park);
                        ImageView showPlaImg = (ImageView) activity.colorView.findViewById(IdRes.iv_track_play_show_park);
                        LinearLayout llayout_show_dirvingMilesType = (LinearLayout) activity.colorView.findViewById(IdRes.llayout_track_playset_show_DrivingMile);
                        llayout_show_dirvingMilesType.setVisibility(View.VISIBLE);
                        activity.lineSettingText = ((TextView) activity.colorView.findViewById(IdRes.tv_show_DrivingMile_type));
                        Button save = (Button) activity.colorView.findViewById(IdRes.btn_playset_save);
                        Button cancel = (Button) activity.colorView.findViewById(IdRes.btn_playset_cancel);
                        // The toggles start from the stored preferences, not from unsaved field
                        // values. mileTypeIndex is not reloaded here and keeps its current value.
                        activity.showPark = activity.prefs.getBoolean("track_show_park", true);
                        activity.lineStyle = activity.prefs.getInt("track_line", 0);
                        activity.lineColor = activity.prefs.getInt("track_line_color", 0);
                        activity.setLineColor(patchImg);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineContainer.getLayoutParams();
                        // Line height in dp is lineWidth + 1, converted to pixels and rounded.
                        // With lineWidth 2 on a density 3.0 screen: 3 dp, 9.0 + 0.5, cast to 9 px.
                        int dp = activity.lineStyle * 1 + 1;
                        layoutParams.height = ((int) ((dp
                                * (activity.appContext.getResources().getDisplayMetrics().density))
                                + 0.5F));
                        lineContainer.setLayoutParams(layoutParams);

                        activity.lineSettingText.setText(
                                activity.mileTypes.get(activity.mileType).getName()
                        );
                        // 停车标注
                        if (activity.showPark) {
                            showPlaImg.setBackgroundResource(DrawableIds.track_play_select_press);
                        } else {
                            showPlaImg.setBackgroundResource(DrawableIds.track_play_select_normal);
                        }
                        // The patch and show-park rows get TrackPlayToolbarClickListener kinds 0
                        // and 1 with the image views they update. The mile-type row reuses this
                        // class with kind 1, and save and cancel use kinds 2 and 3.
                        llayout_patch.setOnClickListener(
                                new TrackPlayToolbarClickListener(activity, patchImg, 0)
                        );
                        llayout_line.setOnClickListener(
                                new TrackOptionClickListener(6, activity, lineContainer)
                        );
                        llayout_show_park.setOnClickListener(
                                new TrackPlayToolbarClickListener(activity, showPlaImg, 1)
                        );
                        llayout_show_dirvingMilesType.setOnClickListener(
                                new TrackPlayClickListener(activity, 1)
                        );
                        save.setOnClickListener(new TrackPlayClickListener(activity, 2));
                        cancel.setOnClickListener(new TrackPlayClickListener(activity, 3));
                        activity.colorPopup.showAtLocation(
                                activity.colorView,
                                Gravity.BOTTOM, 0, 0
                        );
                    }
                } else if (v.equals(activity.parkInfoLayout)) {
                    if (activity.shortcutPopup == null) {
                        // 防止重复创建数据
                        activity.shortcutView = activity.getLayoutInflater().inflate(LayoutIds.track_park_menu, null, false);
                        // The park popup, its recycler and an adapter over parkList are built
                        // once; the cancel row uses kind 0 to dismiss the popup.
                        activity.shortcutPopup = new PopupWindow(activity.shortcutView, -1, -1, true);
                        activity.shortcutPopup.setBackgroundDrawable(new BitmapDrawable());
                        View parkCancelView = activity.shortcutView.findViewById(IdRes.llayout_park_item_cancle);
                        activity.parkRecycler = activity.shortcutView.findViewById(IdRes.rw_park_info);
                        activity.parkAdapter = new TrackParkInfoAdapter(activity.appContext, activity.parkInfos, activity.app);
                        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
                        activity.parkRecycler.setLayoutManager(new LinearLayoutManager(activity, 1, false));
                        activity.parkRecycler.setAdapter(activity.parkAdapter);
                        parkCancelView.setOnClickListener(new TrackPlayClickListener(activity, 0));
                    }
                    // The item listener and a data refresh run on every open, so changes to
                    // parkList since the last open are shown.
                    activity.parkAdapter.setOnItemClickListener(new TrackPlayCallbacks(activity, 4));
                    activity.parkAdapter.notifyDataSetChanged();
                    activity.shortcutPopup.showAtLocation(activity.shortcutView, Gravity.BOTTOM, 0, 0);
                } else if (!v.equals(null) && v.equals(activity.arrowText)) {
                    // The button's selected state records whether the content is expanded;
                    // toggling it swaps the visibility, the label and the arrow icon.
                    boolean expanded = !activity.arrowText.isSelected();
                    activity.arrowText.setSelected(expanded);
                    if (expanded) {
                        activity.expandLayout.setVisibility(View.VISIBLE);
                        activity.arrowText.setText(activity.getString(StringIds.n_collapse));
                        Drawable drawable = ContextCompat.getDrawable(activity, MipmapIds.collapse_arrow);
                        if (drawable != null) {
                            // setCompoundDrawables draws with the drawable's own bounds, so the
                            // bounds are set to the intrinsic size first. A null drawable leaves
                            // the right slot empty.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        }
                        activity.arrowText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        activity.expandLayout.setVisibility(View.GONE);
                        activity.arrowText.setText(activity.getString(StringIds.n_expand));
                        Drawable drawable = ContextCompat.getDrawable(activity, MipmapIds.expand_arrow);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        }
                        activity.arrowText.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            }
        }
    }
}
