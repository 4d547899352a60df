/*
 * Holds three offer fields, svipItem, chargeItem and cardInfo, plus a list of ThirdPayInfo;
 * Response_3721 extends it and counts as empty when all three offers are null.
 */
package com.tormelin.beandata.readend;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import java.util.ArrayList;
import java.io.Serializable;

public class ReturnRecommend400265 implements Serializable {
    public StoreSvipDto svipItem;
    public ArrayList<ThirdPayInfo> payInfoList;
    public ChargeItem_3707 chargeItem;
    public CardInfo cardInfo;
}
