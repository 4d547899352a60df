/*
 * Display data of a charge bonus card: title, image, button, total coins and remark, expiry text,
 * and the at-once, award and daily coin texts, each with an image.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class ChargeBonus_3708 implements Serializable {
    public int type;
    public String title;
    public String imgUrl;
    public String btnName;
    public String allGetCoins;
    public String allGetCoinsRemark;
    public String expireTime;
    public String atOnceGetAwartCoin;
    public String atOnceGetAwartCoinImgUrl;
    public String atOnceGetCoins;
    public String atOnceGetCoinsImgUrl;
    public String dailyGetCoins;
    public String dailyGetCoinsImgUrl;
}
