package app.ui;

import android.widget.PopupWindow;

import net.renvonia.cmsv7.bean.CusMapInfoBean;
import net.renvonia.cmsv7.fragment.TrackPlayFragment;
import net.renvonia.cmsv7.view.Mine.SettingActivity;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBaseWeb;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;

/**
 * Merged popup dismiss listener: kind picks the owner and what its popup's closing undoes.
 * 3: the settings screen's feedback popup; it is forgotten so the next feedback tap builds a
 * new one. 4: the monitor screen's bulletin popup, forgotten the same way. 5: the monitor
 * screen's custom map list; the layers shown in it are drawn on the map (at their first point),
 * the checked ones selected. 1 and 6: the track play settings popup of TrackPlayFragment and of
 * TrackPlayMPActivity, forgotten the same way (its settings icon builds one only while none is
 * held).
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final Object owner;
    public final int kind;

    public PopupDismissListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onDismiss() {
        switch (kind) {
            case 1:
                ((TrackPlayFragment) owner).popupWindow = null;
                return;
            case 6:
                ((TrackPlayMPActivity) owner).colorPopup = null;
                return;
            case 3:
                SettingActivity settingActivity = (SettingActivity) owner;
                settingActivity.feedbackPopup = null;
                settingActivity.feedbackView = null;
                return;
            case 4:
                MonitorActivityBase monitor = (MonitorActivityBase) owner;
                monitor.bulletinPopup = null;
                monitor.bulletinView = null;
                return;
            case 5:
                MonitorActivityBaseWeb web = (MonitorActivityBaseWeb) owner;
                for (Object item : web.customMapAdapter.mapInfoList) {
                    CusMapInfoBean area = (CusMapInfoBean) item;
                    double lng = Double.parseDouble(area.getJingdu().split(",")[0]);
                    double lat = Double.parseDouble(area.getWeidu().split(",")[0]);
                    web.mapBridge.updateMarker2((int) (lat * 1000000), (int) (lng * 1000000), "cus" + area.getId(),
                            area.getName(), area.getColor(), area.getAreaType(), area.getName(), area.getRadius(),
                            area.isSelect() ? 1 : 0);
                }
                return;
            default:
                return;
        }
    }
}
