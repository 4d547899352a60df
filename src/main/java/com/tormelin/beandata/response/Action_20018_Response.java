package com.tormelin.beandata.response;

import java.io.Serializable;

public class Action_20018_Response implements Serializable {
    public com.tormelin.beandata.response.LimitUnlock limitUnlock;
    public int money;
    public com.tormelin.beandata.VipDto vipItem;
    public boolean isMoneyEnough;
    public int giftMoney;
    public com.tormelin.beandata.read.PopPriceDiscountVo popPriceDiscount;
    public int userGroup;
    public com.tormelin.beandata.pay.SignCardEntranceInfo newSignCardEntranceInfo;
    public com.tormelin.beandata.response.Response_20002_AmountNotEnough forAmountNotEnough;
    public String sensorsData;
    public boolean hasBought;
    public String downloadUrl;
    public com.tormelin.beandata.response.SpeedDescriptionInfo speedDescriptionNew;
    public com.tormelin.beandata.response.WholeBookBuy wholeBookBuyInfo;
    public String message;
    public String originalCoins;
    public com.tormelin.beandata.response.ChapterExclusivelyGiftResponse chapterExclusivelyGiftResponse;
    public com.tormelin.beandata.response.AdmobAdDto20018 admobAdNew;
    public int isShowAutoBuyNext;
    public int isShowUserBalance;
    public int messageStyle;
    public java.util.ArrayList<com.tormelin.beandata.response.MulityWMLInfo> pandaMulityWMLInfoList;
    public String speedDescription;
    public int status;
    public String halfScreenItem;
    public int uiType;
}
