/*
 * A subscription item, used by shop pages, subscribe modules and ChargeAlertVipData. It extends
 * AbsMoneyPrice; its int price becomes the float the parent asks for in getActualPriceYuan, and
 * getPriceForCalculate reads through that method. The copy constructor gives a separate item for
 * one caller to change.
 */
package com.tormelin.beandata.response;

import java.util.ArrayList;
import java.io.Serializable;

public class StoreSvipDto extends AbsMoneyPrice {
    public String btnText;
    public boolean btnTextIsPrice;
    public String originalTitle;
    public InstallmentInfoVo installmentInfo;
    public int cardValidityType;
    public int days;
    public String title;
    public String trackPosition;
    public String eleSensorsData;
    public String sensorsData;
    public String rechargeSensorsData;
    public String avgPriceForDayStr;
    public String describe;
    public String ruleText;
    public FirstRechargeInfoVo firstRechargeInfo;
    public String shopItem;
    public ThirdPayInfo toPayInfo;
    public int code;
    public ArrayList<ChargeItemOther> allItemIdList;
    /**
     * Stored as an int, unlike the float price of ChargeItem_3707.
     */
    public int price;
    public long id;
    public boolean clientToPayReport;
    public String itemId;
    public String customData;
    public String subTitle;
    public int priceFloat;
    public boolean subTitleIsPrice;
    public String localizedSubTitle;
    public ThirdSealVo clientThirdSeal;
    public int avgPricePeriodType;
    public String avgPriceRatio;
    public int priceTitleFloat;

    /**
     * Widens the int price to float; 499 gives 499.0f, and any int up to 16777216 converts
     * exactly.
     */
    @Override
    public float getActualPriceYuan() {
        return price;
    }

    /**
     * The price the local-currency prices are divided by to get their ratio.
     */
    public float getPriceForCalculate() {
        // Calls getActualPriceYuan rather than reading price, so a subclass override of that
        // method changes this result too.
        return getActualPriceYuan();
    }
    /**
     * An installment subscription carries its installment plan.
     */
    public boolean isInstallSub() {
        // Only a null installmentInfo gives false; an object with every field empty still gives
        // true.
        return installmentInfo != null;
    }

    public StoreSvipDto() {
    }

    /**
     * copyPrice(source) takes over the AbsMoneyPrice part first. The copy is shallow:
     * installmentInfo, firstRechargeInfo, toPayInfo, clientThirdSeal and allItemIdList stay the
     * same objects as in source, so changing their contents shows in both.
     */
    public StoreSvipDto(StoreSvipDto source) {
        copyPrice(source);
        btnText = source.btnText;
        btnTextIsPrice = source.btnTextIsPrice;
        originalTitle = source.originalTitle;
        installmentInfo = source.installmentInfo;
        cardValidityType = source.cardValidityType;
        days = source.days;
        title = source.title;
        trackPosition = source.trackPosition;
        eleSensorsData = source.eleSensorsData;
        sensorsData = source.sensorsData;
        rechargeSensorsData = source.rechargeSensorsData;
        avgPriceForDayStr = source.avgPriceForDayStr;
        describe = source.describe;
        ruleText = source.ruleText;
        firstRechargeInfo = source.firstRechargeInfo;
        shopItem = source.shopItem;
        toPayInfo = source.toPayInfo;
        code = source.code;
        allItemIdList = source.allItemIdList;
        price = source.price;
        id = source.id;
        clientToPayReport = source.clientToPayReport;
        itemId = source.itemId;
        customData = source.customData;
        subTitle = source.subTitle;
        priceFloat = source.priceFloat;
        subTitleIsPrice = source.subTitleIsPrice;
        localizedSubTitle = source.localizedSubTitle;
        clientThirdSeal = source.clientThirdSeal;
        avgPricePeriodType = source.avgPricePeriodType;
        avgPriceRatio = source.avgPriceRatio;
        priceTitleFloat = source.priceTitleFloat;
    }
}
