package com.tormelin.advertise;

/**
 * 广告事件相关的 bundle key
 * 
 */
public class AdEventKeys {

	/**
	 * A2E收益事件key - 广告平台
	 */
	public static final String KEY_AD_PLATFORM = "ad_platform";

	/**
	 * A2E收益事件 value 广告平台 applovin
	 */
	public static final String PLATFORM_APPLOVIN = "applovin";

	/**
	 * A2E收益事件 value 广告平台 Admob
	 */

	public static final String PLATFORM_ADMOB = "admob";

	/**
	 * A2E收益事件key - 广告来源
	 */
	public static final String KEY_AD_SOURCE = "ad_source";

	/**
	 * 收益事件key - 国家/地区
	 */
	public static final String KEY_COUNTRY = "country";

	/**
	 * 收益事件key - 货币缩写
	 */
	public static final String KEY_CURRENCY = "currency";

	/**
	 * 收益事件key - impression金额
	 */
	public static final String KEY_IMPRESSION_VALUE = "impressionValue";

	/**
	 * 收益事件 - 广告单元的名称
	 */
	public static final String KEY_AD_UNIT_NAME = "ad_unit_name";

	/**
	 * 收益事件key - 广告格式
	 */
	public static final String KEY_AD_FORMAT = "ad_format";

	/**
	 * 收益事件key - 广告格式
	 */
	public static final String KEY_AD_FORMAT_CAMEL = "adFormat";

	/**
	 * 广告位置标识
	 */
	public static final String KEY_AD_PLACE = "ad_place";

	/**
	 * 广告扣费类型 CurrencyCode
	 */
	public static final String KEY_CURRENCY_CODE = "currencyCode";

	/**
	 * 价格
	 */
	public static final String KEY_PRICE = "price";

	/**
	 * mediationAdapterClassName
	 */
	public static final String KEY_MEDIATION_ADAPTER_CLASS = "mediationAdapterClassName";

	/**
	 * 广告扣费类型所在平台
	 */
	@Deprecated
	public static final String KEY_PLATFORM = "platform";

	/**
	 * KEY_VALUE_MICROS
	 */
	public static final String KEY_VALUE_MICROS = "valueMicros";
	/**
	 * KEY_VALUE_MICROS_SA
	 */
	public static final String KEY_VALUE_MICROS_SA = "valueMicrosSa";

	/**
	 * Bundle key for revenue precision; like the other keys, its value must match the reading side
	 * exactly.
	 */
	public static final String KEY_PRECISION_TYPE = "precisionType";

	/**
	 * NA 事件二级参数
	 */
	public static final String KEY_INSTALL_LINK_SDK = "install_link_sdk";

	/**
	 * 广告收益埋点事件
	 */
	public static class ImpressionEvent {
		/**
		 * 收入展示事件名 AdImpression
		 */
		public static final String AD_IMPRESSION = "AdImpression";

	}

	/**
	 * 广告收益回调事件名
	 */
	public static final String EVENT_AD_IMPRESSION = "AdImpression";

}
