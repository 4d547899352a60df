/*
 * Carries a single list of CouponsData items.
 */
package com.tormelin.beandata.coupon;

import java.util.ArrayList;
import java.io.Serializable;

public class Action_500372 implements Serializable {
    public ArrayList<CouponsData> couponItems;
}
