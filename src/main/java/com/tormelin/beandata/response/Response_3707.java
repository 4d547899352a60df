package com.tormelin.beandata.response;

import com.tormelin.beandata.shop.RechargeGroupVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer 3707: the coin shop, zone by zone, with the ways to pay.
 */
public class Response_3707 implements Serializable {
    public String paySource;
    public ArrayList<ThirdPayInfo> payInfoList;
    public ArrayList<RechargeGroupVo> rechargeGroups;
}
