/*
 * Stand-in for the Umeng share SDK's ShareAction (not served by a registry). open shows the
 * share board (a dialog of the display list) and tells the board listener which platform was
 * picked; share hands the text on to that platform's app through Android's ACTION_SEND. The
 * outcome reaches the share listener when the activity result comes back through
 * UMShareAPI.onActivityResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    static final int REQUEST_SHARE = 0x5ea;

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    UMShareListener callback;
    SHARE_MEDIA platform;
    private String text = "";

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA media) {
        platform = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(config.titleText)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener != null) {
                            boardListener.onclick(displayList[which]);
                        }
                    }
                })
                .setNegativeButton(config.cancelButtonText, null).create();
        dialog.getWindow().setGravity(config.position);
        dialog.show();
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (platform != null) {
            intent.setPackage(platform.packageName);
        }
        UMShareAPI.get(activity).pending = this;
        try {
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            UMShareAPI.get(activity).pending = null;
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }
}
