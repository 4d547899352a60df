package com.fenberen.pay.base.data;

/**
 * What the recharge screens hand to a payment: amount, item ids, coupon, source and custom data.
 */
public class PayParameterData {
    /**
     * Page source for the next recharge action only; the action reads it and clears it.
     */
    public static String tempPageSource;

    public String payMoney;
    public String itemId;
    public String shopItemId;
    public String payConfigId;
    public String couponId;
    public String paySource;
    public String customData;
    public String lastBuyItemId;
    public String lastBuyToken;
}
