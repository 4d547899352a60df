/*
 * Default rules for PriceOption: the default factor is 1, while the factor and the label are read
 * back from the option's own getDefaultFactor and getButtonText.
 */
package com.tormelin.local.price;

public final class PriceHelper {

    /**
     * 默认 1
     */
    public static float getDefaultFactor(PriceOption option) {
        return 1f;
    }

    /**
     * 默认 default-factor
     */
    public static float getFactor(PriceOption option) {
        return option.getDefaultFactor();
    }

    /**
     * 默认 按钮文字
     */
    public static String getButtonText(PriceOption option) {
        return option.getButtonText();
    }
}
