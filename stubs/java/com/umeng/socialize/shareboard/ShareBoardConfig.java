/*
 * Stand-in for the Umeng share SDK's ShareBoardConfig (not served by a registry): title,
 * cancel text and position of the share board ShareAction.open shows.
 */
package com.umeng.socialize.shareboard;

import android.view.Gravity;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = Gravity.BOTTOM;

    public String titleText;
    public String cancelButtonText;
    public int position = SHAREBOARD_POSITION_BOTTOM;

    public void setTitleText(String text) {
        titleText = text;
    }

    public void setCancelButtonText(String text) {
        cancelButtonText = text;
    }

    public void setShareboardPostion(int position) {
        this.position = position;
    }
}
