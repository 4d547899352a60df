/*
 * One extra text line for a CouponsData entry's extraDesc list.
 */
package com.tormelin.beandata.coupon;

import java.io.Serializable;

public class ExtraDesc implements Serializable {
    public String extraText;
}
