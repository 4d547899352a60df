package com.tormelin.beandata.coupon;

import java.io.Serializable;

public class Action_500372 implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.coupon.CouponsData> couponItems;
}
