/*
 * Parameter-name constants; each plain-named constant is an alias holding the same string as its
 * _KEY twin.
 */
package com.tormelin.commonlib.ndaction;

/**
 * 充值类 ndaction 链接的参数名
 */
public class NdActionResult {
    public static final String SHOP_ITEM_ID_KEY = "shopitemid";
    public static final String COUPON_ID_KEY = "couponid";
    public static final String SHOP_ITEM_ID = SHOP_ITEM_ID_KEY;
    public static final String COUPON_ID = COUPON_ID_KEY;
}
