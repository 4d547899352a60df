/*
 * Plain serializable data holder for one response: a list of payment options, a list of rules and
 * a list of bonus entries for those options. It also carries a second, nested response shape built
 * around purchasable cards and card lists, plus a pay-source string and a boolean flag beside it.
 * No logic; callers read the public fields directly.
 */
package com.tormelin.beandata.response;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.pay.Response_1030;
import com.tormelin.beandata.response.ChargeBonus_3708;
import com.tormelin.beandata.response.ThirdPayInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接口3708返回的数据对象
 * 
 */
public class Response_3708 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 充值方式列表对象
	 */
	public ArrayList<ThirdPayInfo> payInfoList;

	public ArrayList<Response_1030.Response_1030_Rule> rules;

	/**
	 * 充值方式的优惠活动列表数据对象
	 */
	public ArrayList<ChargeBonus_3708> chargeBonusList;

    /**
     * Name and image URL pair; its only members are these two public strings.
     */
    public static class ExtCardReward implements Serializable {
        public String name;
        public String imgUrl;
    }
    public static class NewResponse3708 implements Serializable {
        public ArrayList<BuyCardInfo> buyCards;
        public String title;
        public String subTitle;
        public boolean subTitleIsPrice;
        public String itemId;
        public String subTitleKey;
        public ArrayList<CardInfo> cards;
        public ArrayList<Response_1030.Response_1030_Rule> rules;
    }
    public static class BuyCardInfo implements Serializable {
        public String title;
        public int expireTime;
    }
    public Response_3708.NewResponse3708 newResponse3708;
    public String paySource;
    public boolean isNewResponse;
}
