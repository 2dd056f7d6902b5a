/*
 * Stand-in for the Umeng share SDK's share board listener (not served by a registry): told
 * which platform the user picked on the board.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareBoardlistener {
    void onclick(SHARE_MEDIA media);
}
