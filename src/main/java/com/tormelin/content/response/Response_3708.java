package com.tormelin.content.response;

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

	/**
	 * Keep this value fixed so that instances serialized earlier still deserialize after fields
	 * are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 充值方式列表对象
	 */
	public ArrayList<ThirdPayInfo> payInfoList;

	/**
	 * Rules from the 1030 response, carried in the same 3708 object. This list may be null when
	 * the data did not include it.
	 */
	public ArrayList<Response_1030.Response_1030_Rule> rules;

	/**
	 * 充值方式的优惠活动列表数据对象
	 */
	public ArrayList<ChargeBonus_3708> chargeBonusList;

}
