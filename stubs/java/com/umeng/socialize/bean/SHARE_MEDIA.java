/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA (not served by a registry): the platforms the
 * app offers, each with the package of the app that shares to it.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), QQ("com.tencent.mobileqq"), FACEBOOK("com.facebook.katana"),
    WHATSAPP("com.whatsapp");

    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
