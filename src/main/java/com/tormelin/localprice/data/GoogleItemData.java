/*
 * Holds one purchasable item's ids, titles and price, and turns its price into an OrderParam for
 * an order. The ItemSource constructor fills the id, plan, integer price and both titles.
 * priceLong and the currency code come only through setters, so they must be set before
 * getOrderParam or getOrderParamWithFactor is called, or the order carries 0 and null. The order
 * amount comes from priceLong, which is read in millionths of a unit and rounded up to two
 * decimals.
 */
package com.tormelin.localprice.data;

import localprice.ItemSource;
import localprice.OrderParam;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

public class GoogleItemData implements Serializable {
    public String cdItemId;
    public HashMap<String, ArrayList<PriceData>> extraList = new HashMap<>();
    public String formatPrice;
    public int price;
    public String priceCurrencyCode;
    public long priceLong;
    public String planId;
    public String titleFormat;
    public String titleFormat_shot;

    public GoogleItemData() {}

    public HashMap<String, ArrayList<PriceData>> getExtraList() {
        // extraList is public and can be set to null from outside, so the getter puts back an
        // empty map and callers never receive null.
        if (this.extraList == null) {
            this.extraList = new HashMap<>();
        }
        return this.extraList;
    }

    public String getFormatPrice() {
        return this.formatPrice;
    }

    public OrderParam getOrderParam() {
        OrderParam param = new OrderParam();
        param.currencyCode = this.priceCurrencyCode;
        param.orderMoney = getPriceLongCent();
        return param;
    }

    public OrderParam getOrderParamWithFactor(float factor) {
        OrderParam param = new OrderParam();
        param.currencyCode = this.priceCurrencyCode;
        param.orderMoney = getPriceLongCentWthFactor(factor);
        return param;
    }

    public Object getPlanId() {
        return this.planId;
    }

    public String getPriceCurrencyCode() {
        return this.priceCurrencyCode;
    }

    public long getPriceLong() {
        return this.priceLong;
    }

    public double getPriceLongCent() {
        try {
            // Divides by 1,000,000 to two decimals, rounding away from zero: 1990000 gives 1.99,
            // and 1990001 (1.990001) gives 2.00.
            return new BigDecimal(this.getPriceLong()).divide(new BigDecimal(1000000L), 2, RoundingMode.UP).doubleValue();
        } catch (Exception e) {
            // The fallback returns the plain, unrounded quotient.
            return (this.getPriceLong() * 1d) / 1000000;
        }
    }

    public double getPriceLongCentWthFactor(float factor) {
        try {
            // new BigDecimal(float) takes the float's exact binary value, so 0.9f is just under
            // 0.9: priceLong 1000000 times 0.9f rounds up to 0.90. A NaN or infinite factor makes
            // the constructor throw, and the catch handles that.
            return new BigDecimal(this.getPriceLong()).multiply(new BigDecimal(factor)).divide(new BigDecimal(1000000L), 2, RoundingMode.UP).doubleValue();
        } catch (Exception e) {
            return (this.getPriceLong() * 1d * factor) / 1000000;
        }
    }


    public String getTitleFormat(int changDuPlusType) {
        // A type of 2 picks the short title; every other value picks the full title.
        return changDuPlusType == 2 ? titleFormat_shot : titleFormat;
    }

    public void setFormatPrice(String formatPrice) {
        this.formatPrice = formatPrice;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setPriceLong(long priceLong) {
        this.priceLong = priceLong;
    }

    /**
     * Takes no currency, formatted price or priceLong from the source; these stay null or 0 until
     * their setters run.
     */
    public GoogleItemData(ItemSource source) {
        this.cdItemId = source.getItemId();
        this.planId = source.getPlanId();
        this.price = source.getPrice();
        this.titleFormat_shot = source.getBriefTitleFormat();
        this.titleFormat = source.getTitleFormat();
    }
}
