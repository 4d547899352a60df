/*
 * An installment plan attached to StoreSvipDto: period count and unit, style, prices as text and
 * rule texts.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class InstallmentInfoVo implements Serializable {
    public int periodCount;
    public int periodUnit;
    public int styleType;
    public String rule;
    public String periodPrice;
    public String totalPrice;
    public String renewRule;
    public String cancelRule;
    public String cardPeriodUnit;
}
