/*
 * Extends PriceInfo with a default factor and the charge-tier button text, from which
 * implementations derive the factor and the label.
 */
package com.tormelin.local.price;

public interface PriceOption extends PriceInfo {

    /**
     * 按钮显示文字
     */
    @Override
    String getLabel();

    /**
     * 系数
     */
    @Override
    float getFactor();

    /**
     * 默认系数
     */
    float getDefaultFactor();

    /**
     * 对应充值档位按钮文案
     */
    String getButtonText();
}
