/*
 * Serializable answer with an int status, user coin and gift amounts, a free message, and its list
 * of MulityCore2Info options.
 */
package com.tormelin.beandata.batchchapter;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_10112 implements Serializable {
    public int status;
    public String userCoins;
    public int giftMoney;
    public String freeMessage;
    public ArrayList<MulityCore2Info> batchBuyTypeList;
}
