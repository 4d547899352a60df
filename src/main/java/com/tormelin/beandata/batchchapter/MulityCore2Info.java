/*
 * Serializable option row: button text lines, coin and original coin amounts, discount, hot and
 * default flags, a charge URL and a track position. Response_10112 holds a list of these.
 */
package com.tormelin.beandata.batchchapter;

import java.io.Serializable;

public class MulityCore2Info implements Serializable {
    public String chargeUrl;
    public String btnTextFirstLine;
    public String value;
    public int batchBuyStatus;
    public boolean btnTextFirstLineIsPrice;
    public String btnTextSecondText;
    public boolean isHot;
    public String trackPosition;
    public boolean isDefault;
    public String name;
    public int origin_Coin;
    public int coin;
    public String discount;
}
