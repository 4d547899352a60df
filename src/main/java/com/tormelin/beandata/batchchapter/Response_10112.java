package com.tormelin.beandata.batchchapter;

import java.io.Serializable;

public class Response_10112 implements Serializable {
    public int status;
    public String userCoins;
    public int giftMoney;
    public String freeMessage;
    public java.util.ArrayList<com.tormelin.beandata.batchchapter.MulityCore2Info> batchBuyTypeList;
}
