/*
 * Serializable user card for VIP views: nick, head image and frame, expiry text, button title and
 * flag, subtitle, an svip flag and an action string.
 */
package com.tormelin.beandata.vip;

import java.io.Serializable;

public class UserInfo1 implements Serializable {
    public String nick;
    public String headImg;
    public String expireTimeStr;
    public String headFrameUrl;
    public boolean isShowVipBtn;
    public String btnTitle;
    public String subTitle;
    public boolean isSVip;
    public String showVipNdaction;
}
