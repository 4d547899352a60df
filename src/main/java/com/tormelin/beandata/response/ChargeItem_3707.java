/*
 * A coin charge item, listed in Response_20002_NewShopScreen.items and held by
 * ChargeAlertCoinData. It extends AbsMoneyPrice and overrides inherited getters for price,
 * percent, straight-down price, tip and tip style by returning its own fields. The copy
 * constructor gives a caller a separate item to change; updateLocal, which the shop page calls on
 * each item, comes from the parent.
 */
package com.tormelin.beandata.response;

import java.util.ArrayList;
import java.io.Serializable;

public class ChargeItem_3707 extends AbsMoneyPrice {
    public StraightDownDto straightDown;
    public int code;
    public String title;
    public String sensorsData;
    public String rechargeSensorsData;
    public String trackPosition;
    public String eleSensorsData;
    public String detail;
    public String extStr;
    public String freeCardStr;
    public String orignGiftMoneyStr;
    public String tipStr;
    public int id;
    public int shopItemId;
    public ArrayList<ChargeItemOther> allItemIdList;
    public float price;
    public String itemId;
    public String customData;
    public String percentage;
    public int shopPayType;
    public boolean tipNewStyle;
    public int skinType;
    public String remark;
    public int shopItemType;
    public String tipColor;
    public boolean isDfault;
    public boolean canUseCoupon;
    public boolean isFirstCharge;
    public String firstChargeMultiple;
    public int sumCoin;
    public int priceMoney;
    public String couponRemark;
    public long couponId;
    public String couponExtIcon;
    public String extIcon;

    /**
     * Returns price unchanged, with no conversion or rounding; 4.99f gives 4.99f.
     */
    @Override
    public float getActualPriceYuan() {
        return price;
    }
    public boolean isWholeBookBuy;

    /**
     * Reads the field of the same name; Java keeps field and method names apart, so both can be
     * called isWholeBookBuy.
     */
    public boolean isWholeBookBuy() {
        return isWholeBookBuy;
    }

    /**
     * These overrides pass server values through, so each returns null or false when its key was
     * not set.
     */
    @Override
    public String getPercent() {
        return percentage;
    }

    @Override
    public StraightDownDto getStraightDown() {
        return straightDown;
    }

    @Override
    public String getTipStr() {
        return tipStr;
    }

    @Override
    public boolean isTipNewStyle() {
        return tipNewStyle;
    }

    public ChargeItem_3707() {
    }

    /**
     * copyPrice(source) runs first so the AbsMoneyPrice part is taken over before this class's
     * fields. The copy is shallow: straightDown and allItemIdList are the same objects as in
     * source, so changing their contents shows in both items.
     */
    public ChargeItem_3707(ChargeItem_3707 source) {
        copyPrice(source);
        straightDown = source.straightDown;
        code = source.code;
        title = source.title;
        sensorsData = source.sensorsData;
        rechargeSensorsData = source.rechargeSensorsData;
        trackPosition = source.trackPosition;
        eleSensorsData = source.eleSensorsData;
        detail = source.detail;
        extStr = source.extStr;
        freeCardStr = source.freeCardStr;
        orignGiftMoneyStr = source.orignGiftMoneyStr;
        tipStr = source.tipStr;
        id = source.id;
        shopItemId = source.shopItemId;
        allItemIdList = source.allItemIdList;
        price = source.price;
        itemId = source.itemId;
        customData = source.customData;
        percentage = source.percentage;
        shopPayType = source.shopPayType;
        tipNewStyle = source.tipNewStyle;
        skinType = source.skinType;
        remark = source.remark;
        shopItemType = source.shopItemType;
        tipColor = source.tipColor;
        isDfault = source.isDfault;
        canUseCoupon = source.canUseCoupon;
        isFirstCharge = source.isFirstCharge;
        firstChargeMultiple = source.firstChargeMultiple;
        sumCoin = source.sumCoin;
        priceMoney = source.priceMoney;
        couponRemark = source.couponRemark;
        couponId = source.couponId;
        couponExtIcon = source.couponExtIcon;
        extIcon = source.extIcon;
        isWholeBookBuy = source.isWholeBookBuy;
    }
}
