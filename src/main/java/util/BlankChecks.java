package util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonUtils;
import core.LatLngPoint;
import net.renvonia.cmsv7.app.GViewerApp;

/** Checks and small conversions of texts, JSON objects, tables and map points. */
public final class BlankChecks {

    /** Null, empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Fails with the value's name when it is null. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /** Whether the table has the column. */
    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        try {
            return cursor.getColumnIndex(column) >= 0;
        } finally {
            cursor.close();
        }
    }

    /** The bean of type cls filled from an org.json object. */
    public static <T> T fromJson(Object json, Class<T> cls) {
        return JsonUtils.parseObject(json, cls);
    }

    /** The bean of type cls filled from a fastjson object. */
    public static <T> T parseObject(Object json, Class<T> cls) {
        return JsonUtils.parseObject(json, cls);
    }

    public static String join(String separator, List<String> items) {
        return TextUtils.join(separator, items);
    }

    /** The non-empty pieces of text between separators: "/a/b.jpg" split on "/" gives a, b.jpg. */
    public static ArrayList<String> split(String separator, String text) {
        ArrayList<String> pieces = new ArrayList<>();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(separator, start);
            if (end < 0) {
                end = text.length();
            }
            if (end > start) {
                pieces.add(text.substring(start, end));
            }
            start = end + separator.length();
        }
        return pieces;
    }

    /** A reported driver "Name(phone)" as its name alone. */
    public static String formatDriverName(String driver) {
        int index = driver.indexOf('(');
        return index >= 0 ? driver.substring(0, index).trim() : driver.trim();
    }

    // ---- map points ----

    private static final int WGS84 = 0;
    private static final int GCJ02 = 1;
    private static final int BD09 = 2;

    /** Coordinate system of a map type: Baidu (2, offline 7) BD-09, Gaode (4) GCJ-02, else WGS-84. */
    private static int coordinateSystem(int mapType) {
        if (mapType == 2 || mapType == 7) {
            return BD09;
        }
        return mapType == 4 ? GCJ02 : WGS84;
    }

    /**
     * A point drawn on a map of type mapType, moved into the coordinate system of the app's map;
     * null when lat/lng is no position.
     */
    public static LatLngPoint convertPoint(int mapType, double lat, double lng, GViewerApp app) {
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180 || (lat == 0 && lng == 0)) {
            return null;
        }
        int from = coordinateSystem(mapType);
        int to = coordinateSystem(app.getMapType());
        double[] point = {lat, lng};
        if (from == to) {
            return new LatLngPoint(lat, lng);
        }
        if (from == BD09) {
            point = bd09ToGcj02(point);
        } else if (from == WGS84) {
            point = wgs84ToGcj02(point);
        }
        if (to == BD09) {
            point = gcj02ToBd09(point);
        } else if (to == WGS84) {
            double[] shifted = wgs84ToGcj02(point);
            point = new double[]{2 * point[0] - shifted[0], 2 * point[1] - shifted[1]};
        }
        return new LatLngPoint(point[0], point[1]);
    }

    private static final double AXIS = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** The published GCJ-02 offset; points outside China are left as they are. */
    private static double[] wgs84ToGcj02(double[] p) {
        double lat = p[0];
        double lng = p[1];
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return p;
        }
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double[] gcj02ToBd09(double[] p) {
        double x = p[1];
        double y = p[0];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] bd09ToGcj02(double[] p) {
        double x = p[1] - 0.0065;
        double y = p[0] - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
