package com.tormelin.beandata.response.charge;

import java.io.Serializable;

public class ChargeAlertVipData implements Serializable {
    public String trackPosition;
    public com.tormelin.beandata.response.StoreSvipDto item;
    public java.util.ArrayList<com.tormelin.beandata.response.ThirdPayInfo> payInfoList;
}
