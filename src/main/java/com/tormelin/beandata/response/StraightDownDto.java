/*
 * A straight-down price: tip text and original price as text and float.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class StraightDownDto implements Serializable {
    public String downTip;
    public String downOriginalPrice;
    public float downOriginalPriceFloat;
}
