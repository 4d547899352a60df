/*
 * Static check for whether discount display is suppressed for a callback.
 */
package com.tormelin.recharge;

public final class RechargeFlags {

    public static boolean isDiscountSuppressed(DiscountCallBack discountCallBack) {
        return false;
    }
}
