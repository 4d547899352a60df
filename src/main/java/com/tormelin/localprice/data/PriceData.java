package com.tormelin.localprice.data;

import java.io.Serializable;

/**
 * One pricing phase of a store offer: the store's formatted price, its amount in micro-units, the
 * offer tag it belongs to (empty for untagged phases) and the currency code.
 */
public class PriceData implements Serializable {
    private String formatPrice;
    private long priceLong;
    private String offer;
    private String currencyCode;

    public PriceData() {}

    public PriceData(String formatPrice, long priceLong, String offer, String currencyCode) {
        this.formatPrice = formatPrice;
        this.priceLong = priceLong;
        this.offer = offer;
        this.currencyCode = currencyCode;
    }

    public String getFormatPrice() {
        return this.formatPrice;
    }

    public long getPriceLong() {
        return this.priceLong;
    }

    public String getOffer() {
        return this.offer == null ? "" : this.offer;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setFormatPrice(String formatPrice) {
        this.formatPrice = formatPrice;
    }

    public void setPriceLong(long priceLong) {
        this.priceLong = priceLong;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
