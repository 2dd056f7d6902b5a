package app.monitor.ui;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.renvonia.cmsv7.bean.CusMapInfoBean;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;

/**
 * The tabs of the monitor screen's custom map menu: 5 points, 6 lines, 7 surfaces list the
 * app's custom map layers of that shape; 8 closes the menu.
 */
public final class MapMenuClickListener implements View.OnClickListener {
    public final MonitorActivityBaseWeb activity;
    public final int kind;

    public MapMenuClickListener(MonitorActivityBaseWeb activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        MonitorActivityBaseWeb a = this.activity;
        if (kind == 8) {
            a.priviPopup.dismiss();
            return;
        }
        ArrayList list = new ArrayList();
        for (Object item : a.app.listData) {
            int areaType = ((CusMapInfoBean) item).getAreaType();
            // Area type 1 is a point and 9 a line; every other type is a surface.
            if ((kind == 5 && areaType == 1) || (kind == 6 && areaType == 9)
                    || (kind == 7 && areaType != 1 && areaType != 9)) {
                list.add(item);
            }
        }
        TextView[] tabs = {a.downloadPopup, a.downloadMenuView, a.surfaceText};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == kind - 5);
        }
        a.customMapAdapter.mapInfoList = list;
        a.customMapAdapter.notifyDataSetChanged();
    }
}
