package com.tormelin.beandata.coupon;

import java.io.Serializable;

public class Action_500371 implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.coupon.CouponsData> effectiveCoupons;
    public java.util.ArrayList<CouponsData> ineffectiveCoupons;
    public int maxId;
}
