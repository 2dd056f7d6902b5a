package callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import assistant.AiAssistantManager;
import assistant.AiOverlay;
import http.JsonResponseListener;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.Monitor.CertificateEnterActivity;
import net.renvonia.cmsv7.view.Monitor.DevInstallActivity;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;
import net.renvonia.cmsv7.view.Monitor.PreviewActivityBase;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;
import net.renvonia.cmsv7.view.Monitor.VehiDetailActivity;
import net.renvonia.cmsv7.view.Monitor.VehicleTrackActivity;
import res.R;
import util.ToastUtils;

/**
 * The assistant's chat. 8 (the chat list's listener): a tapped reply that names a screen opens
 * it again. Otherwise the reply to a question: it joins the chat, and a screen it names opens.
 */
public final class ChatCallback extends JsonResponseListener implements View.OnClickListener {
    // Vehicle screens by the position of their name in functionNames, with the extras the
    // monitor's function tiles give them (send text has no screen of its own).
    static final Class[] SCREENS = {PreviewActivityBase.class, PlaybackListActivity.class, TrackPlayMPActivity.class,
            null, VehiDetailActivity.class, CertificateEnterActivity.class, DevInstallActivity.class,
            VehicleTrackActivity.class};
    // Main screen tabs by the position of the name in menuNames less 8: the report opens the
    // reports tab; the board has no tab.
    static final String[] TABS = {"serverTAB", "monitor", "serverTAB", null, "alarminfoTAB", "setting"};

    public final AiOverlay overlay;
    public final int kind;

    public ChatCallback(AiOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        openScreen((JSONObject) v.getTag());
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json.getIntValue("result") != 0) {
            onFailure(null);
            return;
        }
        overlay.waitingReply = false;
        addReply(json);
        openScreen(json);
    }

    @Override
    public void onFailure(Throwable t) {
        overlay.waitingReply = false;
        JSONObject item = new JSONObject();
        item.put("answer", overlay.context.getString(R.string.ai_no_answer));
        addReply(item);
    }

    void addReply(JSONObject item) {
        overlay.chatAdapter.items.add(item);
        overlay.chatAdapter.notifyDataSetChanged();
        overlay.chatAdapter.scrollToBottom();
    }

    /**
     * The screen the reply's command names: a vehicle screen is opened through the main screen's
     * navigate_target, a tab is selected on the main screen. The overlay closes to show it.
     */
    void openScreen(JSONObject item) {
        int index = overlay.menuNames.indexOf(item.getString("command"));
        if (index < 0) {
            return;
        }
        Intent intent = new Intent(overlay.context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (index < SCREENS.length) {
            VehicleInfo vehicle = overlay.app.findVehicle(item.getString("vehiIdno"));
            if (SCREENS[index] == null || vehicle == null) {
                return;
            }
            if (index == 0) {
                if (vehicle.getVideoDevIdno().isEmpty()) {
                    ToastUtils.show(overlay.context, overlay.context.getString(R.string.no_video_dev));
                    return;
                }
                intent.putExtra("devIdno", vehicle.getVideoDevIdno());
            }
            intent.putExtra("navigate_target", SCREENS[index].getName());
            intent.putExtra("velIdno", vehicle.getVehiIDNO());
        } else {
            String tab = TABS[index - 8];
            Activity main = AiAssistantManager.getInstance().activityRef == null ? null : AiAssistantManager.getInstance().activityRef.get();
            if (tab == null || !(main instanceof MainActivity)) {
                return;
            }
            ((MainActivity) main).tabHost.setCurrentTabByTag(tab);
        }
        overlay.hide();
        overlay.context.startActivity(intent);
    }
}
