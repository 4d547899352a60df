/*
 * Lists Response_1030_ChargeItem entries with Rules, a SignCard block and a paySource string; each
 * charge item pairs int money amounts with string ids, tips and a list of ChargeItemOther.
 */
package com.tormelin.beandata.pay;

import com.tormelin.beandata.response.ChargeItemOther;
import java.util.ArrayList;
import java.io.Serializable;

public class Response_1030 implements Serializable {
    public static class Response_1030_Rule implements Serializable {
        public String Title;
        public String Content;
    }
    public static class Response_1030_ChargeItem implements Serializable {
        public int NeedMoney;
        public String Title;
        public int ShowCorner;
        public int bookMoney;
        public int giftMoney;
        public String ItemId;
        public int cardType;
        public String Tip;
        public String ShopItem;
        public ArrayList<ChargeItemOther> allItemIdList;
    }
    public ArrayList<Response_1030.Response_1030_ChargeItem> chargeItems;

    /**
     * Returns the live list, not a copy, so changes through it show in this object; null when
     * unset.
     */
    public ArrayList<Response_1030.Response_1030_ChargeItem> getChargeItems() {
        return chargeItems;
    }
    public ArrayList<Response_1030.Response_1030_Rule> Rules;
    public Response_1030.Response_1030_SignCard SignCard;
    /**
     * ExpireDate and plusExpireDate are plain strings; nothing here parses them into dates.
     */
    public static class Response_1030_SignCard implements Serializable {
        public boolean HasMonthCard;
        public String ExpireDate;
        public String noMonthCardRemark;
        public String plusExpireDate;
    }
    public String paySource;
}
