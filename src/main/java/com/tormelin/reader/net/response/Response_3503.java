/*
 * Holds the user's header details (nick, head and frame images, VIP flag and badge), the point
 * balance and the sign-in state. After these come the lists the page shows: dates, tasks, shop
 * items, games, banners and ads.
 */
package com.tormelin.reader.net.response;

import com.tormelin.beandata.credit.AdmobInfo;
import com.tormelin.beandata.credit.Banner;
import com.tormelin.beandata.credit.DateInfo;
import com.tormelin.beandata.credit.JiFenShopItem;
import com.tormelin.beandata.credit.JiFenTaskItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer 3503: the points (credit) center and its sign-in.
 */
public class Response_3503 implements Serializable {
    public String nick;
    public String headUrl;
    public String headFrameUrl;
    public boolean isVip;
    public String vipImg;
    public int myJiFen;
    public int signDays;
    public SignInfo signInfo;
    public ArrayList<DateInfo> dateInfos;
    /**
     * taskItems and baseTaskItems share one item type but are kept as two separate lists, in the
     * form the server sends them.
     */
    public ArrayList<JiFenTaskItem> taskItems;
    public ArrayList<JiFenTaskItem> baseTaskItems;
    public ArrayList<JiFenShopItem> shopItems;
    /**
     * Games and banners both use the Banner type.
     */
    public ArrayList<Banner> games;
    public ArrayList<Banner> banners;
    public ArrayList<AdmobInfo> admobInfos;

    /**
     * Has to be Serializable as well, because Java serialization of the outer answer also writes
     * this field.
     */
    public static class SignInfo implements Serializable {
        public String gain;
        public String exGain;
        public int remainAdTime;
    }
}
