package com.tormelin.content.response;

import java.io.Serializable;

public class BuyResponse implements Serializable {
    public com.tormelin.beandata.response.LimitUnlock limitUnlock;
    public int money;
    public com.tormelin.beandata.VipDto vipItem;
    public int giftMoney;
    public com.tormelin.beandata.read.PopPriceDiscountVo popPriceDiscount;
    public int userGroup;
    public com.tormelin.beandata.pay.SignCardEntranceInfo NewSignCardEntranceInfo;
    public com.tormelin.beandata.response.Response_20002_AmountNotEnough forAmountNotEnough;
    public String sensorsData;
    public int resultState;
    public String downloadUrl;
    public String errMsg;
    public com.tormelin.beandata.response.AdmobAdDto20018 admobAdNew;
    public String message;
    public String originalCoins;
    public com.tormelin.beandata.response.SpeedDescriptionInfo speedDescriptionNew;
    public com.tormelin.beandata.response.WholeBookBuy wholeBookBuyInfo;
    public int isShowAutoBuyNext;
    public int isShowUserBalance;
    public int messageStyle;
    public String speedDescription;
    public com.tormelin.beandata.response.ChapterExclusivelyGiftResponse chapterExclusivelyGiftResponse;
    public int status;
    public String halfScreenItem;
    public int uiType;
}
