/*
 * Runs one job picked by an integer kind, reading a payload and a target from its two Object
 * fields and casting each to the type that job expects. Network-response jobs parse a fastjson
 * result into beans and store them in a listener's handler state (lists, database, app flags).
 * Most of them then broadcast an Intent so screens can refresh; others show a toast or an update
 * dialog, or finish splash loading. Camera jobs take a picture, turn preview frames into JPEG for
 * detection, read EXIF orientation, crop the capture to the mask frame, save bitmaps and switch
 * the capture activity's layouts. The kind given at construction must match the runtime types of
 * both objects, because no job checks before casting.
 */
package app.ui;

import text.StringConcat;
import android.view.View;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;


import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.renvonia.ocr.ui.camera.CameraActivity;
import com.renvonia.ocr.ui.camera.CameraView;
import com.google.code.microlog4android.Level;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import codec.UrlEncoder;
import common.CommonUtils;
import core.LatLngPoint;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.AlarmDistributeBean;
import net.renvonia.cmsv7.bean.AlarmTopBean;
import net.renvonia.cmsv7.bean.AlarmTrendBean;
import net.renvonia.cmsv7.bean.CusMapDataBean;
import net.renvonia.cmsv7.bean.CusMapInfoBean;
import net.renvonia.cmsv7.bean.LichengTopBean;
import net.renvonia.cmsv7.bean.LichengTopDevBean;
import net.renvonia.cmsv7.fragment.TrackPlayFragment;
import net.renvonia.cmsv7.model.BulletinLite;
import net.renvonia.cmsv7.model.SqlBulletinInfo;
import net.renvonia.cmsv7.view.Login.SplashActivity;
import net.renvonia.cmsv7.view.Mine.AlarmPushActivity;
import ocrcamera.Camera1Control;
import ocrcamera.CameraViewFrameListener;
import ocrcamera.CaptureCallback;
import ocrcamera.CropTask;
import ocrcamera.PictureTakenCallback;
import ocrcamera.PreviewFrameCallback;
import res.StringIds;
import responses.CharDataResponseListener;
import responses.CustomMapResponseListener;
import responses.DeviceResponseListener;
import responses.DueReminderResponseListener;
import responses.ProclamationResponseListener;
import splash.SplashDeviceListener;
import splash.UpdateCancelListener;
import splash.UpdateClickListener;
import util.ToastUtils;
import util.BlankChecks;


/**
 * All fields are final and set only by a constructor, and run() only reads them; running the same
 * instance twice repeats its side effects, such as broadcasts, inserts and file writes.
 */
public final class ScreenTask implements Runnable {
    /**
     * Job selector switched on in run(); it decides which types b and c are cast to, so a value
     * that does not match the objects shows up as a ClassCastException at run time.
     */
    public final int a;
    /**
     * Target of the job: the listener, activity, fragment, callback or camera control whose state
     * the job reads and updates.
     */
    public final Object c;
    /**
     * Payload of the job: a fastjson object, a message or version string, a bitmap or raw image
     * bytes, depending on the kind.
     */
    public final Object b;

    /**
     * Takes the kind first, then the target, then the payload.
     */
    public ScreenTask(final int i, final Object o, final Object o2) {
        this.a = i;
        this.c = o;
        this.b = o2;
    }

    /**
     * Same fields with the arguments reversed: payload first, target second, kind last; passing
     * arguments in the other constructor's order swaps b and c, which then fails the casts in
     * run().
     */
    public ScreenTask(final Object o, final Object o2, final int i) {
        this.a = i;
        this.b = o;
        this.c = o2;
    }

    /**
     * Kind 20: shows the payload string as a toast, using the track-play fragment's activity as
     * context.
     */
    private void c() {
        ToastUtils.show(((TrackPlayFragment) this.c).activity, (String) this.b);
    }

    /**
     * Kind 22: merges the server's notice list with the locally cached bulletins and decides
     * whether the bulletin menu is needed. The broadcast at the end is sent even when parsing
     * throws, so its receiver can find bulletinList partly filled.
     */
    private void e() {
        final Object payload = this.b;
        final Object k = this.c;
        try {
            final JSONArray jsonArray = ((com.alibaba.fastjson.JSONObject) payload).getJSONArray("notices");
            ((com.alibaba.fastjson.JSONObject) payload).getIntValue("enable808CheckVesion");
            boolean hasUnread = false;
            // A missing notices array leaves jsonArray null, so size() throws; the generic catch
            // logs it, and the flag and broadcast after the try still run.
            for (int i = 0; i < jsonArray.size(); ++i) {
                final com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
                final Context d = ((ProclamationResponseListener) k).handler.context;
                final BulletinLite bulletinLite = (BulletinLite) BlankChecks.parseObject(jsonObject, BulletinLite.class);
                final int id = bulletinLite.getId();
                // Looks up the cached entry by notice id; null means this id was not in the local
                // cache.
                final SqlBulletinInfo sqlBulletinInfo = (SqlBulletinInfo) ((ProclamationResponseListener) k).handler.bulletinMap.get(id);
                final SqlBulletinInfo sqlBulletinInfo2 = new SqlBulletinInfo();
                sqlBulletinInfo2.setSqlId(id);
                sqlBulletinInfo2.setSqlContent(bulletinLite.getContent());
                sqlBulletinInfo2.setSqlTitle(bulletinLite.getTitle());
                // The formatted update time is kept in j because it is both stored and compared
                // with the cached value below, so both sides use the same format.
                final String j = CommonUtils.formatTime(bulletinLite.getUpdate_time());
                sqlBulletinInfo2.setSqlUpdateTime(j);
                sqlBulletinInfo2.setSqlCreateTime(CommonUtils.formatTime(bulletinLite.getCreate_time()));
                // Example: cached id 7 with read flag 1 and the same formatted update time stays
                // read; if the server's time differs, the flag resets to 0 so an edited notice
                // counts as unread again.
                if (sqlBulletinInfo != null) {
                    if (!j.equals(sqlBulletinInfo.getSqlUpdateTime())) {
                        sqlBulletinInfo2.setSqlIsRead(0);
                    } else {
                        sqlBulletinInfo2.setSqlIsRead(sqlBulletinInfo.getSqlIsRead());
                    }
                } else {
                    sqlBulletinInfo2.setSqlIsRead(0);
                }
                // A single unread notice is enough to trigger the cache rewrite below.
                if (sqlBulletinInfo2.getSqlIsRead() == 0) {
                    hasUnread = true;
                }
                ((ProclamationResponseListener) k).handler.bulletinList.add(sqlBulletinInfo2);
            }
            // Rewrite the local bulletin cache only when something is unread
            if (hasUnread && ((ProclamationResponseListener) k).handler.database != null) {
                ((ProclamationResponseListener) k).handler.database.execSQL("delete from bulletin_info_log");
                // Inserts every entry now in bulletinList, including those appended by the loop
                // above, into the table that was just emptied.
                for (int n3 = 0; n3 < ((ProclamationResponseListener) k).handler.bulletinList.size(); ++n3) {
                    final SqlBulletinInfo sqlBulletinInfo3 = (SqlBulletinInfo) ((ProclamationResponseListener) k).handler.bulletinList.get(n3);
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("buId", sqlBulletinInfo3.getSqlId());
                    contentValues.put("buContent", sqlBulletinInfo3.getSqlContent());
                    contentValues.put("buTitle", sqlBulletinInfo3.getSqlTitle());
                    contentValues.put("buCreateTime", sqlBulletinInfo3.getSqlCreateTime());
                    contentValues.put("buUpdateTime", sqlBulletinInfo3.getSqlUpdateTime());
                    contentValues.put("buIsRead", sqlBulletinInfo3.getSqlIsRead());
                    ((ProclamationResponseListener) k).handler.database.insert("bulletin_info_log", null, contentValues);
                }
                ((ProclamationResponseListener) k).handler.app.showBulletinMenu = hasUnread;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            StringConcat.logFailure(ex,
                    new StringBuilder("DeviceResponseListener ProclamationResponseListener @@@ JSONException "),
                    DeviceResponseListener.logger, Level.INFO);
        } catch (Exception ex2) {
            ex2.printStackTrace();
            DeviceResponseListener.logger.log(Level.INFO, "DeviceResponseListener ProclamationResponseListener @@@ Exception " + ex2.getMessage());
        }
        ((ProclamationResponseListener) k).handler.app.bulletinPending = true;
        // Sent whether or not parsing succeeded, and only after bulletinPending is set, so a
        // receiver that checks that flag sees it as true.
        final Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_MENU_WINDOWS_SHOW");
        ((ProclamationResponseListener) k).handler.context.sendBroadcast(intent);
    }

    /**
     * Kind 23: fills the handler's chart lists from a result-0 response with alarm trends, top
     * alarms, top mileage and alarm distribution. Only the trend array lacks a null check; the
     * other three are skipped when absent. chartDataReady is set and the broadcast sent even when
     * result is non-zero or parsing throws, so receivers may find the lists unchanged.
     */
    private void f() {
        final Object payload = this.b;
        final Object o = this.c;
        try {
            if (((com.alibaba.fastjson.JSONObject) payload).getIntValue("result") == 0) {
                // A missing trends key makes jsonArray null and size() throws, so the generic
                // catch ends the whole parse and the later lists stay unfilled.
                final JSONArray jsonArray = ((com.alibaba.fastjson.JSONObject) payload).getJSONArray("thrends");
                for (int i = 0; i < jsonArray.size(); ++i) {
                    final com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final Context d = ((CharDataResponseListener) o).handler.context;
                    final AlarmTrendBean alarmTrendBean = (AlarmTrendBean) BlankChecks.parseObject(jsonObject, AlarmTrendBean.class);
                    ((CharDataResponseListener) o).handler.alarmTrends.add(alarmTrendBean);
                }
                final JSONArray jsonArray2 = ((com.alibaba.fastjson.JSONObject) payload).getJSONArray("alarmTop");
                if (jsonArray2 != null) {
                    for (int j = 0; j < jsonArray2.size(); ++j) {
                        final com.alibaba.fastjson.JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                        final Context d2 = ((CharDataResponseListener) o).handler.context;
                        final AlarmTopBean alarmTopBean = (AlarmTopBean) BlankChecks.parseObject(jsonObject2, AlarmTopBean.class);
                        ((CharDataResponseListener) o).handler.alarmTops.add(alarmTopBean);
                    }
                }
                final JSONArray jsonArray3 = ((com.alibaba.fastjson.JSONObject) payload).getJSONArray("lichengTop");
                if (jsonArray3 != null) {
                    for (int k = 0; k < jsonArray3.size(); ++k) {
                        final com.alibaba.fastjson.JSONObject jsonObject3 = jsonArray3.getJSONObject(k);
                        final Context d3 = ((CharDataResponseListener) o).handler.context;
                        final LichengTopBean lichengTopBean = (LichengTopBean) BlankChecks.parseObject(jsonObject3, LichengTopBean.class);
                        // Mileage goes into a separate bean that carries both a decimal and an
                        // integer mileage value.
                        final LichengTopDevBean lichengTopDevBean = new LichengTopDevBean();
                        lichengTopDevBean.setVehiIdno(lichengTopBean.getVehiIdno());
                        // Zero counts as absent, so a zero decimal mileage leaves the bean's
                        // decimal field at its default.
                        if (lichengTopBean.getLicheng() != 0.0) {
                            lichengTopDevBean.setdLiCheng(lichengTopBean.getLicheng());
                        }
                        // The long field wins over the boxed int, which is used only when the long
                        // is zero and the int is present. Example: lichengLong 0 with lichengInt
                        // 1200 sets 1200; lichengLong 5000 sets 5000 whatever the int holds. The
                        // cast to int keeps only the low 32 bits of larger longs.
                        if (lichengTopBean.getLichengLong() != 0L) {
                            lichengTopDevBean.setLicheng((int)lichengTopBean.getLichengLong());
                        }
                        else if (lichengTopBean.getLichengInt() != null) {
                            lichengTopDevBean.setLicheng((int)lichengTopBean.getLichengInt());
                        }
                        ((CharDataResponseListener) o).handler.mileageTops.add(lichengTopDevBean);
                    }
                }
                final JSONArray jsonArray4 = ((com.alibaba.fastjson.JSONObject) payload).getJSONArray("distributed");
                if (jsonArray4 != null) {
                    for (int l = 0; l < jsonArray4.size(); ++l) {
                        final com.alibaba.fastjson.JSONObject jsonObject4 = jsonArray4.getJSONObject(l);
                        final Context d4 = ((CharDataResponseListener) o).handler.context;
                        final AlarmDistributeBean alarmDistributeBean = (AlarmDistributeBean) BlankChecks.parseObject(jsonObject4, AlarmDistributeBean.class);
                        ((CharDataResponseListener) o).handler.alarmDistributes.add(alarmDistributeBean);
                    }
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            StringConcat.logFailure(ex,
                    new StringBuilder("DeviceResponseListener CharDataResponseListener @@@ JSONException "),
                    DeviceResponseListener.logger, Level.INFO);
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            DeviceResponseListener.logger.log(Level.INFO, "DeviceResponseListener CharDataResponseListener @@@ Exception " + ex2.getMessage());
        }
        ((CharDataResponseListener) o).handler.app.chartDataReady = true;
        final Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_CHAR_DATA_SHOW");
        ((CharDataResponseListener) o).handler.context.sendBroadcast(intent);
    }

    /**
     * Kind 24: turns each custom map area from the response into a CusMapInfoBean, converts its
     * point lists into the map's coordinate system and sorts it into marker, line or other area
     * lists by its type m. The colour falls back to FF0000 when the hex conversion gives an empty
     * string, and the radius falls back to 20 when it is zero. The broadcast is sent after the try
     * whatever the outcome, and no ready flag is set here.
     */
    private void g() {
        final Object payload = this.b;
        final Object target = this.c;
        try {
            if (((com.alibaba.fastjson.JSONObject) payload).getIntValue("result") == 0) {
                final JSONArray jsonArray = ((com.alibaba.fastjson.JSONObject) payload).getJSONArray("infos");
                for (int size = jsonArray.size(), i = 0; i < size; ++i) {
                    final com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final Context d = ((CustomMapResponseListener) target).handler.context;
                    final CusMapDataBean cusMapDataBean = (CusMapDataBean) BlankChecks.parseObject(jsonObject, CusMapDataBean.class);
                    final CusMapInfoBean cusMapInfoBean = new CusMapInfoBean();
                    cusMapInfoBean.setId(cusMapDataBean.getI());
                    cusMapInfoBean.setName(cusMapDataBean.getN());
                    cusMapInfoBean.setShare(cusMapDataBean.getS());
                    cusMapInfoBean.setUserId(cusMapDataBean.getC());
                    cusMapInfoBean.setCompanyId(cusMapDataBean.getU());
                    cusMapInfoBean.setMapType(cusMapDataBean.getMt());
                    cusMapInfoBean.setGgType(cusMapDataBean.getTp());
                    // j and w hold comma-separated coordinate lists in matching order; the split
                    // arrays below are taken from these original strings before they are rebuilt.
                    String substring = cusMapDataBean.getJ();
                    String substring2 = cusMapDataBean.getW();
                    cusMapInfoBean.setSelect(false);
                    String s = CommonUtils.toColorHex(cusMapDataBean.getCl());
                    if (s.isEmpty()) {
                        s = "FF0000";
                    }
                    cusMapInfoBean.setColor(s);
                    int r = cusMapDataBean.getR();
                    if (r == 0) {
                        r = 20;
                    }
                    // split2 is read with the same index as split, so a shorter second list throws
                    // inside the loop, and the generic catch then ends processing of all remaining
                    // areas.
                    final String[] split = substring.split(",");
                    final String[] split2 = substring2.split(",");
                    // Convert at most 50 points into the map's coordinate system
                    for (int length = split.length, j = 0; j < length && j < 50; ++j) {
                        final double parse = Double.parseDouble(split[j]);
                        final double parse2 = Double.parseDouble(split2[j]);
                        // Passes the w value before the j value; the returned point's lng goes
                        // back into the j string and its lat into the w string.
                        final LatLngPoint point = BlankChecks.convertPoint(cusMapInfoBean.getMapType(), parse2, parse, ((CustomMapResponseListener) target).handler.app);
                        // If the first point cannot be converted, the loop stops and the bean
                        // keeps the raw server strings, including any points past the fiftieth.
                        if (j == 0 && point == null) {
                            break;
                        }
                        // The first converted point replaces the whole string and later ones are
                        // appended, so with 60 input points the rebuilt strings hold at most 50
                        // values; later points that fail to convert are left out.
                        if (point != null && j == 0) {
                            substring = String.valueOf(point.lng);
                            substring2 = String.valueOf(point.lat);
                        }
                        else if (point != null && j > 0) {
                            substring = substring + "," + String.valueOf(point.lng);
                            substring2 = substring2 + "," + String.valueOf(point.lat);
                        }
                    }
                    cusMapInfoBean.setJingdu(substring);
                    cusMapInfoBean.setWeidu(substring2);
                    cusMapInfoBean.setRadius(r);
                    // Type 1 goes to markerAreas with its own type; 4 and 9 both go to lineAreas
                    // stored as 9; anything else goes to otherAreas with its own type.
                    if (cusMapDataBean.getM() == 1) {
                        cusMapInfoBean.setAreaType(cusMapDataBean.getM());
                        ((CustomMapResponseListener) target).handler.markerAreas.add(cusMapInfoBean);
                    }
                    else if (cusMapDataBean.getM() == 4 || cusMapDataBean.getM() == 9) {
                        cusMapInfoBean.setAreaType(9);
                        ((CustomMapResponseListener) target).handler.lineAreas.add(cusMapInfoBean);
                    }
                    else {
                        cusMapInfoBean.setAreaType(cusMapDataBean.getM());
                        ((CustomMapResponseListener) target).handler.otherAreas.add(cusMapInfoBean);
                    }
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            StringConcat.logFailure(ex,
                    new StringBuilder("DeviceResponseListener CustomMapResponseListener @@@ JSONException "),
                    DeviceResponseListener.logger, Level.INFO);
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            DeviceResponseListener.logger.log(Level.INFO, "DeviceResponseListener CustomMapResponseListener @@@ Exception " + ex2.getMessage());
        }
        final Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVED_CUSTOM_MAP");
        ((CustomMapResponseListener) target).handler.context.sendBroadcast(intent);
    }

    /**
     * Kind 25: computes the due-reminder mask as the bitwise AND of the server's reminderValue and
     * the user's per-bit preferences. Only JSONException is caught here, so any other exception
     * reaches the caller of run().
     */
    private void h() {
        final Object payload = this.b;
        final Object o = this.c;
        try {
            // A non-zero result leaves the stored mask as it was and sends no broadcast.
            if (((com.alibaba.fastjson.JSONObject) payload).getIntValue("result") == 0) {
                final int intValue = ((com.alibaba.fastjson.JSONObject) payload).getIntValue("reminderValue");
                int n = 0;
                int n2 = 0;
                // Keep only the reminder bits the user has enabled
                for (int i = 0; i < GViewerApp.dueReminderDefaults.length; ++i) {
                    // Bit i counts only when preference due_reminder_more<i> (defaulting to
                    // dueReminderDefaults[i]) is true and bit i of reminderValue is set. Example:
                    // reminderValue 5 (bits 0 and 2) with bits 0 and 1 enabled gives mask 1. Bits
                    // at or beyond the length of the defaults array are ignored.
                    if (((DueReminderResponseListener) o).handler.preferences.getBoolean(String.format(Locale.ENGLISH, "due_reminder_more%d", i), GViewerApp.dueReminderDefaults[i]) && (intValue >> i & 0x1) > 0) {
                        n2 |= 1 << i;
                        n = 1;
                    }
                }
                // n only records whether any bit matched; when none did, n2 is also 0, so both
                // branches store the same value n2 holds.
                if (n != 0) {
                    ((DueReminderResponseListener) o).handler.app.dueReminderMask = n2;
                }
                else {
                    ((DueReminderResponseListener) o).handler.app.dueReminderMask = 0;
                }
                ((DueReminderResponseListener) o).handler.context.sendBroadcast(new Intent("net.renvonia.MESSAGE_RECEIVED_DUE_REMIND"));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Kind 27: shows the update dialog on the splash screen. The payload is split on spaces; the
     * first part follows the new-version label, and a second part, if there is one, follows the
     * date label on a new line. Example: payload "A B" gives the version label plus A, CRLF, then
     * the date label plus B; any further parts are ignored.
     */
    private void j() {
        final SplashActivity splashActivity = (SplashActivity)this.c;
        final String s = (String)this.b;
        final StringBuffer sb = new StringBuffer();
        final String[] split = s.split(" ");
        sb.append(splashActivity.getString(StringIds.update_new_ver));
        sb.append(split[0]);
        if (split.length >= 2) {
            sb.append("\r\n");
            sb.append(splashActivity.getString(StringIds.update_date));
            sb.append(split[1]);
        }
        // The cancel listener and the negative button get listeners built with 0, the positive
        // button one built with 1; what those values select is decided inside the listener
        // classes.
        final Dialog create = new AlertDialog.Builder(splashActivity).setTitle(splashActivity.getString(StringIds.update_title)).setMessage(sb.toString()).setOnCancelListener(new UpdateCancelListener(splashActivity, 0)).setPositiveButton(splashActivity.getString(StringIds.update_update), new UpdateClickListener(splashActivity, 1)).setNegativeButton(splashActivity.getString(StringIds.update_next), new UpdateClickListener(splashActivity, 0)).create();
        create.show();
        // Touches outside the dialog do not dismiss it; a back-press cancel still runs the cancel
        // listener.
        create.setCanceledOnTouchOutside(false);
    }

    /**
     * Kind 28: finishes loading the vehicle list for the splash screen. loaded becomes true only
     * after parsing returns without throwing, so any exception or non-zero result ends in the
     * login-failed dialog instead of onVehiclesLoaded.
     */
    private void k() {
        final Object payload = this.b;
        final Object target = this.c;
        boolean loaded = false;
        try {
            if (((com.alibaba.fastjson.JSONObject) payload).getIntValue("result") == 0) {
                // An 808 server's payload goes to parseVehicleEx; any other server's payload goes
                // to parseVehicles.
                if (((SplashDeviceListener) target).activity.app.is808Server) {
                    SplashActivity.logger.log(Level.INFO, "SplashActivity DeviceResponseListener get808VehicleEx begin ");
                    ((SplashDeviceListener) target).activity.parseVehicleEx((com.alibaba.fastjson.JSONObject) payload);
                    SplashActivity.logger.log(Level.INFO, "SplashActivity DeviceResponseListener get808VehicleEx end ");
                    // Runs after parseVehicleEx on the same payload, so both parsers see it; a
                    // version of exactly 8.0 skips this step.
                    if (((SplashDeviceListener) target).activity.app.serverVersion < 8.0) {
                        ((SplashDeviceListener) target).activity.parseVehicleExLegacy((com.alibaba.fastjson.JSONObject) payload);
                    }
                }
                else {
                    ((SplashDeviceListener) target).activity.parseVehicles((com.alibaba.fastjson.JSONObject) payload);
                }
                loaded = true;
            }
        }
        catch (JSONException ex) {
            StringConcat.logFailure(ex, new StringBuilder("DeviceResponseListener onSuccess @@@ JSONException "),
                    SplashActivity.logger, Level.INFO);
        }
        catch (Exception ex2) {
            SplashActivity.logger.log(Level.INFO, "DeviceResponseListener onSuccess @@@ Exception " + ex2.getMessage());
        }
        if (loaded) {
            SplashActivity.onVehiclesLoaded(((SplashDeviceListener) target).activity);
        }
        else {
            SplashActivity.logger.log(Level.INFO, "DeviceResponseListener Failed");
            ((SplashDeviceListener) target).activity.showLoginFailed(((SplashDeviceListener) target).activity.resources.getString(StringIds.splash_login_failed), ((SplashDeviceListener) target).activity.resources.getString(StringIds.splash_loading_failed), true);
        }
    }

    /**
     * Shows the payload string as a toast using the alarm push screen's context.
     */
    private void l() {
        ToastUtils.show(((AlarmPushActivity) this.c).context, (String) this.b);
    }

    /**
     * Each case returns right after its job, so a call to run() performs exactly one job.
     */
    @Override
    public final void run() {
        final int kind = this.a;
        switch (kind) {
            // Every kind not listed, including negative values and those above 28, runs l(), which
            // needs an AlarmPushActivity in c. (Kinds 0 to 11, 17 and 18 were AppCompat, WorkManager,
            // OPPO push and iFlytek internals; the libraries hold them. Kind 19 was a weak-handler
            // library's runnable; 21, a pending-request queue, and 26, a vehicle status view, served
            // classes that are not part of this program and that nothing constructs.)
            default: {
                this.l();
                return;
            }
            case 28: {
                this.k();
                return;
            }
            case 27: {
                this.j();
                return;
            }
            case 25: {
                this.h();
                return;
            }
            case 24: {
                this.g();
                return;
            }
            case 23: {
                this.f();
                return;
            }
            case 22: {
                this.e();
                return;
            }
            case 20: {
                this.c();
                return;
            }
            // Kind 16: JPEG bytes in b, a CropTask in c. The EXIF scan yields an orientation of 0,
            // 90, 180 or 270. The region under the mask frame is then decoded, rotated upright,
            // saved as JPEG and handed to the task's callback.
            case 16: {
                final byte[] data = (byte[])this.b;
                int orientation = 0;
                // Read the EXIF orientation tag from the JPEG data
                exif:
                if (data != null) {
                    // Walks marker segments from the start of the data; after a marker code is
                    // read, offset sits on the two-byte big-endian segment length.
                    int offset = 0;
                    int length;
                    while (true) {
                        length = 0;
                        // Stops when fewer than four bytes remain or the byte is not the marker
                        // prefix; length stays 0, so the directory parse below is skipped.
                        if (offset + 3 >= data.length || (data[offset++] & 0xFF) != 255) {
                            break;
                        }
                        final int marker = data[offset] & 0xFF;
                        // A repeated prefix byte is padding; continue makes the next pass treat it
                        // as the prefix.
                        if (marker == 255) {
                            continue;
                        }
                        offset++;
                        // These two marker codes carry no length field, so the scan moves straight
                        // on to the next marker.
                        if (marker == 216 || marker == 1) {
                            continue;
                        }
                        // These marker codes end the scan with length 0, meaning no Exif segment
                        // came before them.
                        if (marker == 217 || marker == 218) {
                            break;
                        }
                        // The length counts its own two bytes, hence the minimum of 2; a length
                        // running past the data aborts the whole scan with orientation 0.
                        length = UrlEncoder.readInt(data, offset, 2, false);
                        if (length < 2 || offset + length > data.length) {
                            Log.e("CameraExif", "Invalid length");
                            break exif;
                        }
                        // APP1 segment starting with the Exif header
                        if (marker == 225 && length >= 8 && UrlEncoder.readInt(data, offset + 2, 4, false) == 1165519206
                                && UrlEncoder.readInt(data, offset + 6, 2, false) == 0) {
                            // Skips the two length bytes and the six header bytes so offset points
                            // at the TIFF header, and shrinks length to match.
                            offset += 8;
                            length -= 8;
                            break;
                        }
                        offset += length;
                    }
                    // Needs more than the eight-byte TIFF header for any directory to be present.
                    if (length > 8) {
                        final int byteOrder = UrlEncoder.readInt(data, offset, 4, false);
                        // Only these two byte-order words are accepted; the first selects
                        // little-endian reads for every later field.
                        if (byteOrder != 1229531648 && byteOrder != 1296891946) {
                            Log.e("CameraExif", "Invalid byte order");
                            break exif;
                        }
                        final boolean littleEndian = byteOrder == 1229531648;
                        // Reads the offset of the first directory and adds 2 to land past its
                        // entry-count field; count is then re-read from the two bytes just before
                        // offset. Example: a directory offset of 8 gives count 10, so entries
                        // start 10 bytes into the TIFF data.
                        int count = UrlEncoder.readInt(data, offset + 4, 4, littleEndian) + 2;
                        if (count < 10 || count > length) {
                            Log.e("CameraExif", "Invalid offset");
                            break exif;
                        }
                        offset += count;
                        length -= count;
                        count = UrlEncoder.readInt(data, offset - 2, 2, littleEndian);
                        // Each directory entry is 12 bytes, with a short value 8 bytes in. Only
                        // values 3, 6 and 8 set a rotation; any other value of the matching tag
                        // leaves 0 and still ends the search.
                        while (count-- > 0 && length >= 12) {
                            if (UrlEncoder.readInt(data, offset, 2, littleEndian) == 274) {
                                final int value = UrlEncoder.readInt(data, offset + 8, 2, littleEndian);
                                if (value == 3) {
                                    orientation = 180;
                                } else if (value == 6) {
                                    orientation = 90;
                                } else if (value == 8) {
                                    orientation = 270;
                                }
                                break exif;
                            }
                            offset += 12;
                            length -= 12;
                        }
                    }
                    // Reached when no orientation entry was found or the scan found no usable
                    // segment; orientation stays 0.
                    Log.i("CameraExif", "Orientation not found");
                }
                final CropTask cropTask = (CropTask) this.c;
                final CameraView cameraView = cropTask.cameraView;
                final File outputFile = cropTask.outputFile;
                Bitmap bitmap;
                try {
                    final Rect previewFrame = cameraView.cameraControl.previewFrame;
                    // Zero sizes would divide by zero in the mapping below, so in that case the
                    // callback gets null instead.
                    if (cameraView.maskView.getWidth() != 0 && cameraView.maskView.getHeight() != 0 && previewFrame.width() != 0 && previewFrame.height() != 0) {
                        final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(data, 0, data.length, true);
                        // For 90 or 270 the stored image is sideways, so width and height are
                        // swapped to match the upright view.
                        final int width = orientation % 180 == 0 ? decoder.getWidth() : decoder.getHeight();
                        final int height = orientation % 180 == 0 ? decoder.getHeight() : decoder.getWidth();
                        // Map the mask frame from view coordinates to image coordinates
                        final Rect frameRect = cameraView.maskView.getFrameRect();
                        // Scales each edge by image size over mask size. Example: a 1000x500 mask
                        // whose frame starts at left 100, over a 4000-wide image, gives left 400.
                        int left = frameRect.left * width / cameraView.maskView.getWidth();
                        int top = frameRect.top * height / cameraView.maskView.getHeight();
                        int right = frameRect.right * width / cameraView.maskView.getWidth();
                        int bottom = frameRect.bottom * height / cameraView.maskView.getHeight();
                        // A negative top means the preview is taller than the view and cropped, so
                        // the vertical bounds are recomputed around the middle of the scaled
                        // preview height instead of from the mask's edges; the next branch does
                        // the same horizontally for a negative left.
                        if (previewFrame.top < 0) {
                            // Example: a 1000x2000 preview frame in a 500-wide view with a
                            // 200-tall frame gives scaledHeight 1000, frameTop 200 and frameBottom
                            // 300, which are then scaled by image height over preview height.
                            final int scaledHeight = previewFrame.height() * cameraView.getWidth() / previewFrame.width();
                            final int frameTop = (scaledHeight - frameRect.height()) / 2 * cameraView.getWidth() / previewFrame.width();
                            final int frameBottom = (scaledHeight + frameRect.height()) / 2 * cameraView.getWidth() / previewFrame.width();
                            top = frameTop * height / previewFrame.height();
                            bottom = frameBottom * height / previewFrame.height();
                        } else if (previewFrame.left < 0) {
                            final int scaledWidth = previewFrame.width() * cameraView.getHeight() / previewFrame.height();
                            final int frameLeft = (scaledWidth - cameraView.maskView.getFrameRect().width()) / 2 * cameraView.getHeight() / previewFrame.height();
                            final int frameRight = (scaledWidth + cameraView.maskView.getFrameRect().width()) / 2 * cameraView.getHeight() / previewFrame.height();
                            left = frameLeft * width / previewFrame.width();
                            right = frameRight * width / previewFrame.width();
                        }
                        final Rect rect = new Rect();
                        rect.left = left;
                        rect.top = top;
                        rect.right = right;
                        rect.bottom = bottom;
                        // For sideways images the rect is rebuilt in the decoder's raw
                        // orientation, centred on the raw image with width and height swapped, so
                        // only its size carries over, not its offset; sort() makes left <= right
                        // and top <= bottom.
                        if (orientation % 180 == 90) {
                            final int centerX = decoder.getWidth() / 2;
                            final int centerY = decoder.getHeight() / 2;
                            final int rectHeight = rect.height();
                            final int rectWidth = rect.width();
                            rect.left = centerX - rectHeight / 2;
                            rect.top = centerY - rectWidth / 2;
                            rect.right = centerX + rectHeight / 2;
                            rect.bottom = centerY + rectWidth / 2;
                            rect.sort();
                        }
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // The target size is the smaller image side capped at 2560. Example: a
                        // 4000x3000 image gives 2560; a 2000x1500 image gives 1500.
                        final int min = Math.min(Math.min(decoder.getWidth(), decoder.getHeight()), 2560);
                        options.inSampleSize = UrlEncoder.computeSampleSize(options, min, min);
                        options.inScaled = true;
                        options.inDensity = Math.max(options.outWidth, options.outHeight);
                        options.inTargetDensity = min;
                        // RGB_565 stores two bytes per pixel, half of ARGB_8888, at the cost of
                        // colour depth and alpha.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        bitmap = decoder.decodeRegion(rect, options);
                        if (orientation != 0) {
                            final Matrix matrix = new Matrix();
                            matrix.postRotate(orientation);
                            // createBitmap may return the source itself, so the original is
                            // recycled only when a new bitmap was made.
                            final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                            if (bitmap != rotatedBitmap) {
                                bitmap.recycle();
                            }
                            bitmap = rotatedBitmap;
                        }
                        try {
                            // A write failure after decoding sets bitmap to null, so the callback
                            // does not receive an image that was not saved.
                            if (!outputFile.exists()) {
                                outputFile.createNewFile();
                            }
                            final FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                            try {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                                fileOutputStream.flush();
                            } finally {
                                fileOutputStream.close();
                            }
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                    }
                    else {
                        bitmap = null;
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                ((CaptureCallback) cropTask.callback).onPictureReady(bitmap);
                return;
            }
            // Kind 15: handles the captured bitmap in b for the camera activity in c, hiding the
            // capture controls first. Mask types 0 and 11 skip the on-screen crop and confirm
            // straight from the saved output file, and type 11 also swaps the mask for the overlay
            // in mode 1. Any other type shows the bitmap, stops the preview, sets flash mode 0 and
            // moves to the confirm layout.
            case 15: {
                final CaptureCallback callback = (CaptureCallback)this.c;
                callback.activity.captureLayout.setVisibility(View.INVISIBLE);
                if (callback.activity.maskView.getMaskType() == 0) {
                    final CameraActivity activity = callback.activity;
                    activity.cropView.setFilePath(activity.outputFile.getAbsolutePath());
                    callback.activity.confirmResult();
                    return;
                }
                if (callback.activity.maskView.getMaskType() == 11) {
                    final CameraActivity activity = callback.activity;
                    activity.cropView.setFilePath(activity.outputFile.getAbsolutePath());
                    callback.activity.maskView.setVisibility(View.INVISIBLE);
                    callback.activity.overlayView.setVisibility(View.VISIBLE);
                    final CameraActivity activity2 = callback.activity;
                    activity2.overlayView.mode = 1;
                    activity2.confirmResult();
                    return;
                }
                callback.activity.displayImage.setImageBitmap((Bitmap)this.b);
                final CameraActivity b7 = callback.activity;
                final Camera1Control cameraControl = (Camera1Control) b7.cameraView.getCameraControl();
                final Camera camera = cameraControl.camera;
                // Guarded because the control may hold no camera at this point.
                if (camera != null) {
                    camera.stopPreview();
                }
                cameraControl.setFlashMode(0);
                b7.showCrop();
                // showCrop() runs first; then the three layouts are set so that only the confirm
                // layout stays visible.
                b7.captureLayout.setVisibility(View.INVISIBLE);
                b7.confirmLayout.setVisibility(View.VISIBLE);
                b7.cropLayout.setVisibility(View.INVISIBLE);
                return;
            }
            // Kind 14: writes the bitmap in b to the activity's output file at JPEG quality 100,
            // then finishes the activity with RESULT_OK and its contentType extra.
            case 14: {
                final Bitmap bitmap = (Bitmap)this.b;
                final CaptureCallback callback = (CaptureCallback)this.c;
                try {
                    final FileOutputStream fileOutputStream = new FileOutputStream(callback.activity.outputFile);
                    // The bitmap is recycled right after compressing and cannot be used
                    // afterwards. A write failure is only logged, and the activity still returns
                    // RESULT_OK.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    bitmap.recycle();
                    fileOutputStream.close();
                }
                catch (IOException ex2) {
                    ex2.printStackTrace();
                }
                final Intent intent = new Intent();
                intent.putExtra("contentType", callback.activity.contentType);
                callback.activity.setResult(Activity.RESULT_OK, intent);
                callback.activity.finish();
                return;
            }
            // Kind 13: converts one preview frame in b into a JPEG at quality 80 and passes it to
            // detectFrame with the control's rotation. Frames that arrive without a camera, data
            // or preview size are dropped.
            case 13: {
                final Camera1Control control = ((PreviewFrameCallback)this.c).control;
                final byte[] frame = (byte[])this.b;
                if (control.camera != null && frame != null && control.previewSize != null) {
                    // Wraps the raw frame at the preview size; the rect passed below covers the
                    // whole frame.
                    final YuvImage yuvImage = new YuvImage(frame, 17, control.previewSize.width, control.previewSize.height, null);
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    try {
                        // The raw frame length is only the initial capacity; the stream grows if
                        // the JPEG is larger.
                        byteArrayOutputStream = new ByteArrayOutputStream(frame.length);
                        yuvImage.compressToJpeg(new Rect(0, 0, control.previewSize.width, control.previewSize.height), 80, byteArrayOutputStream);
                        final byte[] byteArray = byteArrayOutputStream.toByteArray();
                        final CameraViewFrameListener listener = (CameraViewFrameListener) control.previewListener;
                        final int result;
                        // Both branches make the same call, so listener.kind does not change the
                        // result.
                        switch (listener.kind) {
                            case 0:
                                result = CameraView.detectFrame(listener.cameraView, byteArray, control.rotation);
                                break;
                            default:
                                result = CameraView.detectFrame(listener.cameraView, byteArray, control.rotation);
                                break;
                        }
                        // Stop previewing once a frame has been accepted in single-detect mode
                        if (result == 0) {
                            final Camera camera = control.camera;
                            // In any other detect mode previewing continues and later frames keep
                            // arriving.
                            if (camera != null && control.detectMode == 1) {
                                camera.setPreviewCallback(null);
                                final Camera current = control.camera;
                                if (current != null) {
                                    current.stopPreview();
                                }
                            }
                        }
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                    }
                    finally {
                        // An OutOfMemoryError during compression drops the frame silently; the
                        // stream is still closed here, and any failure while closing is only
                        // printed.
                        try {
                            byteArrayOutputStream.close();
                        }
                        catch (Throwable t3) {
                            t3.printStackTrace();
                        }
                    }
                }
                return;
            }
            // Kind 12: takes a picture with no shutter or raw callback, so only the JPEG result
            // arrives, in a PictureTakenCallback that holds this task. The control's camera must
            // be non-null, or the call throws.
            case 12: {
                ((Camera1Control)this.c).camera.takePicture((Camera.ShutterCallback)null, (Camera.PictureCallback)null, (Camera.PictureCallback)new PictureTakenCallback(this));
                return;
            }
        }
    }
}
