/*
 * Holds one purchasable card offer as public fields and plugs it into AbsMoneyPrice, answering
 * that base class's price, percent and tip-style queries from its own fields. The copy constructor
 * copies the base-class price state first, then duplicates the offer field by field.
 */
package com.tormelin.beandata;

import com.tormelin.beandata.response.AbsMoneyPrice;
import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.beandata.response.FirstRechargeInfoVo;
import com.tormelin.beandata.response.Response_3708;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.response.ThirdSealVo;
import java.util.ArrayList;
import java.io.Serializable;

public class CardInfo extends AbsMoneyPrice {
    public String originalTitle;
    public int finalMonthGetGift;
    public int canSignDays;
    public String finalMonthGetGiftStr;
    public int cardValidityType;
    public int total;
    public ArrayList<Response_3708.ExtCardReward> extCardRewards;
    public String remark;
    public String avgPriceForDayStr;
    public FirstRechargeInfoVo firstRechargeInfo;
    public int atOnceGetMoney;
    public String atOnceGetMoneyStr;
    public int atOnceGetGift;
    public String atOnceGetGiftStr;
    public String avgPriceRatio;
    public int priceTitleFloat;
    public int avgPricePeriodType;
    public int code;
    public ThirdSealVo clientThirdSeal;
    public String sensorsData;
    public String rechargeSensorsData;
    public String eleSensorsData;
    public ThirdPayInfo toPayInfo;
    public int shopItemId;
    public ArrayList<ChargeItemOther> allItemIdList;
    public int price;
    public long cardId;
    public boolean clientToPayReport;
    public String itemId;
    public String customData;
    public String extPercent;
    public boolean tipNewStyle;
    public String title;
    public String originalTitleFloat;
    public int totalOrgin;
    public int atOnceGetGiftOrgin;
    public int finalMonthGetGiftOrgin;
    public boolean hasBuy;
    public int colorStyle;
    public boolean isTla;
    public String trackPosition;
    public String totalStr;
    public String totalOrginStr;
    public String atOnceGetGiftOrginStr;
    public String finalMonthGetGiftOrginStr;

    /**
     * Widens the int price to float with no scaling or rounding: price 12 gives 12.0f. Whatever
     * unit price is stored in is the unit this returns.
     */
    @Override
    public float getActualPriceYuan() {
        return price;
    }
    /**
     * Answers the base class from extPercent, which is null unless it was set.
     */
    @Override
    public String getPercent() {
        return extPercent;
    }

    /**
     * Answers the base class from tipNewStyle, which is false unless it was set.
     */
    @Override
    public boolean isTipNewStyle() {
        return tipNewStyle;
    }

    /**
     * Leaves every field at its Java default (0, false or null), so the price answers start at
     * 0.0f, null and false.
     */
    public CardInfo() {
    }

    /**
     * Calls copyPrice for the base-class state first, then copies every field of this class by
     * plain assignment. Source must not be null, since its fields are read directly. Strings and
     * numbers end up equal, but list and object fields are shared, not cloned. A field added to
     * this class but not assigned here will silently stay at its default in every copy.
     */
    public CardInfo(CardInfo source) {
        copyPrice(source);
        originalTitle = source.originalTitle;
        finalMonthGetGift = source.finalMonthGetGift;
        canSignDays = source.canSignDays;
        finalMonthGetGiftStr = source.finalMonthGetGiftStr;
        cardValidityType = source.cardValidityType;
        total = source.total;
        // This is the same list object as in source, so adding or removing rewards through either
        // card changes both.
        extCardRewards = source.extCardRewards;
        remark = source.remark;
        avgPriceForDayStr = source.avgPriceForDayStr;
        firstRechargeInfo = source.firstRechargeInfo;
        atOnceGetMoney = source.atOnceGetMoney;
        atOnceGetMoneyStr = source.atOnceGetMoneyStr;
        atOnceGetGift = source.atOnceGetGift;
        atOnceGetGiftStr = source.atOnceGetGiftStr;
        avgPriceRatio = source.avgPriceRatio;
        priceTitleFloat = source.priceTitleFloat;
        avgPricePeriodType = source.avgPricePeriodType;
        code = source.code;
        clientThirdSeal = source.clientThirdSeal;
        sensorsData = source.sensorsData;
        rechargeSensorsData = source.rechargeSensorsData;
        eleSensorsData = source.eleSensorsData;
        toPayInfo = source.toPayInfo;
        shopItemId = source.shopItemId;
        // Also shared with source, in the same way as extCardRewards.
        allItemIdList = source.allItemIdList;
        price = source.price;
        cardId = source.cardId;
        clientToPayReport = source.clientToPayReport;
        itemId = source.itemId;
        customData = source.customData;
        extPercent = source.extPercent;
        tipNewStyle = source.tipNewStyle;
        title = source.title;
        originalTitleFloat = source.originalTitleFloat;
        totalOrgin = source.totalOrgin;
        atOnceGetGiftOrgin = source.atOnceGetGiftOrgin;
        finalMonthGetGiftOrgin = source.finalMonthGetGiftOrgin;
        hasBuy = source.hasBuy;
        colorStyle = source.colorStyle;
        isTla = source.isTla;
        trackPosition = source.trackPosition;
        totalStr = source.totalStr;
        totalOrginStr = source.totalOrginStr;
        atOnceGetGiftOrginStr = source.atOnceGetGiftOrginStr;
        finalMonthGetGiftOrginStr = source.finalMonthGetGiftOrginStr;
    }
}
