package common;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.panel.PanelState;
import res.StringIds;

/**
 * The app's utility bag: date and time texts, durations, null-safe values, files and bitmaps,
 * permission and tip dialogs. Times from the server ("gpsTime") read "yyyy-MM-dd HH:mm:ss"; dates
 * kept as numbers are milliseconds, 0 or null meaning none.
 */
public final class BitmapLoader {

    /** Request code of the permission dialogs that are not given one. */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /** The overlay manager, while one is alive; read by the device selection list. */
    public static Reference<Object> overlayManagerRef;

    /** Cache of the device selection screen, cleared when it closes. */
    public static Reference<Object> cacheRef;

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- text ----

    public static String nonNull(String text) {
        return text == null ? "" : text;
    }

    public static String nullToEmpty(String text) {
        return nonNull(text);
    }

    /** OCR text as shown in a certificate field. */
    public static String toDisplay(String text) {
        return nonNull(text);
    }

    /** Certificate text as shown and uploaded. */
    public static String encodeText(String text) {
        return nonNull(text);
    }

    public static String encodeInt(int value) {
        return String.valueOf(value);
    }

    /** A server value sent URL-encoded (UTF-8), as text; null gives "". */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** A file list from the server: null or the JSON text "null" gives "". */
    public static String normalizeSrc(String src) {
        return src == null || src.equals("null") ? "" : src;
    }

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    public static Integer getInteger(Integer value) {
        return value == null ? 0 : value;
    }

    /** Raw oil reading in 0.01 L, 0 when none. */
    public static Integer convertOil(Integer value) {
        return getInteger(value);
    }

    // ---- dates and times ----

    /** "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** "yyyy-MM-dd" of a date in milliseconds, "" when there is none. */
    public static String formatDate(Long millis) {
        if (millis == null || millis <= 0) {
            return "";
        }
        return formatDate(new Date(millis));
    }

    /** The date of a vehicle's service or install time as the server's query takes it. */
    public static String toDateParam(Long millis) {
        return formatDate(millis);
    }

    /** A vehicle's service start, end or install time (milliseconds) as "yyyy-MM-dd". */
    public static String formatTime(Long millis) {
        return formatDate(millis);
    }

    /** "HH:mm:ss". */
    public static String formatTime(Date date) {
        return format("HH:mm:ss", date);
    }

    /** Seconds of the day as "HH:mm:ss"; 3725 gives "01:02:05". */
    public static String formatTime(int secondsOfDay) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", secondsOfDay / 3600, secondsOfDay / 60 % 60,
                secondsOfDay % 60);
    }

    /** The time of day of a server time, "2024-05-01 10:05:00" giving "10:05:00". */
    public static String formatTime(String gpsTime) {
        Date date = parseDateTime(gpsTime);
        return date == null ? nonNull(gpsTime) : formatTime(date);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** A server time ("yyyy-MM-dd HH:mm:ss"), null when it does not read as one. */
    public static Date parseDateTime(String text) {
        return parse("yyyy-MM-dd HH:mm:ss", text);
    }

    /** A server time in milliseconds, 0 when it does not read as one. */
    public static long parseMillis(String gpsTime) {
        Date date = parseDateTime(gpsTime);
        return date == null ? 0L : date.getTime();
    }

    public static long parseTimeMillis(String gpsTime) {
        return parseMillis(gpsTime);
    }

    public static long parseTime(String gpsTime) {
        return parseMillis(gpsTime);
    }

    /** Seconds from begin to end, both server times. */
    public static long diffSeconds(String end, String begin) {
        return (parseMillis(end) - parseMillis(begin)) / 1000L;
    }

    public static long diffTime(String end, String begin) {
        return diffSeconds(end, begin);
    }

    /** Seconds from a time in milliseconds until now. */
    public static int getElapsed(long millis) {
        return (int) ((System.currentTimeMillis() - millis) / 1000L);
    }

    /** Seconds since a server time, e.g. how long a device has been offline. */
    public static int getElapsedTime(String gpsTime) {
        return getElapsed(parseMillis(gpsTime));
    }

    /** An OCR date ("20150509") in milliseconds, 0 when it does not read as one. */
    public static long parseDate(String text) {
        Date date = parse("yyyyMMdd", text);
        return date == null ? 0L : date.getTime();
    }

    /** An OCR date written out ("2015-05-09") in milliseconds, 0 when it does not read as one. */
    public static long parseDateText(String text) {
        Date date = parse("yyyy-MM-dd", text);
        return date == null ? 0L : date.getTime();
    }

    /** Whether the first "yyyy-MM-dd" date lies after the second. */
    public static boolean isAfter(String first, String second) {
        Date a = parse("yyyy-MM-dd", first);
        Date b = parse("yyyy-MM-dd", second);
        return a != null && b != null && a.after(b);
    }

    /**
     * Seconds as days, hours, minutes and seconds with the given unit texts, leaving out the
     * empty larger units: 90061 with "d","h","m","s" gives "1d1h1m1s", 300 gives "5m".
     */
    public static String formatDuration(int seconds, String dayUnit, String hourUnit, String minuteUnit,
            String secondUnit) {
        StringBuilder text = new StringBuilder();
        int days = seconds / 86400;
        int hours = seconds / 3600 % 24;
        int minutes = seconds / 60 % 60;
        int rest = seconds % 60;
        if (days > 0) {
            text.append(days).append(dayUnit);
        }
        if (hours > 0) {
            text.append(hours).append(hourUnit);
        }
        if (minutes > 0) {
            text.append(minutes).append(minuteUnit);
        }
        if (rest > 0 || text.length() == 0) {
            text.append(rest).append(secondUnit);
        }
        return text.toString();
    }

    /** The span from begin to end (server times) with the app's short units, seconds if asked. */
    public static String formatElapsedTime(Context context, String end, String begin, boolean withSeconds) {
        long seconds = diffSeconds(end, begin);
        if (!withSeconds && seconds >= 60) {
            seconds -= seconds % 60;
        }
        return formatDuration((int) seconds, context.getString(StringIds.short_day_ex),
                context.getString(StringIds.short_hour_ex), context.getString(StringIds.short_minute_ex),
                context.getString(StringIds.second));
    }

    // ---- files and bitmaps ----

    /** The picture in a file, null when there is none. */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** A file's whole content, empty when it cannot be read. */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** The file a photo named name is taken into: name.jpg among the app's pictures. */
    public static File createImageFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "pictures");
        dir.mkdirs();
        return new File(dir, name + ".jpg");
    }

    /** Downloads url into dir/name on a thread of its own, replacing an older copy. */
    public static void downloadTo(final String dir, final String name, final String url) {
        new Thread(() -> {
            File target = new File(dir, name);
            target.getParentFile().mkdirs();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                target.delete();
            }
        }).start();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- views and dialogs ----

    public static void setPanelState(View panel, PanelState state) {
        panel.setVisibility(state == PanelState.STATE_SHOW ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a view that grows, in 300 ms, from a button of width x height dp to the width of its
     * parent less margin dp.
     */
    public static void expandView(View view, int width, int height, int margin) {
        view.setVisibility(View.VISIBLE);
        int parentWidth = ((View) view.getParent()).getWidth();
        resize(view, dpToPx(view.getContext(), width), parentWidth - dpToPx(view.getContext(), margin),
                dpToPx(view.getContext(), height), false);
    }

    /** Shrinks a view expanded by expandView back to width dp, then hides it. */
    public static void collapseView(View view, int width, int height, int margin) {
        resize(view, view.getWidth(), dpToPx(view.getContext(), width), dpToPx(view.getContext(), height), true);
    }

    private static void resize(final View view, int from, int to, final int height, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, Math.max(to, 0));
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (Integer) animation.getAnimatedValue();
            params.height = height;
            view.setLayoutParams(params);
            if (hideAtEnd && animation.getAnimatedFraction() >= 1f) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /** Explains why permissions are needed; on OK asks the system for them with requestCode. */
    public static void showPermissionDialog(Activity activity, String title, String message, int requestCode,
            String[] permissions) {
        showPermissionDialog(activity, title, message, activity, requestCode, permissions);
    }

    /** As above, the permissions asked for by requester. */
    public static void showPermissionDialog(Activity activity, String title, String message, Activity requester,
            String[] permissions) {
        showPermissionDialog(activity, title, message, requester, PERMISSION_REQUEST_CODE, permissions);
    }

    public static void requestPermission(Activity activity, String title, String message, int requestCode,
            String[] permissions) {
        showPermissionDialog(activity, title, message, activity, requestCode, permissions);
    }

    private static void showPermissionDialog(Activity activity, String title, String message,
            final Activity requester, final int requestCode, final String[] permissions) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(StringIds.adapter_sure,
                        (dialog, which) -> ActivityCompat.requestPermissions(requester, permissions, requestCode))
                .setNegativeButton(StringIds.cancel, null)
                .show();
    }

    /** A tip with a title and message, closed by OK. */
    public static void showTipDialog(Activity activity, int titleId, int messageId) {
        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(StringIds.adapter_sure, null)
                .show();
    }
}
