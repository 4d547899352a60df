/*
 * Charge items together with third-payment fields, a paySource string and an int remainingTime.
 */
package com.tormelin.beandata.pay;

import com.tormelin.beandata.response.ChargeItemOther;
import java.util.ArrayList;
import java.io.Serializable;

public class Response_3703 implements Serializable {
    /**
     * Each item keeps price as text, an int id beside a string itemId, a canUseCoupon flag and a
     * list of ChargeItemOther.
     */
    public static class ChargeItem_3703 implements Serializable {
        public boolean canUseCoupon;
        public String price;
        public String extStr;
        public String detail;
        public String title;
        public String tipStr;
        public String tipColor;
        public String itemId;
        public int id;
        public ArrayList<ChargeItemOther> allItemIdList;
        public boolean isDfault;
    }
    public boolean isShowThirdPayment;
    public String thirdPaymentUrl;
    public String paySource;
    public int remainingTime;
    public ArrayList<Response_3703.ChargeItem_3703> items;
}
