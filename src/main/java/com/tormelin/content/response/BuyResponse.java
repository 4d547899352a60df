/*
 * Flat, serializable bean for the answer to a chapter purchase: balances, a result state and
 * status, error and message texts, and the offers shown with it, such as the VIP plan, price
 * discount pop-up, sign card entrance, ad, gift and half-screen item. It has no methods, and every
 * field is public and mutable.
 */
package com.tormelin.content.response;

import com.tormelin.beandata.VipDto;
import com.tormelin.beandata.pay.SignCardEntranceInfo;
import com.tormelin.beandata.read.PopPriceDiscountVo;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.beandata.response.ChapterExclusivelyGiftResponse;
import com.tormelin.beandata.response.HalfScreenItem;
import com.tormelin.beandata.response.LimitUnlock;
import com.tormelin.beandata.response.Response_20002_AmountNotEnough;
import com.tormelin.beandata.response.SpeedDescriptionInfo;
import com.tormelin.beandata.response.WholeBookBuy;
import java.io.Serializable;

public class BuyResponse implements Serializable {
    public LimitUnlock limitUnlock;
    public int money;
    public VipDto vipItem;
    public int giftMoney;
    public PopPriceDiscountVo popPriceDiscount;
    public int userGroup;
    /**
     * Unlike the other fields, this name starts with a capital letter; it is used as it stands.
     */
    public SignCardEntranceInfo NewSignCardEntranceInfo;
    public Response_20002_AmountNotEnough forAmountNotEnough;
    public String sensorsData;
    public int resultState;
    public String downloadUrl;
    public String errMsg;
    public AdmobAdDto20018 admobAdNew;
    public String message;
    /**
     * Held as text, while money and giftMoney are ints.
     */
    public String originalCoins;
    public SpeedDescriptionInfo speedDescriptionNew;
    public WholeBookBuy wholeBookBuyInfo;
    public int isShowAutoBuyNext;
    public int isShowUserBalance;
    public int messageStyle;
    /**
     * The plain-text description is kept alongside the structured speedDescriptionNew.
     */
    public String speedDescription;
    public ChapterExclusivelyGiftResponse chapterExclusivelyGiftResponse;
    public int status;
    public HalfScreenItem halfScreenItem;
    public int uiType;
}
