/*
 * An int popType with five display strings: titles, a discount title and a button title.
 */
package com.tormelin.beandata.read;

import java.io.Serializable;

public class PopPriceDiscountVo implements Serializable {
    public int popType;
    public String title;
    public String subTitle;
    public String discountTitle;
    public String cardSubTitle;
    public String btnTitle;
}
