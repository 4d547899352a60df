/*
 * One coupon: display strings, an int id, an int needCharge and a list of ExtraDesc lines; amount
 * is kept as text, not a number.
 */
package com.tormelin.beandata.coupon;

import java.util.ArrayList;
import java.io.Serializable;

public class CouponsData implements Serializable {
    public String couponTypeName;
    public String currencySymbol;
    public String amount;
    public String description;
    public String endTimeText;
    public int id;
    public int needCharge;
    public String extText;
    public ArrayList<ExtraDesc> extraDesc;
}
