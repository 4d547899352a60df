/*
 * Pairs one coupon with three mutable UI flags: selected, usable, and description expanded.
 */
package app.pay.coupon;

import com.tormelin.beandata.coupon.CouponsData;

/**
 * 礼券信息
 */

public class CouponInfo {

    public CouponsData coupon;
    public boolean selected;    //是否已选中
    public boolean enabled;     //是否可用
    public boolean expanded;    //是否展开说明
}
