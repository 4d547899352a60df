package com.tormelin.beandata.response.charge;

import com.tormelin.beandata.response.ThirdPayInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What every recharge alert carries besides its item: title, pay source, tracking and the
 * third-party pay options.
 */
public class ChargeAlertData implements Serializable {
    public String title;
    public String paySource;
    public String trackPosition;
    public boolean thirdNewStyle;
    public String thirdSensorsData;
    public ArrayList<ThirdPayInfo> payInfoList;
}
