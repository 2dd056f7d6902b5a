package assistant;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.iflytek.cloud.SpeechRecognizer;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import callback.ChatCallback;
import common.BitmapLoader;
import http.HttpRequest;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.ai.VoiceWaveView;
import res.R;

/**
 * The assistant's overlay: a window over every screen with the chat list, the quick commands,
 * the text input and the voice panel (built by e_2 kind 24 on the first tap of the floating
 * button, over other apps too). activityRef is the main screen it was attached from. A question
 * goes to the app's server at endpoint; the reply is handled by ChatCallback.
 */
public final class AiOverlay {
    public static final Logger logger = LoggerFactory.getLogger();
    private static AiOverlay instance;

    public Reference<Activity> activityRef;
    public GViewerApp app;
    public Context context;
    public WindowManager windowManager;
    public View rootView;
    public boolean shown;
    public RelativeLayout mainView;
    public RelativeLayout middleContainer;
    public LinearLayout inputContainer;
    public VoiceWaveView voiceWaveView;
    public ImageView closeButton;
    public ImageView backButton;
    public ImageView leftButton;
    public ImageView voiceButton;
    public ImageView middleButton;
    public ImageView cleanButton;
    public TextView welcomeTextView;
    public TextView hintTextView;
    public RecyclerView chatView;
    public EditText inputField;
    public ChatAdapter chatAdapter;
    // The first messages of the chat; clearing it goes back to them.
    public ArrayList messages;
    // Names of the vehicle functions, and of everything the assistant can open (functions, then tabs).
    public ArrayList<String> functionNames;
    public ArrayList<String> menuNames;
    public Set mapKeys;
    public String endpoint;
    public String apiKey;
    public boolean waitingReply;
    // 0 operation instruction, 1 knowledge Q&A
    public int tabIndex;
    public SpeechRecognizer speechRecognizer;

    public static AiOverlay getInstance() {
        if (instance == null) {
            instance = new AiOverlay();
            // The device list picked for the assistant hands the vehicle back through this.
            BitmapLoader.overlayManagerRef = new WeakReference<Object>(instance);
        }
        return instance;
    }

    /** The chat opens with what the assistant can open; that note stays when the chat is cleared. */
    public void initChat() {
        JSONObject note = new JSONObject();
        note.put("answer", context.getString(R.string.ai_can_open, TextUtils.join(", ", menuNames)));
        messages.add(note);
        chatAdapter.items.addAll(messages);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the question in the chat and sends it to the server with the names the assistant can
     * open; nothing is sent while a reply is awaited.
     */
    public void sendMessage(String text) {
        text = text.trim();
        if (text.isEmpty() || waitingReply) {
            return;
        }
        JSONObject question = new JSONObject();
        question.put("question", text);
        chatAdapter.items.add(question);
        chatAdapter.notifyDataSetChanged();
        chatAdapter.scrollToBottom();
        waitingReply = true;
        Map<String, String> params = new HashMap<>();
        params.put("jsession", apiKey);
        params.put("question", text);
        params.put("type", String.valueOf(tabIndex));
        params.put("functions", TextUtils.join(",", functionNames));
        params.put("menus", TextUtils.join(",", menuNames));
        logger.debug("AiOverlay ask " + endpoint + " " + text);
        HttpRequest.request(endpoint, params, new ChatCallback(this, 0));
    }

    /** Closes the overlay; the floating button comes back if the user has it shown. */
    public void hide() {
        shown = false;
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        FloatingPopupHolder holder = FloatingPopupHolder.getInstance();
        if (holder.floatView != null && holder.floatVisible) {
            holder.floatView.setVisibility(View.VISIBLE);
        }
    }

    /** After the vehicle pick: the overlay comes back with the vehicle's name added to the input. */
    public void showVehicleName(String name) {
        shown = true;
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        inputField.append(inputField.length() > 0 ? " " + name : name);
    }
}
