package net.renvonia.cmsv7.view.Main;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import net.renvonia.cmsv7.model.PushAlarmMsg;

/**
 * The main screen under the names its tab-bar variant uses (h0_2 kind 6, ServiceConnectionHandler
 * kind 3): the same tabs, alarms and sign-out as MainActivity, whose work it hands on to.
 */
public class MainActivityTabLayout extends MainActivity {
    public static final Logger logger = LoggerFactory.getLogger();
    public SharedPreferences preferences;
    /** The alarm database (alarm_log). */
    public SQLiteDatabase database;
    public View tabBar;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        preferences = prefs;
        database = alarmDb;
        tabBar = tabWidget;
    }

    public static void handleAlarmInfo(MainActivityTabLayout layout, String json, boolean show) {
        MainActivity.handleAlarmMessage(layout, json, show);
    }

    public static void showAlarmMsg(MainActivityTabLayout layout, PushAlarmMsg msg) {
        MainActivity.openAlarmDetail(layout, msg);
    }

    public static void signOut(MainActivityTabLayout layout, int type) {
        MainActivity.showSignOutReason(layout, type);
    }

    public final void updateAlarmNum(int num) {
        updateAlarmBadge(num);
    }
}
