/*
 * Price button holding fixed values given to the constructor instead of reading a response object.
 * Unlike the other items, it overrides getDefaultFactor and getCode.
 */
package com.tormelin.local.price.button;

import com.tormelin.local.price.AbstractPriceItem;

/**
 * 简单价格按钮, 直接给定文字、档位ID、标识与系数
 */
public class SimplePriceItem extends AbstractPriceItem {

    private final int code;
    private final String label;
    private final String itemId;
    private final float factor;

    public SimplePriceItem(String origin, String itemId, int payCode, float factor) {
        this.label = origin;
        this.itemId = itemId;
        this.code = payCode == 0 ? 0 : payCode;
        // A zero factor is stored as -1, so new SimplePriceItem("x", id, 0, 0f).getFactor()
        // returns -1, while 1.5f stays 1.5.
        this.factor = factor == 0f ? -1f : factor;
    }

    @Override
    public String getItemId() {
        return this.itemId;
    }

    @Override
    public float getDefaultFactor() {
        return this.factor;
    }

    @Override
    public String getButtonText() {
        return this.label;
    }

    @Override
    public int getCode() {
        return this.code;
    }
}
