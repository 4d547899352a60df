package com.tormelin.beandata.response.charge;

import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import java.util.ArrayList;
import java.io.Serializable;

public class ChargeAlertVipData implements Serializable {
    public String trackPosition;
    public StoreSvipDto item;
    public ArrayList<ThirdPayInfo> payInfoList;
}
