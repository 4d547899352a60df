package com.tormelin.beandata.readend;

import java.io.Serializable;

public class ReturnRecommend400265 implements Serializable {
    public com.tormelin.beandata.response.StoreSvipDto svipItem;
    public java.util.ArrayList<com.tormelin.beandata.response.ThirdPayInfo> payInfoList;
    public com.tormelin.beandata.response.ChargeItem_3707 chargeItem;
    public com.tormelin.beandata.CardInfo cardInfo;
}
