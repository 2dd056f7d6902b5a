package net.renvonia.cmsv7.view.Server;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.ui.ServerFragment;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.UserReportLite;
import net.renvonia.cmsv7.model.UserReportLiteInfo;
import res.R;

/** The "Reports" tab of the main screen: it shows the report menu of ServerFragment. */
public class ServerActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server);
        fillSections((GViewerApp) getApplication());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_server_content, new ServerFragment()).commit();
        }
    }

    /**
     * The menu's sections from the catalogue MainActivity built, in id order: the reports
     * (reportInfoCache) whose page is an alarm page under alarm handling, analysis pages under
     * analysis, the others under common (an id without a page, such as 31, is left out); the management pages (manageInfoMap) under management.
     * The collected ones are those of the login reply (userReportLiteList).
     */
    static void fillSections(GViewerApp app) {
        app.alarmHandleReportList.clear();
        app.commonReportList.clear();
        app.analyseReportList.clear();
        app.manageReportList.clear();
        if (app.reportInfoCache == null || app.manageInfoMap == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(app.reportInfoCache).entrySet()) {
            UserReportLiteInfo info = (UserReportLiteInfo) entry.getValue();
            String url = info.getInfoUrl() == null ? "" : info.getInfoUrl();
            if (url.isEmpty()) {
                continue;
            }
            String page = url.substring(Math.max(0, url.indexOf("/pages/"))).toLowerCase();
            add(page.contains("alarm") ? app.alarmHandleReportList : page.contains("analys") ? app.analyseReportList
                    : app.commonReportList, (Integer) entry.getKey(), info);
        }
        for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(app.manageInfoMap).entrySet()) {
            add(app.manageReportList, (Integer) entry.getKey(), (UserReportLiteInfo) entry.getValue());
        }
    }

    static void add(List list, int id, UserReportLiteInfo info) {
        UserReportLite lite = new UserReportLite();
        lite.setId(id);
        lite.setName(info.getInfoName());
        list.add(lite);
    }
}
