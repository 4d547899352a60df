package com.tormelin.beandata.response.charge;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ThirdPayInfo;
import java.util.ArrayList;
import java.io.Serializable;

public class ChargeAlertBundleData implements Serializable {
    public CardInfo item;
    public ArrayList<ThirdPayInfo> payInfoList;
    public String trackPosition;
    public String title;
    public String paySource;
}
