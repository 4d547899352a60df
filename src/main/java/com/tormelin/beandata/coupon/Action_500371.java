/*
 * Splits CouponsData into effective and ineffective lists, alongside an int maxId that reads 0
 * when unset.
 */
package com.tormelin.beandata.coupon;

import java.util.ArrayList;
import java.io.Serializable;

public class Action_500371 implements Serializable {
    public ArrayList<CouponsData> effectiveCoupons;
    public ArrayList<CouponsData> ineffectiveCoupons;
    public int maxId;
}
