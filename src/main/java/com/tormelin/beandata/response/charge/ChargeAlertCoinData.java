package com.tormelin.beandata.response.charge;

import java.io.Serializable;

public class ChargeAlertCoinData implements Serializable {
    public com.tormelin.beandata.response.ChargeItem_3707 item;
    public java.util.ArrayList<com.tormelin.beandata.response.ThirdPayInfo> payInfoList;
    public String trackPosition;
    public String paySource;
    public String title;
}
