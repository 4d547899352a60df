package com.tormelin.beandata.response.charge;

import java.io.Serializable;

public class ChargeAlertBundleData implements Serializable {
    public com.tormelin.beandata.CardInfo item;
    public java.util.ArrayList<com.tormelin.beandata.response.ThirdPayInfo> payInfoList;
    public String trackPosition;
    public String title;
    public String paySource;
}
