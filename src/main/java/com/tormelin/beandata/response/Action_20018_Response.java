/*
 * Gathers many independent parts in one flat object: int money and giftMoney, status and style
 * codes, message strings, flags such as isMoneyEnough and hasBought, and nested blocks like
 * limitUnlock, vipItem, popPriceDiscount and wholeBookBuyInfo, each null when unset.
 */
package com.tormelin.beandata.response;

import com.tormelin.beandata.VipDto;
import com.tormelin.beandata.pay.SignCardEntranceInfo;
import com.tormelin.beandata.read.PopPriceDiscountVo;
import java.util.ArrayList;
import java.io.Serializable;

public class Action_20018_Response implements Serializable {
    public LimitUnlock limitUnlock;
    public int money;
    public VipDto vipItem;
    public boolean isMoneyEnough;
    public int giftMoney;
    public PopPriceDiscountVo popPriceDiscount;
    public int userGroup;
    public SignCardEntranceInfo newSignCardEntranceInfo;
    public Response_20002_AmountNotEnough forAmountNotEnough;
    public String sensorsData;
    public boolean hasBought;
    public String downloadUrl;
    public SpeedDescriptionInfo speedDescriptionNew;
    public WholeBookBuy wholeBookBuyInfo;
    public String message;
    public String originalCoins;
    public ChapterExclusivelyGiftResponse chapterExclusivelyGiftResponse;
    public AdmobAdDto20018 admobAdNew;
    /**
     * isShowAutoBuyNext and isShowUserBalance are ints, not booleans, so their unset value is 0.
     */
    public int isShowAutoBuyNext;
    public int isShowUserBalance;
    public int messageStyle;
    public ArrayList<MulityWMLInfo> pandaMulityWMLInfoList;
    /**
     * speedDescription is a plain string, separate from the speedDescriptionNew object.
     */
    public String speedDescription;
    public int status;
    public HalfScreenItem halfScreenItem;
    public int uiType;
}
