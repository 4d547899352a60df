package com.tormelin.beandata.gift;

import java.io.Serializable;

/**
 * One gift of the gift list, with its int giftId, button strings and two flags, btnTitleIsPrice
 * and isDefault, both false when unset.
 */
public class ResponseGift400101 implements Serializable {
    public String btnNdaction;
    public String btnTitle;
    public boolean btnTitleIsPrice;
    public String giftEffect;
    public int giftId;
    public boolean isDefault;
    public String giftIcon;
    public String tipStr;
    public String title;
}
