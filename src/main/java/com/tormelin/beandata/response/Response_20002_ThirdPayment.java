/*
 * Charge texts, URL and footer links for a tab, reusing the FootLink type of
 * Response_20002_AmountNotEnough.
 */
package com.tormelin.beandata.response;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_20002_ThirdPayment implements Serializable {
    public ArrayList<Response_20002_AmountNotEnough.Response_20002_FootLink> footLinks;
    public String chargeTip;
    public String chargeTip2;
    public String chargeDesc;
    public String charageMoneyTip;
    public String chargeUrl;
}
