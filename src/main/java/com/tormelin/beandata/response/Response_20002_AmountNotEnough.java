/*
 * What to show when the balance is too low: a new shop screen, charge tabs, texts, a URL and
 * footer links.
 */
package com.tormelin.beandata.response;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_20002_AmountNotEnough implements Serializable {
    /**
     * A footer link as URL plus title; Response_20002_ThirdPayment reuses this type.
     */
    public static class Response_20002_FootLink implements Serializable {
        public String linkUrl;
        public String title;
    }
    public Response_20002_NewShopScreen newShopScreen;
    public String fewLines;
    public ArrayList<Response_20002_Tab> chargeTabInfo;
    public String charageMoneyTip;
    public String chargeUrl;
    public String chargeDesc;
    public String chargeTip;
    public String chargeTip2;
    public ArrayList<Response_20002_AmountNotEnough.Response_20002_FootLink> footLinks;
    public String separator;
}
