package com.tormelin.beandata.response.charge;

import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.ThirdPayInfo;
import java.util.ArrayList;
import java.io.Serializable;

public class ChargeAlertCoinData implements Serializable {
    public ChargeItem_3707 item;
    public ArrayList<ThirdPayInfo> payInfoList;
    public String trackPosition;
    public String paySource;
    public String title;
}
