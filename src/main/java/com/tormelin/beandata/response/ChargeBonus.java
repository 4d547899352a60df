/*
 * A charge bonus offer with its button text, coin texts, price, item ids and tracking data, kept
 * in public fields with no logic.
 */
package com.tormelin.beandata.response;

import java.util.ArrayList;
import java.io.Serializable;

public class ChargeBonus implements Serializable {
    public String btnTitle;
    public int code;
    public String trackPosition;
    public String atOnceGet;
    public String dailyGet;
    public int type;
    public String tip;
    public String allGetCoins;
    public String shopItem;
    public ArrayList<ChargeItemOther> allItemIdList;
    public float price;
    public int id;
    public String itemId;
    public String rechargeSensorsData;
    public String customData;

    /**
     * Leaves every field null, zero or false.
     */
    public ChargeBonus() {
    }

    /**
     * Shallow copy: strings are shared and allItemIdList is the same list object, so adding to or
     * removing from one copy's list changes the other's.
     */
    public ChargeBonus(ChargeBonus source) {
        btnTitle = source.btnTitle;
        code = source.code;
        trackPosition = source.trackPosition;
        atOnceGet = source.atOnceGet;
        dailyGet = source.dailyGet;
        type = source.type;
        tip = source.tip;
        allGetCoins = source.allGetCoins;
        shopItem = source.shopItem;
        allItemIdList = source.allItemIdList;
        price = source.price;
        id = source.id;
        itemId = source.itemId;
        rechargeSensorsData = source.rechargeSensorsData;
        customData = source.customData;
    }
}
