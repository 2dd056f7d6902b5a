package app.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.Arrays;

import app.listing.DeliveryItemClickListener;
import app.listing.DeliveryTextAdapter;
import delivery.DeliveryTextList;
import http.HttpRequest;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;
import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;
import res.R;

/**
 * Send text (the map's function tile 3, for a vehicle whose device speaks text): a text typed, or
 * picked from the last ten sent (DeliveryTextAdapter, kept in the preferences), goes to the device
 * through the server (StandardApiAction_sendText.action); SendDevCallback shows the reply.
 */
public final class TextDeliveryDialog implements DeliveryItemClickListener, DialogInterface.OnClickListener {
    static final String SAVED_TEXTS = "text_delivery_saved";
    public final MonitorActivityBase context;
    public final String devIdno;
    public final DeliveryTextList texts = new DeliveryTextList();
    public final DeliveryTextAdapter adapter;
    public final EditText edit;
    public final AlertDialog dialog;

    public TextDeliveryDialog(MonitorActivityBase context, VehicleInfo vehicle) {
        this.context = context;
        this.devIdno = vehicle.getTtsDevIdno();
        texts.addAll(JSON.parseArray(context.prefs.getString(SAVED_TEXTS, "[]"), String.class));
        View view = LayoutInflater.from(context).inflate(R.layout.text_delivery, null);
        edit = (EditText) view.findViewById(R.id.et_text_delivery);
        adapter = new DeliveryTextAdapter(context, texts);
        adapter.setOnItemClickListener(this);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_text_delivery);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        dialog = new AlertDialog.Builder(context).setTitle(vehicle.getVehiName(context.app.openAbbr)).setView(view)
                .setPositiveButton(R.string.adapter_send_text, this).setNegativeButton(R.string.cancel, null).create();
    }

    /** A saved text's row: picked, it fills the input; its delete icon removes it. */
    @Override
    public void onItemClick(int position, View view) {
        if (view.getId() == R.id.iv_text_delivery_item_del) {
            texts.remove(position);
            Arrays.fill(adapter.selected, false);
            save();
        } else {
            edit.setText(texts.get(position));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String text = edit.getText().toString().trim();
        if (!text.isEmpty()) {
            HttpRequest.request(context.app.serverUrl + "StandardApiAction_sendText.action?jsession=" + context.app.jsession
                    + "&DevIDNO=" + URLEncoder.encode(devIdno) + "&Text=" + URLEncoder.encode(text), null, new SendDevCallback(this, text));
        }
    }

    /** A text the device got: first in the saved list, which keeps the last ten. */
    public void sent(String text) {
        texts.remove(text);
        texts.add(0, text);
        while (texts.size() > adapter.selected.length) {
            texts.remove(texts.size() - 1);
        }
        save();
    }

    void save() {
        context.prefs.edit().putString(SAVED_TEXTS, JSON.toJSONString(texts)).apply();
    }
}
